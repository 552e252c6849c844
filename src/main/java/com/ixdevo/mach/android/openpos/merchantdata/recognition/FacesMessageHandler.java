package com.ixdevo.mach.android.openpos.merchantdata.recognition;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixdevo.mach.android.openpos.R;

/**
 * Acts on the camera check result. what 0 shows a toast and 1 starts liveness detection; any other
 * value is ignored.
 */
class FacesMessageHandler extends Handler
{
    final FacesRecognitionActivity activity;

    FacesMessageHandler(FacesRecognitionActivity paramFacesRecognitionActivity)
    {
        this.activity = paramFacesRecognitionActivity;
    }

    @Override
    public void handleMessage(Message paramMessage)
    {
        switch (paramMessage.what)
        {
            case 0:
                // The literal 0 is the Toast.LENGTH_SHORT duration.
                Toast.makeText(this.activity, this.activity.getResources().getString(R.string.face_perfect_info_text10), 0).show();
                break;
            case 1:
                this.activity.launchLivenessActivity();
                break;
            default:
                break;
        }
    }
}
