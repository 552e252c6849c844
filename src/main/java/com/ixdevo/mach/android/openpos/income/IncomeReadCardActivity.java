/*
 * Read-card screen for payment, also used as the base of the refund screen. onCreate sets the
 * amount and the title. startReadCard routes card events to cardReadHandler. onReadCardReset moves
 * on to the next screen unless the user has left. The payment and refund paths are told apart with
 * instanceof BackReadCardActivity.
 */
package com.ixdevo.mach.android.openpos.income;

import android.os.Bundle;

import com.ixdevo.mach.android.openpos.BaseReadCardActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.back.BackConfirmActivity;
import com.ixdevo.mach.android.openpos.back.BackReadCardActivity;
import com.ixdevo.mach.android.util.ApplicationInitializer;
import com.ixdevo.mach.android.util.BluetoothHelper;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.widget.topBar.TopBar;
import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * 收款读卡（旧版界面）：startReadCard 在刷卡器上等一张卡，读到后（CardReadHandler 存好卡信息）
 * 到输密码页 IncomeReadPasswordActivity（退货的 BackReadCardActivity 换上自己的布局和顶栏，到确认退货页 BackConfirmActivity）。
 */
public class IncomeReadCardActivity extends BaseReadCardActivity {

	/** 用户已离开：读到的卡不再往下走 */
	protected boolean canceled = false;
	protected TopBarActionListener topBarListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset on every creation, so a flag from an earlier use cannot block the next card.
		canceled = false;
		// 退货：退的是查到的那笔的金额
		if (this instanceof BackReadCardActivity && myApplication.getSelectedOrder() != null) {
			try {
				// If the selected order has a non-numeric transaction_amount, the amount is set to
				// 0 instead of failing the screen.
				myApplication.getTransactionInfo().setAmount(myApplication.getSelectedOrder().getInt("transaction_amount"));
			} catch (NumberFormatException e) {
				myApplication.getTransactionInfo().setAmount(0);
			}
		}
		setContentView(R.layout.income_read_card);
		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.setTitle(getTipText());
		// 退货读卡换上自己的布局后才开始等卡
		if (!(this instanceof BackReadCardActivity)) {
			// BackReadCardActivity must call startReadCard itself once its own layout is set.
			startReadCard();
		}
	}

	/** 挂上读卡 Handler 并开始等卡 */
	protected void startReadCard() {
		// Both handlers are attached before start, so the first state or card event already
		// reaches cardReadHandler.
		BluetoothHelper.setHandler(cardReadHandler);
		ApplicationInitializer.setStateHandler(cardReadHandler);
		ApplicationInitializer.start();
	}

	@Override
	public String getTipText() {
		return myApplication.getTransactionInfo().getAmount();
	}

	@Override
	public void setReadingEnabled(boolean enabled) {
		// Only a disabled reader is reported; enabling it shows nothing.
		if (!enabled) {
			DialogUtil.showToast(this, getString(R.string.please_bind_device));
		}
	}

	@Override
	public void onReadCardReset() {
		if (!canceled) {
			// Refunds go to the refund confirm screen, and payments go to password entry.
			startActivity(this instanceof BackReadCardActivity ? BackConfirmActivity.class : IncomeReadPasswordActivity.class);
		}
	}
}
