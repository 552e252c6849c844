// Stand-in for the lepos SDK's LeposDevice: the reader device with the trade values the app sets before a read.
package com.ixdevo.android.lepos.device;

import android.content.Context;

public class LeposDevice extends PosDevice {
    String amount = "";
    String randomNumber = "";
    String tradeDate = "";
    String tradeTime = "";

    LeposDevice(Context context) {
        super(context);
    }

    public int getConnectType() {
        return connectType;
    }

    public boolean isBtConnected() {
        return connectType != 2 && reader.isConnected();
    }

    /** The secure element answers whenever the reader is connected. */
    public boolean isSeConnected() {
        return reader.isConnected();
    }

    public boolean isIcCard() {
        return lastCard != null && lastCard.isIcCard();
    }

    public void setAmount(String amount) {
        this.amount = amount == null ? "" : amount;
    }

    public void setRandomNumber(String randomNumber) {
        this.randomNumber = randomNumber;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }
}
