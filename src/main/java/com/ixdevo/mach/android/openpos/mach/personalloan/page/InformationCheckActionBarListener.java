/*
 * Handles the three action bar buttons of InformationCheckActivity. The left button closes that
 * activity with finish, and both right buttons have empty handlers, so tapping them does nothing.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class InformationCheckActionBarListener implements CommonActionBar.ActionBarListener {
    final InformationCheckActivity activity;

    InformationCheckActionBarListener(InformationCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View view) {
        this.activity.finish();
    }

    @Override
    public void onRight1Click(View view) {
    }

    @Override
    public void onRight2Click(View view) {
    }
}
