/*
 * Second-stage callback created by RepayCheckCallback. It uses that parent's Context for every
 * call: a result opens the credit card repayment entry screen and logs click_credit_repay, and an
 * error is shown as a toast.
 */
package com.ixdevo.mach.android.openpos;

import android.content.Intent;

import com.ixdevo.mach.android.openpos.application.ChooseDialogHelper;
import com.ixdevo.mach.android.openpos.application.InputCreditCardRepaymentInfoActivity;
import com.ixdevo.mach.android.util.AnalyticsReporter;
import com.ixdevo.mach.android.util.MessageUtils;

class CreditRepayClickCallback implements ChooseDialogHelper.ChooseCallback {

    final RepayCheckCallback parent;

    CreditRepayClickCallback(RepayCheckCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(Object result) {
        Intent intent = new Intent();
        // The parent's context field is read at call time, not copied when this object is built.
        intent.setClass(parent.context, InputCreditCardRepaymentInfoActivity.class);
        AppNavigator.launch(parent.context, intent);
        AnalyticsReporter.trackEvent(parent.context, "click_credit_repay");
    }

    @Override
    public void onError(String msg) {
        MessageUtils.showPlainToast(parent.context, msg);
    }
}
