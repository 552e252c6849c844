/*
 * Routes a tap on a bound card in the management list by the activity's pay sub-type.
 * Quick-payment cards either start code verification or show an unbind dialog, and real-name cards
 * open the detail screen.
 */
package com.ixdevo.mach.android.openpos.pay.bankcard;

import android.view.View;
import android.widget.AdapterView;

import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqBoundQpayBankCardBean;

class BankCardItemClickListener implements AdapterView.OnItemClickListener {

    final BankCardManagementActivity activity;

    BankCardItemClickListener(BankCardManagementActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The cast assumes the list adapter holds only BoundQpayBankCardItem entries.
        ReqBoundQpayBankCardBean.BoundQpayBankCardItem item = (ReqBoundQpayBankCardBean.BoundQpayBankCardItem) parent.getItemAtPosition(position);
        String bindId = item.getBind_id();
        String phone = item.getPhone_no();
        String state = item.getState();

        // Any pay sub-type other than these two cases makes the tap do nothing.
        switch (activity.paySubType) {
            case QUICK_PAYMENT:
                // Only a state of exactly "1" sends a verify code. Every other value, including
                // null, which "1".equals handles without throwing, goes to the unbind dialog.
                if ("1".equals(state)) {
                    activity.sendVerifyCode(bindId, phone);
                } else {
                    activity.showUnbindDialog(item);
                }
                break;
            case RNAME_PAYMENT:
                activity.startCardDetailActivity(item);
                break;
        }

    }
}
