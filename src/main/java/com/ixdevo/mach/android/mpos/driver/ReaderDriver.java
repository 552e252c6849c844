package com.ixdevo.mach.android.mpos.driver;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.mpos.PosDeviceConfig;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.util.LogUtil2;
import com.pos.sdk.CardReaderDevice;
import com.pos.sdk.TestCard;

/**
 * Common part of the Bluetooth reader drivers: drives the vendor reader and reports to the handler with the
 * PosManager codes (5001/-5001 connect, 5003 device info, 5007 card found, 5006 card data in PosDeviceConfig,
 * -5009 timeout, 5014 disconnected, 5015 cancelled, 5020 PIN block in PosDeviceConfig).
 */
public abstract class ReaderDriver {
    protected final String tag;
    protected final CardReaderDevice reader = new CardReaderDevice();
    private Handler handler;
    private String amount = "";
    private String tradeData = "";
    private String issuerAuthData;

    protected ReaderDriver(String tag) {
        this.tag = tag;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void connect(BluetoothDevice device) {
        connect(device.getAddress());
    }

    public void connect(String address) {
        LogUtil2.logInfo(tag, "connect " + address);
        if (reader.connect(address)) {
            post(5001, null);
            config().setTerminalNo(reader.getSerialNumber());
            config().setSerialNumber(reader.getSerialNumber());
            post(5003, reader.getSerialNumber());
        } else {
            post(-5001, null);
        }
    }

    public boolean isConnected() {
        return reader.isConnected();
    }

    public void disconnect() {
        reader.disconnect();
        post(5014, null);
    }

    public void startReadCard() {
        startReadCard(amount, reader.getAddress());
    }

    /** Waits for a card for the given amount; the card's data goes into PosDeviceConfig. */
    public void startReadCard(String amount, String address) {
        this.amount = amount == null ? "" : amount;
        TestCard card = reader.readCard();
        if (card == null) {
            post(-5009, null);
            return;
        }
        post(5007, null);
        PosDeviceConfig product = config();
        product.setDeviceName(card.pan);
        product.setPublicKey(card.track2);
        product.setSessionId("");
        product.setWorkingKey(tradeData);
        product.setTimeout(1);
        if (card.isIcCard()) {
            product.setPinCode(card.cardSequence);
            product.setKsn(card.icData);
            product.setMode("1");
        } else {
            product.setPinCode("");
            product.setKsn("");
            product.setMode("0");
        }
        post(5006, null);
    }

    /** Amount and random data the reader encrypts with; kept as the working key of the card read. */
    public void sendTradeData(String data) {
        this.tradeData = data == null ? "" : data;
        config().setWorkingKey(this.tradeData);
    }

    /** PIN entry on the reader's keypad; the PIN block is stored as the MAC of the card read. */
    public void startPinInput() {
        TestCard card = TestCard.get();
        if (card == null || card.pinBlock == null) {
            post(-5021, null);
            return;
        }
        config().setMacAddress(card.pinBlock + "FFFFFFFFFFFFFFFF");
        post(5020, null);
    }

    public void cancelReadCard() {
        reader.cancel();
        post(5015, null);
    }

    public void secondAuthorize(String data) {
        this.issuerAuthData = data;
    }

    protected PosDeviceConfig config() {
        return MyApplication.getInstance().getPosDeviceConfig();
    }

    protected void post(int what, Object obj) {
        if (handler != null) {
            Message msg = handler.obtainMessage(what, obj);
            handler.sendMessage(msg);
        }
    }
}
