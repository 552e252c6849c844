/*
 * Loader callback that puts the downloaded ad bitmap into the dialog's background view, or a
 * bundled drawable when no bitmap arrived.
 */
package com.ixdevo.mach.android.widget.chooseDialog;

import android.graphics.Bitmap;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.image.ImageLoader2;

/**
 * 广告图下载完成后显示；失败时显示默认图
 */
class AdvertiseImageCallback implements ImageLoader2.ImageLoadCallback2 {

    final AdvertiseDialog dialog;

    AdvertiseImageCallback(AdvertiseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, String url) {
        // A null bitmap is treated as a failed load; the url argument is not used.
        if (bitmap != null) {
            dialog.backgroundView.setImageBitmap(bitmap);
        } else {
            dialog.backgroundView.setImageResource(R.drawable.tuitui_share_dialog);
        }
    }
}
