package com.ixdevo.mach.android.openpos.hongbao;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.util.DialogUtil;

import java.util.List;
import java.util.Map;

/**
 * Receives the province/city map from DataSyncThread (what 1) and closes the waiting dialog; from
 * then on the province and city selectors respond.
 */
class BuyHandler extends Handler {

	final LeshuaXiaoiBuyActivity activity;

	BuyHandler(LeshuaXiaoiBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		if (msg.what != 1)
			return;
		DialogUtil.dismissProgressDialog();
		activity.provinceCityMap = (Map<String, List<String>>) msg.obj;
		if (activity.provinceCityMap == null || activity.provinceCityMap.isEmpty()) {
			DialogUtil.showToast(activity, "省市数据加载失败");
		}
	}
}
