/*
 * After the coupon check, builds the pay channel list for a stored position and opens the
 * fragment's pay type dialog with it.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import com.ixdevo.mach.android.openpos.pay.PayChannel;
import com.ixdevo.mach.android.openpos.pay.coupon.CouponAdapterListener;
import com.ixdevo.mach.android.openpos.pay.coupon.bean.CouponItemBean;
import com.ixdevo.mach.android.openpos.pay.scanpay.Model.ScanPayModel;

import java.util.ArrayList;

class CouponSelectListener extends CouponAdapterListener {
	final IncomeInputFragment fragment;
	final ScanPayModel model;
	/**
	 * Position passed to buildPayItems; its meaning is set by ScanPayModel.
	 */
	final int position;

	CouponSelectListener(IncomeInputFragment incomeInputFragment, ScanPayModel scanPayModel, int i) {
		super();
		fragment = incomeInputFragment;
		model = scanPayModel;
		position = i;
	}

	@Override
	public void onCouponCheck(boolean vipEnable, ArrayList<CouponItemBean> serviceFeeCpoList, ArrayList<CouponItemBean> withdrawFeeCpoList,
			ArrayList<CouponItemBean> premiumFeeCpoList) {
		super.onCouponCheck(vipEnable, serviceFeeCpoList, withdrawFeeCpoList, premiumFeeCpoList);
		// The third flag is true only when the service-fee coupon list is non-null and non-empty,
		// so a null list or zero items gives false. vipEnable and the other two lists reach only
		// the superclass.
		ArrayList<PayChannel> payItems = model.buildPayItems(position, true, serviceFeeCpoList != null && serviceFeeCpoList.size() > 0);
		fragment.showPayTypeDialog(model, payItems);
	}
}
