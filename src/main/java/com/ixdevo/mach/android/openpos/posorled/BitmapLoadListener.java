/*
 * Receives bitmaps from ImageLoader2 and sets them as the background of DeviceManagerActivity's
 * handheld LED image, but only when the image's tag still equals the URL joined with the view
 * type.
 */
package com.ixdevo.mach.android.openpos.posorled;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.ixdevo.mach.android.util.image.ImageLoader2;

class BitmapLoadListener implements ImageLoader2.BitmapCallback {

    final DeviceManagerActivity activity;

    BitmapLoadListener(DeviceManagerActivity deviceManagerActivity) {
        activity = deviceManagerActivity;
    }

    @Override
    @SuppressWarnings("deprecation")
	public void onBitmapLoaded(Bitmap bitmap, String url, int viewType) {
        // A failed load delivers null, and the current background is then left as it was.
        if (bitmap == null)
            return;

        // 仅在图片仍对应当前请求时设置背景
        if (activity.handheldLedImage.getTag() != null && activity.handheldLedImage.getTag().equals(url + viewType)) {
            BitmapDrawable drawable = new BitmapDrawable(activity._this.getResources(), bitmap);
            activity.handheldLedImage.setBackgroundDrawable(drawable);
        }
    }
}
