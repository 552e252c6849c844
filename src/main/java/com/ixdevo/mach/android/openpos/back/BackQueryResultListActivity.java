/*
 * Reuses the query result list for refunds; only the top-bar title differs, set after the parent's
 * onCreate.
 */
package com.ixdevo.mach.android.openpos.back;

import android.os.Bundle;

import com.ixdevo.mach.android.openpos.query.QueryResultListActivity;

public class BackQueryResultListActivity extends QueryResultListActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topBar.setTitle("交易退货");
	}
	
}
