/*
 * Drives the send-code button during the verification countdown. Each tick shows the whole seconds
 * left, and finishing resets the button with true.
 */
package com.ixdevo.mach.android.openpos.user.register;

import com.ixdevo.mach.android.util.CountdownTimer.CountDownHelper.CountdownTickListener;

class CountdownListener implements CountdownTickListener {

    final RegisterPhoneVerifyActivity activity;

    CountdownListener(RegisterPhoneVerifyActivity reg) {
        this.activity = reg;
    }

    @Override
    public void onFinish() {
        activity.resetSendCodeButton(true);
    }

    @Override
    public void onTick(long millis) {
        // Integer division drops the remainder, so 59500 ms shows as 59s.
        activity.sendCodeText.setText(Long.toString(millis / 1000) + "s");
    }
}
