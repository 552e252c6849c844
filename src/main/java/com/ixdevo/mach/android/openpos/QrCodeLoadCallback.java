/*
 * Image-load callback that changes SendTicketActivity's status text to the scan hint once the QR
 * bitmap has been displayed. It reaches the activity through the parent QrCodeCallback.
 */
package com.ixdevo.mach.android.openpos;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ixdevo.mach.android.util.image.ImageLoader2;

class QrCodeLoadCallback extends ImageLoader2.LoadCallback {

    final QrCodeCallback parent;

    QrCodeLoadCallback(QrCodeCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onLoadComplete(Bitmap loadedImage, ImageView imageView, String url) {
        parent.activity.statusText.setText(parent.activity.getString(R.string.can_scan_to_see));
    }
}
