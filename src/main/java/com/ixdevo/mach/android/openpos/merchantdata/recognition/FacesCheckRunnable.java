/*
 * Checks whether the camera is available and reports the result to the activity's handler2 as an
 * empty message: 1 when the camera is available, 0 when it is not.
 */
package com.ixdevo.mach.android.openpos.merchantdata.recognition;

class FacesCheckRunnable
        implements Runnable
{
    final FacesRecognitionActivity activity;

    FacesCheckRunnable(FacesRecognitionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if (this.activity.isCameraAvailable())
        {
            this.activity.handler2.sendEmptyMessage(1);
            return;
        }
        this.activity.handler2.sendEmptyMessage(0);
    }
}
