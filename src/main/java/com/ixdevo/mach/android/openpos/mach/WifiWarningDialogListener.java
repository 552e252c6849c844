package com.ixdevo.mach.android.openpos.mach;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;

/**
 * Not-on-Wi-Fi warning before the bank data update of the machine query screen: "确定" (the
 * second button, what 0) starts the update anyway; "取消" does nothing.
 */
class WifiWarningDialogListener extends Handler {

	final MachQueryActivity activity;

	WifiWarningDialogListener(MachQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			String bankListVersion = activity.settingsForNormal.getString("card_trans_info_version", "1");
			DialogUtil.showProgressDialog(activity, activity.getString(R.string.deal_with_title), activity.getString(R.string.deal_with_content));
			new ReflectInvokeThread(activity.device, activity.commHandler, "queryCardTransBankList", bankListVersion).start();
			activity.isUpdating = true;
		}
	}
}
