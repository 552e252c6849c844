/*
 * Runnable that checks whether the device manager recognised the card reader; if not, it shows a
 * prompt whose confirm button leads to reconnection through ReconnectDialogListener.
 */
package com.ixdevo.mach.android.openpos.common;

import com.ixdevo.mach.android.util.MessageUtils;

class ReadCheckTask implements Runnable
{
    final ReadCardAndPasswordActivity activity;

    ReadCheckTask(ReadCardAndPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if (!this.activity.myApplication.getDeviceManager().isDeviceRecognized())
            MessageUtils.showConfirmDialog(this.activity._this, "提示", "未能识别刷卡器", new ReconnectDialogListener(this));
    }
}
