/*
 * Only afterTextChanged acts. It asks the activity to recalculate the total due after every edit,
 * including one that empties the field.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 借款金额输入变化时重新计算应还总额。
 */
class AmountTextWatcher implements TextWatcher {
    final BillLoanApplyFirstActivity activity;

    AmountTextWatcher(BillLoanApplyFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The activity owns the recalculation, so this watcher holds no state of its own.
        activity.updateTotalDueMoney();
    }
}
