/*
 * Turns the progress timer into a polling loop for the repay state. queryRepayState runs once when
 * the timer starts and again on every tick, and onRepayFinished runs when the timer ends.
 * Cancelling the timer calls nothing.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import com.ixdevo.mach.android.openpos.mach.billloan.timer.ProgressCountDownTimer;

class BillLoanInputCodeVerifyListener implements ProgressCountDownTimer.ProgressTimerListener {
    final BillLoanInputCodeActivity activity;

    BillLoanInputCodeVerifyListener(BillLoanInputCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick2(long l) {
        activity.queryRepayState();
    }

    @Override
    public void onFinish2() {
        activity.onRepayFinished();
    }

    @Override
    public void onStart() {
        activity.queryRepayState();
    }

    @Override
    public void onCancel() {

    }
}
