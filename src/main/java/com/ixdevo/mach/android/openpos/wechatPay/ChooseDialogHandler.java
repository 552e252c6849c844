package com.ixdevo.mach.android.openpos.wechatPay;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.MyActivity;
import com.ixdevo.mach.android.openpos.application.ApplicationCenterActivity;
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.openpos.income.IncomeSendTicketActivity;

/**
 * Buttons of the success page's "more" dialog (what = button number): 1 prints the receipt, 2
 * sends it as a message, 6 ("继续收款" / "继续充值" ...) starts another payment, from the input
 * screen after a collection or from the application center after an application payment.
 */
class ChooseDialogHandler extends Handler {

	final IncomeWechatPayOkConfirmActivity activity;

	ChooseDialogHandler(IncomeWechatPayOkConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.doPrint();
			break;
		case 2:
			activity.startActivity(IncomeSendTicketActivity.class);
			break;
		case 6:
			if (MyActivity.USAGE_TYPE == MyActivity.USAGE_TYPE_APPLICATION_TRANSACTION) {
				activity.startActivity(ApplicationCenterActivity.class);
			} else {
				activity.startActivity(IncomeInputActivity.class);
			}
			activity.finish();
			break;
		default:
			break;
		}
	}

}
