/*
 * Receives the general ad request result for IncomeInputFragment and stores the ad on success.
 * Both outcomes end in showGrowPopAndRefresh, with true only when an ad was stored.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import com.ixdevo.mach.android.openpos.bean.GeneralAdBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class GeneralAdCallback2 implements Callback {

	final IncomeInputFragment fragment;

	GeneralAdCallback2(IncomeInputFragment inputFragment) {
		super();
		fragment = inputFragment;
	}

	@Override
	public void success(Object body, Response response) {
		// The raw Retrofit body is cast to GeneralAdBean, so any other type throws
		// ClassCastException.
		handleAdResponse((GeneralAdBean)body, response);
	}

	public void handleAdResponse(GeneralAdBean ad, Response response) {
		fragment.app.setGeneralAd(ad);
		fragment.showGrowPopAndRefresh(true);
	}

	@Override
	public void failure(RetrofitError error) {
		fragment.showGrowPopAndRefresh(false);
	}
}
