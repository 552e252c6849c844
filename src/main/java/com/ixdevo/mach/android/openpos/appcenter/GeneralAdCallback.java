/*
 * Adds the invite item to the app grid when the general-ad response reports isSKJOpen, then sorts
 * and refreshes. Any other response changes nothing.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import android.content.Context;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.AppItemBean;
import com.ixdevo.mach.android.openpos.bean.GeneralAdBean;
import com.ixdevo.mach.android.util.c.ApiCallback;

import java.util.Collections;

import retrofit.client.Response;

class GeneralAdCallback extends ApiCallback {

	private final HomeFragment fragment;

	GeneralAdCallback(HomeFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void success(Object o, Response response) {
		applyInviteAd((GeneralAdBean) o, response);
	}

	public void applyInviteAd(GeneralAdBean res, Response response) {
		try {
			// A null response throws NullPointerException here. The catch below prints it, and the
			// grid stays unchanged.
			if (res.isSKJOpen()) {
				fragment.appItems.add(new AppItemBean(7, fragment.getString(R.string.lepos_appitem_invite_award), R.drawable.icon_app_invite_friend));
				Collections.sort(fragment.appItems);
				fragment.refreshAppItems();
			}
		} catch (Exception e) {
            e.printStackTrace();
		}
	}
}
