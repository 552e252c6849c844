/*
 * Passes the ad list from AdvertiseManager to fragment.updateBanner, together with the view
 * captured at construction.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import android.view.View;

import com.ixdevo.mach.android.openpos.advertise.AdvertiseManager;
import com.ixdevo.mach.android.openpos.bean.AdvertiseBean;

import java.util.List;

class HomeBannerCallback implements AdvertiseManager.AdvertiseListCallback {

	private final HomeFragment fragment;
	private final View view;

	HomeBannerCallback(HomeFragment fragment, View view) {
		this.fragment = fragment;
		this.view = view;
	}

	@Override
	public void onAdvertiseList(List<AdvertiseBean.AdvertiseItemBean> advertiseItemBeanList) {
		fragment.updateBanner(view, advertiseItemBeanList);
	}
}
