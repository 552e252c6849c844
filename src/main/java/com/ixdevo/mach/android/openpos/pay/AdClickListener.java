/*
 * Opens the advertisement that `PaySuccAdCallback` shows on the payment-success screen when that
 * view is tapped.
 */
package com.ixdevo.mach.android.openpos.pay;

import android.view.View;

import com.ixdevo.mach.android.openpos.advertise.AdvertiseManager;
import com.ixdevo.mach.android.openpos.bean.AdvertiseBean;

class AdClickListener implements View.OnClickListener {
	final PaySuccAdCallback owner;
	final AdvertiseBean.AdvertiseItemBean bean;

	AdClickListener(PaySuccAdCallback callback, AdvertiseBean.AdvertiseItemBean advertiseItemBean) {

		this.owner = callback;
		this.bean = advertiseItemBean;
	}

	@Override
	public void onClick(View v) {
		// The activity is reached through the owning callback, so the click uses the screen the ad
		// was placed on.
		AdvertiseManager.handleAdClick(owner.activity._this, bean);
	}
}
