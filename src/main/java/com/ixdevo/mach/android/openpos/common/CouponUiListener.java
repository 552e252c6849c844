/*
 * Reflects coupon, Skj and free-insurance state from the coupon adapter onto the card-reading
 * activity's views. Each override first calls the superclass, then updates widgets shared on the
 * activity: the VIP hint, the free-insurance marker and the Skj switch row. onSkjEnable installs a
 * SkjCheckListener so later toggles keep CouponManager and the state text in step. onSkjDisable
 * unchecks and disables the switch and resets Skj in CouponManager. Both Skj paths end by asking
 * the activity to refresh coupon visibility.
 */
package com.ixdevo.mach.android.openpos.common;

import android.view.View;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.advertise.AdvertiseManager;
import com.ixdevo.mach.android.openpos.pay.coupon.CouponAdapterListener;
import com.ixdevo.mach.android.openpos.pay.coupon.CouponManager;
import com.ixdevo.mach.android.openpos.pay.coupon.bean.CouponItemBean;
import com.ixdevo.mach.android.openpos.pay.nightt0.NightT0Control;
import com.ixdevo.mach.android.util.PayConfig;

import java.util.ArrayList;

class CouponUiListener extends CouponAdapterListener
{
    final ReadCardAndPasswordActivity activity;

    CouponUiListener(ReadCardAndPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCouponCheck(boolean checked, ArrayList<CouponItemBean> allCoupons, ArrayList<CouponItemBean> usedCoupons, ArrayList<CouponItemBean> freeCoupons)
    {
        super.onCouponCheck(checked, allCoupons, usedCoupons, freeCoupons);
        // The VIP hint only appears in deal mode 1 with a coupon checked; any other combination
        // hides it.
        if ((this.activity.dealMode == 1) && (checked))
        {
            // The t0_swipe time window takes precedence over night T0. Inside the window the hint
            // shows only when a coupon is in use; outside it, night T0 always shows one of two
            // hints.
            if (PayConfig.isInTimeWindow("t0_swipe"))
            {
                if ((usedCoupons != null) && (usedCoupons.size() > 0))
                {
                    this.activity.vipHint.setVisibility(View.VISIBLE);
                    this.activity.vipHint.setText(this.activity.getString(R.string.coupon_checked_use_hint1));
                }
                else
                    this.activity.vipHint.setVisibility(View.GONE);
            }
            else if (NightT0Control.isNightT0Enabled())
            {
                if ((usedCoupons != null) && (usedCoupons.size() > 0))
                {
                    this.activity.vipHint.setVisibility(View.VISIBLE);
                    this.activity.vipHint.setText(this.activity.getString(R.string.coupon_checked_use_hint2));
                }
                else
                {
                    this.activity.vipHint.setVisibility(View.VISIBLE);
                    this.activity.vipHint.setText(this.activity.getString(R.string.coupon_checked_use_hint3));
                }
            }
            else
                this.activity.vipHint.setVisibility(View.GONE);
        }
        else
            this.activity.vipHint.setVisibility(View.GONE);
        // This runs independently of the hint logic: any free coupon marks insurance as free and
        // strikes through the normal insurance state text.
        if ((freeCoupons != null) && (freeCoupons.size() > 0))
        {
            this.activity.insuranceStateFree.setVisibility(View.VISIBLE);
            // strike-through text
            this.activity.insuranceState.getPaint().setFlags(16);
            // Redraw so the new paint flag takes effect.
            this.activity.insuranceState.invalidate();
        }
        else
            this.activity.insuranceStateFree.setVisibility(View.GONE);
    }

    @Override
    public void onError(String message)
    {
        super.onError(message);
        // On error both hints are hidden, so no stale coupon message remains.
        this.activity.vipHint.setVisibility(View.GONE);
        this.activity.insuranceStateFree.setVisibility(View.GONE);
    }

    @Override
    public void onSkjDisable(int visibility, String title, String detail, String state)
    {
        super.onSkjDisable(visibility, title, detail, state);
        this.activity.couponCheckLayout.setVisibility(visibility);
        this.activity.swipeCouponTitle.setText(title);
        this.activity.swipeCouponDetail.setText(detail);
        this.activity.swipeCouponState.setText(state);
        // Unchecking and disabling the switch before resetting Skj keeps the UI and CouponManager
        // agreeing that Skj is off.
        this.activity.swipeCouponSwitch.setCheckedImmediatelyNoEvent(false);
        this.activity.swipeCouponSwitch.setEnabled(false);
        CouponManager.getInst().resetSkj();
        this.activity.refreshCouponVisibility();
    }

    @Override
    public void onSkjEnable(String title, String detail, boolean checked)
    {
        super.onSkjEnable(title, detail, checked);
        this.activity.couponCheckLayout.setVisibility(View.VISIBLE);
        this.activity.swipeCouponTitle.setText(title);
        this.activity.swipeCouponDetail.setText(detail);
        this.activity.swipeCouponSwitch.setEnabled(true);
        // The listener is attached before the checked state is set, and CouponManager is then
        // updated explicitly so it matches the initial value whether or not the listener fires.
        this.activity.swipeCouponSwitch.setOnCheckedChangeListener(new SkjCheckListener(this));
        this.activity.swipeCouponSwitch.setCheckedImmediately(checked);
        CouponManager.getInst().setSkjChecked(checked);
        this.activity.swipeCouponState.setText(checked ? this.activity.getString(R.string.cposkj_checked_state_ok)
                : this.activity.getString(R.string.cposkj_checked_state_usable));
        this.activity.refreshCouponVisibility();
    }

    @Override
    public void onSkjGetAmt(String amount)
    {
        super.onSkjGetAmt(amount);
        // The amount reported for Skj is handed to the pending-income guide.
        AdvertiseManager.showPendingIncomeGuide(this.activity._this, amount);
    }
}
