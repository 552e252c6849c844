package com.ixdevo.mach.android.openpos.wechatPay;

import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of IncomeWechatPayOkConfirmActivity, like its back key: after a payment (pageMode 1)
 * left opens the input screen ("首页"), when only viewing details it closes the screen.
 */
class BackClickListener implements TopBarActionListener {

	final IncomeWechatPayOkConfirmActivity activity;

	BackClickListener(IncomeWechatPayOkConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick() {
		if (IncomeWechatPayOkConfirmActivity.pageMode == 1) {
			activity.startActivity(IncomeInputActivity.class);
		} else {
			activity._this.finish();
		}
	}

	@Override
	public void onRightClick() {
	}

}
