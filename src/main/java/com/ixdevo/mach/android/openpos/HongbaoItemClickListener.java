/*
 * Answers the no-printer-set dialog shown for a manual print: what 1 opens the print settings, and
 * any other what does nothing.
 */
package com.ixdevo.mach.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.systemSet.SystemPrintSetActivity;

/**
 * 打印时“您未设置打印机”提示框：what 1（设置打印机）打开打印设置，what 0（取消）只关闭。
 */
class HongbaoItemClickListener extends Handler {

    final BaseActivity activity;

    HongbaoItemClickListener(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Unlike HongbaoAdapter, it leaves canAutoPrintO2OOrder untouched.
        if (msg.what == 1) {
            // The static flag is set before the screen starts, so SystemPrintSetActivity can tell
            // it was opened from this dialog.
            SystemPrintSetActivity.openedFromPrintDialog = true;
            activity.startActivity(SystemPrintSetActivity.class, 0);
        }
    }
}
