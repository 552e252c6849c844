// Stand-in for the Bluetooth card reader hardware behind the vendor reader SDKs: connects at once to any address and
// reads the TestCard a test has inserted.
package com.pos.sdk;

public class CardReaderDevice {
    private String address;
    private boolean connected;
    private boolean reading;

    public synchronized boolean connect(String address) {
        if (address == null || address.length() == 0) {
            return false;
        }
        this.address = address;
        this.connected = true;
        return true;
    }

    public synchronized void disconnect() {
        connected = false;
        reading = false;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized String getAddress() {
        return address;
    }

    /** The reader's serial number, made from its address. */
    public synchronized String getSerialNumber() {
        return address == null ? "" : address.replace(":", "");
    }

    /** Starts waiting for a card; returns the card in the slot, or null when there is none (the wait times out). */
    public synchronized TestCard readCard() {
        if (!connected) {
            return null;
        }
        reading = true;
        TestCard card = TestCard.get();
        reading = card == null;
        return card;
    }

    public synchronized boolean isReading() {
        return reading;
    }

    public synchronized void cancel() {
        reading = false;
    }
}
