/*
 * Uploads a card result string to the server on its own thread. Device model, terminal number and
 * PIN code are read from the shared PosDeviceConfig at each attempt, and a non-zero result code
 * counts as failure.
 */
package com.ixdevo.mach.android.util.d;

import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.LogUtil2;

class UploadResultThread extends Thread {
	final CardReaderController owner;
	final String uploadData;

	UploadResultThread(CardReaderController owner, String uploadData) {
		super();
		this.owner = owner;
		this.uploadData = uploadData;
	}

	@Override
	public void run() {
		try {
			// Counts retries only, so with the first call there are at most four uploads; for
			// example, codes 5, 5, 0 stop after the third call.
			int i = 0;
			ApiResult result = MyApplication.getInstance().getApi().upLoadDownCardResult(
					MyApplication.getInstance().getPosDeviceConfig().getDeviceModel(),
					MyApplication.getInstance().getPosDeviceConfig().getTerminalNo(),
					MyApplication.getInstance().getPosDeviceConfig().getPinCode(), uploadData);
			// Only the first attempt's code is logged.
			LogUtil2.logInfo(CardReaderController.TAG, "onlineSecondAuthorSucReport/联机处理上报结束 ：" + result.getCode());
			// retry the upload up to three more times
			while (result.getCode() != 0 && i < 3) {
				result = MyApplication.getInstance().getApi().upLoadDownCardResult(
						MyApplication.getInstance().getPosDeviceConfig().getDeviceModel(),
						MyApplication.getInstance().getPosDeviceConfig().getTerminalNo(),
						MyApplication.getInstance().getPosDeviceConfig().getPinCode(), uploadData);
				i++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
