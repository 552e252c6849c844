/*
 * Answers the no-printer-set dialog shown during automatic order printing. Every answer ends the
 * current auto-print round, and what 1 also opens the print settings.
 */
package com.ixdevo.mach.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.systemSet.SystemPrintSetActivity;

/**
 * 订单自动打印时“您未设置打印机”提示框：本轮自动打印结束；what 1（设置打印机）打开打印设置，what 0（取消）只关闭。
 */
class HongbaoAdapter extends Handler {

    final BaseActivity activity;

    HongbaoAdapter(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Reset before the branch, so both cancel (0) and any other what also allow the next
        // automatic print.
        BaseActivity.canAutoPrintO2OOrder = true;
        if (msg.what == 1) {
            // The static flag is set before the screen starts, so SystemPrintSetActivity can tell
            // it was opened from this dialog.
            SystemPrintSetActivity.openedFromPrintDialog = true;
            activity.startActivity(SystemPrintSetActivity.class, 0);
        }
    }
}
