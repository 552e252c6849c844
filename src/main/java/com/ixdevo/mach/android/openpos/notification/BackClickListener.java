/*
 * Closes the news detail screen when the action bar's left button is tapped, by finishing the
 * activity passed in.
 */
package com.ixdevo.mach.android.openpos.notification;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class BackClickListener extends CommonActionBar.ActionBarLeftClickListener {
    final SystemNewsDetailActivity activity;

    BackClickListener(SystemNewsDetailActivity act) {
        super();
        activity = act;
    }

    @Override
    public void onLeftClick(View v) {
        activity.finish();
    }
}
