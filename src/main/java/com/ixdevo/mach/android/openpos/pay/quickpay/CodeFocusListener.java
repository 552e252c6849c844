package com.ixdevo.mach.android.openpos.pay.quickpay;

import android.view.View;

/**
 * Refreshes the clear button of the verify-code input whenever its focus changes.
 */
class CodeFocusListener implements View.OnFocusChangeListener {
	final QpayCheckVerifyCodeActivity activity;

	CodeFocusListener(QpayCheckVerifyCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.updateClearButton();
	}
}
