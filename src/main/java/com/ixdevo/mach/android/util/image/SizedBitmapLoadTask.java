/*
 * Background job that asks the loader for a bitmap at the given width and height. It posts the
 * result, null or not, to the handler, then notifies listeners under cacheKey rather than under
 * url.
 */
package com.ixdevo.mach.android.util.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.util.LogUtil2;

class SizedBitmapLoadTask implements Runnable {

    final String url;
    final int width;
    final int height;
    final Handler handler;
    final ImageLoader2 loader;
    final String cacheKey;

    SizedBitmapLoadTask(ImageLoader2 loader, String url, int width, int height, Handler handler,String cacheKey) {
        this.loader = loader;
        this.url = url;
        this.width = width;
        this.height = height;
        this.handler = handler;
        this.cacheKey = cacheKey;
    }

    @Override
    public void run() {
        Bitmap loaded = loader.loadSizedBitmap(url, width, height);
        Message msg = handler.obtainMessage();
        // The byte count is read only for the log, and only when a bitmap came back.
        if(loaded !=null){
            LogUtil2.logInfo(ImageLoader2.TAG, "bitmap size="+loaded.getByteCount());
        }
        msg.obj = loaded;
        handler.sendMessage(msg);
        loader.notifyListeners(cacheKey,loaded);
    }
}
