/*
 * Implements CancelReadCardListener for ReadCardAndPasswordActivity. onPreCancel answers true only
 * for the five PosDevType values listed, and onCancelled detaches the handlers of posManager.
 */
package com.ixdevo.mach.android.openpos.common;

import android.os.Handler;

import com.ixdevo.mach.android.mpos.CancelReadCardListener;
import com.ixdevo.mach.android.mpos.PosDevType;

class ReadCardDeviceTypeListener implements CancelReadCardListener {
	final ReadCardAndPasswordActivity activity;

	ReadCardDeviceTypeListener(ReadCardAndPasswordActivity readCardAndPasswordActivity) {
		this.activity = readCardAndPasswordActivity;
	}

	@Override
	public boolean onPreCancel(PosDevType devType) {

		// Any other device type, including null, makes onPreCancel return false.
		if (
				devType == PosDevType.DONGLIAN_POS
				|| devType == PosDevType.DONGLIAN_111_POS
				|| devType == PosDevType.JHL_POS
				|| devType == PosDevType.XGD_POS
				|| devType == PosDevType.CENTERM_POS
				) {

			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onCancelled(PosDevType devType) {
		// Both initHandler and bindHandler receive null, and onCancelled then returns false in
		// every case.
		activity.posManager.initHandler(null);

		activity.posManager.bindHandler(null);

		return false;
	}
}
