package com.ixdevo.mach.android.openpos.application;

import android.view.View;
import android.widget.AdapterView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.ApplicationPayRecordItemBean;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;

/**
 * A tapped transfer record is kept as the selected record and its bank order is asked for; the
 * reply opens CardTransQueryResultDetailActivity. The list has a footer only, so position
 * indexes the records.
 */
class CardTransOrderItemClickListener implements AdapterView.OnItemClickListener {

	final CardTransOrderActivity activity;

	CardTransOrderItemClickListener(CardTransOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < 0 || position >= activity.orderItems.size())
			return;
		Object item = activity.orderItems.get(position);
		if (!(item instanceof ApplicationPayRecordItemBean))
			return;
		ApplicationPayRecordItemBean record = (ApplicationPayRecordItemBean) item;
		// the detail pages read the transfer's card, bank and payee from this record
		activity.myApplication.setPayRecordItem(record);
		DialogUtil.showLoadingDialog(activity, activity.getString(R.string.deal_with_title),
				activity.getString(R.string.deal_with_content));
		new ReflectInvokeThread(activity.device, activity.commHandler,
				"querySpecificCardTransBankOrderInfo",
				activity.myApplication.getMachInfo().getOrgCode(),
				record.getDeduct_order_id()).start();
	}

}
