package com.ixdevo.mach.android.openpos.account;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of AccountMainActivity: the left button closes the screen.
 */
class AccountMainBackListener implements TopBarActionListener {

    final AccountMainActivity activity;

    AccountMainBackListener(AccountMainActivity activity) {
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
