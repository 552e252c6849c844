/*
 * Callback that receives the dialog whose confirm button was pressed.
 */
package com.ixdevo.mach.android.widget.dialog;

import android.app.Dialog;

/**
 * 对话框确认回调
 */
public interface DialogCallback {
    void onConfirm(Dialog dialog);
}
