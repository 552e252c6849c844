/*
 * Handles the card detail screen's action bar: the left button finishes the activity, and the
 * second right button opens the unbind dialog.
 */
package com.ixdevo.mach.android.openpos.pay.bankcard;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class BankCardDetailActionBarListener extends CommonActionBar.ActionBarLeftClickListener {

    final BankCardDetialActivity activity;

    BankCardDetailActionBarListener(BankCardDetialActivity activity) {

        this.activity = activity;
    }

    /**
     * Finishing here does not run the unbind flow, which only the second right button starts.
     */
    @Override
    public void onLeftClick(View v) {
        activity.finish();
    }

    /**
     * The base right-button behavior runs first, then showUnbindDialog.
     */
    @Override
    public void onRight2Click(View v) {
        super.onRight2Click(v);

        activity.showUnbindDialog();
    }
}
