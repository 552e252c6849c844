package com.ixdevo.mach.android.openpos.account;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of AccountAddActivity: the left button closes the screen.
 */
class AccountAddBackListener implements TopBarActionListener {

    final AccountAddActivity activity;

    AccountAddBackListener(AccountAddActivity activity) {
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
