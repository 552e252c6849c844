/*
 * Sends an unbind request for the detail screen's card when an item in the unbind dialog is
 * clicked.
 */
package com.ixdevo.mach.android.openpos.pay.bankcard;

import android.view.View;

import com.ixdevo.mach.android.util.CommonUtils;
import com.ixdevo.mach.android.util.net.QpayRequestApi;
import com.ixdevo.mach.android.widget.chooseDialog.CustomListBottomiOSDialog;

class BankCardUnbindDialogListener extends CustomListBottomiOSDialog.EmptyIosListListener {

    final BankCardDetialActivity activity;

    BankCardUnbindDialogListener(BankCardDetialActivity activity) {

        this.activity = activity;
    }

    /**
     * Any item position triggers the unbind. The loading indicator is shown before the request,
     * and the request uses the activity's device, pay sub-type value, and the card's bind id and
     * auth mode.
     */
    @Override
    public boolean onItemClick(View view, int position, String item) {
        CommonUtils.showLoading(activity._this, "正在解绑，请稍后");
        QpayRequestApi.unbindQpayBankCard(activity.device, activity.paySubType.getValue(), activity.cardItem.getBind_id(), activity.cardItem.getAuth_mode(), new BankCardUnbindCallback(this));
        return true;
    }
}
