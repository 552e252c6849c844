/*
 * Watches the choose dialog's input and applies DialogUtil's input limit on each change; the
 * before and after callbacks do nothing.
 */
package com.ixdevo.mach.android.widget;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixdevo.mach.android.util.DialogUtil;

class ChooseInputWatcher implements TextWatcher {
	final CommonChooseDialog dialog;
	
	ChooseInputWatcher(CommonChooseDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// applyInputLimit gets the change's before and count values with 2, unless
		// DialogUtil.containsChar reports ' ' in the trimmed text.
		if (!DialogUtil.containsChar(dialog.editText.getText().toString().trim(), ' ')) {
			DialogUtil.applyInputLimit(dialog.editText, before, count, 2);
		}
	}
}
