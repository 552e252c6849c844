package com.ixdevo.mach.android.util.d;

import com.landicorp.mpos.reader.BasicReaderListeners;
import com.landicorp.mpos.reader.model.MposTrackData;
import com.ixdevo.mach.android.mpos.PosDeviceConfig;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.util.LogUtil2;

/**
 * Second step of the card read. It fills the shared device config from the PAN and track data,
 * then reports 5006. Every failure reports -5006.
 */
class TrackDataListener implements BasicReaderListeners.GetTrackDataListener {
	final PanReadListener parent;
	final String pan;

	TrackDataListener(PanReadListener panreadlistener, String s) {
		super();
		parent = panreadlistener;
		pan = s;
	}

	@Override
	public void onError(int i, String s) {
		LogUtil2.logInfo(CardReaderController.TAG, "getTrackDataCipherWithRandom/onError/卡号：i = " + i + " s = " + s);
		parent.owner.reportResult(parent.owner.resultCallback, -5006);
	}

	@Override
	public void onGetTrackDataSucc(MposTrackData trackdata) {
		// Any exception while filling the config reports -5006 instead, so the callback gets
		// exactly one result. Fields set before the exception stay set.
		try {
			PosDeviceConfig posdevicemmodel = MyApplication.getInstance().getPosDeviceConfig();
			posdevicemmodel.setDeviceName(pan);
			posdevicemmodel.setPublicKey(trackdata.getTrack2());
			posdevicemmodel.setSessionId("");
			posdevicemmodel.setPinCode("");
			posdevicemmodel.setKsn("");
			posdevicemmodel.setWorkingKey(trackdata.getTrackRandom());
			posdevicemmodel.setMode("0");
			posdevicemmodel.setTimeout(1);
			parent.owner.reportResult(parent.owner.resultCallback, 5006);
		} catch (Exception exception) {
			LogUtil2.logInfo(CardReaderController.TAG, "onGetTrackDataSucc/Exception" + exception);
			parent.owner.reportResult(parent.owner.resultCallback, -5006);
		}
	}
}
