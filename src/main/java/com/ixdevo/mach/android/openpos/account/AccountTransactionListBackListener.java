/*
 * Top bar actions of the transaction list screen: the left button finishes the screen through its
 * _this reference, and the right button has no action.
 */
package com.ixdevo.mach.android.openpos.account;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of AccountTransactionListActivity: the left button closes the screen.
 */
class AccountTransactionListBackListener implements TopBarActionListener {

    final AccountTransactionListActivity activity;

    AccountTransactionListBackListener(AccountTransactionListActivity activity) {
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
