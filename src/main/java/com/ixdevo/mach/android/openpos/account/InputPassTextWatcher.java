/*
 * Shows the clear icon next to the current password field only while it is not empty. On each
 * change it checks the field's own text length, and the before and after callbacks do nothing.
 */
package com.ixdevo.mach.android.openpos.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear icon of inputPassEdit only while it holds text.
 */
class InputPassTextWatcher implements TextWatcher {

	final AccountModifyPassActivity activity;

	InputPassTextWatcher(AccountModifyPassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.clearInputPassImage.setVisibility(
				activity.inputPassEdit.getText().length() > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
