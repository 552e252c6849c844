/*
 * Handles the reply to an unbind request sent from the card detail screen. It reaches that
 * activity through the dialog listener that sent the request.
 */
package com.ixdevo.mach.android.openpos.pay.bankcard;

import com.ixdevo.mach.android.openpos.bean.BaseBean;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.c.JsonCallback;

class BankCardUnbindCallback extends JsonCallback<BaseBean> {

    final BankCardUnbindDialogListener dialogListener;

    BankCardUnbindCallback(BankCardUnbindDialogListener dialogListener) {

        this.dialogListener = dialogListener;
    }

    @Override
    public void onResponse(BaseBean bean) {
        if (bean.isSucceed()) {
            MessageUtils.showPlainToast(dialogListener.activity._this, "解绑成功");
            // Opens the management list and then finishes the detail screen, so the detail view of
            // the unbound card is not left on the stack.
            dialogListener.activity.startActivity(BankCardManagementActivity.class);
            dialogListener.activity.finish();
        } else
            MessageUtils.showPlainToast(dialogListener.activity._this, bean.getError_msg());
    }

    /**
     * A network failure keeps the detail screen open and shows a fixed message.
     */
    @Override
    public void onError(int error, String msg) {
        MessageUtils.showPlainToast(dialogListener.activity._this, "网络异常");
    }
}
