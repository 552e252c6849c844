/*
 * Dismisses its dialog for whichever button was pressed and does nothing else, so the
 * early-repayment screen stays as it is.
 */
package com.ixdevo.mach.android.openpos.mach.quickenloans;

import android.content.DialogInterface;

/**
 * Closes the system failure message of the early-repayment screen.
 */
class ConfirmDismissListener implements DialogInterface.OnClickListener {
    final QuickLoanRepayInAdvanceActivity activity;

    ConfirmDismissListener(QuickLoanRepayInAdvanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
