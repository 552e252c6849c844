/*
 * Runnable that turns the activity's confirm button back on when run and does nothing else.
 */
package com.ixdevo.mach.android.openpos.income;

class EnableButtonRunnable implements Runnable {

    final IncomeInputAutographActivity activity;

    EnableButtonRunnable(IncomeInputAutographActivity incomeInputAutographActivity) {
        activity = incomeInputAutographActivity;
    }

    public void run() {
        activity.confirmButton.setEnabled(true);
    }
}
