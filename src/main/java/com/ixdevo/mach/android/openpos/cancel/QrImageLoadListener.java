/*
 * Image-load callback that reuses the views held by a QrCodeCallback. It shows the progress bar
 * while the QR image loads and hides it when loading ends. On success it tags the image view with
 * the image address; on failure it also hides the hint layout.
 */
package com.ixdevo.mach.android.openpos.cancel;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.image.ImageLoader2;

class QrImageLoadListener implements ImageLoader2.ImageLoadCallback {
    final QrCodeCallback callback;

    QrImageLoadListener(QrCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoadingStart(ImageView imageView, String imageAddress) {
        callback.loadingBar.setVisibility(View.VISIBLE);
        LogUtil2.logInfo(callback.host.logTag, "onLoadingStart");
    }

    @Override
    public void onLoadingComplete(Bitmap loadedImage, ImageView imageView, String imageAddress) {
        callback.loadingBar.setVisibility(View.GONE);
        // Tagging the view with its address is what makes QrCodeDetailActivity.loadQrCode skip a
        // second request for the same view.
        imageView.setTag(imageAddress);
        LogUtil2.logInfo(callback.host.logTag, "onLoadingComplete");
    }

    @Override
    public void onLoadingFailed(ImageView imageView, String imageAddress) {
        callback.loadingBar.setVisibility(View.GONE);
        // A failed load hides the same layout that QrCodeCallback hides when the request itself
        // fails.
        callback.hintLayout.setVisibility(View.GONE);
        LogUtil2.logInfo(callback.host.logTag, "onLoadingFailed");
    }
}
