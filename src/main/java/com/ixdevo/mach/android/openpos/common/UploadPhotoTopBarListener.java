/*
 * Top bar for BaseUploadPhotoActivity. The left button sets RESULT_CANCELED and then closes the
 * screen. The right button calls submitPhoto, and this listener does not close the screen on that
 * path.
 */
package com.ixdevo.mach.android.openpos.common;

import android.app.Activity;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

class UploadPhotoTopBarListener implements TopBarActionListener {
	final BaseUploadPhotoActivity activity;

	UploadPhotoTopBarListener(BaseUploadPhotoActivity baseUploadPhotoActivity) {
		this.activity = baseUploadPhotoActivity;
	}

	@Override
	public void onLeftClick() {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

	@Override
	public void onRightClick() {
		activity.submitPhoto();
	}
}
