/*
 * Syncs an LED terminal on a background thread and reports one ApiResult to the Handler. Except in
 * run-info mode, it first fetches the merchant's ad data from the server and stores it on the
 * application. It then opens Bluetooth to the saved address, sends the ad lines, optionally swaps
 * the rows and reads the run info, stopping at the first step whose reply is not a success. Before
 * any of this, startSync may instead send the ad stored by saveAdItem to the server by command
 * name.
 */
package com.ixdevo.mach.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ixdevo.android.lepos.device.DeviceStateUtil;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.bean.LedAdInfoBean;
import com.ixdevo.mach.android.openpos.bean.LedAdInfoItem;
import com.ixdevo.mach.android.util.print.BluetoothScanner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * 商惠宝（LED）终端的数据同步：从服务器取商户的广告，经蓝牙（地址为保存的 ledbluetoothmac_用户名）
 * 送到终端，再读回终端的运行信息（广告语在上排还是下排）。
 * <p>
 * 模式：2 在服务器上修改 saveAdItem 存下的广告（结果命令 modifyLedAd），
 * 4 在服务器上新增存下的广告（还没有广告编号时，结果命令 addLedAd；有编号时同 3），
 * 3 把广告同步到终端并读运行信息，5 只读运行信息。
 * <p>
 * 同步的结果以命令 UpdateLedDataAndGetRunInfo 的 ApiResult 送给 Handler：0 成功，-1 终端没连上，
 * -2 服务器或网络错误（带服务器的提示），-3 终端上更新的广告还没播完，-4 终端版本太低不支持该操作。
 * <p>
 * 终端帧：0x02、命令、长度（2 字节）、内容（GBK）、校验（DeviceStateUtil.calcCheckValue，2 字节）、0x03；
 * 应答帧在命令后多一个状态字节（0 成功，1 广告未播完，2 不支持）。
 */
public class DataSyncUtil {

	private static final String TAG = "DataSyncUtil";

	public static final String COMMAND = "UpdateLedDataAndGetRunInfo";

	static final int MODE_MODIFY_AD = 2;
	static final int MODE_ADD_AD = 4;
	static final int MODE_RUN_INFO = 5;

	private static final int CMD_UPDATE_ADS = 0x01;
	private static final int CMD_SWITCH_ROW = 0x02;
	private static final int CMD_RUN_INFO = 0x03;

	/** 等终端应答的最长时间 */
	private static final long REPLY_TIMEOUT = 5000L;

	/**
	 * Shared by every caller and read once per startSync; nothing clears it, so later mode 2 or 4
	 * calls reuse the same ad until saveAdItem replaces it.
	 */
	private static LedAdInfoItem adItem;

	/** 记下要在服务器上新增或修改的广告 */
	public static void saveAdItem(LedAdInfoItem item) {
		adItem = item;
	}

	public static void startSync(MyApplication app, Activity activity, Handler handler, int mode) {
		LedAdInfoItem item = adItem;
		UserInfo user = app.getUserInfo();
		// Mode 2 with no saved ad, and mode 4 when the saved ad already has an id, fall through to
		// a device sync with that same mode.
		if (mode == MODE_MODIFY_AD && item != null) {
			new ReflectInvokeThread(app.getDevice(), handler, "modifyLedAd", user.getUserName(), user.getSessionId(),
					user.getMerchantId(), item.getAd_id(), item.getAd_from(), item.getAd_status(), item.getAd_text())
					.start();
		} else if (mode == MODE_ADD_AD && item != null && TextUtils.isEmpty(item.getAd_id())) {
			new ReflectInvokeThread(app.getDevice(), handler, "addLedAd", user.getUserName(), user.getSessionId(),
					user.getMerchantId(), item.getAd_text()).start();
		} else {
			sync(app, handler, mode, false);
		}
	}

	public static void syncAll(MyApplication app, Activity activity, Handler handler, int mode) {
		startSync(app, activity, handler, mode);
	}

	public static void syncData(MyApplication app, Activity activity, Handler handler, int mode) {
		startSync(app, activity, handler, mode);
	}

