/*
 * Requests a remote RSSI reading from the BLE gatt given to setGatt, which must be called before
 * readRssi; the value arrives through the gatt callback, not as a return.
 */
package oaf.datahub.state;

import android.bluetooth.BluetoothGatt;

public class RssiReader implements RssiReadable {

    private BluetoothGatt gatt;

    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    @Override
    public void readRssi() {
        gatt.readRemoteRssi();
    }

}
