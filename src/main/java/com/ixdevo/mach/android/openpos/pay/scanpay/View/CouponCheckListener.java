/*
 * Reacts to the coupon check started by the scan-pay screen. When the coupon adapter reports its
 * first bind, the screen's coupon badge view is shown if enabled and removed otherwise.
 */
package com.ixdevo.mach.android.openpos.pay.scanpay.View;

import android.view.View;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.pay.coupon.CouponAdapterListener;

class CouponCheckListener extends CouponAdapterListener {

    final ScanPayHomeActivity activity;

    CouponCheckListener(ScanPayHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFirstBindEnable(boolean isEnable) {
        super.onFirstBindEnable(isEnable);
        View view = activity.findViewById(R.id.iv_qpay_coupon_activity);
        // GONE rather than INVISIBLE, so the hidden badge takes no layout space.
        view.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }
}
