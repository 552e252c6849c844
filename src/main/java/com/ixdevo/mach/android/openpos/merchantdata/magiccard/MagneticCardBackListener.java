/*
 * Sends a click on the left action-bar button through the activity's back handling, so it behaves
 * exactly like the system back key.
 */
package com.ixdevo.mach.android.openpos.merchantdata.magiccard;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class MagneticCardBackListener extends CommonActionBar.ActionBarLeftClickListener {
    final MagneticCardAuthActivity activity;

    MagneticCardBackListener(MagneticCardAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View leftView) {
        activity.onBackPressed();
    }
}
