/*
 * Singleton around a card reader controller. Callers connect, start trades, request PINs and
 * cancel through public methods, and the inner listener turns reader events into integer-coded
 * messages for whichever Handler was last set. The idle, connected, swipeWaiting and pinPending
 * flags are written both by those methods and by listener callbacks. Card data is copied into the
 * application's PosDeviceConfig, and online results are uploaded on a separate thread.
 */
package com.ixdevo.mach.android.util.device;

import android.os.Handler;
import android.os.Message;

import com.dynamicode.p27.lib.inter.CDCSwiperController;
import com.dynamicode.p27.lib.inter.DCSwiperControllerListener;
import com.dynamicode.p27.lib.bluetooth4.DcBleDevice;
import com.ixdevo.mach.android.mpos.PosDevType;
import com.ixdevo.mach.android.mpos.PosDeviceConfig;
import com.ixdevo.mach.android.mpos.PosManager;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.util.CommonUtils;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.d.PosDevConfig;

import java.util.List;
import java.util.Map;

public class DonglianDriver {
    private static DonglianDriver instance = null;
    
    final static String logTag = PosManager.TAG;
    
    /**
     * Receives every event message; while it is null, postMessage drops events.
     */
    private Handler handler = null;
    
    /**
     * Set only by onReturnDeviceInfo; cleared on connect failure, disconnect, reset, or a timeout
     * while the reader reports no connection.
     */
    private boolean connected = false;
    
    /**
     * Stays null if construction throws in the constructor.
     */
    private CDCSwiperController device = null;
    
    /**
     * Blocks repeat connect attempts. It is set false when a connect starts and true again on
     * connect failure, disconnect, timeout with device.isConnected() false, or reset().
     */
    private boolean idle = true;
    
    /**
     * True while a swipe or PIN entry is awaited; cleared by card detection, a returned PIN or the
     * cancel key, and read by cancelTrade.
     */
    private boolean swipeWaiting = false;
    
    /**
     * Set by beginCardSwipe and cleared with the PIN result or cancel key; it makes cancelTrade
     * post 5015 itself.
     */
    private boolean pinPending = false;
    
    public boolean isSwipeWaiting() {
	return swipeWaiting;
    }
    
    /**
     * Synchronized so concurrent first calls create only one driver.
     */
    public static synchronized DonglianDriver getInstance() {
	if (instance == null) {
	    instance = new DonglianDriver();
	}
	
	return instance;
    }
    
