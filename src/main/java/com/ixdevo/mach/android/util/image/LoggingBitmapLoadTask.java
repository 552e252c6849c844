/*
 * Uses the same cache-then-download lookup as BitmapLoadTask, but it always posts a message and
 * always notifies listeners, even when both lookups return null. It also logs whether the result
 * was null. Because of this, the receiving handler can report a failure instead of never being
 * called.
 */
package com.ixdevo.mach.android.util.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.util.LogUtil2;

import java.io.IOException;

class LoggingBitmapLoadTask implements Runnable {

    final Handler handler;
    final String url;
    final String downloadUrl;
    final ImageLoader2 loader;

    LoggingBitmapLoadTask(ImageLoader2 loader, String url, String downloadUrl, Handler handler) {
        this.loader = loader;
        this.url = url;
        this.downloadUrl = downloadUrl;
        this.handler = handler;
    }

    @Override
    public void run() {
        Bitmap loaded;
        boolean fromCache = true;
        loaded = loader.getCachedBitmap(url);
        if (loaded == null) {
            fromCache = false;
            loaded = ImageLoader2.downloadBitmap(downloadUrl);
        }
        Message msg = handler.obtainMessage();
        msg.obj = loaded;
        handler.sendMessage(msg);
        LogUtil2.logInfo(ImageLoader2.TAG, "loaded bitmap is null =" + (loaded==null));
        // Only a downloaded result is written back to the disk cache, so a cache hit is not saved
        // a second time.
        if (!fromCache) {
            try {
                loader.diskCache.save(url, loaded);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        loader.notifyListeners(url, loaded);
    }
}
