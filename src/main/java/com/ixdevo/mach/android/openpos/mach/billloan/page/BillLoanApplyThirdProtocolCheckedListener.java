/*
 * Listener for the third step's protocol checkbox; every change recomputes the next button through
 * updateNextButton.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.widget.CompoundButton;

class BillLoanApplyThirdProtocolCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final BillLoanApplyThirdActivity activity;

    BillLoanApplyThirdProtocolCheckedListener(BillLoanApplyThirdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Reapplies the reported state; CompoundButton ignores an unchanged value, so no second
        // callback fires.
        button.setChecked(isChecked);
        activity.updateNextButton();
    }
}
