/*
 * Turns a tap in the supported-bank list into SupportBankListActivity.onBankSelected with that
 * row's bank, read back through getItemAtPosition, which SupportBankAdapter answers with
 * banks.get(position).
 */
package com.ixdevo.mach.android.openpos.pay.bankcard;

import android.view.View;
import android.widget.AdapterView;

import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqSupportQpayBankListBean;

class SupportBankItemClickListener implements AdapterView.OnItemClickListener {

    final SupportBankListActivity activity;

    SupportBankItemClickListener(SupportBankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onBankSelected((ReqSupportQpayBankListBean.SupportQpayBankItem) parent.getItemAtPosition(position));
    }
}
