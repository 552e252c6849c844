/*
 * Routes messages for BaseUploadPhotoActivity by msg.what: 1 calls takePhoto, 2 calls pickPhoto,
 * and any other value is ignored.
 */
package com.ixdevo.mach.android.openpos.common;

import android.os.Handler;
import android.os.Message;

class UploadPhotoHandler extends Handler {
	final BaseUploadPhotoActivity activity;
	UploadPhotoHandler(BaseUploadPhotoActivity baseUploadPhotoActivity) {
		this.activity = baseUploadPhotoActivity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
			case 1:
				activity.takePhoto();
				break;
			case 2:
				activity.pickPhoto();
				break;
		}
	}
}