	/** 只读终端的运行信息 */
	public static void syncRunInfo(MyApplication app, Activity activity, Handler handler, int mode) {
		sync(app, handler, MODE_RUN_INFO, false);
	}

	/** 读终端的运行信息，switchRow 为 true 时先让终端对调广告语和欢迎语的上下排 */
	public static void syncRunInfoWithSwitch(MyApplication app, Activity activity, Handler handler, int mode,
			boolean switchRow) {
		sync(app, handler, MODE_RUN_INFO, switchRow);
	}

	/** 保存的商惠宝终端蓝牙地址，没有时为 "" */
	public static String getLedAddress(Context context) {
		MyApplication app = MyApplication.getInstance();
		Context c = context != null ? context : app;
		if (c == null || app == null || app.getUserInfo() == null) {
			return "";
		}
		return c.getSharedPreferences("UserInfo", Context.MODE_PRIVATE)
				.getString("ledbluetoothmac_" + app.getUserInfo().getUserName(), "");
	}

	private static void sync(final MyApplication app, final Handler handler, final int mode, final boolean switchRow) {
		new Thread() {
			@Override
			public void run() {
				ApiResult result;
				try {
					result = doSync(app, mode, switchRow);
				} catch (Exception e) {
					LogUtil2.logInfo(TAG, "sync: " + e);
					result = new ApiResult(-1, e);
				}
				result.setTag(COMMAND);
				// A non-null handler gets exactly one message with what 0 per sync; any exception
				// along the way becomes result -1.
				if (handler != null) {
					handler.obtainMessage(0, result).sendToTarget();
				}
			}
		}.start();
	}

	private static ApiResult doSync(MyApplication app, int mode, boolean switchRow) throws Exception {
		UserInfo user = app.getUserInfo();
		LedAdInfoBean bean = null;
		// Run-info mode skips the server, so bean stays null, no ads are sent and no version is
		// saved.
		if (mode != MODE_RUN_INFO) {
			ApiResult data = app.getDevice().queryLedData(user.getUserName(), user.getSessionId(), user.getMerchantId());
			data.parseBody(LedAdInfoBean.class);
			bean = (LedAdInfoBean) data.getBody();
			if (data.getCode() != 0 || bean == null) {
				ApiResult failed = new ApiResult(-2);
				failed.setError(data.tip, data.message);
				return failed;
			}
			app.setLedAdInfo(bean);
		}

		if (!BluetoothScanner.open(getLedAddress(app))) {
			return new ApiResult(-1);
		}
		if (bean != null) {
			int code = status(exchange(CMD_UPDATE_ADS, adsText(bean.getQuery_result())));
			if (code != 0) {
				return new ApiResult(code);
			}
		}
		if (switchRow) {
			int code = status(exchange(CMD_SWITCH_ROW, ""));
			if (code != 0) {
				return new ApiResult(code);
			}
		}
		byte[] runInfo = exchange(CMD_RUN_INFO, "");
		int code = status(runInfo);
		if (code != 0) {
			return new ApiResult(code);
		}
		// 运行信息的第一个字节：1 广告语在上排
		PrintUtil.BluetoothScanner.adOnUpRow = runInfo.length > 8 && runInfo[5] == 1;

		if (bean != null) {
			saveLocalVersion(app, user.getUserName(), bean.getDown_row_version());
		}
		return new ApiResult(0);
	}

	/** 终端上的广告版本，首页据此提示更新 */
	private static void saveLocalVersion(MyApplication app, String userName, String version) {
		try {
			SharedPreferences settings = app.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
			settings.edit().putInt("led_local_version_" + userName, Integer.parseInt(version)).apply();
		} catch (Exception e) {
			// 没有版本号
		}
	}

	/** 每条广告一行 */
	private static String adsText(List<LedAdInfoItem> ads) {
		// Ads with empty text are skipped, e.g. "A", "", "B" give "A\nB\n"; a null or empty list
		// gives a zero-length payload.
		StringBuilder text = new StringBuilder();
		if (ads != null) {
			for (LedAdInfoItem ad : ads) {
				if (ad != null && !TextUtils.isEmpty(ad.getAd_text())) {
					text.append(ad.getAd_text()).append('\n');
				}
			}
		}
		return text.toString();
	}

