/*
 * Bitmap callback for BaseUploadPhotoActivity whose onBitmapLoaded has an empty body, so the
 * bitmap, URI and index it receives are not used.
 */
package com.ixdevo.mach.android.openpos.common;

import android.graphics.Bitmap;

import com.ixdevo.mach.android.util.image.ImageLoader2;

class UploadPhotoCompressListener implements ImageLoader2.BitmapCallback {
	final BaseUploadPhotoActivity activity;
	UploadPhotoCompressListener(BaseUploadPhotoActivity baseUploadPhotoActivity) {
		this.activity = baseUploadPhotoActivity;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String imageUri, int index) {

	}
}
