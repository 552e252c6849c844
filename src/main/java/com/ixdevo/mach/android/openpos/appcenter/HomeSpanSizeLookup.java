/*
 * Gives every grid position a span of one, whatever the position is.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import android.support.v7.widget.GridLayoutManager;

//设置GridView中每个item占的列数
class HomeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

	private final HomeFragment fragment;

	HomeSpanSizeLookup(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getSpanSize(int position) {
		return 1;
	}
}
