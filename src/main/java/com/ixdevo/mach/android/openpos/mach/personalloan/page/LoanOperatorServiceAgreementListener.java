/*
 * Notifies LoanOperatorServiceVerifyActivity through onAgreementChanged whenever its agreement box
 * changes state.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.widget.CompoundButton;

class LoanOperatorServiceAgreementListener implements CompoundButton.OnCheckedChangeListener {
    final LoanOperatorServiceVerifyActivity_ViewBinding binding;
    final LoanOperatorServiceVerifyActivity activity;

    LoanOperatorServiceAgreementListener(LoanOperatorServiceVerifyActivity_ViewBinding binding, LoanOperatorServiceVerifyActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The isChecked flag is dropped, because onAgreementChanged takes no argument. Whatever
        // state it needs must come from the activity's own views or fields.
        this.activity.onAgreementChanged();
    }
}
