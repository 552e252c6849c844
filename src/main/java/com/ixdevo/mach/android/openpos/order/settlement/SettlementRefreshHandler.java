/*
 * Links pull-to-refresh to the activity. The gesture is allowed only in same-day mode, and a
 * refresh reloads with empty dates, which loadData ignores in that mode.
 */
package com.ixdevo.mach.android.openpos.order.settlement;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class SettlementRefreshHandler implements PtrHandler {

	final SettlementCenterActivity activity;

	SettlementRefreshHandler(SettlementCenterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		//开始刷新数据
		activity.loadData(activity.isTodayT0, "", "");
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return activity.isTodayT0;
	}
}
