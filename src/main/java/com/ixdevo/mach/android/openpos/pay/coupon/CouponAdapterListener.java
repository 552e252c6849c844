/*
 * Logs every CouponListener callback at debug level under CouponManager.TAG and does nothing else,
 * so a subclass overrides only the callbacks it reacts to and the rest are still traced. Each
 * method writes its arguments into one log line. Object arguments are logged only as present or
 * absent, and lists only by size. Because these bodies have side effects only in the log, an
 * override does not need to call super unless the trace is wanted.
 */
package com.ixdevo.mach.android.openpos.pay.coupon;

import com.ixdevo.mach.android.openpos.pay.coupon.bean.CouponItemBean;
import com.ixdevo.mach.android.openpos.pay.coupon.bean.CouponMainRespBean;
import com.ixdevo.mach.android.util.LogUtil2;

import java.util.ArrayList;

public abstract class CouponAdapterListener implements CouponListener {

	@Override
	public void onResponse(CouponMainRespBean mainRespBean) {
		// Only whether the bean is null is logged, not its contents.
		LogUtil2.logDebug(CouponManager.TAG, "--- 3 [onResponse] <<<  mainRespBean is not null  = " + (mainRespBean != null));
	}
	
	@Override
	public void onSkjEnable(String enableTitle, String enableHint, boolean defaultSelected) {
		LogUtil2.logDebug(CouponManager.TAG, "--- 1 [onSkjEnable] <<< enableTitle = " + enableTitle + " enableHint = " + enableHint + " defaultSelected = " + defaultSelected);
	}

	@Override
	public void onSkjDisable(int visible, String disableTitle, String disableHint, String state) {
		LogUtil2.logDebug(CouponManager.TAG, "--- 2 [onSkjDisable] <<< visible " + visible + " disableTitle = " + disableTitle + " disableHint = " + disableHint + " state = " + state);
	}
	
	@Override
	public void onSkjGetAmt(String amt) {
		LogUtil2.logDebug(CouponManager.TAG, "--- 3 [onSkjGetAmt] <<< amt = " + amt);
	}
	
	@Override
	public void onCouponCheck(boolean vipEnable, ArrayList<CouponItemBean> serviceFeeCpoList, ArrayList<CouponItemBean> withdrawFeeCpoList, ArrayList<CouponItemBean> premiumFeeCpoList) {
		// Each list is logged as its size, or as "null" when absent; CouponManager passes null for
		// all three after a failed remote load, so this must not call size() on a null list.
		LogUtil2.logDebug(CouponManager.TAG, "--- 4 [onCouponCheck] <<< isVipEnable = " + vipEnable + " services = " + (serviceFeeCpoList == null ? "null" : serviceFeeCpoList.size())
				+ " withdraws = " + (withdrawFeeCpoList == null ? "null" : withdrawFeeCpoList.size())
				+ " premiums = " + (premiumFeeCpoList == null ? "null" : premiumFeeCpoList.size()));
	}
	
	@Override
	public void onDefaultCheck(CouponItemBean defaultCheckedCoupons) {
		LogUtil2.logDebug(CouponManager.TAG, "--- 5 [onDefaultCheck] <<< defaultCheckedCoupons is not null = " + (defaultCheckedCoupons != null));
	}

	@Override
	public void onFirstBindEnable(boolean enable) {
		LogUtil2.logDebug(CouponManager.TAG, "--- 6 [onFirstBindEnable] <<< enable = " + enable);
	}

	@Override
	public void onServiceCouponEnable(boolean enable) {
		LogUtil2.logDebug(CouponManager.TAG, "--- 7 [onServiceCouponEnable] <<< enable = " + enable);
	}

	@Override
	public void onError(String onError) {
		LogUtil2.logDebug(CouponManager.TAG, "--- 8 [onError] <<< onError = " + onError);
	}
}
