/*
 * Switches the screen between the history summary and same-day modes when a popup item is chosen.
 * It empties the shown list first, so rows from the old mode don't linger.
 */
package com.ixdevo.mach.android.openpos.order.settlement;

import com.ixdevo.mach.android.widget.popup.PopupMenuItem;
import com.ixdevo.mach.android.widget.popup.PopupMenu;

class TopBarFilterListener implements PopupMenu.OnItemSelectListener {

	final SettlementCenterActivity activity;

	TopBarFilterListener(SettlementCenterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemSelected(PopupMenuItem item, int i) {
		activity.settlementList.clear();
		activity.adapter.updateData(activity.isTodayT0, activity.settlementList);

		switch (i) {
			case 0: // 历史结算汇总
				activity.isTodayT0 = false;
				// Clearing first makes setDateMode's check of the week button a real change. The
				// week listener then fires and loads data even if that button was checked before.
				activity.mRgNearTime.clearCheck();
				activity.setDateMode(activity.isTodayT0);
				break;
			case 1:	// 当日立即到账交易
				activity.isTodayT0 = true;
				activity.setDateMode(activity.isTodayT0);

				activity.loadData(activity.isTodayT0, "", "");
				break;
			default:
				break;
		}
	}
}
