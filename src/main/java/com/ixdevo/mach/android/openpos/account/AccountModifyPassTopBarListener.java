/*
 * Closes the password-change screen when the top bar's left action is pressed; the right action
 * does nothing.
 */
package com.ixdevo.mach.android.openpos.account;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

class AccountModifyPassTopBarListener implements TopBarActionListener {

	final AccountModifyPassActivity activity;

	AccountModifyPassTopBarListener(AccountModifyPassActivity activity) {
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
