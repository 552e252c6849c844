/*
 * Callbacks through which CouponManager reports, for one check, the raw response, whether the
 * balance can be used (with its amount), the coupon lists split into service, withdraw and premium
 * fees, a default pick, and errors.
 */
package com.ixdevo.mach.android.openpos.pay.coupon;

import com.ixdevo.mach.android.openpos.pay.coupon.bean.CouponItemBean;
import com.ixdevo.mach.android.openpos.pay.coupon.bean.CouponMainRespBean;

import java.util.ArrayList;

public interface CouponListener {

	void onResponse(CouponMainRespBean mainRespBean);

	void onSkjEnable(String enableTitle, String enableHint, boolean defaultSelected);

	/**
	 * visible is an Android View visibility constant; CouponManager passes View.GONE or
	 * View.VISIBLE.
	 */
	void onSkjDisable(int visible, String disableTitle, String disableHint, String state);

	void onSkjGetAmt(String amt);

	void onServiceCouponEnable(boolean enable);

	/**
	 * All three lists are null when the remote load failed.
	 */
	void onCouponCheck(boolean vipEnable, ArrayList<CouponItemBean> serviceFeeCpoList, ArrayList<CouponItemBean> withdrawFeeCpoList, ArrayList<CouponItemBean> premiumFeeCpoList);

	void onDefaultCheck(CouponItemBean defaultCheckedCoupons);
	
	void onFirstBindEnable(boolean enable);

	void onError(String onError);
	
}
