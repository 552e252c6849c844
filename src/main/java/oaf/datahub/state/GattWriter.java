/*
 * Sends frames over a BLE GATT characteristic for the write controllers and starts reset-command
 * writes. The gatt and characteristic must be set before setData, sendData or handleResetCommand
 * is called. Both fields are package-visible so GattResetTask can write through them. setData and
 * sendData split a write into loading the value and issuing it.
 */
package oaf.datahub.state;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;

import de.greenrobot.event.EventBus;

import oaf.datahub.protocol.PackageUtils;

import org.scf4a.EventWrite;

public class GattWriter implements DataWriter {

    BluetoothGatt gatt;
    BluetoothGattCharacteristic characteristic;
    private int machineType;

    public void setCharacteristic(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }

    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    public void setMachineType(int machineType) {
        LogUtils.debug("connect to machine is : {}", machineType);
        this.machineType = machineType;
    }

    @Override
    @TargetApi(18)
    public void setData(byte[] data) {
        characteristic.setValue(data);
    }

    @Override
    @TargetApi(18)
    public boolean sendData() {
        // This is a no-response write, so a true result only means the write was accepted, and
        // this method never posts L0WriteDone.
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        boolean isOk = gatt.writeCharacteristic(characteristic);

        EventBus eventBus = EventBus.getDefault();
        // Only failure posts an event here, L0WriteFail, which WriteL1Controller counts toward its
        // retries.
        if (!isOk) {
            eventBus.post(new EventWrite.L0WriteFail());
        }
        return isOk;
    }

    @TargetApi(18)
    public void handleResetCommand(byte[] data) {
        LogUtils.info("reset Mpos instruction {} ", ByteUtils.byteArray2HexStringWithSpace(data));
        // Needs at least two bytes; data whose first two bytes do not match RESET_INSTRUCTION is
        // dropped without any event.
        if (data[0] == PackageUtils.RESET_INSTRUCTION[0] && data[1] == PackageUtils.RESET_INSTRUCTION[1]) {
            // The write runs on a new thread so the caller does not wait for it.
            Thread t = new Thread(new GattResetTask(this, data));
            t.start();
        }
    }
}
