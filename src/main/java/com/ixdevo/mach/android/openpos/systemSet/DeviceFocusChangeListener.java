/*
 * Forwards every focus change of the view it is attached to, gained or lost, to the activity's
 * handleFocusChange; the flag itself is not passed on.
 */
package com.ixdevo.mach.android.openpos.systemSet;

import android.view.View;

class DeviceFocusChangeListener implements View.OnFocusChangeListener {

    final DeviceTraditonPOSActivity activity;

    DeviceFocusChangeListener(DeviceTraditonPOSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean flag) {
        this.activity.handleFocusChange();
    }

}
