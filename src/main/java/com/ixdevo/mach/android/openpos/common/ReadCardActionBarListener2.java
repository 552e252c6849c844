/*
 * Action bar handler for ReadCardAndPasswordActivity. The left button either closes the screen
 * directly or asks posManager to cancel the card read. The second right button opens
 * HelpReadCardActivity.
 */
package com.ixdevo.mach.android.openpos.common;

import android.view.View;

import com.ixdevo.mach.android.openpos.common.readcardhelp.HelpReadCardActivity;
import com.ixdevo.mach.android.util.d.PosDevConfig;
import com.ixdevo.mach.android.widget.CommonActionBar;

class ReadCardActionBarListener2 extends CommonActionBar.ActionBarLeftClickListener {
	final ReadCardAndPasswordActivity activity;

	ReadCardActionBarListener2(ReadCardAndPasswordActivity readCardAndPasswordActivity) {
		this.activity = readCardAndPasswordActivity;
	}

	@Override
	public void onLeftClick(View actionBar) {
		// When PosDevConfig reports isLeshuaDevice, the screen closes at once and no cancel is
		// sent. Otherwise cancelReadCard is called with the activity's posCallback, and the screen
		// stays open here.
		if (PosDevConfig.getInstance().isLeshuaDevice()) {
			activity._this.finish();
			return;
		}
		activity.posManager.cancelReadCard(activity.posCallback);
	}

	@Override
	public void onRight2Click(View actionBar) {
		super.onRight2Click(actionBar);
		activity.startActivity(HelpReadCardActivity.class);
	}

}
