/*
 * Passes each finished edit of the search box to the filter of the activity's iBeacon adapter, so
 * the device list follows the typed text.
 */
package com.ixdevo.mach.android.openpos.hongbao;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the device list as the search text changes.
 */
class SearchTextWatcher implements TextWatcher {

	final SearchLeShuaXiaoiActivity activity;

	SearchTextWatcher(SearchLeShuaXiaoiActivity activity) {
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
		// Surrounding spaces are trimmed first, so " ab " filters exactly as "ab" does.
		activity.ibeaconAdapter.getFilter().filter(s.toString().trim());
	}
}
