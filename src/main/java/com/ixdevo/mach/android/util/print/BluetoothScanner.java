/*
 * Keeps one process-wide RFCOMM socket to a Bluetooth printer in static fields and builds receipts
 * as ESC/POS byte arrays. connect and every print entry point run on a new thread and report to a
 * Handler through send. print either opens the given printer address and writes the slip, or hands
 * the bytes to a PosDevice. open, write, input, isConnected and reset synchronize on the class, so
 * the socket and its address change together. salesSlip and o2oSlip fill a Slip buffer field by
 * field, skipping empty values.
 */
package com.ixdevo.mach.android.util.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.text.TextUtils;

import com.ixdevo.android.lepos.device.DeviceFactory;
import com.ixdevo.android.lepos.device.PosDevice;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.bean.O2OPrintOrderInfo;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.MachInfo;
import com.ixdevo.mach.android.util.TransactionInfo;
import com.ixdevo.mach.android.util.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 蓝牙打印机（及商惠宝终端）的链路：按地址用串口协议（SPP）连上设备，把小票按 ESC/POS 指令送去打印。
 * <p>
 * 打印方式 printType：“1” 蓝牙打印机（地址为保存的打印机蓝牙地址）；其它为盒子打印，
 * 经刷卡器（deviceFactory / deviceController）打出。
 * <p>
 * 消息：connect 连上 what 0，连不上 what -1；打印成功 what 0，失败 what -1。
 */
public class BluetoothScanner {

	private static final String TAG = "PrintBluetooth";

	/** 串口协议（SPP）的服务 UUID */
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/** 一行的字数（58mm 纸，半角） */
	private static final String LINE = "--------------------------------";

	/**
	 * Compared with "1" on every print, so a change applies to the next print; any other value,
	 * including null, selects the PosDevice path.
	 */
	public static String printType = "1";
	/**
	 * startPrint prints through deviceController, while printTransaction and printO2OOrder use
	 * deviceFactory. If the chosen one is null, device printing reports failure.
	 */
	public static DeviceFactory deviceController;
	public static DeviceFactory deviceFactory;

	/**
	 * Set together with connectedAddress in open and cleared together in reset.
	 */
	private static BluetoothSocket socket;
	private static String connectedAddress;

	// ---------------- 链路 ----------------

	/** 连接给出地址的打印机，结果报给 handler（what 0 连上，-1 连不上） */
	public static void connect(final String address, BaseActivity activity, final Handler handler) {
		stopScan();
		// The connection attempt blocks, so it runs on its own thread; the handler's looper
		// receives the result message.
		new Thread() {
			@Override
			public void run() {
				send(handler, open(address) ? 0 : -1);
			}
		}.start();
	}

