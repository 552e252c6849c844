/*
 * Runnable that counts up to 10: while the activity's countdown is below 10 it adds one and posts
 * navigateRunnable on the activity's handler one second later; otherwise it calls navigateToState.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

class BillLoanApplyForthCountdownTask implements Runnable {
    final BillLoanApplyForthActivity activity;

    BillLoanApplyForthCountdownTask(BillLoanApplyForthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.countdown < 10) {
            activity.countdown += 1;
            activity.handler.postDelayed(activity.navigateRunnable, 1000L);
            return;
        }

        activity.navigateToState();
    }
}
