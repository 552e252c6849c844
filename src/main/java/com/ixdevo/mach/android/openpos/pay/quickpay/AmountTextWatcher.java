/*
 * Handles edits to the activity's amount field. In the real-name mode it only reports an analytics
 * event; in any other mode each edit sends the trimmed amount to requestCouponCheck.
 */
package com.ixdevo.mach.android.openpos.pay.quickpay;

import android.text.Editable;

import com.ixdevo.mach.android.openpos.pay.PaySubType;
import com.ixdevo.mach.android.util.AnalyticsReporter;
import com.ixdevo.mach.android.util.TextWatcherAdapter;

class AmountTextWatcher extends TextWatcherAdapter {
    final QuickPayActivity activity;

    AmountTextWatcher(QuickPayActivity quickPayActivity) {
        this.activity = quickPayActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (this.activity.paySubType == PaySubType.RNAME_PAYMENT) {
            AnalyticsReporter.trackEvent(this.activity._this, "input_name_pay_amount");
            // The watcher detaches itself, so the event fires once per attachment and real-name
            // amounts never trigger a coupon check.
            this.activity.amountInput.removeTextChangedListener(this);
            return;
        }
        String trim = this.activity.amountInput.getText().toString().trim();
        this.activity.requestCouponCheck(true, trim, true);
    }
}
