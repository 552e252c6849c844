/*
 * Click handler that reports the clicked view's id to the dialog's handler and leaves closing to
 * that handler, falling back to a plain dismiss when no handler is set.
 */
package com.ixdevo.mach.android.widget.chooseDialog;

import android.os.Message;
import android.view.View;

import com.ixdevo.mach.android.openpos.R;

/**
 * 带参数的按钮：发 what=MSG_DIALOG_PARAMS，obj 为 MoreButtonDialogParams（被点的视图 id），
 * 取消按钮 arg1=0，其他按钮 arg1=1。是否关闭对话框由 handler 决定。
 */
class MoreButtonParamsClickListener implements View.OnClickListener {

    final MoreButtonChooseDialog dialog;

    MoreButtonParamsClickListener(MoreButtonChooseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.handler != null) {
            // obtainMessage takes a pooled message already targeted at this handler.
            Message msg = dialog.handler.obtainMessage(DialogConstants.MSG_DIALOG_PARAMS);
            // For example a tap on btn_cancel sends arg1 0, and any other view using this listener
            // sends arg1 1.
            msg.arg1 = v.getId() == R.id.btn_cancel ? 0 : 1;
            msg.obj = new MoreButtonDialogParams(v.getId());
            dialog.handler.sendMessage(msg);
        } else {
            dialog.dismiss();
        }
    }
}
