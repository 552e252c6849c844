/*
 * Copies the insurance switch's new state into InsuranceCtrl's selected-insurance flag on each
 * toggle, keeping switch and controller in step.
 */
package com.ixdevo.mach.android.openpos.common;

import android.widget.CompoundButton;

import com.ixdevo.mach.android.openpos.pay.coupon.InsuranceCtrl;

class InsuranceCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final InsuranceCallback parent;

    InsuranceCheckListener(InsuranceCallback parent)
    {
        this.parent = parent;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked)
    {
        InsuranceCtrl.setSelectedInsure(checked);
    }
}
