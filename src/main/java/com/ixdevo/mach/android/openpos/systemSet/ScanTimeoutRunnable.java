package com.ixdevo.mach.android.openpos.systemSet;

import com.ixdevo.mach.android.util.PrintUtil;

/**
 * 5 s after a scan starts on the guided connect screen, stops the scan; the scanner then reports
 * what it found (what 1) to the screen's scan handler.
 */
class ScanTimeoutRunnable implements Runnable {
	final GuideUserConnectPOSActivity.ScanThread scanThread;

	ScanTimeoutRunnable(GuideUserConnectPOSActivity.ScanThread scanThread) {
		this.scanThread = scanThread;
	}

	@Override
	public void run() {
		PrintUtil.BluetoothScanner.stopScan();
	}
}
