/*
 * Handles banner taps by reading the ad at the tapped position and passing it, with the fragment's
 * activity, to AdvertiseManager.handleAdClick.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import com.ixdevo.mach.android.openpos.advertise.AdvertiseManager;
import com.ixdevo.mach.android.openpos.bean.AdvertiseBean;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

class BannerItemClickListener implements OnBannerListener {

    private final HomeFragment fragment;
	private final List items;

	BannerItemClickListener(HomeFragment fragment, List items) {
		this.fragment = fragment;
		this.items = items;
	}

	@Override
	public void OnBannerClick(int position) {      //点击广告跳转
        // The list is raw, so every element must be an AdvertiseItemBean, and position must fall
        // inside the list.
        AdvertiseManager.handleAdClick(fragment.getActivity(), (AdvertiseBean.AdvertiseItemBean) items.get(position));
	}

}
