/*
 * Runnable over ShangHuiBaoActivity whose run sets posHadInit back to false, so the next check
 * sees it as not set.
 */
package com.ixdevo.mach.android.openpos.income;

class ResetPendingFlagRunnable implements Runnable {
    final ShangHuiBaoActivity activity;

    ResetPendingFlagRunnable(ShangHuiBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Clears posHadInit and changes nothing else.
        activity.posHadInit = false;
    }
}
