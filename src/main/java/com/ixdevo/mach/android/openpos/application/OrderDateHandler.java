package com.ixdevo.mach.android.openpos.application;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.widget.dataPicker.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Receives the day chosen in the pay record list's date picker: records are listed again from
 * the end of that day backwards.
 */
class OrderDateHandler extends Handler {

	final ApplicationOrderActivity activity;

	OrderDateHandler(ApplicationOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != DatePickerDialog.MSG_DATE_SET || !(msg.obj instanceof Date))
			return;

		String day = new SimpleDateFormat("yyyy-MM-dd").format((Date) msg.obj);
		activity.startTime = day + " 00:00:00";
		activity.endTime = day + " 23:59:59:999";
		activity.pageIndex = 1;
		activity.hasMore = false;
		activity.dataList.clear();
		activity.recordList.clear();
		activity.adapter.notifyDataSetChanged();
		activity.device.setQueryPayRecordCount(activity.pageSize);
		activity.device.setQueryPayRecordStartTime(activity.endTime);
		activity.onLoadMore();
	}

}
