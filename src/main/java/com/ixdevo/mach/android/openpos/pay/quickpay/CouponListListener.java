/*
 * Handles the coupon list dialog's two buttons. The left button refreshes with the coupon already
 * selected on the activity. The right button hands the newly picked coupon to onCouponSelected.
 * Both return true to the dialog.
 */
package com.ixdevo.mach.android.openpos.pay.quickpay;

import android.view.View;

import com.ixdevo.mach.android.openpos.pay.coupon.bean.CouponItemBean;
import com.ixdevo.mach.android.widget.chooseDialog.CustomCouponListDialog;

class CouponListListener implements CustomCouponListDialog.CouponActionListener {
    final QuickPayActivity activity;

    CouponListListener(QuickPayActivity quickPayActivity) {
        this.activity = quickPayActivity;
    }

    @Override
    public boolean onLeftClick(View view) {
        this.activity.refreshCoupon(true, this.activity.selectedCoupon);
        return true;
    }

    @Override
    public boolean onRightClick(View view, CouponItemBean couponItemBean) {
        this.activity.onCouponSelected(couponItemBean);
        return true;
    }
}
