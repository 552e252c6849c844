/*
 * Key listener that closes the button-choice dialog on back without sending any message.
 */
package com.ixdevo.mach.android.widget.chooseDialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 返回键关闭对话框，不发消息
 */
class MoreButtonKeyListener implements DialogInterface.OnKeyListener {

    final MoreButtonChooseDialog dialog;

    MoreButtonKeyListener(MoreButtonChooseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface di, int keyCode, KeyEvent event) {
        // Only the release is acted on; the press falls through to default handling, and consuming
        // the release keeps the dialog's own back handling from running.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            return true;
        }
        // Other keys and the back press return false so the dialog handles them as usual.
        return false;
    }
}
