// Stand-in for the lepos SDK's PosDevice (older name of the reader device): the simulated audio-jack / Bluetooth
// reader, connected at once, reading the TestCard a test has inserted.
package com.ixdevo.android.lepos.device;

import android.content.Context;

import com.ixdevo.mach.android.util.CardInfoModel;
import com.pos.sdk.CardReaderDevice;
import com.pos.sdk.TestCard;

public class PosDevice {
    /** 2: audio-jack box, 3: Bluetooth (4: Bluetooth with chip reader). */
    static int connectType = 2;
    static DeviceFactory instance;

    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTED = 3;

    final Context context;
    final CardReaderDevice reader = new CardReaderDevice();
    float volume = 0.8f;
    int noise = 1000;
    int phaseX = 4;
    int phaseY;
    TestCard lastCard;
    boolean polyfitIsOld1;
    byte[] lastPrinted;

    PosDevice(Context context) {
        this.context = context;
    }

    public static void setConnectType(int type) {
        connectType = type;
    }

    /** The device made so far, or null. */
    public static synchronized PosDevice current() {
        return instance;
    }

    public static synchronized PosDevice getInstance(Context context) {
        return DeviceFactory.getInstance(context);
    }

    /** The way cards are read: the connect type the device was made for. */
    public static int getReadMode() {
        return connectType;
    }

    /** Opens the audio-jack link; the simulated box answers at once. */
    public void open() {
        reader.connect("AUDIO-" + connectType);
    }

    public void close() {
        reader.disconnect();
    }

    public void resume() {
        if (connectType == 2 && !reader.isConnected()) {
            open();
        }
    }

    public int getConnectState() {
        return reader.isConnected() ? STATE_CONNECTED : STATE_NONE;
    }

    public void setVolume(float volume, int noise) {
        this.volume = volume;
        this.noise = noise;
    }

    public void setPolyfitThreshold(int value) {
        this.phaseX = value;
    }

    public void setPolyfitWiderThreshold(int value) {
        this.phaseY = value;
    }

    /** Reads the card in the slot; null when there is none. */
    public CardInfoModel readCard() {
        TestCard card = reader.readCard();
        lastCard = card;
        if (card == null) {
            return null;
        }
        CardInfoModel model = new CardInfoModel();
        model.setPan(card.pan);
        model.setExpiry(card.expiry);
        model.setTrack2Hex(card.track2 == null ? new byte[0] : card.track2.getBytes());
        model.setTrack3Hex(card.track3 == null ? "" : card.track3);
        // the reader's own naming: track1Hex carries track 2 as read
        model.setTrack1Hex(card.track2);
        model.setPinBlock(card.pinBlock);
        model.setCardType(card.isIcCard() ? 2 : 1);
        return model;
    }

    /** Track 2 of the last card read; null when none. */
    public String getLastTrack2() {
        return lastCard == null ? null : lastCard.track2;
    }

    /** The PIN block the cardholder keyed for the last card read; null when none. */
    public String getPinBlock() {
        return lastCard == null ? null : lastCard.pinBlock;
    }

    public void setPolyfitIsOld1(boolean old1) {
        this.polyfitIsOld1 = old1;
    }

    /** Prints the slip bytes on the reader's printer; false when no reader answers. */
    public boolean print(byte[] data) {
        if (data == null || !reader.isConnected()) {
            return false;
        }
        lastPrinted = data.clone();
        return true;
    }

    /** The bytes of the last slip printed, for tests; null when none. */
    public byte[] getLastPrinted() {
        return lastPrinted;
    }
}
