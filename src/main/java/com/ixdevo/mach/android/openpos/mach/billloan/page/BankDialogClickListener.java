/*
 * Reacts to the bank-card picker dialog of the first apply screen. The right button opens the
 * route for adding a new credit card. Picking a row makes that card the activity's selected card
 * and redraws the card area.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.view.View;

import com.ixdevo.mach.android.openpos.AppNavigator;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLBankInfo;
import com.ixdevo.mach.android.openpos.mach.billloan.widget.dialog.BLCustomListDialog;

class BankDialogClickListener extends BLCustomListDialog.NoOpDialogClickListener {

    final BillLoanApplyFirstActivity activity;

    BankDialogClickListener(BillLoanApplyFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick(View view) {
        AppNavigator.getInstance().navigate(activity.context, "bill_load_request_add_new_credit_card");
    }

    @Override
    public void onItemSelected(View view, int position, Object itemObject) {
        // position indexes activity.bankCards directly, so the dialog must show that same list in
        // the same order. The cast fails for any entry that is not a BLBankInfo.
        activity.selectedCard = (BLBankInfo) activity.bankCards.get(position);
        activity.refreshCreditCard();
    }
}
