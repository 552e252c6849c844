/*
 * Runnable over ShangHuiBaoActivity whose run sets ledHasInit back to false, so the next check
 * sees it as not set.
 */
package com.ixdevo.mach.android.openpos.income;

class ResetSwipeFlagRunnable implements Runnable {
    final ShangHuiBaoActivity activity;

    ResetSwipeFlagRunnable(ShangHuiBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Clears ledHasInit and changes nothing else.
        activity.ledHasInit = false;
    }
}
