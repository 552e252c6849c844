package com.ixdevo.mach.android.openpos.application;

import android.view.View;
import android.widget.AdapterView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.ApplicationPayRecordItemBean;
import com.ixdevo.mach.android.util.CommandTask;
import com.ixdevo.mach.android.util.DialogUtil;

/**
 * A tapped pay record is kept as the selected record (the detail page reads it) and its order is
 * queried with querySpecificOrderInfo; the reply opens ApplicationQueryResultDetailActivity. The
 * list has a footer only, so position indexes the records.
 */
class OrderItemClickListener implements AdapterView.OnItemClickListener {

	final ApplicationOrderActivity activity;

	OrderItemClickListener(ApplicationOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < 0 || position >= activity.recordList.size())
			return;
		ApplicationPayRecordItemBean record = activity.recordList.get(position);
		activity.myApplication.setPayRecordItem(record);
		DialogUtil.showProgressDialog(activity, activity.getString(R.string.query_title),
				activity.getString(R.string.query_content));
		new CommandTask(activity.device, activity.commHandler, "querySpecificOrderInfo",
				record.getDeduct_order_id()).start();
	}

}
