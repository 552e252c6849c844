package com.ixdevo.mach.android.openpos.hongbao;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The single hongbao amount: at most two decimals are kept, then the total is recomputed.
 */
class AmountTextWatcher implements TextWatcher {

	final HongBaoAddActivity activity;

	AmountTextWatcher(HongBaoAddActivity activity) {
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
		if (trimDecimals(s))
			return;
		try {
			activity.updateTotalAmount();
		} catch (NumberFormatException e) {
			// 输入未完成（如只有小数点）时不更新总额
		}
	}

	/**
	 * Drops the digits past the second decimal, e.g. "1.234" becomes "1.23". Returns true when it
	 * edited the text (the edit calls the watchers again).
	 */
	static boolean trimDecimals(Editable s) {
		String text = s.toString();
		int dot = text.indexOf('.');
		if (dot >= 0 && text.length() - dot - 1 > 2) {
			s.delete(dot + 3, text.length());
			return true;
		}
		return false;
	}
}
