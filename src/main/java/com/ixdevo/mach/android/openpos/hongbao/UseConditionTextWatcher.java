/*
 * Runs after every edit of the use-condition amount on the hongbao add form. It passes the live
 * Editable to AmountTextWatcher.trimDecimals; the other two callbacks do nothing.
 */
package com.ixdevo.mach.android.openpos.hongbao;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The use condition amount: at most two decimals are kept.
 */
class UseConditionTextWatcher implements TextWatcher {

	final HongBaoAddActivity activity;

	UseConditionTextWatcher(HongBaoAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// This works on the live Editable, so any change made here shows in the field at once.
		AmountTextWatcher.trimDecimals(s);
	}
}
