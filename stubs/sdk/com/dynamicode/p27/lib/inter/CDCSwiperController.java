// Stand-in for the Dynamicode P27 SDK's CDCSwiperController: drives the simulated reader and reports through the
// listener (card data from the TestCard a test has inserted).
package com.dynamicode.p27.lib.inter;

import android.content.Context;

import com.pos.sdk.CardReaderDevice;
import com.pos.sdk.TestCard;

import java.util.HashMap;
import java.util.Map;

public class CDCSwiperController {
    public static final int PARAM_SWIPE_TYPE = 1;
    public static final int PARAM_ORDER_DIGEST = 2;

    private final DCSwiperControllerListener listener;
    private final CardReaderDevice reader = new CardReaderDevice();
    private final Map<Integer, Object> params = new HashMap<Integer, Object>();

    public CDCSwiperController(Context context, DCSwiperControllerListener listener) {
        this.listener = listener;
    }

    public void connectDevice(String address, long timeoutSeconds) {
        listener.onWaitingForDevice();
        if (reader.connect(address)) {
            listener.onDeviceConnected();
        } else {
            listener.onDeviceConnectedFailed();
        }
    }

    public void disconnectDevice() {
        reader.disconnect();
        listener.onDeviceDisconnected();
    }

    public void stopScan() {
        listener.onDeviceScanStopped();
    }

    public boolean isConnected() {
        return reader.isConnected();
    }

    public void getDeviceInfo() {
        Map<String, String> info = new HashMap<String, String>();
        info.put("TERMINALSN", reader.getSerialNumber());
        info.put("KSN", reader.getSerialNumber());
        listener.onReturnDeviceInfo(info);
    }

    public void setTradeParam(int key, Object value) {
        params.put(key, value);
    }

    public void startSwiper(String amount, long timeoutSeconds) {
        listener.onWaitingForCardSwipe();
        TestCard card = reader.readCard();
        if (card == null) {
            listener.onTimeout();
            return;
        }
        listener.onDetectedCard();
        Map<String, String> info = new HashMap<String, String>();
        info.put("CARDNUMBER", card.pan);
        info.put("TRACK2", card.track2);
        info.put("RANDOM", String.valueOf(params.get(PARAM_ORDER_DIGEST) == null ? "" : params.get(PARAM_ORDER_DIGEST)));
        info.put("ICCARDFLAG", card.isIcCard() ? "01" : "00");
        if (card.isIcCard()) {
            info.put("CRDSQN", card.cardSequence);
            info.put("ICDATA", card.icData);
        }
        listener.onReturnCardInfo(info);
    }

    public void getPinBlock(int timeoutSeconds) {
        TestCard card = TestCard.get();
        if (card == null || card.pinBlock == null) {
            listener.onPressCancelKey();
        } else {
            listener.onReturnPinBlock(card.pinBlock);
        }
    }

    public void cancelSwiper() {
        reader.cancel();
        listener.onCancelSwiper();
    }

    public void sendOnlineProcessResult(String issuerData) {
        listener.onReturnOnlineProcessResult(0, issuerData);
    }
}
