/*
 * Handler bound to the face recognition activity. Its handleMessage only calls the base Handler,
 * so each message is passed over without any action.
 */
package com.ixdevo.mach.android.openpos.merchantdata.recognition;

import android.os.Handler;
import android.os.Message;

class FacesEventHandler extends Handler
{
    final FacesRecognitionActivity activity;

    FacesEventHandler(FacesRecognitionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
    }
}
