package com.ixdevo.mach.android.openpos.account;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of AccountListActivity: the left button closes the screen.
 */
class AccountListBackListener implements TopBarActionListener {

    final AccountListActivity activity;

    AccountListBackListener(AccountListActivity activity) {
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
