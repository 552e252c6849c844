/*
 * Handles the server reply to the card-info submission: a succeeded reply hands control to
 * EditBankCardInfoActivity.onCardInfoSaved, while a refused reply or a network error closes the
 * loading dialog and shows a toast.
 */
package com.ixdevo.mach.android.openpos.pay.bankcard;

import com.ixdevo.mach.android.openpos.bean.BaseBean;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.c.JsonCallback;

/**
 * Result of submitting the card's security code and expiry date.
 */
class EditCardInfoCallback extends JsonCallback<BaseBean> {

    final EditBankCardInfoActivity activity;

    EditCardInfoCallback(EditBankCardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseBean baseBean) {
        // On success the loading dialog is left open here; only the two failure paths dismiss it.
        if (baseBean.isSucceed()) {
            activity.onCardInfoSaved();
        } else {
            DialogUtil.dismissLoading();
            MessageUtils.showPlainToast(activity._this, baseBean.getError_msg());
        }
    }

    @Override
    public void onError(int code, String msg) {
        DialogUtil.dismissLoading();
        MessageUtils.showPlainToast(activity._this, "网络异常");
    }
}
