/*
 * Wraps the singleton LandiMPos reader and reports to a single Handler. connect, disconnect and
 * cancelReadCard post their codes at once. Card reading and second authorization instead pass
 * listener objects that hold this controller to the reader. cardReader and resultCallback are
 * package-visible, and onlineSecondAuthorSucReport stores the card's answer for
 * getLastOnlineResult. Codes go nowhere until setHandler has been called.
 */
package com.ixdevo.mach.android.util.d;

import android.os.Handler;

import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.util.LogUtil2;
import com.landicorp.android.mpos.reader.LandiMPos;

/**
 * 联迪蓝牙刷卡器（LANDI_POS）的驱动：连接、读卡（先取卡号，再取磁道密文，存入 PosDeviceConfig），
 * 联机后的 IC 卡二次授权。结果按 PosManager 的消息码发给 handler：5001/-5001 连接，5014 断开，
 * 5006/-5006 读卡，5015 取消读卡。
 */
public class CardReaderController {

	static final String TAG = "CardReaderController";

	private static CardReaderController instance;

	final LandiMPos cardReader;
	Handler resultCallback;
	private String amount = "";
	private String lastOnlineResult;

	private CardReaderController() {
		// The reader is taken from the application instance once, so MyApplication must already
		// exist when getInstance is first called.
		cardReader = LandiMPos.getInstance(MyApplication.getInstance());
	}

	public static synchronized CardReaderController getInstance() {
		if (instance == null) {
			instance = new CardReaderController();
		}
		return instance;
	}

	public void setHandler(Handler handler) {
		this.resultCallback = handler;
	}

	public boolean isConnected() {
		return cardReader.isConnected();
	}

	public void connect(String address) {
		LogUtil2.logInfo(TAG, "connect " + address);
		// The boolean from openDevice decides the code: true posts 5001, false posts -5001.
		reportResult(resultCallback, cardReader.openDevice(address) ? 5001 : -5001);
	}

	public void disconnect() {
		cardReader.closeDevice();
		reportResult(resultCallback, 5014);
	}

	/** 读卡：卡号 -> 磁道密文，结果 5006 / -5006 */
	public void startReadCard(String amount) {
		// A null amount is stored as an empty string.
		this.amount = amount == null ? "" : amount;
		cardReader.getPANPlain(new PanReadListener(this));
	}

	public void cancelReadCard() {
		cardReader.cancelCMD();
		// 5015 is posted right after the cancel command, without waiting for the reader.
		reportResult(resultCallback, 5015);
	}

	/** 联机交易返回后把发卡行数据交给 IC 卡 */
	public void secondAuthorize(String pin, String issuerAuthData) {
		cardReader.onlineDataProcess(issuerAuthData, new EmvOnlineListener(this));
	}

	/** IC 卡对发卡行数据的应答（55 域） */
	void onlineSecondAuthorSucReport(String result) {
		// Overwritten on each answer, so the getter returns the latest answer until the next one
		// arrives.
		lastOnlineResult = result;
	}

	public String getLastOnlineResult() {
		return lastOnlineResult;
	}

	void reportResult(Handler callback, int code) {
		if (callback != null) {
			// Only the code is sent; no data travels with the message.
			callback.sendEmptyMessage(code);
		}
	}
}
