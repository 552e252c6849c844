/*
 * First step of a card read for CardReaderController: once the reader returns the plain card
 * number, encrypted track data is requested, and the number is handed on to TrackDataListener. A
 * failure here reports -5006 to the controller's callback.
 */
package com.ixdevo.mach.android.util.d;

import com.landicorp.mpos.reader.BasicReaderListeners;
import com.ixdevo.mach.android.util.LogUtil2;

class PanReadListener implements BasicReaderListeners.GetPANListener {
	final CardReaderController owner;

	PanReadListener(CardReaderController owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onError(int code, String message) {
		LogUtil2.logInfo(CardReaderController.TAG, "getPANPlain/onError/获取卡号 【失败】：" + message);
		owner.reportResult(owner.resultCallback, -5006);
	}

	@Override
	public void onGetPANSucc(String pan) {
		// only the last four digits of the card number are logged
		String maskedPan = pan == null || pan.length() <= 4 ? "****" : "****" + pan.substring(pan.length() - 4);
		LogUtil2.logInfo(CardReaderController.TAG, "getPANPlain/onGetPANSucc/卡号：" + maskedPan);
		owner.cardReader.getTrackDataCipherWithRandom(new TrackDataListener(this, pan));
	}
}
