/*
 * Asks the activity to refresh its button state on every text change, ignoring what changed; the
 * other watcher callbacks are left to SimpleTextWatcher.
 */
package com.ixdevo.mach.android.openpos.systemSet;

import com.ixdevo.mach.android.widget.SimpleTextWatcher;

class DeviceTextWatcher extends SimpleTextWatcher {

    final DeviceTraditonPOSActivity activity;

    DeviceTextWatcher(DeviceTraditonPOSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        this.activity.updateButtonState();

    }

}
