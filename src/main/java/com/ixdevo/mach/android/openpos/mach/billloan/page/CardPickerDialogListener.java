/*
 * Handles the bank card picker dialog on the repayment screen. The right button routes to the
 * add-debit-card page through AppNavigator, and picking a row stores that card on the activity and
 * refreshes its display.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.view.View;

import com.ixdevo.mach.android.openpos.AppNavigator;
import com.ixdevo.mach.android.openpos.mach.billloan.widget.dialog.BLCustomListDialog;

class CardPickerDialogListener
        extends BLCustomListDialog.NoOpDialogClickListener {
    final BLHandRepayLoanActivity activity;

    CardPickerDialogListener(BLHandRepayLoanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick(View view) {
        AppNavigator.getInstance().navigate(
                activity.context,
                "bill_load_request_add_new_debit_card"
        );
    }

    @Override
    public void onItemSelected(View view,
                               int position,
                               Object data) {
        // Position indexes bankCards directly, so the dialog's rows must be in the same order as
        // that list.
        activity.selectedBankCard = activity.bankCards.get(
                position
        );
        activity.showSelectedBankCard();
    }
}
