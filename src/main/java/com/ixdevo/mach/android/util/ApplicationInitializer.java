/*
 * Holds the card reader and the screens' Handlers in static fields and turns reader events into
 * messages. connect opens the device and reports its state as what 5 or -17. startListening posts
 * poll on the main looper, and poll calls readCard every 500 ms until a card appears, then stops
 * and delivers the card. Many public methods are aliases for these few steps. saveState and
 * restoreState carry the listening flag across a change of device.
 */
package com.ixdevo.mach.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixdevo.android.lepos.device.DeviceFactory;
import com.ixdevo.android.lepos.device.PosDevice;
import com.ixdevo.mach.android.openpos.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷卡器（音频口 / 蓝牙，lepos DeviceFactory）的静态入口：界面在这里挂上各自的 Handler，
 * 刷卡器连接状态和读到的卡通过消息送达。
 * <p>
 * 消息：5 刷卡器已连接，-17 刷卡器未连接；读到卡时 what=3（obj 为 CardInfoModel，读卡界面据此继续），
 * 刷卡收款的 swipe handler 收到 what=2（同一 CardInfoModel）。
 * 读卡一次只交一张卡；再次读卡由 refresh / restartSwipe / start 等重新开始监听。
 */
public class ApplicationInitializer {

	private static final String TAG = "ApplicationInitializer";

	/** 监听刷卡的间隔 */
	private static final long POLL_INTERVAL = 500L;

	/**
	 * The application context is preferred because this field is static and would otherwise hold
	 * an activity.
	 */
	private static Context context;
	/**
	 * Created lazily by device() from DeviceFactory.getInstance while null.
	 */
	private static PosDevice device;

	/**
	 * Each slot holds at most one Handler. send skips empty slots and sends once per Handler, so a
	 * Handler stored in several slots still gets one message per send.
	 */
	private static Handler handler;
	private static Handler stateHandler;
	private static Handler connectHandler;
	private static Handler callbackHandler;
	private static Handler readHandler;
	private static Handler resultHandler;
	private static Handler swipeHandler;
	private static Handler listener;
	private static Handler callback;

	/**
	 * True while the poll chain should continue; cleared when a card is read or listening stops.
	 */
	private static boolean listening;
	/**
	 * Snapshot of listening taken by saveState; consumed by restoreState.
	 */
	private static boolean savedListening;

	/**
	 * poll is posted here, so readCard runs on the main thread.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private static final Runnable pollTask = new Runnable() {
		@Override
		public void run() {
			poll();
		}
	};

	// ---------------- 设备 ----------------

	/**
	 * 设备换成给出的刷卡器；给出的不是刷卡器（如手机环境、设备设置）时用当前的 DeviceFactory
	 */
	public static void init(Object source, Context ctx) {
		// A null ctx keeps the context set earlier.
		if (ctx != null) {
			context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		}
		// A given PosDevice always replaces the current one. Any other source only fills in a
		// device when none is set.
		if (source instanceof PosDevice) {
			device = (PosDevice) source;
		} else if (device == null && context() != null) {
			device = DeviceFactory.getInstance(context());
		}
	}

	public static void initDriver(Object source, Context ctx) {
		init(source, ctx);
	}

	public static void attachDevice(DeviceFactory factory) {
		device = factory;
	}

	public static void setDeviceFactory(DeviceFactory factory) {
		device = factory;
	}

	/** 切换连接方式前记下设备和监听状态 */
	public static void saveState(DeviceFactory factory, Context ctx) {
		init(factory, ctx);
		savedListening = listening;
	}

	public static void restoreState() {
		// Restarts only if listening was on at save time, then clears the flag so a second restore
		// does nothing.
		if (savedListening) {
			startListening();
		}
		savedListening = false;
	}

	private static Context context() {
		// Falls back to the application instance when init has not set a context.
		return context != null ? context : MyApplication.getInstance();
	}

	private static PosDevice device() {
		if (device == null && context() != null) {
			device = DeviceFactory.getInstance(context());
		}
		return device;
	}

	// ---------------- Handler ----------------

	public static void setHandler(Handler h) {
		handler = h;
	}

	public static void setStateHandler(Handler h) {
		stateHandler = h;
	}

	public static void setConnectHandler(Handler h) {
		connectHandler = h;
	}

	public static void setCallbackHandler(Handler h) {
		callbackHandler = h;
	}

	public static void setReadHandler(Handler h) {
		readHandler = h;
	}

