/*
 * Positive-button listener whose click only dismisses the dialog it is attached to.
 */
package com.ixdevo.mach.android.openpos;

import android.content.DialogInterface;

/**
 * showAlertDialog 的确定按钮：关闭提示框。
 */
class AlertOkListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    AlertOkListener(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The which argument is ignored, so any button wired to this listener just closes the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
