/*
 * Background thread that reports a card's online processing result through the application's API
 * service, together with the configured device model, terminal number and pin code. It makes one
 * call and then repeats it while the returned code is non-zero, at most three more times. Any
 * exception ends the thread after printing the stack trace.
 */
package com.ixdevo.mach.android.util.device;

import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.LogUtil2;

class CardResultUploader extends Thread {
    
    final String resultData;
    
    CardResultUploader(String resultData) {
	super();
	this.resultData = resultData;
    }
    
    @Override
    public void run() {
	try {
	    ApiResult cardReleaseRet = null;
	    
	    int retry = 0;
	    cardReleaseRet = MyApplication
		    .getInstance()
		    .getApiService()
		    .upLoadDownCardResult(MyApplication.getInstance().getPosDeviceConfig().getDeviceModel(),
			    MyApplication.getInstance().getPosDeviceConfig().getTerminalNo(),
			    MyApplication.getInstance().getPosDeviceConfig().getPinCode(),
			    resultData);
	    
	    LogUtil2.logInfo(DonglianDriver.logTag, "二次上报结果 =  " + cardReleaseRet.getCode());
	    // Ends on code 0; e.g. codes 5, 5, 5, 5 give four calls in all, while 5 then 0 stops after
	    // two.
	    while (cardReleaseRet.getCode() != 0 && retry < 3) {
		cardReleaseRet = MyApplication
			.getInstance()
			.getApiService()
			.upLoadDownCardResult(MyApplication.getInstance().getPosDeviceConfig().getDeviceModel(),
				MyApplication.getInstance().getPosDeviceConfig().getTerminalNo(),
				MyApplication.getInstance().getPosDeviceConfig().getPinCode(),
				resultData);
		retry++;
		
		LogUtil2.logInfo(DonglianDriver.logTag, "二次上报结果 =  " + cardReleaseRet.getCode());
	    }
	    
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
}
