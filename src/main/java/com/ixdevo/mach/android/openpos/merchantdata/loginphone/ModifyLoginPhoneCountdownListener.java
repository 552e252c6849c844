/*
 * Drives the label of the send-code button on the commit screen while its countdown runs. The
 * label shows whole seconds left, and the button is reset when the countdown ends.
 */
package com.ixdevo.mach.android.openpos.merchantdata.loginphone;

import com.ixdevo.mach.android.util.CountDownHelper;

class ModifyLoginPhoneCountdownListener implements CountDownHelper.CountdownTickListener {
    final ModifyLoginPhoneCommitActivity activity;

    ModifyLoginPhoneCountdownListener(ModifyLoginPhoneCommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // Passing true resets the send button once the countdown finishes.
        activity.resetSendButton(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 59999 ms shows as "59s" and 999 ms shows as
        // "0s".
        activity.sendCodeView.setText(Long.toString(millisUntilFinished / 1000) + "s");
    }
}
