/*
 * Shows the advertisement delivered by `AdvertiseManager` on the payment-success screen. It makes
 * the ad view visible, attaches an `AdClickListener` for the item, and loads the ad picture into
 * the view through the image cache.
 */
package com.ixdevo.mach.android.openpos.pay;

import android.view.View;

import com.ixdevo.mach.android.openpos.advertise.AdvertiseManager;
import com.ixdevo.mach.android.openpos.bean.AdvertiseBean;
import com.ixdevo.mach.android.util.ImageCacheUtil;

class PaySuccAdCallback implements AdvertiseManager.AdvertiseCallback {
	final PaySuccActivity activity;

	PaySuccAdCallback(PaySuccActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdvertise(final AdvertiseBean.AdvertiseItemBean advertiseItemBean) {

		activity.advertiseView.setVisibility(View.VISIBLE);

		activity.advertiseView.setOnClickListener(activity._this);

		// This listener replaces the one set just above, so taps on the view go to the ad handler.
		activity.advertiseView.setOnClickListener(new AdClickListener(this, advertiseItemBean));

		ImageCacheUtil.getInstance(activity.context).displayImage(advertiseItemBean.ad_pic, activity.advertiseView);

	}
}
