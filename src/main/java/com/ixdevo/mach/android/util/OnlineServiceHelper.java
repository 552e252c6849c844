/*
 * Opens the customer-service chat activity after registering the merchant number as the chat
 * user's openid and the login name as its display name on the shared OnlineServiceManager.
 * openChat registers only while the manager's init flag is unset. With no merchant number,
 * registration returns early and leaves the flag unset, so the next openChat tries again.
 */
package com.ixdevo.mach.android.util;

import android.content.Intent;

import com.ixdevo.mach.android.openpos.MyApplication;

import im.baida.core.model.CustomInfo;
import im.baida.ui.OnlineServiceManager;
import im.baida.ui.activity.BaidaChatActivity;

/**
 * 在线客服（百答）：以商户号为客服系统里的用户，打开客服聊天界面
 */
public class OnlineServiceHelper {

	public static boolean hasMerchantId(MyApplication app) {
		return MerchantIdHelper.hasMerchantId(app);
	}

	public static boolean isMerchantIdValid(MyApplication app) {
		return MerchantIdHelper.hasMerchantId(app);
	}

	/** 设置客服系统里的用户（商户号、登录名）；没有商户号时不设置 */
	public static void initOnlineService(MyApplication app) {
		if (!MerchantIdHelper.hasMerchantId(app)) {
			return;
		}
		String merchantId = MerchantIdHelper.resolveMerchantId(app);
		OnlineServiceManager manager = OnlineServiceManager.getInstance();
		// Reuses any existing CustomInfo and replaces only openid and name.
		CustomInfo info = manager.getCustomInfo() == null ? new CustomInfo() : manager.getCustomInfo();
		info.setOpenid(merchantId);
		info.setName(app.getUserInfo().getUsername());
		manager.setOpenid(merchantId);
		manager.setCustomInfo(info);
		manager.setInitFlag(true);
	}

	public static void openOnlineService(MyApplication app) {
		openChat(app);
	}

	public static void openChat(MyApplication app) {
		if (!OnlineServiceManager.getInstance().isInitFlag()) {
			initOnlineService(app);
		}
		Intent intent = new Intent(app, BaidaChatActivity.class);
		// Needed because the activity is started from the application context, not from an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		app.startActivity(intent);
	}
}
