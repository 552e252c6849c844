package com.ixdevo.mach.android.openpos.systemSet;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.BlutoothStatueBean;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;

/**
 * Dialog for a found reader that is free to bind: confirming binds its pinpad id to this
 * merchant; the reply arrives in handleCommand as "machBindLeposDevice".
 */
class DeviceReadyListener extends Handler {
	final ChooseConnectTypeActivity activity;
	final BlutoothStatueBean statusBean;

	DeviceReadyListener(ChooseConnectTypeActivity activity, BlutoothStatueBean statusBean) {
		this.activity = activity;
		this.statusBean = statusBean;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			DialogUtil.showProgressDialog(activity, activity.getString(R.string.deal_with_title), activity.getString(R.string.deal_with_content));
			new ReflectInvokeThread(activity.device, activity.commHandler, "machBindLeposDevice",
					activity.myApplication.getUserInfo().getUsername(), activity.myApplication.getUserInfo().getSessionId(),
					statusBean.getPinpadid()).start();
		}
	}
}
