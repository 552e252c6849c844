/*
 * Acts on the O2O print-setup prompt. Whatever the choice, it lets auto-print run again and marks
 * the prompt as no longer shown. What 1 also opens SystemPrintSetActivity, flagged as opened from
 * the print dialog.
 */
package com.ixdevo.mach.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.systemSet.SystemPrintSetActivity;

class PrintSetHandler extends Handler
{
    final BaseActivity activity;

    PrintSetHandler(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        // 恢复自动打印相关标记
        BaseActivity.canAutoPrintO2OOrder = true;
        BaseActivity.bO2OPrintConfirmSetDialogShowed = false;
        if(what == 1) {
            SystemPrintSetActivity.openedFromPrintDialog = true;
            this.activity.startActivity(SystemPrintSetActivity.class, 0);
        }
    }
}
