// Stand-in for the lepos SDK's DeviceFactory: makes and holds the one simulated reader device (audio-jack box or
// Bluetooth reader); connects at once and reports the reader's serial number.
package com.ixdevo.android.lepos.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Environment;

public class DeviceFactory extends LeposDevice {
    private boolean autoConnect = true;
    private boolean connected;
    private boolean algorithm;
    private boolean snRead;
    private boolean autoConnecting;
    private android.os.Handler handler;
    private boolean bluetoothMode;
    private boolean leshuaDevice;

    private DeviceFactory(Context context) {
        super(context);
    }

    /** The device of this application (a new application, as each test has, gets a new one). */
    public static synchronized DeviceFactory getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DeviceFactory(context.getApplicationContext());
        }
        return instance;
    }

    /** Makes a new device for the current device type, dropping the old one. */
    public static synchronized DeviceFactory create(Context context) {
        instance = new DeviceFactory(context.getApplicationContext());
        return instance;
    }

    public static void setDeviceType(int type) {
        connectType = type;
    }

    public static int getDeviceType() {
        return connectType;
    }

    /** Connects to the saved Bluetooth reader, or opens the audio-jack box. */
    public void connect(Context context) {
        String address = DeviceStateUtil.getDeviceAddress(context);
        if (connectType == 2) {
            open();
        } else if (address != null && address.length() > 0) {
            reader.connect(address);
        }
        connected = reader.isConnected();
    }

    public BluetoothDevice getBluetoothDevice() {
        if (connectType == 2 || reader.getAddress() == null) {
            return null;
        }
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(reader.getAddress());
    }

    /** Asks the reader for its serial number (a Bluetooth reader is linked first, at the address the app chose last); 0 when it answered, -1 when not. */
    public int ReadProductSN() {
        if (connectType != 2 && !reader.isConnected()) {
            reader.connect(DeviceStateUtil.getDeviceAddress(context));
        }
        snRead = reader.isConnected();
        return snRead ? 0 : -1;
    }

    public String GetProductSNData() {
        return snRead ? reader.getSerialNumber() : null;
    }

    public boolean getSnFlag() {
        return snRead;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setPhaseX(int value) {
        setPolyfitThreshold(value);
    }

    public void setPhaseY(int value) {
        setPolyfitWiderThreshold(value);
    }

    public void setAlgorithm(boolean algorithm) {
        this.algorithm = algorithm;
    }

    public void stop() {
        reader.cancel();
    }

    public void release() {
        reader.disconnect();
        connected = false;
        snRead = false;
    }

    public void setDefaultAlgorithm(boolean algorithm) {
        setAlgorithm(algorithm);
    }

    public void setAutoConnecting(boolean autoConnecting) {
        this.autoConnecting = autoConnecting;
    }

    public void setBluetoothMode(boolean bluetoothMode) {
        this.bluetoothMode = bluetoothMode;
    }

    public void setLeshuaDevice(boolean leshuaDevice) {
        this.leshuaDevice = leshuaDevice;
    }

    public int getConnectionType() {
        return connectType;
    }

    public boolean isConnected() {
        return reader.isConnected();
    }

    public boolean isDeviceConnected() {
        return reader.isConnected();
    }

    /** The audio-jack box is plugged in and answering. */
    public boolean isDeviceInserted() {
        return connectType == 2 && reader.isConnected();
    }

    /** The reader answered as a known card reader. */
    public boolean isDeviceRecognized() {
        return reader.isConnected();
    }

    /** New (chip) mode: the last card read was an IC card. */
    public boolean isNewModeEnabled() {
        return isIcCard();
    }

    /** The chip data of the last IC card read; "" for none. */
    public String getDiffuseFactor() {
        return lastCard == null || lastCard.icData == null ? "" : lastCard.icData;
    }

    public boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Sends a code to the reader's display; true when the reader took it. */
    public boolean sendCode(String code) {
        return reader.isConnected();
    }

    /** Sends a raw command frame (hex) to the reader; true when the reader took it. */
    public boolean sendCommand(String command) {
        return reader.isConnected();
    }

    /** Has the reader speak the pay-order prompt; 0 when it did, -1 when no reader answers. */
    public int sendPayOrderVoice(String voice) {
        return reader.isConnected() ? 0 : -1;
    }

    public void disconnect() {
        reader.disconnect();
        connected = false;
    }

    /** True while the reader is still being connected. */
    public boolean isBusy() {
        return autoConnecting && !isConnected();
    }

    /** Takes the handler the signature pad reports to; null stops the reports. */
    public void setHandler(android.os.Handler handler) {
        this.handler = handler;
    }

    /** Cancels the command the reader is running (the signature pad). */
    public void downCancleCmd() {
        reader.cancel();
    }

    /** Drops the link and the reader state, as before switching the connect type. */
    public void reset() {
        reader.cancel();
        disconnect();
        snRead = false;
        autoConnecting = false;
    }
}
