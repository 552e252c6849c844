/*
 * Closes the SMS-code check screen when the action bar's left button is tapped, by calling finish
 * on the activity given at construction.
 */
package com.ixdevo.mach.android.openpos.merchantdata.loginphone;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class CheckMsgBackListener extends CommonActionBar.ActionBarLeftClickListener {
    final ModifyLoginPhoneCheckMsgActivity activity;
    
    CheckMsgBackListener(ModifyLoginPhoneCheckMsgActivity _activity) {
        activity = _activity;
    }
    
    @Override
    public void onLeftClick(View v) {
        activity.finish();
    }
}
