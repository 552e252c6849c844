/*
 * Background job that resolves one image. It first looks in the loader's cache under url, then
 * falls back to downloading downloadUrl, and posts any non-null bitmap to the handler's thread. A
 * bitmap that had to be downloaded is then written to the loader's disk cache under url, and
 * listeners are told about the result.
 */
package com.ixdevo.mach.android.util.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

class BitmapLoadTask implements Runnable {

    final Handler handler;
    final String url;
    final String downloadUrl;
    final ImageLoader2 loader;

    BitmapLoadTask(ImageLoader2 loader, String url, String downloadUrl, Handler handler) {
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
        // A null result after both lookups ends the task quietly: no message is sent, nothing is
        // saved and no listener is called.
        if (loaded != null) {
            Message msg = handler.obtainMessage();
            msg.obj = loaded;
            // The message goes out before the disk write, so the view can update without waiting
            // for the save.
            handler.sendMessage(msg);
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
}
