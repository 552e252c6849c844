/*
 * Top bar actions of the password reset screen: the left button finishes the screen through its
 * _this reference, and the right button does nothing.
 */
package com.ixdevo.mach.android.openpos.account;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of AccountResetPassActivity: the left button closes the screen.
 */
class AccountResetPassBackListener implements TopBarActionListener {

    final AccountResetPassActivity activity;

    AccountResetPassBackListener(AccountResetPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity._this.finish();
    }

    @Override
    public void onRightClick() {
    }

}
