/*
 * Takes the reply to the bound-card query and passes the outcome to the presenter's view. A
 * successful reply with cards is filtered and sorted by the presenter before display. Any other
 * outcome gives the view null, plus the server's error message as a toast when the reply reports
 * failure.
 */
package com.ixdevo.mach.android.openpos.mach.creditCardManage;

import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqBoundQpayBankCardBean;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.c.JsonCallback;

import java.util.ArrayList;

class BoundCardQueryCallback extends JsonCallback<ReqBoundQpayBankCardBean.RespBoundQpayBankCardBean> {

    final CreditCardManagePresenter presenter;

    BoundCardQueryCallback(CreditCardManagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(ReqBoundQpayBankCardBean.RespBoundQpayBankCardBean respBoundQpayBankCardBean) {
        LogUtil2.logDebug("CreditCardManagerPresen", String.valueOf(respBoundQpayBankCardBean.getQuery_result().getCard_list()));
        // onFinish on the presenter clears view, so a reply that arrives after the screen is gone
        // is dropped.
        if (presenter.view != null) {
            presenter.view.hideProgress();
            if (respBoundQpayBankCardBean.isSucceed()) {
                ArrayList<ReqBoundQpayBankCardBean.BoundQpayBankCardItem> cards = respBoundQpayBankCardBean.getQuery_result().getCard_list();
                // A missing or empty list reaches the view as null, which the adapter shows as the
                // single add-new-card header.
                if (cards != null && !cards.isEmpty()) {
                    presenter.view.showCards(presenter.filterAndSortCards(cards));
                } else {
                    presenter.view.showCards(null);
                }

            } else {
                presenter.view.showCards(null);
                presenter.view.showToast(respBoundQpayBankCardBean.getError_msg());
            }
        }
    }

    @Override
    public void onError(int i, String s) {
        if (presenter.view != null) {
            presenter.view.showCards(null);
        }
    }
}
