package com.ixdevo.mach.android.openpos.mach;

import com.ixdevo.mach.android.util.DialogUtil;

import java.io.File;

/**
 * Runs on the main thread after the update download: closes the progress dialog, then opens the
 * installer, or tells that the download failed.
 */
class RefreshRunnable implements Runnable {

	final MachInfoActivity activity;

	RefreshRunnable(MachInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.closeProgressDialog();
		File apk = new File(ApkDownloadThread.APK_PATH);
		if (apk.exists() && apk.length() > 0) {
			activity.installApk();
		} else {
			DialogUtil.showMessage(activity, "下载失败，请稍后重试！");
		}
	}
}
