/*
 * Receives the reader's result of EMV online data processing for a CardReaderController: on
 * success the IC card data is formatted with CardDataFormatter, logged and passed to the
 * controller's onlineSecondAuthorSucReport.
 */
package com.ixdevo.mach.android.util.d;

import com.landicorp.android.mpos.reader.PBOCOnlineDataProcessListener;
import com.landicorp.android.mpos.reader.model.OnlineDataProcessResult;
import com.ixdevo.mach.android.util.LogUtil2;

class EmvOnlineListener implements PBOCOnlineDataProcessListener {
	final CardReaderController owner;

	EmvOnlineListener(CardReaderController cardReaderController) {
		super();
		owner = cardReaderController;
	}

	@Override
	public void onError(int code, String message) {
		// A failure is only logged; nothing is reported back to the controller or its callback.
		LogUtil2.logInfo(CardReaderController.TAG, "onlineDataProcess/emv联机处理 [失败] " + message);
	}

	@Override
	public void onPBOCOnlineDataProcess(OnlineDataProcessResult onlineDataProcessResult) {
		try {
			String result = CardDataFormatter.format(onlineDataProcessResult.getICCardData());
			LogUtil2.logInfo(CardReaderController.TAG, "onlineDataProcess/emv联机处理 [成功] " + result);
			owner.onlineSecondAuthorSucReport(result);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
