// Stand-in for the Landi mPOS SDK's MposTrackData.
package com.landicorp.mpos.reader.model;

public class MposTrackData {
    private final String track2;
    private final String trackRandom;

    public MposTrackData(String track2, String trackRandom) {
        this.track2 = track2;
        this.trackRandom = trackRandom;
    }

    public String getTrack2() {
        return track2;
    }

    public String getTrackRandom() {
        return trackRandom;
    }
}
