/*
 * Receives images from ImageLoader2 and turns each non-null bitmap into a BitmapDrawable built
 * with the ADActivity's resources. The drawable is then posted to that activity's handler as a
 * what=1 message, so it is applied through the handler rather than inside the loader callback.
 */
package com.ixdevo.mach.android.openpos;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;

import com.ixdevo.mach.android.util.image.ImageLoader2;

class AdImageCallback implements ImageLoader2.ImageLoadCallback2 {

    final ADActivity activity;

    AdImageCallback(ADActivity adActivity) {
        this.activity = adActivity;
    }


    @Override
    public void onImageLoaded(Bitmap bitmap, String url) {
        // A null bitmap is dropped, and the handler receives no message for that load.
        if (bitmap != null) {
            BitmapDrawable bd = new BitmapDrawable(this.activity._this.getResources(), bitmap);
            Message message = activity.handler.obtainMessage();
            message.obj = bd;
            message.what = 1;
            message.sendToTarget();
        }
    }
}
