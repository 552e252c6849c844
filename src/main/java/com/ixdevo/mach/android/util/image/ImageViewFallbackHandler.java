/*
 * Shows a loaded bitmap in the bound ImageView on the thread whose looper the handler belongs to,
 * then reports success or failure to an optional callback. Its message handling matches
 * ImageViewHandler line for line.
 */
package com.ixdevo.mach.android.util.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.ixdevo.mach.android.util.LogUtil2;

class ImageViewFallbackHandler extends Handler {
    final ImageLoader2.ImageLoadCallback callback;
    final ImageView imageView;
    final ImageLoader2 loader;
    final String url;

    ImageViewFallbackHandler(ImageLoader2 loader, ImageView imageView, ImageLoader2.ImageLoadCallback callback, String url) {
        // The no-argument Handler constructor binds to the calling thread's looper, so building
        // this on the UI thread is what makes setImageBitmap run there.
        super();
        this.loader = loader;
        this.imageView = imageView;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bitmap bmp = (Bitmap) msg.obj;
        if (bmp != null) {
            imageView.setImageBitmap(bmp);
            if (callback != null) {
                callback.onLoadingComplete(bmp, imageView, url);
            }
        } else {
            if (callback != null) {
                callback.onLoadingFailed(imageView, url);
            }
            LogUtil2.logInfo(ImageLoader2.TAG, "loading falure due to loaded bitmap is null");
        }
    }
}
