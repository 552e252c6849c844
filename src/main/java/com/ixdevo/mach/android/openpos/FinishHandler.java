/*
 * Handler passed as the completion callback of the success dialog in SendTicketActivity. It
 * ignores the message contents.
 */
package com.ixdevo.mach.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.util.DialogUtil;

class FinishHandler extends Handler
{
    final SendTicketActivity activity;
    
    FinishHandler(SendTicketActivity activity){
      this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // When callType is 1 or 2 the screen returns to the calling app; any other type just
        // closes this activity.
        if(activity.device.callType == 1
                || activity.device.callType == 2){
            //返回调用的app
            DialogUtil.returnToCallingApp(activity._this, activity.device, activity.deviceIndex);
        }
        else
            activity._this.finish();

    }
}
