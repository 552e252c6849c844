/*
 * Handles taps on the top-level trade list. A trade without second-level trades is returned to the
 * caller at once. A trade with second-level trades opens SelectTradeChildActivity for a result,
 * and its index is stored so the parent trade can be matched to the child returned.
 */
package com.ixdevo.mach.android.openpos.mach;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixdevo.mach.android.openpos.bean.TradeChildItemBean;
import com.ixdevo.mach.android.openpos.bean.TradeItemBean;

import java.util.ArrayList;

/**
 * A tap on a trade remembers its position and opens its second-level trades; a trade without any
 * returns itself at once.
 */
class TradeItemClickListener implements AdapterView.OnItemClickListener {

	/** Same request code as SelectTradeActivity.REQUEST_SELECT_TRADE */
	static final int REQUEST_SELECT_TRADE = 9;

	/**
	 * Used for the trade list, the selected index, and the result and activity calls.
	 */
	final SelectTradeActivity activity;

	TradeItemClickListener(SelectTradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores positions outside the list, such as a header or footer row, instead of throwing.
		if (position < 0 || position >= activity.tradeList.size()) {
			return;
		}
		// Stored before branching so SelectTradeActivity knows which parent trade a child result
		// belongs to.
		activity.selectedIndex = position;
		TradeItemBean trade = activity.tradeList.get(position);
		ArrayList<TradeChildItemBean> children = trade.getTrade_child_list();
		// A null list and an empty list both mean there is no second level.
		if (children == null || children.isEmpty()) {
			Intent data = new Intent();
			data.putExtra("trade_id", trade.getTrade_id());
			data.putExtra("trade_name", trade.getTrade_name());
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		} else {
			Intent intent = new Intent(activity, SelectTradeChildActivity.class);
			// The child list is passed as the ArrayList itself. The child screen answers through
			// onActivityResult with request code 9.
			intent.putExtra("trade_child_list", children);
			activity.startActivityForResult(intent, REQUEST_SELECT_TRADE);
		}
	}
}
