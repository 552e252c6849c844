/*
 * Bridges the asynchronous image load for a chosen ad back to AdvertiseManager.showAdDialog,
 * carrying the activity, ad and position captured when the load started.
 */
package com.ixdevo.mach.android.openpos.advertise;

import android.app.Activity;
import android.graphics.Bitmap;

import com.ixdevo.mach.android.openpos.bean.AdvertiseBean;
import com.ixdevo.mach.android.util.image.ImageLoader2;

final class AdImageLoadCallback implements ImageLoader2.BitmapCallback {

    final Activity activity;
    final AdvertiseBean.AdvertiseItemBean adBean;
    final int position;

    AdImageLoadCallback(Activity activity, AdvertiseBean.AdvertiseItemBean adBean, int position) {
        this.activity = activity;
        this.adBean = adBean;
        this.position = position;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String url, int loadFrom) {
        // A null bitmap means no image arrived, so no dialog is shown and no pop count is saved.
        if (bitmap != null) {
            AdvertiseManager.showAdDialog(activity, adBean, position, bitmap);
        }
    }
}
