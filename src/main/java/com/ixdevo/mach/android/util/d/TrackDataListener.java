/*
 * Second step of the card read started by PanReadListener. When encrypted track data arrives, it
 * is stored with the card number in the application's shared PosDeviceConfig, and the controller's
 * callback gets 5006. A reader error, or an exception while storing, reports -5006 instead.
 */
package com.ixdevo.mach.android.util.d;

import com.landicorp.mpos.reader.BasicReaderListeners;
import com.landicorp.mpos.reader.model.MposTrackData;
import com.ixdevo.mach.android.mpos.PosDeviceConfig;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.util.LogUtil2;

class TrackDataListener implements BasicReaderListeners.GetTrackDataListener {
	final PanReadListener parent;
	final String pan;

	TrackDataListener(PanReadListener panReadListener, String s) {
		super();
		parent = panReadListener;
		pan = s;
	}

	@Override
	public void onError(int code, String message) {
		LogUtil2.logInfo(CardReaderController.TAG, "getTrackDataCipherWithRandom/onError/卡号：i = " + code + " s = " + message);
		parent.owner.reportResult(parent.owner.resultCallback, -5006);
	}

	@Override
	public void onGetTrackDataSucc(MposTrackData trackData) {
		try {
			PosDeviceConfig deviceConfig = MyApplication.getInstance().getPosDeviceConfig();
			// The plain card number is stored as the device name, the track 2 value as the public
			// key and the track random as the working key. Session, PIN and KSN are reset to
			// empty.
			deviceConfig.setDeviceName(pan);
			deviceConfig.setPublicKey(trackData.getTrack2());
			deviceConfig.setSessionId("");
			deviceConfig.setPinCode("");
			deviceConfig.setKsn("");
			deviceConfig.setWorkingKey(trackData.getTrackRandom());
			deviceConfig.setMode("0");
			deviceConfig.setTimeout(1);
			parent.owner.reportResult(parent.owner.resultCallback, 5006);
		} catch (Exception exception) {
			LogUtil2.logInfo(CardReaderController.TAG, "onGetTrackDataSucc/Exception" + exception);
			parent.owner.reportResult(parent.owner.resultCallback, -5006);
		}
	}
}
