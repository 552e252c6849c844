/*
 * Applies coupon and skj results from the CouponAdapterListener callbacks to the quick-pay
 * activity. Each override runs the superclass first, then calls refreshSkj or refreshCoupon. A
 * selected coupon and the skj switch are kept apart. With a coupon selected, skj is shown enabled
 * but unchecked. The default check keeps the given coupon only when the switch is off and
 * otherwise refreshes with none.
 */
package com.ixdevo.mach.android.openpos.pay.quickpay;

import android.view.View;

import com.ixdevo.mach.android.openpos.pay.coupon.CouponAdapterListener;
import com.ixdevo.mach.android.openpos.pay.coupon.bean.CouponItemBean;

import java.util.ArrayList;

class QuickPayCouponListener extends CouponAdapterListener {
    final QuickPayActivity activity;
    /**
     * This scene code is passed to isCanUseDefault to decide whether the first usable coupon may
     * be preselected.
     */
    final int defaultScene;
    /**
     * When this is false, onSkjEnable refreshes skj as unchecked regardless of the switch's state.
     */
    final boolean serviceCouponEnabled;

    QuickPayCouponListener(QuickPayActivity quickPayActivity, boolean serviceCouponEnabled, int defaultScene) {
        this.activity = quickPayActivity;
        this.serviceCouponEnabled = serviceCouponEnabled;
        this.defaultScene = defaultScene;
    }

    @Override
    public void onSkjEnable(String enableTitle, String enableHint, boolean defaultSelected) {
        super.onSkjEnable(enableTitle, enableHint, defaultSelected);
        if (this.activity.selectedCoupon != null) {
            this.activity.refreshSkj(0, true, false, enableTitle, enableHint);
            return;
        }
        this.activity.refreshSkj(0, true, this.serviceCouponEnabled && this.activity.skjSwitch.isChecked(), enableTitle, enableHint);
        // Each enable callback installs a new listener, replacing the previous one, so the switch
        // always carries the latest title and hint.
        this.activity.skjSwitch.setOnCheckedChangeListener(new SkjCheckedChangeListener(this, enableTitle, enableHint));
    }

    @Override
    public void onSkjDisable(int visible, String disableTitle, String disableHint, String state) {
        super.onSkjDisable(visible, disableTitle, disableHint, state);
        this.activity.refreshSkj(visible, false, false, disableTitle, disableHint);
    }

    @Override
    public void onCouponCheck(boolean vipEnable, ArrayList<CouponItemBean> serviceFeeCpoList, ArrayList<CouponItemBean> withdrawFeeCpoList, ArrayList<CouponItemBean> premiumFeeCpoList) {
        super.onCouponCheck(vipEnable, serviceFeeCpoList, withdrawFeeCpoList, premiumFeeCpoList);
        // A null or empty usable list clears the selection and hides the coupon row.
        if (serviceFeeCpoList == null || serviceFeeCpoList.size() <= 0) {
            this.activity.selectedCoupon = null;
            this.activity.couponLayout.setVisibility(View.GONE);
            return;
        }
        this.activity.couponLayout.setVisibility(View.VISIBLE);
        // Only the first entry is considered for preselection. If it is null or not usable by
        // default for defaultScene, the coupon is refreshed with nothing selected.
        CouponItemBean couponItemBean = serviceFeeCpoList.get(0);
        if (couponItemBean != null && couponItemBean.isCanUseDefault(this.defaultScene)) {
            this.activity.refreshCoupon(true, couponItemBean);
        } else {
            this.activity.refreshCoupon(true, null);
        }
    }

    @Override
    public void onDefaultCheck(CouponItemBean couponItemBean) {
        super.onDefaultCheck(couponItemBean);
        this.activity.refreshCoupon(true, this.activity.skjSwitch.isChecked() ? null : couponItemBean);
    }

    @Override
    public void onServiceCouponEnable(boolean enable) {
        super.onServiceCouponEnable(enable);
        this.activity.refreshCoupon(enable, null);
    }
}
