/*
 * Switch listener installed by CouponUiListener.onSkjEnable; each toggle stores the new Skj state
 * in CouponManager and shows the matching state text.
 */
package com.ixdevo.mach.android.openpos.common;

import android.widget.CompoundButton;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.pay.coupon.CouponManager;

class SkjCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final CouponUiListener parent;

    SkjCheckListener(CouponUiListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked)
    {
        CouponManager.getInst().setSkjChecked(checked);
        // Uses the same two strings as onSkjEnable, so the label agrees with the initial state.
        this.parent.activity.swipeCouponState.setText(checked ? this.parent.activity.getString(R.string.cposkj_checked_state_ok)
                : this.parent.activity.getString(R.string.cposkj_checked_state_usable));
    }
}
