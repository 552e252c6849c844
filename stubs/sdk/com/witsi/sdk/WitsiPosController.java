// Stand-in for the Witsi reader SDK's WitsiPosController: the trade session on the simulated reader (card type,
// fallback, amount and data sent to the reader).
package com.witsi.sdk;

import com.pos.sdk.TestCard;

public class WitsiPosController {
    private static WitsiPosController instance;

    /** 1: magnetic stripe, 2: chip. */
    public int cardType;
    private boolean fallback;
    private boolean inTrade;
    private int amount;
    private String tradeData;
    private String issuerData;

    public static synchronized WitsiPosController getInstance() {
        if (instance == null) {
            instance = new WitsiPosController();
        }
        return instance;
    }

    /** Called by the connection controller when it has read a card. */
    public void cardInserted(TestCard card) {
        cardType = card.isIcCard() ? 2 : 1;
        fallback = false;
    }

    public void startTrade(byte tradeType, byte pinMode, int amount, String data) {
        this.inTrade = true;
        this.amount = amount;
        this.tradeData = data;
    }

    public boolean isFallback() {
        return fallback;
    }

    public void endTrade() {
        inTrade = false;
    }

    public void secondAuthorize(String icData, String pin) {
        this.issuerData = pin;
    }
}
