/*
 * Recomputes the third step's next button through updateNextButton whenever this checkbox changes.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.widget.CompoundButton;

class BillLoanApplyThirdCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final BillLoanApplyThirdActivity activity;

    BillLoanApplyThirdCheckedListener(BillLoanApplyThirdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Sets the same state that was just reported, so CompoundButton fires no further callback
        // here.
        button.setChecked(isChecked);
        activity.updateNextButton();
    }
}
