/*
 * Stores the bound bank-card list from a query reply in the application object, then has the
 * management screen redraw its list.
 */
package com.ixdevo.mach.android.openpos.pay.bankcard;

import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqBoundQpayBankCardBean;
import com.ixdevo.mach.android.util.c.JsonCallback;

class BankCardListCallback extends JsonCallback<ReqBoundQpayBankCardBean.RespBoundQpayBankCardBean> {

    final BankCardManagementActivity activity;

    BankCardListCallback(BankCardManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ReqBoundQpayBankCardBean.RespBoundQpayBankCardBean bankCardList) {

        // A null reply or a null query result stores null, so an empty reply clears any earlier
        // list instead of keeping it.
        if (bankCardList != null && bankCardList.getQuery_result() != null) {
            activity.myApplication.setBankCardList(bankCardList.getQuery_result().getCard_list());
        } else
            activity.myApplication.setBankCardList(null);

        // Runs after storing, so updateCardList sees the list just set.
        activity.updateCardList();
    }

    @Override
    public void onError(int error, String msg) {
        // An error leaves the stored list as it was but still calls updateCardList.
        activity.updateCardList();
    }
}
