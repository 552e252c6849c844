/*
 * Applies server feature switches to the app grid. After the response passes checkResponse, each
 * enabled flag adds one AppItemBean to the fragment's list, and the withhold-repay flag is copied
 * to daihuanOpen. The list is then sorted and the grid refreshed.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import android.content.Context;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.AppItemBean;
import com.ixdevo.mach.android.openpos.bean.DataResponseBean;
import com.ixdevo.mach.android.openpos.bean.FunctionSwitchBean;
import com.ixdevo.mach.android.util.CommonUtils;
import com.ixdevo.mach.android.util.c.ApiCallback;

import java.util.Collections;

import retrofit.client.Response;

class FunctionSwitchCallback extends ApiCallback {

	private final HomeFragment fragment;

	FunctionSwitchCallback(HomeFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void success(Object o, Response response) {
		applyFunctionSwitch((DataResponseBean<FunctionSwitchBean>) o, response);
	}

	public void applyFunctionSwitch(DataResponseBean<FunctionSwitchBean> res, Response response) {
        // When checkResponse rejects the response, nothing changes: no items are added,
        // daihuanOpen keeps its value and no refresh happens.
        if (!CommonUtils.checkResponse(res, fragment.activity)) {
            return;
        }

		FunctionSwitchBean functionSwitchBean;
		if ((functionSwitchBean = res.getData()) == null)
			return;

		if (functionSwitchBean.isCreditShow()) {
			// Nothing checks for an existing entry, so each successful response adds these items
			// again.
			fragment.appItems.add(new AppItemBean(8, fragment.getString(R.string.credit_query), R.drawable.icon_credit_report));
		}

		if (functionSwitchBean.isQuickloanShow()) {
			fragment.appItems.add(new AppItemBean(4, fragment.getString(R.string.lepos_appitem_qucikloan), R.drawable.icon_app_quick_loan));
		}

		if (functionSwitchBean.isEasyloanShow()) {
			fragment.appItems.add(new AppItemBean(2, fragment.getString(R.string.lepos_appitem_loan), R.drawable.icon_leyidai));
		}

		// This value is set on every accepted response, whatever the display flags are.
		fragment.daihuanOpen = functionSwitchBean.isCreditWithholdRepay();

		// The sort uses AppItemBean's natural order, so the new items land among the existing ones
		// rather than at the end.
		Collections.sort(fragment.appItems);
		fragment.refreshAppItems();
	}
}
