/*
 * Dispatches on the message code, matching the 0 and 1 codes that FacesCheckRunnable sends.
 */
package com.ixdevo.mach.android.openpos.merchantdata.recognition;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixdevo.mach.android.openpos.R;

class FacesMessageHandler extends Handler
{
    final FacesRecognitionActivity activity;

    FacesMessageHandler(FacesRecognitionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            // Code 0 shows a short toast built from the face_perfect_info_text10 string, code 1
            // starts launchLivenessActivity, and any other code is ignored.
            case 0:
                Toast.makeText(this.activity, this.activity.getResources().getString(R.string.face_perfect_info_text10), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                this.activity.launchLivenessActivity();
                break;
            default:
                break;
        }
    }
}
