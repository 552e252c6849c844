/*
 * Countdown listener for the verification-code link. Each tick shows whole seconds left, for
 * example 59400 ms becomes "59s". Finishing calls resetVerificationButtonText(true).
 */
package com.ixdevo.mach.android.openpos.user.login;

import com.ixdevo.mach.android.util.CountDownHelper;

class VerifyCodeCountdownListener implements CountDownHelper.CountdownTickListener {
    final UserLoginForVerifyCodeActivity activity;

    VerifyCodeCountdownListener(UserLoginForVerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.tvSendVerifyCode.setText(Long.toString(millisUntilFinished / 1000) + "s");
    }

    @Override
    public void onFinish() {
        activity.resetVerificationButtonText(true);
    }
}
