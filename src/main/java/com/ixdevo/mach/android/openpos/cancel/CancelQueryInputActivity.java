/*
 * Reuses the query input screen for cancellations, changing only its top-bar title after the
 * parent builds the screen.
 */
package com.ixdevo.mach.android.openpos.cancel;

import android.os.Bundle;

import com.ixdevo.mach.android.openpos.query.QueryInputActivity;

public class CancelQueryInputActivity extends QueryInputActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.topBar.setTitle("交易撤消");
	}
	
	
}
