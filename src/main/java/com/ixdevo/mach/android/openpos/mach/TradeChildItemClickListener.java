package com.ixdevo.mach.android.openpos.mach;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixdevo.mach.android.openpos.bean.TradeChildItemBean;

/**
 * A tap on a second-level trade returns it ("trade_child_id", "trade_child_name") to
 * SelectTradeActivity, which adds the parent trade and passes the result on.
 */
class TradeChildItemClickListener implements AdapterView.OnItemClickListener {

	final SelectTradeChildActivity activity;

	TradeChildItemClickListener(SelectTradeChildActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < 0 || position >= activity.tradeChildList.size()) {
			return;
		}
		TradeChildItemBean child = activity.tradeChildList.get(position);
		Intent data = new Intent();
		data.putExtra("trade_child_id", child.getTrade_id());
		data.putExtra("trade_child_name", child.getTrade_name());
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
