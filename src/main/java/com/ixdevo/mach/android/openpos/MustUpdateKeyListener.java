/*
 * Handles keys on the forced-update dialog. Releasing Back dismisses the dialog and finishes the
 * WelcomeActivity. Pressing Back down is consumed without any action, and every other key is left
 * unhandled.
 */
package com.ixdevo.mach.android.openpos;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 强制更新提示框上按返回键：不更新不能使用，关闭提示并退出。
 */
class MustUpdateKeyListener implements DialogInterface.OnKeyListener {

    final WelcomeActivity activity;

    MustUpdateKeyListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            activity.finish();
            return true;
        }
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
