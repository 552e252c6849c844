package com.ixdevo.mach.android.openpos.mach;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.CommandTask;
import com.ixdevo.mach.android.util.DialogUtil;

/**
 * Not-on-Wi-Fi warning before the transfer bank data update of the machine info screen: "确定"
 * (the second button, what 0) starts the update anyway; "取消" does nothing.
 */
class WifiWarnDialogListener extends Handler {

	final MachInfoActivity activity;

	WifiWarnDialogListener(MachInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			String verstr = activity.settingsForNormal.getString("card_trans_info_version", "1");
			DialogUtil.showProgress(activity, activity.getString(R.string.deal_with_title), activity.getString(R.string.deal_with_content));
			new CommandTask(activity.device, activity.commHandler, "queryCardTransBankList", verstr).start();
			activity.transInfoUpdating = true;
		}
	}
}
