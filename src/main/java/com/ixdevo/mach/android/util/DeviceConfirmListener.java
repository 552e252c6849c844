/*
 * Dialog confirm listener that keeps the base confirm handling, then passes its activity, device
 * and index to DialogUtil.confirmDevice.
 */
package com.ixdevo.mach.android.util;

import android.app.Activity;
import android.view.View;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

final class DeviceConfirmListener extends CustomConfirmDialog.DefaultConfirmListener {
        final Activity activity;
        final Device device;
        final int index;

        DeviceConfirmListener(Activity activity, Device device, int index) {
            super();
            this.activity = activity;
            this.device = device;
            this.index = index;
        }

        @Override
        public void onConfirmClick(View v) {
            // Runs the base handling before confirmDevice.
            super.onConfirmClick(v);
            DialogUtil.confirmDevice(activity, device, index);
        }
    }
