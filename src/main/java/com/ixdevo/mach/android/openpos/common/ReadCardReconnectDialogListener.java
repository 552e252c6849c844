/*
 * Confirm dialog listener for ReadCardAndPasswordActivity. Its left button reconnects the stored
 * device at deviceIndex through DialogUtil. Its right button opens ChooseConnectTypeActivity and
 * logs a connect_pos analytics event.
 */
package com.ixdevo.mach.android.openpos.common;

import android.view.View;

import com.ixdevo.mach.android.openpos.systemSet.ChooseConnectTypeActivity;
import com.ixdevo.mach.android.util.AnalyticsReporter;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class ReadCardReconnectDialogListener extends CustomConfirmDialog.DefaultConfirmListener {
	final ReadCardAndPasswordActivity activity;

	ReadCardReconnectDialogListener(ReadCardAndPasswordActivity readCardAndPasswordActivity) {
		this.activity = readCardAndPasswordActivity;
	}

	@Override
	public void onLeftClick(View v) {
		// The default listener handling runs before this class adds the reconnect.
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