    private DonglianDriver() {
	try {
	    // Built with the application context, not an activity.
	    device = new CDCSwiperController(
		    MyApplication.getInstance().getApplicationContext(), new CardReaderListener());
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
    
    public void setHandler(Handler handler) {
	this.handler = handler;
    }
    
    public void connectDevice(String macAddress) {
	// Ignores the call while a connect is pending or a device is connected; e.g. a second call
	// before any callback does nothing.
	if (idle == true) {
	    idle = false;
	    LogUtil2.logInfo(logTag, "anto connectDevice.... .... ....");
	    device.connectDevice(macAddress, 20L);
	}
    }
    
    public void stopScan() {
	device.stopScan();
    }
    
    /**
     * Clears only the local flags; nothing is sent to the reader.
     */
    public void reset() {
	idle = true;
	connected = false;
    }
    
    public void disconnect() {
	device.disconnectDevice();
    }
    
    /**
     * 负责处理底层传来的事件的推送
     */
    class CardReaderListener implements DCSwiperControllerListener {
	
	@Override
	public void onDetectedCard() {
	    swipeWaiting = false;
	    LogUtil2.logInfo(logTag, "onDetectedCard...." + swipeWaiting);
	    
	    // With no handler set this event is lost.
	    postMessage(handler, 5007);
	}
	
	@Override
	public void onWaitingForCardSwipe() {
	    swipeWaiting = true;
	    LogUtil2.logInfo(logTag, "onWaitingForCardSwipe...." + swipeWaiting);
	}
	
	@Override
	public void onTimeout() {
	    LogUtil2.logInfo(logTag, "onTimeout....");
	    
	    // Driver state is cleared only when device.isConnected() returns false; -5009 is posted in either
	    // case.
	    if (device.isConnected() == false) {
		idle = true;
		connected = false;
	    }
	    postMessage(handler, -5009);
	}
	
	@Override
	public void onNeedInsertICCard() {
	    LogUtil2.logInfo(logTag, "onNeedInsertICCard....");
	    
	    postMessage(handler, -5010);
	}
	
	@Override
	public void onCancelSwiper() {
	    LogUtil2.logInfo(logTag, "onCancleSwiper....");
	    
	    postMessage(handler, 5015);
	}
	
	@Override
	public void onDeviceScanStopped() {
	    LogUtil2.logInfo(logTag, "onDeviceScanStopped....");
	}
	
	@Override
	public void onDeviceConnected() {
	    // Keeps the connect guard closed while connected.
	    idle = false;
	    LogUtil2.logInfo(logTag, "onDeviceConnected....");
	    
	    // A no-argument Handler binds to the calling thread's looper, so this callback needs a
	    // looper thread; the task runs 500 ms later.
	    new Handler().postDelayed(new PostConnectTask(DonglianDriver.this), 500);
	    
	    // connected is not set here, so isConnected() stays false until onReturnDeviceInfo runs.
	    postMessage(handler, 5001);
	}
	
	@Override
	public void onDeviceConnectedFailed() {
	    idle = true;
	    connected = false;
	    LogUtil2.logInfo(logTag, "onDeviceConnectedFailed....");
	    
	    postMessage(handler, -5001);
	}
	
	@Override
	public void onDeviceDisconnected() {
	    idle = true;
	    connected = false;
	    postMessage(handler, 5014);
	    LogUtil2.logInfo(logTag, "onDeviceDisconnected....");
	}
	
	@Override
	public void onWaitingForDevice() {
	    LogUtil2.logInfo(logTag, "onWaitingForDevice....");
	}
	
	@Override
	public void onError(int errorCode) {
	    LogUtil2.logInfo(logTag, "onError...." + String.valueOf(errorCode));
	    // Code 2000 is only logged; every other code posts -5006.
	    if (errorCode != 2000) {
		postMessage(handler, -5006);
	    }
	}
	
	@Override
	public void onReturnDeviceInfo(Map<String, String> deviceInfo) {
	    LogUtil2.logInfo(logTag, "onReturnDeviceInfo....\tTERMINALSN: " + deviceInfo.get("TERMINALSN") + "\tKSN: "
		    + deviceInfo.get("KSN"));
	    // Marks the driver ready; isConnected() now follows the reader's own state.
	    connected = true;
	    // Writes the terminal serial and KSN into the shared device config; a missing key stores
	    // null.
	    MyApplication.getInstance().getPosDeviceConfig().setTerminalNo(deviceInfo.get("TERMINALSN"));
	    MyApplication.getInstance().getPosDeviceConfig().setSerialNumber(deviceInfo.get("KSN"));
	    
	    postMessage(handler, 5003, deviceInfo.get("TERMINALSN"));
	}
	
	@Override
	public void onReturnPinBlock(String pinBlock) {
	    LogUtil2.logInfo(logTag, "onReturnPinBlockFromKB....");
	    swipeWaiting = false;
	    pinPending = false;
	    // Stores the PIN block, padded with 16 F characters, in the config's macAddress field.
	    MyApplication.getInstance().getPosDeviceConfig().setMacAddress(pinBlock + "FFFFFFFFFFFFFFFF");
	    
	    postMessage(handler, 5020);
	}
	
	@Override
	public void onPressCancelKey() {
	    LogUtil2.logInfo(logTag, "onPressCancleKey....");
	    swipeWaiting = false;
	    pinPending = false;
	    postMessage(handler, -5021);
	}
	
	@Override
	public void onReturnOnlineProcessResult(int resultCode, String result) {
	    LogUtil2.logInfo(logTag, "卡片联机 处理结果 " + result + " " + resultCode);
	    // A null result uploads nothing.
	    uploadCardResult(result);
	}
	
	@Override
	public void onDeviceListRefresh(List<DcBleDevice> list) {
	    LogUtil2.logInfo(logTag, "onDeviceListRefresh....");
	}
	
	@Override
	public void onReturnCardInfo(Map<String, String> cardInfo) {
	    LogUtil2.logInfo(logTag, "onReturnCardInfo....");
	    
	    // Flag "01" takes the IC-card branches below; any other or missing flag is handled as a
	    // swipe.
	    String iccardFlag = cardInfo.get("ICCARDFLAG");
	    // Other device types store nothing and post no message.
	    if (PosDevConfig.getInstance().getPosDevType() == PosDevType.DONGLIAN_POS) {
		try {
		    PosDeviceConfig product = MyApplication.getInstance().getPosDeviceConfig();
		    
		    // Fields are mapped as stored: card number to deviceName, track 2 to publicKey, RANDOM
		    // to workingKey, and for IC cards CRDSQN to pinCode and ICDATA to ksn.
		    String dummy = cardInfo.get("CARDNUMBER");
		    product.setDeviceName(dummy);
		    
		    dummy = cardInfo.get("TRACK2");
		    product.setPublicKey(dummy);
		    // Each card read clears the session id and sets timeout to 1.
		    product.setSessionId("");
		    dummy = cardInfo.get("RANDOM");
		    product.setWorkingKey(dummy);
		    product.setTimeout(1);
		    
		    if (iccardFlag != null && iccardFlag.equals("01")) {
			dummy = cardInfo.get("CRDSQN");
			product.setPinCode(dummy);
			
			dummy = cardInfo.get("ICDATA");
			product.setKsn(dummy);
			
			// Mode "1" is what sendSecondAuthor checks before it sends an online result.
			product.setMode("1");
		    } else {
			product.setPinCode("");
			product.setKsn("");
			
			product.setMode("0");
		    }
		    
		    // 5006 is posted only after every field is stored; an exception while storing posts
		    // -5006 instead.
		    postMessage(handler, 5006);
		} catch (Exception ex) {
		    postMessage(handler, -5006);
		}
	    } else if (PosDevConfig.getInstance().getPosDevType() == PosDevType.DONGLIAN_111_POS) {
		try {
		    PosDeviceConfig product = MyApplication.getInstance().getPosDeviceConfig();
		    
		    String dummy = cardInfo.get("CARDNUMBER");
		    product.setDeviceName(dummy);
		    
		    // The 111 type prefixes track 2 with a fixed run of zeros and leaves workingKey empty.
		    dummy = ("00000000000000000000000000000000000000000000000000000000000000000000000000000000" + cardInfo
			    .get("TRACK2"));
		    product.setPublicKey(dummy);
		    product.setSessionId("");
		    product.setWorkingKey("");
		    product.setTimeout(1);
		    
		    if (iccardFlag != null && iccardFlag.equals("01")) {
			dummy = cardInfo.get("CRDSQN");
			product.setPinCode(dummy);
			
			dummy = cardInfo.get("ICDATA");
			product.setKsn(dummy);
			
			product.setMode("1");
		    } else {
			product.setPinCode("");
			product.setKsn("");
			
			product.setMode("0");
		    }
		    
		    postMessage(handler, 5006);
		} catch (Exception ex) {
		    ex.printStackTrace();
		    postMessage(handler, -5006);
		}
	    }
	}
    }
    
    public boolean isConnected() {
	// Requires both device.isConnected() and the flag set by the device-info callback.
	return (device.isConnected() && connected);
    }
    
    // 取消交易
    public boolean cancelTrade() {
	LogUtil2.logInfo(logTag, "cancelTradeCmd A");
	// Acts only while a swipe or PIN wait is active; the return value tells the caller whether a
	// cancel was sent.
	if (swipeWaiting) {
	    LogUtil2.logInfo(logTag, "cancelTradeCmd B");
	    device.cancelSwiper();
	    // When a PIN entry is pending, 5015 is also posted here.
	    if (pinPending) {
		LogUtil2.logInfo(logTag, "cancelTradeCmd C");
		postMessage(handler, 5015);
	    }
	}
	return swipeWaiting;
    }
    
    /**
     * Amount and order digest used by the next startReadCard; setAmount turns a null amount into
     * "".
     */
    private String amount;
    private String amtOrderIdMd5;
    
    private void setAmount(String amt) {
	this.amount = (amt == null ? "" : amt);
    }
    
    public void startTrade(String amt) {
	setAmount(amt);
	startReadCard();
    }
    
    public void startTradeWithOrder(String amt, String amtOrderIdMd5) {
	// Set only here, so a later startTrade reuses the digest from the last startTradeWithOrder
	// call.
	this.amtOrderIdMd5 = amtOrderIdMd5;
	setAmount(amt);
	startReadCard();
    }

    private void startReadCard() {
	// Swipe type follows BaseActivity.USAGE_TYPE: 1 gives 2, 2 gives 4 with the amount blanked, 3
	// gives 3, and any other value keeps 2.
	Integer swipe = new Integer(2);
	switch (BaseActivity.USAGE_TYPE) {
	case 1:
	    swipe = new Integer(2);
	    break;
	case 2:
	    swipe = new Integer(4);
	    amount = "";
	    break;
	case 3:
	    swipe = new Integer(3);
	    break;
	}
	LogUtil2.logInfo(logTag, "mAmount = " + amount + " mAmtOrderIdMD5 = " + amtOrderIdMd5);
	device.setTradeParam(CDCSwiperController.PARAM_SWIPE_TYPE, swipe);

	// the 111 POS also receives the order digest
	if (PosDevConfig.getInstance().getPosDevType() == PosDevType.DONGLIAN_111_POS) {

	    LogUtil2.logInfo(logTag, "startListenReadCard  >>>>  开始 111POS 读卡");

	    device.setTradeParam(CDCSwiperController.PARAM_ORDER_DIGEST, amtOrderIdMd5);
	}

	// Starts the read with the chosen amount and a timeout value of 60.
	device.startSwiper(amount, 60L);
    }

    public void beginCardSwipe() {
	// Both flags are set before the PIN request so cancelTrade can cancel it.
	swipeWaiting = true;
	pinPending = true;
	device.getPinBlock(60);
    }

    public void sendSecondAuthor(String internalSerial, String tradeSerial) {
	try {
	    // Only reads that left mode "1" in the config, i.e. IC cards, send an online result;
	    // swipes send nothing.
	    if ("1".equalsIgnoreCase(MyApplication.getInstance().getPosDeviceConfig().getMode())) {
		// internalSerial "03" sends a fixed result string, and only when tradeSerial is non-null.
		if ("03".equalsIgnoreCase(internalSerial)) {
		    if (tradeSerial != null) {
			LogUtil2.logInfo(logTag, "onlineSecondAuthorCmd...."
				+ "910A000000000000000030338A023033");
			device.sendOnlineProcessResult("910A000000000000000030338A023033");
		    }
		} else if (internalSerial != null) {
		    // Otherwise the result is tradeSerial (or empty), the literal 8A02, then
		    // internalSerial's bytes in hex; e.g. "00" with a null tradeSerial gives "8A023030".
		    LogUtil2.logInfo(logTag, "onlineSecondAuthorCmd...." + tradeSerial + "8A02"
			    + CommonUtils.bytesToHex(internalSerial.getBytes()));
		    device.sendOnlineProcessResult((tradeSerial != null ? tradeSerial : "")
			    + "8A02"
			    + CommonUtils
				    .bytesToHex(internalSerial.getBytes()));
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
    
    /** 上传卡处理结果 */
    private void uploadCardResult(String _cardResult) {
	if (_cardResult != null) {
	    new CardResultUploader(_cardResult).start();
	}
    }
    
    /**
     * Asks the reader for its device info; the answer arrives in onReturnDeviceInfo.
     */
    final void requestDeviceUserData() {
	LogUtil2.logInfo(logTag, "getDevUserData >>> >>>");
	device.getDeviceInfo();
    }
    
    /**
     * Uses the message from obtainMessage when there is one; a null handler drops the event.
     */
    protected void postMessage(Handler handler, int what, Object obj) {
	if (handler != null) {
	    Message msg = handler.obtainMessage();
	    if (msg == null) {
		msg = new Message();
	    }
	    msg.what = what;
	    msg.obj = obj;
	    handler.sendMessage(msg);
	}
    }
    
    /**
     * Same as above, without an obj payload.
     */
    protected void postMessage(Handler handler, int what) {
	if (handler != null) {
	    Message msg = handler.obtainMessage();
	    if (msg == null) {
		msg = new Message();
	    }
	    msg.what = what;
	    handler.sendMessage(msg);
	}
    }
}
