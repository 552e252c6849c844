/*
 * Drives the resend-code button while the verify-code countdown runs, showing the seconds left and
 * resetting the button when the countdown ends.
 */
package com.ixdevo.mach.android.openpos.pay.bankcard;

import com.ixdevo.mach.android.util.CountDownHelper;

class VerifyCodeTimerListener implements CountDownHelper.CountdownTickListener {

    final BindCardCheckVerifyCodeActivity activity;

    VerifyCodeTimerListener(BindCardCheckVerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {

        activity.resetSendCodeButton(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {

        // Integer division truncates, so for example 59,999 ms shows "59s" and anything under
        // 1,000 ms shows "0s".
        activity.sendCodeView.setText(Long.toString(millisUntilFinished / 1000) + "s");
    }
}
