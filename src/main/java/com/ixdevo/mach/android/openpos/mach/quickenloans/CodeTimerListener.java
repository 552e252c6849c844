package com.ixdevo.mach.android.openpos.mach.quickenloans;

import com.ixdevo.mach.android.util.WeakCountDownTimer;

/**
 * Ticks of the SMS resend countdown: each tick shows the remaining seconds, the end re-enables
 * resending.
 */
class CodeTimerListener implements WeakCountDownTimer.CountdownListener {
    final QuickLoanInputCodeActivity activity;

    CodeTimerListener(QuickLoanInputCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick4(long millisUntilFinished) {
        activity.setCountdownState(false, millisUntilFinished);
    }

    @Override
    public void onFinish4() {
        activity.setCountdownState(true, 0);
    }
}
