/*
 * Runs a firmware update over BLE through the OTA engine and relays its results as OtaEvent.Result
 * events. startOta checks the file, the connection and the OTA service, then registers this
 * singleton on the EventBus so received 6- or 8-byte packets and L0WriteDone events reach the
 * engine, and starts OtaProgressTask. The stopped flag is shared with that task: it polls while
 * stopped is false and unregisters the manager once the flag is set by a disconnect, a finished
 * update or an engine error. setGatt must be called with a connected gatt before an update can
 * start.
 */
package oaf.datahub.state;

import android.bluetooth.BluetoothGatt;

import com.quintic.libota.BleConnection;
import com.quintic.libota.OtaEngine;
import com.quintic.libota.bleGlobalVariables;

import de.greenrobot.event.EventBus;

import java.io.File;

import oaf.datahub.protocol.OtaEvent;

import org.scf4a.Event;
import org.scf4a.EventWrite;
import org.scf4a.receive.ReceivedData;

public class OtaManager {

    /**
     * Created eagerly; getInstance always returns this one instance.
     */
    private static OtaManager INSTANCE = new OtaManager();
    private BluetoothGatt gatt;
    boolean stopped = true;
    Runnable progressTask = new OtaProgressTask(this);
    OtaEngine otaEngine = new OtaEngine();

    public static OtaManager getInstance() {

        return INSTANCE;
    }

    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    public void startOta(String binfile) {
        // Checks run in order, so a missing file is reported even when there is no connection.
        if (!new File(binfile).exists()) {
            EventBus.getDefault().post(new OtaEvent.Result(OtaEvent.ResultCode.ERR_FILE_NOT_EXIST, null));
        } else if (gatt == null) {
            EventBus.getDefault().post(new OtaEvent.Result(OtaEvent.ResultCode.ERR_NOT_CONNECT, null));
        } else if (!isOtaSupported()) {
            EventBus.getDefault().post(new OtaEvent.Result(OtaEvent.ResultCode.ERR_NOT_SUPPORT_OTA, null));
        } else {
            OtaGattCallback callback = new OtaGattCallback();
            callback.initialize(gatt);
            // Registration happens before the engine starts, and is undone below if the engine
            // refuses to start.
            registerEventBus();
            stopped = false;

            if (otaEngine.startOta(binfile, callback) != bleGlobalVariables.OtaResult.OTA_RESULT_SUCCESS) {
                stopped = true;
                unregisterEventBus();
                EventBus.getDefault().post(new OtaEvent.Result(OtaEvent.ResultCode.ERR_OTHER, null));
            } else {
                // The progress thread starts only after the engine accepted the file.
                startProgressThread();
            }
        }
    }

    final void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * A request without a file path is ignored.
     */
    public void onEventMainThread(OtaEvent.UpgradeRequest ota) {
        if (ota != null && ota.getFilePath() != null) {
            startOta(ota.getFilePath());
        }

    }

    public void onEventMainThread(Event.Failure event) {
        // Any other failure code leaves a running update alone.
        if (event.getErrorCode().equals(Event.ErrorCode.DeviceDisConnected)) {
            stopped = true;
            if (otaEngine != null) {
                otaEngine.stopOta();
                unregisterEventBus();
            }
            // Clearing gatt makes the next startOta report ERR_NOT_CONNECT until setGatt is called
            // again.
            gatt = null;
        }
    }

    public void onEventMainThread(ReceivedData data) {
        if (data != null) {
            byte[] dst = data.getData().clone();
            // Only 8- or 6-byte payloads are passed on to the engine; other received data is
            // ignored.
            if (dst != null && (dst.length == 8 || dst.length == 6)) {
                otaEngine.processData(dst);
            }

        }
    }

    public void onEventMainThread(EventWrite.L0WriteDone write) {
        if (otaEngine != null) {
            otaEngine.onDataWritten();
        }
    }

    private boolean isOtaSupported() {
        // OTA counts as supported only when the connected device exposes the OTA service UUID.
        return gatt != null && gatt.getService(bleGlobalVariables.OTA_SERVICE_UUID) != null;
    }

    private void startProgressThread() {
        // Each call starts a new thread running the same progressTask instance.
        stopped = false;
        (new Thread(progressTask)).start();
    }

    private class OtaGattCallback extends BleConnection {

        @Override
        public boolean initialize(BluetoothGatt gatt) {
            return super.initialize(gatt);
        }
    }

}
