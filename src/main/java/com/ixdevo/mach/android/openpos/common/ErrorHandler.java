/*
 * Handler for error messages during card reading. Message 950 restarts reading: on a WITSI
 * terminal it re-registers the activity's posHandler and commHandler with AutoConnectCodes and
 * starts a read; on other devices it re-registers posHandler with ApplicationInitializer. Any
 * other code shows a long toast with the tip and error code, then closes the screen.
 */
package com.ixdevo.mach.android.openpos.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pos.witsi.AutoConnectCodes;
import com.ixdevo.mach.android.mpos.PosDevType;
import com.ixdevo.mach.android.util.ApplicationInitializer;
import com.ixdevo.mach.android.util.d.PosDevConfig;

class ErrorHandler extends Handler {
    final ReadCardAndPasswordActivity activity;

    ErrorHandler(ReadCardAndPasswordActivity activity) {
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg) {
        // These defaults stay in effect when the bundle lacks MSGTIP or ERRCODE; for example, a
        // message with no extras toasts ",错误码:-1".
        int errorCode = -1;
        int what = msg.what;
        Bundle posBundle = msg.getData();
        String msgTip = "";

        //消息回调错误
        if (posBundle != null) {
            msgTip = posBundle.getString("MSGTIP", "");
            errorCode = posBundle.getInt("ERRCODE", -1);
        }

        // 950 is the only restart code; every other what value is treated as fatal.
        if (what == 950) {

            //重新开始读卡
            if (PosDevConfig.getInstance().getPosDevType() == PosDevType.WITSI_POS) {
                AutoConnectCodes.getInstance().setHandler(activity.posHandler);
                AutoConnectCodes.getInstance().setCallbackHandler(activity.commHandler);
                AutoConnectCodes.getInstance().startReadCard();
            } else {
                // Both setters receive posHandler here, whereas the WITSI branch routes callbacks
                // to commHandler.
                ApplicationInitializer.setHandler(activity.posHandler);
                ApplicationInitializer.setCallbackHandler(activity.posHandler);
            }

        } else {
            Toast.makeText(activity._this, msgTip + ",错误码:" + errorCode, Toast.LENGTH_LONG)
                    .show();
            activity._this.finish();
        }
    }
}
