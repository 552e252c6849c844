package com.ixdevo.mach.android.openpos.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * A password typed by the user replaces the saved one: from the first edit on, login sends the
 * hash of the typed text. The clear button shows while the field is not empty.
 */
class PasswordTextWatcher implements TextWatcher {

	final UserLoginActivity activity;

	PasswordTextWatcher(UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		UserLoginActivity.access$1000(activity);
	}

	@Override
	public void afterTextChanged(Editable s) {
		int visibility = s.length() > 0 ? View.VISIBLE : View.GONE;
		activity.delPasswordButton.setVisibility(visibility);
		activity.delPasswordImage.setVisibility(visibility);
	}
}
