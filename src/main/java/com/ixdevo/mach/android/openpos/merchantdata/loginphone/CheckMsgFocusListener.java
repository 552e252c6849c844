/*
 * Refreshes clear-button visibility on the SMS-code screen whenever a watched field gains or loses
 * focus, since visibility depends on focus.
 */
package com.ixdevo.mach.android.openpos.merchantdata.loginphone;

import android.view.View;

class CheckMsgFocusListener implements View.OnFocusChangeListener {
    final ModifyLoginPhoneCheckMsgActivity activity;
    
    CheckMsgFocusListener(ModifyLoginPhoneCheckMsgActivity _activity) {
        activity = _activity;
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.updateClearButtons();
    }
}
