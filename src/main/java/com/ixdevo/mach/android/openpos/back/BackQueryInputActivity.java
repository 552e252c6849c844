/*
 * Reuses the query input screen for refunds, changing only its top-bar title after the parent
 * builds the screen.
 */
package com.ixdevo.mach.android.openpos.back;

import android.os.Bundle;

import com.ixdevo.mach.android.openpos.query.QueryInputActivity;

public class BackQueryInputActivity extends QueryInputActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.topBar.setTitle("交易退货");
	}
	
	
}
