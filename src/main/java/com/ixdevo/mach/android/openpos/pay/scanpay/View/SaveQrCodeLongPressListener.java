/*
 * Long-pressing the QR code asks the activity to save the code area as an image.
 */
package com.ixdevo.mach.android.openpos.pay.scanpay.View;

import android.view.View;

class SaveQrCodeLongPressListener implements View.OnLongClickListener {

    final ScanPayHomeActivity activity;

    SaveQrCodeLongPressListener(ScanPayHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.saveQrCodeImage();
        // Returning false leaves the long press unconsumed, so the framework's own long-click
        // handling still runs.
        return false;
    }
}
