package com.ixdevo.mach.android.openpos.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The clear button and its icon show only while the user name is not empty.
 */
class UserNameTextWatcher implements TextWatcher {

	final UserLoginActivity activity;

	UserNameTextWatcher(UserLoginActivity activity) {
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
		int visibility = s.length() > 0 ? View.VISIBLE : View.GONE;
		activity.delUserNameButton.setVisibility(visibility);
		activity.delUserNameImage.setVisibility(visibility);
	}
}
