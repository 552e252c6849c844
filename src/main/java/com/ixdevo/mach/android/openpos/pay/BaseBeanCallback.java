/*
 * A Retrofit callback for a `BaseBean` request sent from the card-binding screen; it keeps a
 * reference to that activity, but both of its outcome handlers do nothing.
 */
package com.ixdevo.mach.android.openpos.pay;

import com.ixdevo.mach.android.openpos.bean.BaseBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class BaseBeanCallback implements Callback<BaseBean> {

	final QpayBindCardActivity activity;

	BaseBeanCallback(QpayBindCardActivity activity) {
		this.activity = activity;
	}

	// The result of this request is ignored.
	@Override
	public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {

	}

	/**
	 * Network or conversion failures are dropped silently as well, so callers get no error
	 * feedback.
	 */
	@Override
	public void onFailure(Call<BaseBean> call, Throwable t) {

	}
}
