package com.ixdevo.mach.android.openpos.account;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of AccountDetailActivity: the left button closes the screen.
 */
class AccountDetailBackListener implements TopBarActionListener {

    final AccountDetailActivity activity;

    AccountDetailBackListener(AccountDetailActivity activity) {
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
