// Stand-in for the Witsi reader SDK's AutoConnectCodes connection controller: connects to the simulated reader at
// once, reports CONNECT_OK / 5003 (pinpad info) to its handlers, and reads the TestCard into a CardInfoModel (code 3).
package com.pos.witsi;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.util.CardInfoModel;
import com.pos.sdk.CardReaderDevice;
import com.pos.sdk.TestCard;
import com.witsi.sdk.WitsiPosController;

public class AutoConnectCodes {
    public static final int CONNECTING = 5000;
    public static final int CONNECT_OK = 5001;
    public static final int CONNECT_FAIL = -5001;
    public static final int DEVICE_INFO = 5003;
    public static final int CARD_READ = 3;
    public static final int READ_FAIL = -23;

    public static class DeviceInfo {
        private final String pinpadId;

        DeviceInfo(String pinpadId) {
            this.pinpadId = pinpadId;
        }

        public String getPinpadId() {
            return pinpadId;
        }
    }

    private static AutoConnectCodes instance;

    /** 1: connected through the audio jack, 2: through Bluetooth. */
    public int connectMode = 2;
    private final CardReaderDevice reader = new CardReaderDevice();
    private Handler handler;
    private Handler stateHandler;
    private Handler readHandler;
    private Handler callbackHandler;
    private Handler listener;
    private boolean connectable = true;
    private boolean autoReconnect;
    private int readFailCount;

    public static synchronized AutoConnectCodes getInstance() {
        if (instance == null) {
            instance = new AutoConnectCodes();
        }
        return instance;
    }

    public void setHandler(Handler handler) { this.handler = handler; }

    public void setStateHandler(Handler handler) { this.stateHandler = handler; }

    public void setReadHandler(Handler handler) { this.readHandler = handler; }

    public void setCallbackHandler(Handler handler) { this.callbackHandler = handler; }

    public void register(Handler handler) { this.callbackHandler = handler; }

    public void setListener(Handler listener) { this.listener = listener; }

    public boolean isConnected() { return reader.isConnected(); }

    public boolean isConnectable() { return connectable; }

    public void setConnectable(boolean connectable) { this.connectable = connectable; }

    public boolean isAutoReconnect() { return autoReconnect; }

    public int getReadFailCount() { return readFailCount; }

    public void setReadFailCount(int count) { this.readFailCount = count; }

    public void connect(BluetoothDevice device) {
        connect(device.getAddress());
    }

    public void connect(String address) {
        post(handler, CONNECTING, null);
        if (reader.connect(address)) {
            connectable = true;
            post(handler, CONNECT_OK, null);
            post(stateHandler, CONNECT_OK, null);
            post(handler, DEVICE_INFO, reader.getSerialNumber());
            post(listener, DEVICE_INFO, reader.getSerialNumber());
        } else {
            connectable = true;
            post(handler, CONNECT_FAIL, null);
            post(listener, CONNECT_FAIL, null);
        }
    }

    /** Reconnects to the last reader, as the SDK does after a transaction. */
    public void startConnect() {
        autoReconnect = true;
        if (reader.getAddress() != null) {
            connect(reader.getAddress());
        }
    }

    public void disconnect() {
        reader.disconnect();
        post(stateHandler, 5014, null);
    }

    public BluetoothDevice getConnectedDevice() {
        if (!reader.isConnected()) {
            return null;
        }
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(reader.getAddress());
    }

    public DeviceInfo getDeviceInfo() {
        return new DeviceInfo(reader.getSerialNumber());
    }

    /** Waits for a card; the card read goes to the handler as code 3 with a CardInfoModel, a failed read as -23. */
    public void startReadCard() {
        TestCard card = reader.readCard();
        Handler target = handler != null ? handler : readHandler;
        if (card == null) {
            readFailCount++;
            post(target, READ_FAIL, null);
            return;
        }
        WitsiPosController.getInstance().cardInserted(card);
        CardInfoModel model = new CardInfoModel();
        model.setPan(card.pan);
        model.setExpiry(card.expiry);
        model.setTrack2Hex(card.track2 == null ? new byte[0] : card.track2.getBytes());
        model.setTrack3Hex(card.track3 == null ? "" : card.track3);
        model.setCardType(card.isIcCard() ? 2 : 1);
        post(target, CARD_READ, model);
    }

    public void secondAuthorize(String icData, String pin) {
        WitsiPosController.getInstance().secondAuthorize(icData, pin);
    }

    private static void post(Handler target, int what, Object obj) {
        if (target != null) {
            Message.obtain(target, what, obj).sendToTarget();
        }
    }
}
