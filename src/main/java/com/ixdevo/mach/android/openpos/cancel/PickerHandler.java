package com.ixdevo.mach.android.openpos.cancel;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.widget.dataPicker.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Receives the day chosen in OrderCenter's date picker: the query range becomes that whole day,
 * the shown records are dropped and the first page of that day is loaded.
 */
class PickerHandler extends Handler {

    final OrderCenter activity;

    PickerHandler(OrderCenter activity) {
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
        activity.noMoreData = false;
        activity.recordList.clear();
        activity.adapterData.clear();
        activity.adapter.notifyDataSetChanged();
        activity.onLoadMore();
    }

}
