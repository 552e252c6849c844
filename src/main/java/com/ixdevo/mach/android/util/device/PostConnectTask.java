/*
 * Runnable that, when run, asks the DonglianDriver it was built with for its device user data and
 * does nothing else.
 */
package com.ixdevo.mach.android.util.device;

/**
 * 动联刷卡器连上后稍等片刻再读设备信息（终端序列号、KSN），结果由 onReturnDeviceInfo 处理
 */
class PostConnectTask implements Runnable {

	final DonglianDriver driver;

	PostConnectTask(DonglianDriver driver) {
		this.driver = driver;
	}

	@Override
	public void run() {
		driver.requestDeviceUserData();
	}
}
