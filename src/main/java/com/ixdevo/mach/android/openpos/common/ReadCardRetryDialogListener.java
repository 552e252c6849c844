/*
 * Confirm dialog listener for ReadCardAndPasswordActivity. Left retries the connection to the
 * activity's device at deviceIndex through DialogUtil. Right moves to ChooseConnectTypeActivity
 * and tracks connect_pos.
 */
package com.ixdevo.mach.android.openpos.common;

import android.view.View;

import com.ixdevo.mach.android.openpos.systemSet.ChooseConnectTypeActivity;
import com.ixdevo.mach.android.util.AnalyticsReporter;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class ReadCardRetryDialogListener extends CustomConfirmDialog.DefaultConfirmListener {
	final ReadCardAndPasswordActivity activity;

	ReadCardRetryDialogListener(ReadCardAndPasswordActivity readCardAndPasswordActivity) {
		this.activity = readCardAndPasswordActivity;
	}

	@Override
	public void onLeftClick(View v) {
		super.onLeftClick(v);
		DialogUtil.reconnectDevice(activity._this, activity.device, activity.deviceIndex);
	}

	@Override
	public void onRightClick(View v) {
		// The superclass runs first, and then the connection type screen opens.
		super.onRightClick(v);
		activity.startActivity(ChooseConnectTypeActivity.class);
		AnalyticsReporter.trackEvent(activity._this, "connect_pos");
	}

}
