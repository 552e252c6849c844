package com.ixdevo.mach.android.openpos.pay.quickpay;

import android.text.Editable;

import com.ixdevo.mach.android.openpos.pay.PaySubType;
import com.ixdevo.mach.android.util.AnalyticsReporter;
import com.ixdevo.mach.android.widget.SimpleTextWatcher;

class VerifyCodeTextWatcher extends SimpleTextWatcher {
    final QpayCheckVerifyCodeActivity activity;

    VerifyCodeTextWatcher(QpayCheckVerifyCodeActivity qpayCheckVerifyCodeActivity) {
        this.activity = qpayCheckVerifyCodeActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change, deletions included, so the button update follows each keystroke.
        this.activity.updateConfirmButton();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Report the code entry only once per screen
        if (this.activity.paySubType == PaySubType.RNAME_PAYMENT && !this.activity.isCountingDown) {
            // The flag is set before the event is sent, so later edits skip the report. It shares
            // the isCountingDown field.
            this.activity.isCountingDown = true;
            AnalyticsReporter.trackEvent(this.activity._this, "enter_name_pay_code");
        }
    }
}
