// Stand-in for the bank card put into a reader: tests give its track data and PIN block here, and every simulated
// reader reads this card.
package com.pos.sdk;

public class TestCard {
    private static TestCard current;

    public final String pan;
    public final String track2;
    public final String track3;
    public final String expiry;
    public final String pinBlock;
    /** EMV field 55 data for a chip card, or null for a magnetic-stripe card. */
    public final String icData;
    public final String cardSequence;

    private TestCard(String pan, String track2, String track3, String expiry, String pinBlock, String icData,
            String cardSequence) {
        this.pan = pan;
        this.track2 = track2;
        this.track3 = track3;
        this.expiry = expiry;
        this.pinBlock = pinBlock;
        this.icData = icData;
        this.cardSequence = cardSequence;
    }

    /** Puts a magnetic-stripe card into the reader. */
    public static void insertMagneticCard(String pan, String track2, String track3, String expiry, String pinBlock) {
        current = new TestCard(pan, track2, track3, expiry, pinBlock, null, null);
    }

    /** Puts a chip card into the reader. */
    public static void insertIcCard(String pan, String track2, String expiry, String pinBlock, String icData,
            String cardSequence) {
        current = new TestCard(pan, track2, null, expiry, pinBlock, icData, cardSequence);
    }

    public static void remove() {
        current = null;
    }

    /** The card in the reader, or null. */
    public static TestCard get() {
        return current;
    }

    public boolean isIcCard() {
        return icData != null;
    }
}
