/*
 * Only afterTextChanged acts. It asks the activity to re-evaluate the next button after each edit
 * of the repayment amount, including one that clears the field.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 还款金额输入变化时刷新“下一步”按钮状态。
 */
class BLDueMoneyWatcher implements TextWatcher {
    final BLHandRepayLoanActivity activity;

    BLDueMoneyWatcher(BLHandRepayLoanActivity activity) {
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
        activity.updateNextButtonState();
    }
}
