/*
 * Refreshes IncomeInputFragment's amount text on every message, whatever its what field or
 * content.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {
	final IncomeInputFragment fragment;

	DismissHandler(IncomeInputFragment fragment) {
		// The no-argument Handler constructor binds to the calling thread's Looper, so messages
		// are handled on that thread.
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		fragment.refreshAmountText();
	}
}
