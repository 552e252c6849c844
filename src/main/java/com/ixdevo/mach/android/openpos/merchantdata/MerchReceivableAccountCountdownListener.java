/*
 * Drives the verify button's text during a countdown: each tick shows the remaining whole seconds,
 * and onFinish calls resetVerifyButton(true) on the activity.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import com.ixdevo.mach.android.util.CountdownTimer.CountDownHelper.CountdownTickListener;

class MerchReceivableAccountCountdownListener implements CountdownTickListener {

    final MerchReceivableAccountActivity activity;

    MerchReceivableAccountCountdownListener(MerchReceivableAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.resetVerifyButton(true);
    }

    @Override
    public void onTick(long ticksRemaining) {
        // Integer division truncates, so 59999 shows as 59s and 999 shows as 0s.
        activity.sendVerifyText.setText(
                Long.toString(ticksRemaining / 1000L) + "s");
    }
}
