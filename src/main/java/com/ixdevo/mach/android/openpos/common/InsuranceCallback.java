/*
 * Applies insurance availability from InsuranceCtrl to the activity's insurance row, and in both
 * cases refreshes coupon visibility afterwards.
 */
package com.ixdevo.mach.android.openpos.common;

import android.view.View;

import com.ixdevo.mach.android.openpos.pay.coupon.InsuranceCtrl;

class InsuranceCallback implements InsuranceCtrl.InsureCallBack
{
    final ReadCardAndPasswordActivity activity;

    InsuranceCallback(ReadCardAndPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDisable(int visibility)
    {
        // Disabling takes the visibility from the caller, then unchecks and disables the switch,
        // so a hidden or greyed row is not left selected.
        this.activity.insuranceCheckLayout.setVisibility(visibility);
        this.activity.insuranceSwitch.setCheckedImmediatelyNoEvent(false);
        this.activity.insuranceSwitch.setEnabled(false);
        this.activity.refreshCouponVisibility();
    }

    @Override
    public void onEnable(String title, String detail, String state, boolean checked)
    {
        this.activity.insuranceCheckLayout.setVisibility(View.VISIBLE);
        this.activity.insuranceTitle.setText(title);
        this.activity.insuranceDetail.setText(detail);
        this.activity.insuranceState.setText(state);
        this.activity.insuranceSwitch.setEnabled(true);
        // A new InsuranceCheckListener is attached before the initial check, and InsuranceCtrl is
        // set directly so its selection matches the switch from the start.
        this.activity.insuranceSwitch.setOnCheckedChangeListener(new InsuranceCheckListener(this));
        this.activity.insuranceSwitch.setCheckedImmediately(checked);
        InsuranceCtrl.setSelectedInsure(checked);
        this.activity.refreshCouponVisibility();
    }
}
