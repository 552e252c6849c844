package com.ixdevo.mach.android.openpos.appcenter;

import com.ixdevo.mach.android.openpos.pay.PayChannel;
import com.ixdevo.mach.android.openpos.pay.coupon.CouponAdapterListener;
import com.ixdevo.mach.android.openpos.pay.coupon.bean.CouponItemBean;
import com.ixdevo.mach.android.openpos.pay.scanpay.Model.ScanPayModel;

import java.util.ArrayList;

/**
 * Rebuilds the pay-channel list after the coupon selection changes. The position is fixed when the
 * listener is created.
 */
class CouponSelectListener extends CouponAdapterListener {
	final IncomeInputFragment fragment;
	final ScanPayModel model;
	final int position;

	CouponSelectListener(IncomeInputFragment incomeinputfragment, ScanPayModel scanpaymodel, int i) {
		super();
		fragment = incomeinputfragment;
		model = scanpaymodel;
		position = i;
	}

	@Override
	public void onCouponCheck(boolean flag, ArrayList<CouponItemBean> arraylist, ArrayList<CouponItemBean> arraylist1,
			ArrayList<CouponItemBean> arraylist2) {
		super.onCouponCheck(flag, arraylist, arraylist1, arraylist2);
		// The last flag is true only when the first list is non-null and non-empty. A null list
		// counts the same as an empty one.
		ArrayList<PayChannel> arraylist3 = model.buildPayItems(position, true, arraylist != null && arraylist.size() > 0);
		fragment.showPayTypeDialog(model, arraylist3);
	}
}
