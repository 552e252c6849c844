/*
 * Routes the modify-card response to the presenter's current view: progress is hidden first, then
 * a successful bean calls dismissProgress while a failed bean or request error shows its message.
 */
package com.ixdevo.mach.android.openpos.mach.creditCardManage;

import com.ixdevo.mach.android.openpos.bean.BaseBean;
import com.ixdevo.mach.android.util.c.JsonCallback;

class CardBindCallback extends JsonCallback<BaseBean> {

    final CreditCardPresenter presenter;

    CardBindCallback(CreditCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(BaseBean basbaseBean) {
        // A view nulled by the presenter's onFinish means the screen is gone, so nothing is shown.
        if (presenter.view == null) {
            return;
        }
        presenter.view.hideProgress();

        if (basbaseBean.isSucceed()) {
            presenter.view.dismissProgress();
        } else {
            presenter.view.showError(basbaseBean.getError_msg());
        }
    }

    @Override
    public void onError(int errorCode, String error) {
        if (presenter.view == null) {
            return;
        }
        presenter.view.hideProgress();
        presenter.view.showError(error);
    }
}
