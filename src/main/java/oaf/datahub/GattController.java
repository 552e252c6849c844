/*
 * Holds an RssiReader that is given the gatt of each new BLE connection. It also passes non-null
 * BluetoothGatt objects, whether received directly or as bus events, to the OtaManager singleton.
 */
package oaf.datahub;

import android.bluetooth.BluetoothGatt;

import oaf.datahub.state.OtaManager;
import oaf.datahub.state.RssiReader;

import org.scf4a.Event;

/**
 *
 * GattController controllers all the tasks for gatt
 *
 */
public class GattController {
    private RssiReader session;

    public GattController() {

        session = new RssiReader();
    }

    /**
     * Setup sessions with a new device
     */
    public void setDeviceInfo(Event.BleConnected connection) {

        session.setGatt(connection.getGatt());
    }

    public RssiReader getSession() {
        return session;
    }

    public void onEventMainThread(BluetoothGatt connection) {
        attachGatt(connection);
    }

    public void attachGatt(BluetoothGatt connection) {
        // A null gatt is skipped, so OtaManager is not called.
        if (null != connection)
            OtaManager.getInstance().setGatt(connection);
    }
}
