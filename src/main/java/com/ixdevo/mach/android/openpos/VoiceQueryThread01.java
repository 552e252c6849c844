/*
 * Background thread that asks the device controller to play pay-order voice "01". It records the
 * return code as nResult and renames the given ApiResult to onSendPayOrderVoice. It then posts
 * that ApiResult to the activity's commHandler, which shows the connection reminder when the code
 * is not 0.
 */
package com.ixdevo.mach.android.openpos;

import android.os.Message;

import com.ixdevo.mach.android.util.ApiResult;

class VoiceQueryThread01 extends Thread {

    final BaseActivity activity;
    final ApiResult command;

    VoiceQueryThread01(BaseActivity activity, ApiResult command) {
        super();
        this.activity = activity;
        this.command = command;
    }

    @Override
    public void run() {
        try {
            int nRet = this.activity.myApplication.getDeviceController().sendPayOrderVoice("01");
            this.command.setCommand("onSendPayOrderVoice");
            this.command.setParam("nResult", String.valueOf(nRet));

            // The ApiResult is reused as the message object, so the caller's instance is changed
            // and then handled on the handler's thread.
            Message message = new Message();
            message.obj = this.command;
            this.activity.commHandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
