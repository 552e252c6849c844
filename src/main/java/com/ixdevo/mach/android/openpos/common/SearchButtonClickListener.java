/*
 * On a tap, filters the adapter of SelectAndSearchChooseItemActivity by the search box text with
 * surrounding whitespace trimmed. Android's Filter applies the result asynchronously.
 */
package com.ixdevo.mach.android.openpos.common;

import android.view.View;

class SearchButtonClickListener implements View.OnClickListener {
	final SelectAndSearchChooseItemActivity activity;

	SearchButtonClickListener(SelectAndSearchChooseItemActivity selectAndSearchChooseItemActivity) {
		this.activity = selectAndSearchChooseItemActivity;
	}

	@Override
	public void onClick(View v) {
		activity.adapter.getFilter().filter(activity.searchInput.getText().toString().trim());
	}

}
