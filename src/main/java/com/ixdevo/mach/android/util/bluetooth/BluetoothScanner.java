/*
 * Collects Bluetooth devices for a picker into one shared, de-duplicated list. scan seeds the list
 * with bonded devices, registers a receiver for discovery broadcasts, and starts discovery with a
 * 12-second timeout posted on the main looper. Each newly found device is reported to the caller's
 * Handler as what 0. stopScan tears everything down through stop and reports what 1 once per scan,
 * guarded by the scanning flag. When scan gets no Activity, the context from init is used for
 * registration, so init must run first.
 */
package com.ixdevo.mach.android.util.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.util.DataSyncUtil;
import com.ixdevo.mach.android.util.LogUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 蓝牙刷卡器的搜索：先列出已配对的设备，再用 BluetoothAdapter 搜索附近的设备。
 * <p>
 * 消息的 obj 是到目前为止找到的 BluetoothDevice[]（不为 null）：what 0 找到了新设备，
 * what 1 搜索结束（搜索完成、超时、stopScan 或蓝牙不可用）。
 */
public class BluetoothScanner {

	private static final String TAG = "BluetoothScanner";

	/** 搜索最长时间，到时按搜索结束处理 */
	private static final long SCAN_TIMEOUT = 12000L;

	private static Context context;
	/**
	 * Context the receiver was registered on; non-null means stop still has to unregister it.
	 */
	private static Context receiverContext;
	private static Handler handler;
	/**
	 * Guards stopScan, so that completion, timeout, an explicit call and failures together produce
	 * one what-1 report per scan.
	 */
	private static boolean scanning;
	/** 本次搜索的 ACTION_DISCOVERY_STARTED 是否已收到 */
	private static boolean discoveryStarted;
	/**
	 * Written by broadcast callbacks and by callers; every access locks the list itself.
	 */
	private static final List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();

	/**
	 * The timeout is posted to and removed from the main looper, so timeoutTask always runs on the
	 * main thread.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private static final Runnable timeoutTask = new Runnable() {
		@Override
		public void run() {
			stopScan();
		}
	};

	private static final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if (add(device)) {
					report(0);
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(intent.getAction())) {
				discoveryStarted = true;
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
				// A finish broadcast that arrives before this scan's start, such as one for the
				// discovery cancelled just after registering, is ignored.
				if (discoveryStarted) {
					stopScan();
				}
			}
		}
	};

	public static void init(MyApplication app) {
		context = app;
	}

	/**
	 * 开始搜索，结果送到 h；clear 为 true 时先清掉上次找到的设备。
	 * 返回当下已知的设备（已配对的），此后找到的经 h 送达。
	 */
	public static BluetoothDevice[] scan(Activity activity, boolean clear, Handler h) {
		// A previous scan's receiver, timeout and discovery are torn down first; stop does not
		// send a what-1 report for that scan.
		stop();
		handler = h;
		// Without clear, devices from earlier scans stay in the list and come back in the returned
		// array and later reports.
		if (clear) {
			synchronized (devices) {
				devices.clear();
			}
		}
		scanning = true;
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null || !adapter.isEnabled()) {
			LogUtil2.logInfo(TAG, "蓝牙不可用");
			// scanning was just set, so this still sends the what-1 report with the current list.
			stopScan();
			return snapshot();
		}
		try {
			Set<BluetoothDevice> bonded = adapter.getBondedDevices();
			if (bonded != null) {
				for (BluetoothDevice device : bonded) {
					// Bonded devices are added without a what-0 report; the caller sees them in
					// the array this method returns.
					add(device);
				}
			}
			Context c = activity != null ? activity : context;
			// The receiver is registered on the application context when there is one, so
			// registration does not depend on the activity's lifetime.
			receiverContext = c.getApplicationContext() != null ? c.getApplicationContext() : c;
			IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			// Reset before registering so a start broadcast left over from the previous scan is
			// not counted.
			discoveryStarted = false;
			receiverContext.registerReceiver(receiver, filter);
			if (adapter.isDiscovering()) {
				adapter.cancelDiscovery();
			}
			adapter.startDiscovery();
			// If discovery has not finished by then, the timeout calls stopScan, which sends the
			// final what-1 report.
			mainHandler.postDelayed(timeoutTask, SCAN_TIMEOUT);
		} catch (Exception e) {
			LogUtil2.logInfo(TAG, "scan: " + e);
			// Any exception ends the scan with a what-1 report, and the caller still gets the
			// devices found so far.
			stopScan();
		}
		return snapshot();
	}

	/** 结束搜索，把找到的设备报给 Handler（what 1）；没在搜索时什么也不做 */
	public static void stopScan() {
		if (!scanning) {
			return;
		}
		stop();
		report(1);
	}

	/** 停止搜索，不再报告 */
	public static void stop() {
		scanning = false;
		mainHandler.removeCallbacks(timeoutTask);
		if (receiverContext != null) {
			try {
				receiverContext.unregisterReceiver(receiver);
			} catch (Exception e) {
				// 没有注册过
			}
			receiverContext = null;
		}
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		try {
			if (adapter != null && adapter.isDiscovering()) {
				adapter.cancelDiscovery();
			}
		} catch (Exception e) {
			LogUtil2.logInfo(TAG, "cancelDiscovery: " + e);
		}
	}

	/** 停止搜索并摘掉 Handler */
	public static void close() {
		stop();
		// With the handler removed, report sends nothing, even if a late broadcast arrives.
		handler = null;
	}

	/** 商惠宝终端（LED）的蓝牙链路是否连着 */
	public static boolean isConnected() {
		// Checked through the print package's BluetoothScanner, using the address DataSyncUtil
		// keeps for the stored context; init must have run.
		return com.ixdevo.mach.android.util.print.BluetoothScanner.isConnected(DataSyncUtil.getLedAddress(context));
	}

	private static boolean add(BluetoothDevice device) {
		if (device == null) {
			return false;
		}
		synchronized (devices) {
			for (BluetoothDevice d : devices) {
				// Devices are matched by hardware address, so a bonded device that discovery finds
				// again is listed once and not reported again.
				if (d.getAddress().equals(device.getAddress())) {
					return false;
				}
			}
			devices.add(device);
			return true;
		}
	}

	private static BluetoothDevice[] snapshot() {
		synchronized (devices) {
			// The copy is taken under the lock, so arrays already handed out do not change when
			// later devices are added.
			return devices.toArray(new BluetoothDevice[devices.size()]);
		}
	}

	private static void report(int what) {
		Handler h = handler;
		if (h != null) {
			h.obtainMessage(what, snapshot()).sendToTarget();
		}
	}
}
