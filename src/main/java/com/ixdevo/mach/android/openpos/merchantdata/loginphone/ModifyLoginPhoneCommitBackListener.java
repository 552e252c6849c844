/*
 * Closes the login-phone commit screen when the left button of the action bar is clicked.
 */
package com.ixdevo.mach.android.openpos.merchantdata.loginphone;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class ModifyLoginPhoneCommitBackListener extends CommonActionBar.ActionBarLeftClickListener {
    final ModifyLoginPhoneCommitActivity activity;

    ModifyLoginPhoneCommitBackListener(ModifyLoginPhoneCommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View leftView) {
        activity.finish();
    }
}
