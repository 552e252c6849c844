package com.ixdevo.mach.android.openpos.hongbao;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * The validity end date picked for a new hongbao: stored (month as Calendar's 0-11) and shown.
 */
class EndDateSetListener implements DatePickerDialog.OnDateSetListener {

	final HongBaoAddActivity activity;

	EndDateSetListener(HongBaoAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		activity.endYear = year;
		activity.endMonth = monthOfYear;
		activity.endDay = dayOfMonth;
		activity.showValidateEndDate();
	}
}
