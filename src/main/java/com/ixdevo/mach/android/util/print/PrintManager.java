/*
 * Static print entry points for MyActivity screens. They reuse BluetoothScanner's static socket,
 * slip builder and background print thread, so both classes share one printer connection. The
 * class's own printType and posDevice choose the path independently of BluetoothScanner.printType,
 * and printConfig is the fallback MachInfo for the TransactionInfo overload.
 */
package com.ixdevo.mach.android.util.print;

import android.os.Handler;

import com.ixdevo.android.lepos.device.PosDevice;
import com.ixdevo.mach.android.openpos.MyActivity;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.util.MachInfo;
import com.ixdevo.mach.android.util.SessionInfo;
import com.ixdevo.mach.android.util.TransactionInfo;
import com.ixdevo.mach.android.util.UserInfo;

/**
 * 旧版（MyActivity）界面的小票打印，链路和小票同 BluetoothScanner。
 * 打印方式 printType：“1” 蓝牙打印机，其它经音频盒 posDevice 打出；消息码同 BluetoothScanner。
 */
public class PrintManager {

	public static String printType = "1";
	public static PosDevice posDevice;
	public static MachInfo printConfig;

	/** 连接打印机，结果报给 handler（what 0 连上，-1 连不上） */
	public static void connect(final String address, MyActivity activity, final Handler handler) {
		BluetoothScanner.stopScan();
		new Thread() {
			@Override
			public void run() {
				// Runs on its own thread, like BluetoothScanner.connect, because open blocks.
				BluetoothScanner.send(handler, BluetoothScanner.open(address) ? 0 : -1);
			}
		}.start();
	}

	public static void disconnect() {
		// Drops the shared link, which also disconnects BluetoothScanner's printing.
		BluetoothScanner.reset();
	}

	/** 打印当前交易，商户取自 user，终端和操作员取自会话 */
	public static void print(SessionInfo session, UserInfo user, String address, MyActivity activity, Handler handler) {
		// Prints the application's current transaction. Without an application instance the info
		// is null, the slip is null and the handler receives -1. The terminal and operator come
		// from the session, not the user.
		TransactionInfo info = MyApplication.getInstance() != null ? MyApplication.getInstance().getTransactionInfo() : null;
		byte[] slip = BluetoothScanner.salesSlip(info,
				user != null ? user.getMerchantName() : null,
				user != null ? user.getMerchantNo() : null,
				session != null ? session.getTerminalId() : null,
				session != null ? session.getOperatorName() : null);
		print(slip, address, handler);
	}

	/** 打印给出的交易，商户号、终端号取自 config（为空时取 printConfig） */
	public static void print(TransactionInfo info, MachInfo config, String address, MyActivity activity, Handler handler) {
		// With no merchant name passed, salesSlip prints the transaction's own name.
		MachInfo c = config != null ? config : printConfig;
		byte[] slip = BluetoothScanner.salesSlip(info, null,
				c != null ? c.getMerchantNo() : null,
				c != null ? c.getTerminalNo() : null, null);
		print(slip, address, handler);
	}

	public static void startPrint(TransactionInfo info, MachInfo config, String address, MyActivity activity, Handler handler) {
		print(info, config, address, activity, handler);
	}

	private static void print(byte[] slip, String address, Handler handler) {
		// "1".equals is null-safe, so a null printType chooses posDevice.
		BluetoothScanner.print(slip, "1".equals(printType), address, posDevice, handler);
	}
}
