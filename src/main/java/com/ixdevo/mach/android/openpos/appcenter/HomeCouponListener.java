package com.ixdevo.mach.android.openpos.appcenter;

import android.view.View;

import com.ixdevo.mach.android.openpos.pay.coupon.CouponAdapterListener;

class HomeCouponListener extends CouponAdapterListener {

	private final HomeFragment fragment;

	HomeCouponListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFirstBindEnable(boolean enable) {
		// Base handling runs first. Visibility is set afterwards, so it wins over anything the
		// parent set.
		super.onFirstBindEnable(enable);
		// When disabled, the coupon badge is always hidden. When enabled, its stored read flag
		// decides.
		if (enable) {
			fragment.updateBadgeVisibility(fragment.qpayCouponImage, HomeFragment.qpayHotKey);
		} else {
			fragment.qpayCouponImage.setVisibility(View.GONE);
		}
	}
}
