/*
 * Handles the action bar on the card edit screen. The left button closes the screen with a
 * cancelled result, and both right buttons do nothing.
 */
package com.ixdevo.mach.android.openpos.mach.creditCardManage;

import android.app.Activity;
import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class ActionBarClickListener implements CommonActionBar.ActionBarListener {

    final EditCreditCardActivity activity;

    ActionBarClickListener(EditCreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View v) {
        // The result is set before finish() so the caller receives RESULT_CANCELED when the
        // activity closes.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    @Override
    public void onRight1Click(View v) {

    }

    @Override
    public void onRight2Click(View v) {

    }
}
