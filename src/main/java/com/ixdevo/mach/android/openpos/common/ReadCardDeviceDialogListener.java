/*
 * Confirm dialog listener for ReadCardAndPasswordActivity. The left button asks DialogUtil to
 * reconnect the activity's stored device at deviceIndex. The right button opens
 * ChooseConnectTypeActivity and records a connect_pos analytics event.
 */
package com.ixdevo.mach.android.openpos.common;

import android.view.View;

import com.ixdevo.mach.android.openpos.systemSet.ChooseConnectTypeActivity;
import com.ixdevo.mach.android.util.AnalyticsReporter;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class ReadCardDeviceDialogListener extends CustomConfirmDialog.DefaultConfirmListener{
    final ReadCardAndPasswordActivity activity;
    ReadCardDeviceDialogListener(ReadCardAndPasswordActivity readCardAndPasswordActivity) {
        this.activity = readCardAndPasswordActivity;
    }

    @Override
    public void onLeftClick(View v) {
        // For both buttons, the superclass handling runs first and the reconnect or navigation
        // follows.
        super.onLeftClick(v);
        DialogUtil.reconnectDevice(activity._this, activity.device, activity.deviceIndex);
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        activity.startActivity(ChooseConnectTypeActivity.class);
        AnalyticsReporter.trackEvent(activity._this, "connect_pos");
    }
}
