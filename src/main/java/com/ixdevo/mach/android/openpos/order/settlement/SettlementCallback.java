/*
 * Takes the settlement query response and hands it to the activity. A succeeded result replaces
 * the activity's list and goes through showResult; anything else shows the empty view.
 */
package com.ixdevo.mach.android.openpos.order.settlement;

import com.ixdevo.mach.android.openpos.bean.settlement.RespSettlementBean;
import com.ixdevo.mach.android.util.c.JsonCallback;

class SettlementCallback extends JsonCallback<RespSettlementBean> {

	final SettlementCenterActivity activity;

	SettlementCallback(SettlementCenterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(RespSettlementBean data) {
		// Both failure paths end the pull-to-refresh themselves, because on success showResult is
		// what does it.
		if (data.isSucceed()) {
			activity.settlementList = data.getData();
			activity.showResult();
		} else {
			activity.showEmptyView(true);
			activity.mPtrFrameLayout.refreshComplete();
		}
	}

	@Override
	public void onError(int errorCode, String errorMessage) {
		activity.showEmptyView(true);
		activity.mPtrFrameLayout.refreshComplete();
	}
}
