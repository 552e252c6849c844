/*
 * Updates the send-code view during the resend countdown, then calls resetSendCode(true) when the
 * countdown ends.
 */
package com.ixdevo.mach.android.openpos.pay.quickpay;

import com.ixdevo.mach.android.util.CountDownHelper;

class VerifyCodeCountdownListener implements CountDownHelper.CountdownTickListener {
    final QpayCheckVerifyCodeActivity activity;

    VerifyCodeCountdownListener(QpayCheckVerifyCodeActivity qpayCheckVerifyCodeActivity) {
        this.activity = qpayCheckVerifyCodeActivity;
    }

    @Override
    public void onTick(long j) {
        // Integer division drops the remainder, so 4999 ms left shows as "4s".
        this.activity.sendCodeView.setText(Long.toString(j / 1000) + "s");
    }

    @Override
    public void onFinish() {
        this.activity.resetSendCode(true);
    }
}
