package com.ixdevo.mach.android.openpos.income;

class ResetSwipeFlagRunnable implements Runnable {
    final ShangHuiBaoActivity activity;

    ResetSwipeFlagRunnable(ShangHuiBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Clears ledInitDone and changes nothing else.
        activity.ledInitDone = false;
    }
}
