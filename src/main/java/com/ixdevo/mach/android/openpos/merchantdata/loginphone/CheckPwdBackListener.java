/*
 * Closes the password-and-ID check screen when the action bar's left button is tapped, by calling
 * finish on the activity given at construction.
 */
package com.ixdevo.mach.android.openpos.merchantdata.loginphone;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class CheckPwdBackListener extends CommonActionBar.ActionBarLeftClickListener {
    final ModifyLoginPhoneCheckPwdActivity activity;
    
    CheckPwdBackListener(ModifyLoginPhoneCheckPwdActivity _activity) {
        activity = _activity;
    }
    
    @Override
    public void onLeftClick(View v) {
        activity.finish();
    }
}
