/*
 * Lazily created singleton of the ReaderDriver base. It adds only a manual-connect flag that
 * callers set and read. Its disconnect(device) ignores the device and calls the base disconnect.
 */
package com.ixdevo.mach.android.util.zhongci;

import android.bluetooth.BluetoothDevice;

import com.ixdevo.mach.android.mpos.driver.ReaderDriver;

/**
 * 中磁蓝牙刷卡器（ZHONGCI_POS）的驱动，消息码同其它蓝牙刷卡器（见 ReaderDriver）
 */
public class ZhongciDriver extends ReaderDriver {

	private static ZhongciDriver instance;

	/** 用户手动发起的连接（而非自动重连） */
	private boolean manualConnect;

	private ZhongciDriver() {
		super("ZhongciDriver");
	}

	/**
	 * Synchronized, so concurrent first calls still get a single instance.
	 */
	public static synchronized ZhongciDriver getInstance() {
		if (instance == null) {
			instance = new ZhongciDriver();
		}
		return instance;
	}

	public void setManualConnect(boolean manualConnect) {
		this.manualConnect = manualConnect;
	}

	public boolean isManualConnect() {
		return manualConnect;
	}

	/** 断开给出的刷卡器（只连着一台，即当前这台） */
	public void disconnect(BluetoothDevice device) {
		// The device argument is not used.
		disconnect();
	}
}
