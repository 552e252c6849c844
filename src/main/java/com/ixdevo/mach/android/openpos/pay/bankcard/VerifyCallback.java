/*
 * Interprets the reply to a bind-card SMS code check for BindCardCheckVerifyCodeActivity: a bound
 * card goes to bindCard, a hard failure to handleBindCardError, and every other outcome only shows
 * a toast.
 */
package com.ixdevo.mach.android.openpos.pay.bankcard;

import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqBoundQpayBankCardBean;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.c.JsonCallback;

/**
 * Result of checking the bind-card SMS code. State "3" means the card is bound; states "1" and
 * "2" still wait for a code; anything else is a failed bind.
 */
class VerifyCallback extends JsonCallback<ReqBoundQpayBankCardBean.BoundQpayBankCardItem> {

    final BindCardCheckVerifyCodeActivity activity;
    final boolean retried;

    VerifyCallback(BindCardCheckVerifyCodeActivity activity, boolean retried) {
        this.activity = activity;
        this.retried = retried;
    }

    @Override
    public void onSuccess(ReqBoundQpayBankCardBean.BoundQpayBankCardItem item) {
        // Dismissed before any branch, so the loading dialog closes on every kind of reply.
        DialogUtil.dismissLoading();
        // The envelope flag is checked first; on a refused reply the state is never read and the
        // server's error message is shown.
        if (!item.isSucceed()) {
            MessageUtils.showPlainToast(activity._this, item.getError_msg());
            return;
        }
        String state = item.getState();
        if ("3".equals(state)) {
            activity.bindCard(item);
        } else if ("1".equals(state) || "2".equals(state)) {
            // Nothing else happens for these states, so the user stays on the page to type the
            // code again.
            MessageUtils.showPlainToast(activity._this, "验证码错误，请重新输入");
        } else {
            activity.handleBindCardError(item);
        }
    }

    @Override
    public void onError(int code, String msg) {
        DialogUtil.dismissLoading();
        MessageUtils.showPlainToast(activity._this, "网络异常");
    }
}
