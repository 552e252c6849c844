/*
 * Handler passed to the one-button dialog raised by BankCardLimitCallback; handleMessage only
 * defers to the base Handler, so messages take no extra action.
 */
package com.ixdevo.mach.android.openpos.merchantdata.recognition;

import android.os.Handler;
import android.os.Message;

class BankCardLimitHandler extends Handler
{
    final BankCardLimitCallback callback;

    BankCardLimitHandler(BankCardLimitCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
    }
}
