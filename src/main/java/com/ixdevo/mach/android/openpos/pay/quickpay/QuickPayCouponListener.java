package com.ixdevo.mach.android.openpos.pay.quickpay;

import com.ixdevo.mach.android.openpos.pay.coupon.CouponAdapterListener;
import com.ixdevo.mach.android.openpos.pay.coupon.bean.CouponItemBean;

import java.util.ArrayList;

class QuickPayCouponListener extends CouponAdapterListener {
    final QuickPayActivity activity;
    final int defaultScene;
    final boolean serviceCouponEnabled;

    QuickPayCouponListener(QuickPayActivity quickPayActivity, boolean z, int i) {
        this.activity = quickPayActivity;
        this.serviceCouponEnabled = z;
        this.defaultScene = i;
    }

    @Override
    public void onSkjEnable(String str, String str2, boolean z) {
        super.onSkjEnable(str, str2, z);
        // With a coupon selected, the switch is shown enabled but unchecked, and no change
        // listener is attached.
        if (this.activity.selectedCoupon != null) {
            this.activity.refreshSkj(0, true, false, str, str2);
            return;
        }
        // Otherwise the switch stays on only if service coupons are enabled and it was already
        // checked. Each call attaches a fresh listener.
        this.activity.refreshSkj(0, true, this.serviceCouponEnabled && this.activity.skjSwitch.isChecked(), str, str2);
        this.activity.skjSwitch.setOnCheckedChangeListener(new SkjCheckedChangeListener(this, str, str2));
    }

    @Override
    public void onSkjDisable(int i, String str, String str2, String str3) {
        super.onSkjDisable(i, str, str2, str3);
        this.activity.refreshSkj(i, false, false, str, str2);
    }

    @Override
    public void onCouponCheck(boolean z, ArrayList<CouponItemBean> arrayList, ArrayList<CouponItemBean> arrayList2, ArrayList<CouponItemBean> arrayList3) {
        super.onCouponCheck(z, arrayList, arrayList2, arrayList3);
        // A null or empty usable list clears the selection and hides the coupon row; 8 is GONE and
        // 0 is VISIBLE.
        if (arrayList == null || arrayList.size() <= 0) {
            this.activity.selectedCoupon = null;
            this.activity.couponLayout.setVisibility(8);
            return;
        }
        this.activity.couponLayout.setVisibility(0);
        // Only the first usable coupon is considered, and it is preselected only if allowed for
        // the default scene.
        CouponItemBean couponItemBean = arrayList.get(0);
        if (couponItemBean != null && couponItemBean.isCanUseDefault(this.defaultScene)) {
            this.activity.refreshCoupon(true, couponItemBean);
        } else {
            this.activity.refreshCoupon(true, null);
        }
    }

    @Override
    public void onDefaultCheck(CouponItemBean couponItemBean) {
        super.onDefaultCheck(couponItemBean);
        // A checked switch blocks the default coupon.
        this.activity.refreshCoupon(true, this.activity.skjSwitch.isChecked() ? null : couponItemBean);
    }

    @Override
    public void onServiceCouponEnable(boolean z) {
        super.onServiceCouponEnable(z);
        this.activity.refreshCoupon(z, null);
    }
}
