/*
 * Handler that restarts card reading with the flag false when it receives message 1; other message
 * codes are ignored.
 */
package com.ixdevo.mach.android.openpos.common;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler
{
    final ReadCardAndPasswordActivity activity;

    UpdateHandler(ReadCardAndPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        if (message.what == 1)
            this.activity.startReading(false);
    }
}
