package com.ixdevo.mach.android.openpos.cancel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.MyActivity;
import com.ixdevo.mach.android.util.CommonUtil;
import com.ixdevo.mach.android.util.EncryptUtil;

/**
 * Checks the login password typed before a cancel (what 1, obj the text; what 0 is the cancel
 * button) against the logged-in operator's password, then opens the card reading screen in cancel
 * mode. With no password held for the operator, the typed one is kept for later checks, as the
 * order detail screen does.
 */
class LoginPasswordListener extends Handler {

	final CancelQueryResultDetailActivity activity;

	LoginPasswordListener(CancelQueryResultDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1)
			return;

		String password = (String) msg.obj;
		if (TextUtils.isEmpty(password)) {
			CommonUtil.showMessage(activity._this, "您输入的登录密码为空！");
			return;
		}

		String operatorPass = activity.myApplication.getLoginInfo().getOperatorPass();
		if (TextUtils.isEmpty(operatorPass)) {
			activity.settingsForNormal.edit().putString("SP_KEY_OPERATERPWD_VFC",
					EncryptUtil.encrypt(password)).apply();
		} else if (!EncryptUtil.encrypt(password).equals(operatorPass)) {
			CommonUtil.showMessage(activity._this, "登录密码输入错误");
			return;
		}

		MyActivity.USAGE_TYPE = MyActivity.USAGE_TYPE_CANCLE_TRANSACTION;
		// the card, password and signature screens that follow are of the newer generation
		BaseActivity.USAGE_TYPE = BaseActivity.USAGE_TYPE_CANCLE_TRANSACTION;
		activity.startActivity(CancelReadCardActivity.class);
	}

}
