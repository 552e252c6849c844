/*
 * Handles keys on the optional-update dialog. Releasing Back dismisses the dialog and starts a
 * ReflectInvokeThread with the method name "login", activity.device, activity.commHandler and the
 * application. Pressing Back down is consumed without any action, and other keys are left
 * unhandled.
 */
package com.ixdevo.mach.android.openpos;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.ixdevo.mach.android.util.ReflectInvokeThread;

/**
 * 可选更新提示框上按返回键：同“以后再说”，关闭提示并继续登录。
 */
class OptionalUpdateKeyListener implements DialogInterface.OnKeyListener {

    final WelcomeActivity activity;

    OptionalUpdateKeyListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            new ReflectInvokeThread(activity.device, activity.commHandler, "login", activity.getApplication()).start();
            return true;
        }
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
