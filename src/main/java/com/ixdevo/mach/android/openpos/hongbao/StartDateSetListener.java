package com.ixdevo.mach.android.openpos.hongbao;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * The validity start date picked for a new hongbao: stored (month as Calendar's 0-11) and shown.
 */
class StartDateSetListener implements DatePickerDialog.OnDateSetListener {

	final HongBaoAddActivity activity;

	StartDateSetListener(HongBaoAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		activity.startYear = year;
		activity.startMonth = monthOfYear;
		activity.startDay = dayOfMonth;
		activity.showValidateStartDate();
	}
}
