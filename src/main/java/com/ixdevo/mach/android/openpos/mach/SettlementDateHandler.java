package com.ixdevo.mach.android.openpos.mach;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.widget.dataPicker.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Receives the day chosen in the settlement list's date wheel: the settlements of that day are
 * listed again from the first page.
 */
class SettlementDateHandler extends Handler {

	final MachSettleMentList activity;

	SettlementDateHandler(MachSettleMentList activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != DatePickerDialog.MSG_DATE_SET || !(msg.obj instanceof Date))
			return;

		activity.today = new SimpleDateFormat("yyyy-MM-dd").format((Date) msg.obj);
		activity.loading = false;
		activity.data.clear();
		activity.adapter.notifyDataSetChanged();
		activity.onLoadMore();
	}

}
