package com.ixdevo.mach.android.openpos.mach;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.DialogUtil;

/**
 * Update prompt of the machine info screen: "确定" (what 1) downloads the new version from the
 * update_url of the version check and installs it.
 */
class UpdateDialogListener extends Handler {

	final MachInfoActivity activity;
	final String updateUrl;

	UpdateDialogListener(MachInfoActivity activity, String updateUrl) {
		this.activity = activity;
		this.updateUrl = updateUrl;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1) {
			return;
		}
		if (TextUtils.isEmpty(updateUrl)) {
			DialogUtil.showMessage(activity, "下载地址为空，请稍后重试！");
			return;
		}
		activity.showProgressDialog(activity.getString(R.string.update_title), "正在下载，请稍候...");
		activity.startDownload(updateUrl);
	}
}
