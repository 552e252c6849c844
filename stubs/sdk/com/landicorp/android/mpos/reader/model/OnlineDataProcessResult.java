// Stand-in for the Landi mPOS SDK's OnlineDataProcessResult.
package com.landicorp.android.mpos.reader.model;

public class OnlineDataProcessResult {
    private final String icCardData;

    public OnlineDataProcessResult(String icCardData) {
        this.icCardData = icCardData;
    }

    public String getICCardData() {
        return icCardData;
    }
}
