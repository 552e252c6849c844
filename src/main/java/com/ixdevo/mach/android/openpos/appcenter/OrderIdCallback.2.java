package com.ixdevo.mach.android.openpos.appcenter;

import com.ixdevo.mach.android.openpos.bean.pay.GetOrderIdBean;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.c.JsonCallback;

/**
 * Result of the order-id request. On success the bean goes straight to the fragment.
 */
class OrderIdCallback extends JsonCallback<GetOrderIdBean> {
	final IncomeInputFragment fragment;

	OrderIdCallback(IncomeInputFragment incomeinputfragment) {
		super();
		fragment = incomeinputfragment;
	}

	@Override
	public void onOrderIdReceived(GetOrderIdBean obj) {
		fragment.handleOrderIdResult(obj);
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		fragment.refreshAmountText();
		MessageUtils.showPlainToast(fragment.getActivity(), "\u7f51\u7edc\u5f02\u5e38");
	}
}