	/** 连到给出的地址（已连着它时直接返回）；连上返回 true */
	public static synchronized boolean open(String address) {
		// A live socket to the same address (case-insensitive) is reused. Otherwise the current
		// link is dropped before the new address is even validated, so an invalid address still
		// disconnects. Because this method is synchronized on the class, write, input and reset
		// wait while connect blocks.
		if (isConnected(address)) {
			return true;
		}
		reset();
		if (TextUtils.isEmpty(address) || !BluetoothAdapter.checkBluetoothAddress(address)) {
			LogUtil2.logInfo(TAG, "蓝牙地址无效: " + address);
			return false;
		}
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null || !adapter.isEnabled()) {
			LogUtil2.logInfo(TAG, "蓝牙不可用");
			return false;
		}
		try {
			// Discovery is cancelled first because an ongoing scan slows RFCOMM connections.
			if (adapter.isDiscovering()) {
				adapter.cancelDiscovery();
			}
			BluetoothDevice device = adapter.getRemoteDevice(address);
			BluetoothSocket s = device.createRfcommSocketToServiceRecord(SPP_UUID);
			s.connect();
			socket = s;
			connectedAddress = address;
			return true;
		} catch (Exception e) {
			LogUtil2.logInfo(TAG, "连接 " + address + " 失败: " + e);
			reset();
			return false;
		}
	}

	public static synchronized boolean isConnected() {
		return socket != null && socket.isConnected();
	}

	/** 是否连着给出地址的设备 */
	public static synchronized boolean isConnected(String address) {
		return isConnected() && address != null && address.equalsIgnoreCase(connectedAddress);
	}

	/** 写给连着的设备；写不进去时断开并返回 false */
	public static synchronized boolean write(byte[] data) {
		// Nothing is attempted when not connected. On any write error the link is reset, so the
		// next print reconnects through open.
		if (!isConnected()) {
			return false;
		}
		try {
			OutputStream out = socket.getOutputStream();
			out.write(data);
			out.flush();
			return true;
		} catch (Exception e) {
			LogUtil2.logInfo(TAG, "write: " + e);
			reset();
			return false;
		}
	}

	/** 连着的设备发来的数据；没连着时为 null */
	public static synchronized InputStream input() {
		try {
			// A failure to get the stream is reported as null, the same as not being connected.
			return isConnected() ? socket.getInputStream() : null;
		} catch (Exception e) {
			return null;
		}
	}

	/** 停止蓝牙搜索（连接前） */
	public static void stopScan() {
		// Delegates to the class of the same simple name in the bluetooth package, which is why it
		// is fully qualified.
		com.ixdevo.mach.android.util.bluetooth.BluetoothScanner.stopScan();
	}

	/** 断开链路，下次用时重连 */
	public static synchronized void reset() {
		// Close errors are ignored, and both fields are cleared regardless.
		if (socket != null) {
			try {
				socket.close();
			} catch (Exception e) {
				// 已断开
			}
		}
		socket = null;
		connectedAddress = null;
	}

	// ---------------- 打印 ----------------

	/** 打印交易小票，打印配置（商户号、终端号）取自 config */
	public static void startPrint(MyApplication app, TransactionInfo data, MachInfo config, String address,
			BaseActivity activity, Handler handler) {
		// Values from config win; empty ones are filled from the user. For example, a config
		// terminal of "" and a user terminal of "T1" print "T1". The merchant name comes only from
		// the user.
		String merchantNo = config != null ? config.getMerchantNo() : null;
		String terminalNo = config != null ? config.getTerminalNo() : null;
		UserInfo user = app != null ? app.getUserInfo() : null;
		if (user != null) {
			merchantNo = TextUtils.isEmpty(merchantNo) ? user.getMerchantNo() : merchantNo;
			terminalNo = TextUtils.isEmpty(terminalNo) ? user.getTerminalId() : terminalNo;
		}
		print(salesSlip(data, user != null ? user.getMerchantName() : null, merchantNo, terminalNo, null),
				"1".equals(printType), address, deviceController, handler);
	}

	/** 打印交易小票，商户信息取自 user */
	public static void printTransaction(MyApplication app, TransactionInfo info, UserInfo user, String address,
			BaseActivity activity, Handler handler) {
		// Every merchant field comes from the user; null values are simply left off the slip.
		String merchantName = user != null ? user.getMerchantName() : null;
		String merchantNo = user != null ? user.getMerchantNo() : null;
		String terminalNo = user != null ? user.getTerminalId() : null;
		print(salesSlip(info, merchantName, merchantNo, terminalNo, null), "1".equals(printType), address,
				deviceFactory, handler);
	}

	/** 打印 O2O 订单小票 */
	public static void printO2OOrder(O2OPrintOrderInfo info, String address, BaseActivity activity, Handler handler) {
		print(o2oSlip(info), "1".equals(printType), address, deviceFactory, handler);
	}

	/**
	 * 在后台线程打印：打印方式 “1” 经蓝牙打印机（需要时先连上），其它经刷卡器 box 打出；
	 * 结果报给 handler（what 0 成功，-1 失败）
	 */
	static void print(final byte[] slip, final boolean bluetooth, final String address, final PosDevice box,
			final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				boolean printed;
				// A null slip comes from a null transaction or order and reports -1 without
				// touching any device. write is only tried when open succeeds.
				if (slip == null) {
					printed = false;
				} else if (bluetooth) {
					printed = open(address) && write(slip);
				} else {
					printed = box != null && box.print(slip);
				}
				LogUtil2.logInfo(TAG, "print " + (printed ? "ok" : "failed"));
				send(handler, printed ? 0 : -1);
			}
		}.start();
	}

	/**
	 * With a null handler the result is dropped silently.
	 */
	static void send(Handler handler, int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}

	// ---------------- 小票 ----------------

	/** 交易签购单 */
	static byte[] salesSlip(TransactionInfo info, String merchantName, String merchantNo, String terminalNo,
			String operator) {
		// A null transaction yields a null slip, which print reports as -1. A non-empty merchant
		// name or terminal passed in takes precedence over the transaction's own values. The
		// amount line always prints because of its "RMB " prefix, even when the amount text is
		// empty. The feeds leave blank lines for the signature and at the end.
		if (info == null) {
			return null;
		}
		Slip slip = new Slip();
		slip.title("POS签购单");
		slip.text("商户存根");
		slip.text(LINE);
		slip.field("商户名称", TextUtils.isEmpty(merchantName) ? info.getMerchantName() : merchantName);
		slip.field("商户编号", merchantNo);
		slip.field("终端编号", TextUtils.isEmpty(terminalNo) ? info.getTerminalId() : terminalNo);
		slip.field("操作员", operator);
		slip.field("卡号", info.getMaskedCardNo());
		slip.field("卡类型", info.getCardTypeText());
		slip.field("发卡行", info.getBankName());
		slip.field("交易类型", info.getTransTypeLabel());
		slip.field("批次号", info.getBatchSn());
		slip.field("凭证号", info.getTraceSn());
		slip.field("参考号", info.getRefNo());
		slip.field("授权码", info.getAuthCode());
		slip.field("订单号", info.getOrderId());
		slip.field("日期时间", info.getTradeTime());
		slip.field("金额", "RMB " + info.getAmountText());
		slip.field("备注", info.getRemark());
		slip.text(LINE);
		slip.text("持卡人签名:");
		slip.feed(3);
		slip.text("本人确认以上交易，同意将其记入本卡账户");
		slip.feed(4);
		return slip.toBytes();
	}

	/** O2O 订单小票 */
	static byte[] o2oSlip(O2OPrintOrderInfo info) {
		if (info == null) {
			return null;
		}
		Slip slip = new Slip();
		// Falls back to a fixed title when the shop name is empty; goods_info is printed as one
		// text block and may carry its own newlines.
		slip.title(TextUtils.isEmpty(info.getShop_name()) ? "订单小票" : info.getShop_name());
		slip.text(LINE);
		slip.field("订单号", info.getOrder_id());
		slip.field("下单时间", info.getOrder_time());
		slip.text(LINE);
		slip.text(info.getGoods_info());
		slip.text(LINE);
		slip.field("订单金额", info.getTotal_amount());
		slip.field("联系人", info.getBuyer_name());
		slip.field("电话", info.getBuyer_phone());
		slip.field("地址", info.getBuyer_address());
		slip.field("备注", info.getRemark());
		slip.feed(4);
		return slip.toBytes();
	}

	/** ESC/POS 指令拼成的小票，文字按 GBK 编码 */
	static class Slip {
		private final ByteArrayOutputStream out = new ByteArrayOutputStream();

		Slip() {
			bytes(0x1B, 0x40); // 初始化
		}

		void title(String text) {
			bytes(0x1B, 0x61, 1); // 居中
			bytes(0x1D, 0x21, 0x11); // 倍高倍宽
			text(text);
			bytes(0x1D, 0x21, 0);
			bytes(0x1B, 0x61, 0);
		}

		void field(String name, String value) {
			if (!TextUtils.isEmpty(value)) {
				text(name + ": " + value);
			}
		}

		/**
		 * Empty text writes nothing, not even a blank line. If GBK is unavailable, the platform
		 * default charset is used. Each line ends with a line feed.
		 */
		void text(String text) {
			if (TextUtils.isEmpty(text)) {
				return;
			}
			try {
				out.write(text.getBytes("GBK"));
			} catch (Exception e) {
				out.write(text.getBytes(), 0, text.getBytes().length);
			}
			out.write('\n');
		}

		void feed(int lines) {
			// ESC d n prints the buffer and feeds n lines. Only the low byte of lines is sent, so
			// values belong in 0 to 255.
			bytes(0x1B, 0x64, lines);
		}

		private void bytes(int... values) {
			for (int v : values) {
				// ByteArrayOutputStream.write(int) keeps only the low eight bits of each value.
				out.write(v);
			}
		}

		byte[] toBytes() {
			return out.toByteArray();
		}
	}
}