	public static void setResultHandler(Handler h) {
		resultHandler = h;
	}

	public static void setSwipeHandler(Handler h) {
		swipeHandler = h;
	}

	public static void setListener(Handler h) {
		listener = h;
	}

	public static void setCallback(Handler h) {
		callback = h;
	}

	// ---------------- 连接 ----------------

	/** 连接刷卡器（蓝牙连保存的地址，音频口直接打开），把结果告诉各 Handler */
	public static void connect() {
		PosDevice d = device();
		if (d == null) {
			return;
		}
		// A DeviceFactory connects with a context; any other PosDevice is simply opened.
		if (d instanceof DeviceFactory) {
			((DeviceFactory) d).connect(context());
		} else {
			d.open();
		}
		// State is reported whether or not the connection succeeded.
		reportState();
	}

	/** 连接并开始监听刷卡 */
	public static void start() {
		connect();
		startListening();
	}

	public static void resume() {
		PosDevice d = device();
		if (d != null) {
			d.resume();
		}
		startListening();
	}

	public static void startListen() {
		startListening();
	}

	public static void refresh() {
		startListening();
	}

	public static void restartSwipe() {
		startListening();
	}

	public static void initialize() {
		startListening();
	}

	public static boolean isConnected() {
		PosDevice d = device();
		return d != null && d.getConnectState() == PosDevice.STATE_CONNECTED;
	}

	private static void reportState() {
		int what = isConnected() ? 5 : -17;
		send(what, null, stateHandler, connectHandler, handler, swipeHandler, listener, callback);
	}

	// ---------------- 停止 / 释放 ----------------

	public static void stop() {
		stopListening();
	}

	public static void stopDevice() {
		stopListening();
	}

	public static void prepare() {
		stopListening();
	}

	/** 停止监听并断开刷卡器 */
	public static void close() {
		stopListening();
		// The field is used directly instead of device(), so closing never creates a device just
		// to close it.
		if (device != null) {
			device.close();
		}
	}

	public static void closeDevice() {
		close();
	}

	public static void closeConnection() {
		close();
	}

	/** 停止监听，放开设备；下次 init / attachDevice 再指定 */
	public static void release() {
		stopListening();
		// The next device() call creates a new one from DeviceFactory unless init or attachDevice
		// supplies one first.
		device = null;
	}

	public static void releaseDriver() {
		release();
	}

	/** 停止监听并摘掉所有 Handler（改由别的刷卡器驱动读卡时） */
	public static void reset() {
		stopListening();
		handler = null;
		stateHandler = null;
		connectHandler = null;
		callbackHandler = null;
		readHandler = null;
		resultHandler = null;
		swipeHandler = null;
		listener = null;
		callback = null;
	}

	/** IC 卡联机后的二次授权：模拟的刷卡器当场接受发卡行数据，无需回复 */
	public static void secondAuthorize() {
		// Only logs; nothing is sent to the device.
		LogUtil2.logDebug(TAG, "secondAuthorize");
	}

	// ---------------- 监听刷卡 ----------------

	private static void startListening() {
		listening = true;
		// Removing first keeps repeated starts from running two poll chains.
		mainHandler.removeCallbacks(pollTask);
		mainHandler.post(pollTask);
	}

	private static void stopListening() {
		listening = false;
		mainHandler.removeCallbacks(pollTask);
	}

	private static void poll() {
		// Stops a run that was already queued after stopListening.
		if (!listening) {
			return;
		}
		PosDevice d = device();
		CardInfoModel card = d == null ? null : d.readCard();
		if (card == null) {
			mainHandler.postDelayed(pollTask, POLL_INTERVAL);
			return;
		}
		// Cleared before delivery, so one card is delivered per start; a start, refresh or similar
		// call is needed to read the next card.
		listening = false;
		send(3, card, readHandler, resultHandler, handler, callbackHandler, listener, callback);
		// Separate send calls do not share the duplicate check: a Handler stored as both handler
		// and swipeHandler gets what 3 and then what 2.
		send(2, card, swipeHandler);
	}

	/** 同一 Handler 只送一次 */
	private static void send(int what, Object obj, Handler... targets) {
		List<Handler> sent = new ArrayList<Handler>();
		for (Handler target : targets) {
			if (target != null && !sent.contains(target)) {
				sent.add(target);
				Message msg = target.obtainMessage(what, obj);
				target.sendMessage(msg);
			}
		}
	}
}
