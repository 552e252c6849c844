/*
 * Fills the payment-success screen's settlement hint with the expected settlement date and the
 * last four digits of the merchant's bank account.
 */
package com.ixdevo.mach.android.openpos.pay;

import com.ixdevo.mach.android.util.BankCardUtils;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.d.DateUtil;

class SettlementDateListener implements DateUtil.DateCallback {
	final PaySuccActivity activity;

	SettlementDateListener(PaySuccActivity activity) {
		this.activity = activity;
	}

	@Override
	public void showSettlementDate(String date) {
		// The hint takes the date formatted by `DateUtil` and the account's last four digits, both
		// read at the moment the callback fires.
		activity.settleHintView
				.setText(String.format("预计%s结算至您尾号%s的账户",
						DateUtil.formatDate(date), BankCardUtils.lastFourDigits(
								activity.myApplication.getBankAccountInfo().getBank_account())));
	}

	@Override
	public void onNextHoliday(String holiday) {
		// The next holiday is only logged and not shown.
		LogUtil2.logDebug("DateUtil", "onNextHoliday " + holiday);
	}
}
