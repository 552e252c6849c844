package com.ixdevo.mach.android.openpos.application;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.widget.dataPicker.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Receives the day chosen in the transfer list's date wheel: the records are listed again from
 * the end of that day backwards.
 */
class CardTransOrderDateHandler extends Handler {

	final CardTransOrderActivity activity;

	CardTransOrderDateHandler(CardTransOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != DatePickerDialog.MSG_DATE_SET || !(msg.obj instanceof Date))
			return;

		String day = new SimpleDateFormat("yyyy-MM-dd").format((Date) msg.obj);
		activity.queryEndTime = day + " 23:59:59";
		activity.pageIndex = 1;
		activity.noMoreData = false;
		activity.resultMaps.clear();
		activity.orderItems.clear();
		activity.adapter.notifyDataSetChanged();
		activity.onLoadMore();
	}

}
