/*
 * Keeps the clear buttons of the commit screen current by asking the activity to refresh them
 * whenever a watched field gains or loses focus.
 */
package com.ixdevo.mach.android.openpos.merchantdata.loginphone;

import android.view.View;

class ModifyLoginPhoneCommitFocusListener implements View.OnFocusChangeListener {
    final ModifyLoginPhoneCommitActivity activity;

    ModifyLoginPhoneCommitFocusListener(ModifyLoginPhoneCommitActivity activity) {
        this.activity = activity;
    }

        /* 控件焦点变动监听
         *  
         * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View, boolean)
         */

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.updateClearButtons();
    }
}
