/*
 * Handler that, on any message regardless of its contents, runs the EntranceGuard check against
 * the card-reading activity.
 */
package com.ixdevo.mach.android.openpos.common;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.EntranceGuard;

class RefreshHandler extends Handler
{
    final ReadCardAndPasswordActivity activity;

    RefreshHandler(ReadCardAndPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        EntranceGuard.getInstance().check(this.activity._this);
    }
}
