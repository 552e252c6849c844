package com.ixdevo.mach.android.openpos.application;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.income.IncomeSendTicketActivity;
import com.ixdevo.mach.android.util.CommandTask;
import com.ixdevo.mach.android.util.DialogUtil;

/**
 * Buttons of the application payment detail's "more" dialog (what = button number): 1 prints the
 * receipt; 2 sends the receipt as a message, or for an Alipay recharge (application 14, where the
 * button reads "重发充值码") asks the server to send the recharge code again; the rest only close it.
 */
class DetailDialogHandler extends Handler {

	final ApplicationQueryResultDetailActivity activity;

	DetailDialogHandler(ApplicationQueryResultDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.doPrint();
			break;
		case 2:
			if ("14".equalsIgnoreCase(activity.myApplication.getPayRecordItem().getApplication_id())) {
				DialogUtil.showProgressDialog(activity, activity.getString(R.string.deal_with_title),
						activity.getString(R.string.deal_with_content));
				new CommandTask(activity.device, activity.commHandler, "resendAlipayCode",
						activity.myApplication.getPayRecordItem().getDeduct_order_id()).start();
			} else {
				activity.startActivity(IncomeSendTicketActivity.class);
			}
			break;
		default:
			break;
		}
	}

}
