package com.ixdevo.mach.android.openpos.pay.bankcard;

import com.ixdevo.mach.android.widget.pickerview.TimePickerView;

import java.util.Date;

class BankCardDataDatePickerListener implements TimePickerView.OnTimeSelectListener {

    final BCMBankCardDataActivity activity;

    BankCardDataDatePickerListener(BCMBankCardDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelect(Date date) {
        // The expiry field is set before updateNextButton runs, so that call already sees the
        // new date.
        activity.expireText.setText(new java.text.SimpleDateFormat("MMyy").format(date));
        activity.updateNextButton();
    }
}
