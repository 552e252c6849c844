/*
 * Refreshes clear-button visibility on the password-and-ID screen whenever one of its three fields
 * gains or loses focus.
 */
package com.ixdevo.mach.android.openpos.merchantdata.loginphone;

import android.view.View;

class CheckPwdFocusListener implements View.OnFocusChangeListener {
    final ModifyLoginPhoneCheckPwdActivity activity;
    
    CheckPwdFocusListener(ModifyLoginPhoneCheckPwdActivity _activity) {
        activity = _activity;
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.updateClearButtons();
    }
}
