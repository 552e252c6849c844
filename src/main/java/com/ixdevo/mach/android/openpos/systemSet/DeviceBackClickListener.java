/*
 * Action-bar back button for DeviceTraditonPOSActivity; a left click simply finishes the activity
 * with no further checks.
 */
package com.ixdevo.mach.android.openpos.systemSet;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class DeviceBackClickListener extends CommonActionBar.ActionBarLeftClickListener {

    final DeviceTraditonPOSActivity activity;

    DeviceBackClickListener(DeviceTraditonPOSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View view) {
        activity.finish();
    }
}
