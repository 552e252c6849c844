/*
 * Handles the reply to unbinding a card from the management list. Unlike the detail-screen unbind,
 * it stays on the list and reloads it.
 */
package com.ixdevo.mach.android.openpos.pay.bankcard;

import com.ixdevo.mach.android.openpos.bean.BaseBean;
import com.ixdevo.mach.android.openpos.pay.PayLauncher;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.c.JsonCallback;

class UnbindCallback extends JsonCallback<BaseBean> {

    final BankCardManagementActivity activity;

    UnbindCallback(BankCardManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseBean result) {
        // Only a successful unbind runs queryBankCards and refreshes the quick-pay config.
        // Failures refresh nothing.
        if (result.isSucceed()) {
            MessageUtils.showPlainToast(activity._this, "解绑成功");
            activity.queryBankCards();
            PayLauncher.refreshQpayConfig();
        } else
            MessageUtils.showPlainToast(activity._this, result.getError_msg());
    }

    /**
     * A network failure keeps the current list and shows a fixed message.
     */
    @Override
    public void onError(int error, String msg) {
        MessageUtils.showPlainToast(activity._this, "网络异常");
    }
}