	/** 应答帧的状态换成结果码；没有应答或校验不对为 -1 */
	private static int status(byte[] reply) {
		if (reply == null) {
			return -1;
		}
		// The hex form of the whole reply goes to DeviceStateUtil.getResponseStatus; its 1 and 2
		// become -3 and -4, and anything else becomes -1.
		switch (DeviceStateUtil.getResponseStatus(hex(reply))) {
			case 0:
				return 0;
			case 1:
				return -3;
			case 2:
				return -4;
			default:
				return -1;
		}
	}

	/** 发一帧给终端并等它的应答帧；写不进或超时返回 null（并断开链路） */
	private static byte[] exchange(int cmd, String text) throws Exception {
		// The body is the command, the payload length as high then low byte, then the GBK payload,
		// e.g. command 1 with "AB" gives 01 00 02 41 42.
		byte[] payload = text.getBytes("GBK");
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(cmd);
		body.write((payload.length >> 8) & 0xFF);
		body.write(payload.length & 0xFF);
		body.write(payload);
		byte[] frame = frame(body.toByteArray());

		InputStream in = BluetoothScanner.input();
		if (in == null || !BluetoothScanner.write(frame)) {
			return null;
		}
		byte[] reply = readFrame(in);
		// A reply carrying another command byte counts as no reply, and the link is reset before
		// returning null.
		if (reply == null || reply[1] != (byte) cmd) {
			BluetoothScanner.reset();
			return null;
		}
		return reply;
	}

	private static byte[] frame(byte[] body) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x02);
		out.write(body);
		out.write(unhex(DeviceStateUtil.calcCheckValue(hex(body))));
		out.write(0x03);
		return out.toByteArray();
	}

	/** 读一帧应答：0x02、命令、状态、长度（2 字节）、内容、校验（2 字节）、0x03 */
	private static byte[] readFrame(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The deadline is fixed once and not extended as bytes arrive, so the whole reply must
		// land within REPLY_TIMEOUT; idle polls sleep 20 ms.
		long deadline = SystemClock.uptimeMillis() + REPLY_TIMEOUT;
		int total = -1;
		while (total < 0 || out.size() < total) {
			if (in.available() > 0) {
				int b = in.read();
				if (b < 0) {
					return null;
				}
				// Bytes before the first 0x02 are dropped, so stray data ahead of a frame is
				// ignored.
				if (out.size() > 0 || b == 0x02) {
					out.write(b);
				}
				if (total < 0 && out.size() == 5) {
					byte[] head = out.toByteArray();
					// Five header bytes, then the length from bytes 3 and 4, then two check bytes
					// and 0x03; e.g. length 0x0002 gives a 10-byte frame.
					total = 5 + (((head[3] & 0xFF) << 8) | (head[4] & 0xFF)) + 3;
				}
			} else if (SystemClock.uptimeMillis() > deadline) {
				LogUtil2.logInfo(TAG, "终端没有应答");
				return null;
			} else {
				Thread.sleep(20);
			}
		}
		byte[] reply = out.toByteArray();
		// The checked body runs from the command byte to the end of the content, dropping 0x02,
		// the two check bytes and 0x03, so a 10-byte reply gives a 6-byte body.
		byte[] body = new byte[reply.length - 4];
		System.arraycopy(reply, 1, body, 0, body.length);
		String check = hex(new byte[] { reply[reply.length - 3], reply[reply.length - 2] });
		if (reply[reply.length - 1] != 0x03 || !check.equalsIgnoreCase(DeviceStateUtil.calcCheckValue(hex(body)))) {
			LogUtil2.logInfo(TAG, "应答校验不对");
			return null;
		}
		return reply;
	}

	private static String hex(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}

	private static byte[] unhex(String hex) {
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return data;
	}
}
