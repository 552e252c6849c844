/*
 * Drives the send-code label during the resend countdown. Each tick shows the whole seconds left;
 * for example, 59500 ms becomes "59s" through integer division. When the countdown ends, the label
 * is restored with its resend caption.
 */
package com.ixdevo.mach.android.openpos.merchantdata.loginphone;

import com.ixdevo.mach.android.util.CountDownHelper;

class CountdownListener implements CountDownHelper.CountdownTickListener {
    final ModifyLoginPhoneCheckMsgActivity activity;
    
    CountdownListener(ModifyLoginPhoneCheckMsgActivity _activity) {
        activity = _activity;
    }
    
    @Override
    public void onFinish() {
        activity.resetSendButton(true);
    }
    
    @Override
    public void onTick(long millisUntilFinished) {
        activity.sendCodeView.setText(Long.toString(millisUntilFinished / 1000L) + "s");
    }
}
