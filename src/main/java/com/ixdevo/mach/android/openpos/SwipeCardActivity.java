/*
 * Base screen for card payments. While no card has been read, each resume registers a
 * CardSwipeHandler with ApplicationInitializer and starts the reader, and each pause unregisters
 * it. The reader is stopped only when the user has backed out. Reader state changes show a
 * disconnect toast and switch the QR fallback. After a swipe, startTrade asks for the PIN: OK
 * opens the signature page, and any other result goes back to waiting for a card.
 */
package com.ixdevo.mach.android.openpos;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ixdevo.mach.android.openpos.common.CommonReadPasswordActivity;
import com.ixdevo.mach.android.openpos.income.IncomeInputAutographActivity;
import com.ixdevo.mach.android.util.ApplicationInitializer;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.widget.topBar.TopBar;
import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * 刷卡界面的基类（缴费、撤销）：在刷卡器上等一张卡，CardSwipeHandler 收到卡后记下卡信息和金额，
 * startTrade 接着输密码（请求码 2），再到签名页。子类给出布局、顶栏和金额文字。
 */
public abstract class SwipeCardActivity extends BaseActivity {

	/**
	 * Request code that routes the PIN screen's result back to onActivityResult.
	 */
	private static final int REQUEST_PASSWORD = 2;

	public TopBar topBar;
	public TopBarActionListener topBarListener;
	public TopBarActionListener backListener;

	/** 用户已离开（返回键）：不再等卡 */
	public boolean cancelled = false;
	/** 这次已刷到卡 */
	public boolean cardSwiped = false;
	/** 刷卡器是否已连接 */
	public boolean readerConnected = false;

	private Handler swipeHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		swipeHandler = new CardSwipeHandler(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		String title = getTitleText();
		if (topBar != null && title != null) {
			topBar.setTitle(title);
		}
		// A new resume clears an earlier back-out, so the next pause leaves the reader running
		// unless cancelled is set again.
		cancelled = false;
		// onActivityResult runs before onResume, so a PIN entry that was not OK has already
		// cleared cardSwiped and the reader is armed again here.
		if (!cardSwiped) {
			ApplicationInitializer.setSwipeHandler(swipeHandler);
			ApplicationInitializer.start();
			onDeviceOpenResult(ApplicationInitializer.isConnected());
		}
	}

	@Override
	protected void onPause() {
		// Unregistered on every pause so swipes do not reach a hidden screen, while the reader
		// keeps running.
		ApplicationInitializer.setSwipeHandler(null);
		if (cancelled) {
			ApplicationInitializer.stop();
		}
		super.onPause();
	}

	/** 标题，null 时保留布局中的标题 */
	public String getTitleText() {
		return null;
	}

	/** 要收的金额（元） */
	public String getAmountText() {
		return myApplication.getPayInfo().getAmountText();
	}

	/** CardSwipeHandler 检查的金额（元） */
	public String getInputAmount() {
		return getAmountText();
	}

	/** 刷卡器打开的结果 */
	public void onDeviceOpenResult(boolean pIsOpenSuccess) {
		setReaderStatus(pIsOpenSuccess);
	}

	/** 有二维码收款的子类在没有刷卡器时显示二维码 */
	public void showQrCode(boolean isShow) {
	}

	/** 刷卡器连接状态变化 */
	public void setReaderStatus(boolean connected) {
		// Toast only on a change from connected to disconnected, not when the reader was never
		// connected.
		if (readerConnected && !connected) {
			DialogUtil.showToast(this, "刷卡器已断开，请连接刷卡器");
		}
		readerConnected = connected;
		showQrCode(!connected);
	}

	/** 卡已刷：先输密码，成功后到签名页 */
	public void startTrade() {
		startActivity(CommonReadPasswordActivity.class, Integer.valueOf(REQUEST_PASSWORD));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PASSWORD) {
			if (resultCode == RESULT_OK) {
				startActivity(IncomeInputAutographActivity.class);
			} else {
				// 密码页返回：重新等卡
				cardSwiped = false;
			}
		}
	}
}
