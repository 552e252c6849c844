// Stand-in for the Landi mPOS SDK's LandiMPos reader: connects at once to the simulated reader and reads the
// TestCard a test has inserted.
package com.landicorp.android.mpos.reader;

import android.content.Context;

import com.landicorp.android.mpos.reader.model.OnlineDataProcessResult;
import com.landicorp.mpos.reader.BasicReaderListeners;
import com.landicorp.mpos.reader.model.MposTrackData;
import com.pos.sdk.CardReaderDevice;
import com.pos.sdk.TestCard;

import java.security.SecureRandom;

public class LandiMPos {
    private static LandiMPos instance;
    private final CardReaderDevice reader = new CardReaderDevice();
    private final SecureRandom random = new SecureRandom();

    public static synchronized LandiMPos getInstance(Context context) {
        if (instance == null) {
            instance = new LandiMPos();
        }
        return instance;
    }

    public boolean openDevice(String address) {
        return reader.connect(address);
    }

    public void closeDevice() {
        reader.disconnect();
    }

    public boolean isConnected() {
        return reader.isConnected();
    }

    public void cancelCMD() {
        reader.cancel();
    }

    public void getPANPlain(BasicReaderListeners.GetPANListener listener) {
        TestCard card = reader.readCard();
        if (card == null) {
            listener.onError(-1, "no card");
        } else {
            listener.onGetPANSucc(card.pan);
        }
    }

    /** Track 2 of the card in the slot with the random number it is sent with. */
    public void getTrackDataCipherWithRandom(BasicReaderListeners.GetTrackDataListener listener) {
        TestCard card = TestCard.get();
        if (card == null || !reader.isConnected()) {
            listener.onError(-1, "no card");
            return;
        }
        listener.onGetTrackDataSucc(new MposTrackData(card.track2, String.format("%08X", random.nextInt())));
    }

    /** Hands the issuer data to the chip and returns the chip's answer (the card's field 55 data). */
    public void onlineDataProcess(String issuerData, PBOCOnlineDataProcessListener listener) {
        TestCard card = TestCard.get();
        if (card == null || !card.isIcCard()) {
            listener.onError(-1, "no chip card");
            return;
        }
        listener.onPBOCOnlineDataProcess(new OnlineDataProcessResult(card.icData));
    }
}
