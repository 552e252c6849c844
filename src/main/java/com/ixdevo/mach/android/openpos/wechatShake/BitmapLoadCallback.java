/*
 * Image loader callback that sets a loaded bitmap as the background of the activity's pictureView.
 * It does so only when the bitmap is non-null and the view's tag still equals url + sdk, so
 * results from an older request are dropped.
 */
package com.ixdevo.mach.android.openpos.wechatShake;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.ixdevo.mach.android.util.image.ImageLoader2;

class BitmapLoadCallback implements ImageLoader2.BitmapCallback {
    final WechatShakeEditActivity activity;

    BitmapLoadCallback(WechatShakeEditActivity wechatShakeEditActivity) {
        this.activity = wechatShakeEditActivity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String url, int sdk) {
        if (bitmap != null && this.activity.pictureView.getTag() != null && this.activity.pictureView.getTag().equals(url + sdk)) {
            this.activity.pictureView.setBackgroundDrawable(new BitmapDrawable(this.activity._this.getResources(), bitmap));
        }
    }
}
