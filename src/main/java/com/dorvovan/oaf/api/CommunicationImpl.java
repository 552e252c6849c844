/*
 * Entry point that owns the connection lifecycle and hands out device components. open records the
 * connection type and sets up the matching BLE, SPP or USB transport. Scanning, connecting and
 * disconnecting are requested by posting events on the default EventBus, and replies return to the
 * onEventMainThread handlers. A connection is reported only after the service-connected event
 * leads to a terminal info query. Its answer identifies the machine model and fills shared
 * ConnectionManager settings. The getters lazily create one component each, and close tears down
 * the transport and EventBus registrations.
 */
package com.dorvovan.oaf.api;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dorvovan.common.LogUtils;
import com.dorvovan.libble.BleConnectMain;
import com.dorvovan.libbluetooth.SppConnectMain;
import com.dorvovan.libusb.UsbConnectMain;
import com.dorvovan.oaf.api.cardReader.CardReader;
import com.dorvovan.oaf.api.communication.Communication;
import com.dorvovan.oaf.api.communication.OnDeviceConnectListener;
import com.dorvovan.oaf.api.communication.OnDeviceScannerListener;
import com.dorvovan.oaf.api.communication.ScanFailEnum;
import com.dorvovan.oaf.api.display.Display;
import com.dorvovan.oaf.api.emv.EmvHandler;
import com.dorvovan.oaf.api.iccard.ICCardHandler;
import com.dorvovan.oaf.api.pinpad.PinPad;
import com.dorvovan.oaf.api.printer.Printer;
import com.dorvovan.oaf.api.storage.Storage;
import com.dorvovan.oaf.api.terminal.DateTimeEntity;
import com.dorvovan.oaf.api.terminal.OnGetTerminalInfoListener;
import com.dorvovan.oaf.api.terminal.Terminal;
import com.dorvovan.oaf.api.terminal.TerminalInfoEntity;
import com.dorvovan.oaf.database.DataPersistence;
import com.dorvovan.oaf.mpos.jni.MPOSJni;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

import oaf.datahub.MachineController;

import org.scf4a.ConnectionManager;
import org.scf4a.Event;

public class CommunicationImpl implements Communication {

    /**
     * Set by startScanner and read by both scan handlers; neither stopScanner nor close clears it.
     */
    private OnDeviceScannerListener scannerListener;
    /**
     * Set by startConnect and used by the service-disconnected handler and the terminal info
     * callback.
     */
    OnDeviceConnectListener connectListener;

    private Display display = null;
    /**
     * Shared by getTerminal and the service-connected handler, so both end up using the same
     * TerminalImpl.
     */
    Terminal terminal = null;
    private CardReader cardReader = null;
    private ICCardHandler icCardHandler = null;
    private PinPad pinPad = null;
    private EmvHandler emvHandler = null;
    private Printer printer = null;
    private Storage storage = null;
    /**
     * Static, so the last open call sets the type for every instance. startConnect, disConnect and
     * close all branch on it, so open must run before them.
     */
    private static Event.ConnectType connectType;
    private Context context = null;
    /**
     * Registration is what routes scan, scan-failure and service events to the handlers below; the
     * check avoids registering twice.
     */
    public CommunicationImpl() {
        LogUtils.debug("CommunicationImpl().");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Override
    public void open(Event.ConnectType type,Context context) {
        LogUtils.debug("openSDK()--connectType:{}", type);
        this.connectType = type;
        this.context = context;

        // The return value is ignored; the call only makes sure the ConnectionManager singleton
        // exists before a transport is set up.
        ConnectionManager.getInstance();
        MachineController.getInstance().setAuthEnabled(true);
        // Connection types other than BLE, SPP and USB set up no transport here.
        if (type == Event.ConnectType.BLE) {
            BleConnectMain.getInstance().init(context);
        }else if(type == Event.ConnectType.SPP){
            SppConnectMain.getInstance().init(context);
        }else if(type==Event.ConnectType.USB){
            UsbConnectMain.getInstance().init(context);
        }
    }



    @Override
    public void startScanner(OnDeviceScannerListener deviceScannerListener) {
        LogUtils.debug("startScanner()");
        this.scannerListener = deviceScannerListener;
        EventBus.getDefault().post(new Event.StartScan());
    }


    @Override
    public void stopScanner() {
        LogUtils.debug("stopScanner()");
        EventBus.getDefault().post(new Event.StopScan());
    }


    @Override
    public void startConnect(String macAddr, OnDeviceConnectListener connectListener) {
        LogUtils.debug("startConnect()-- macAddr:{}", macAddr);
        this.connectListener = connectListener;
        // USB connects without using the address, since UsbConnect takes no arguments. Every other
        // type passes the address and the stored connection type with two flags set to true.
        if(connectType==Event.ConnectType.USB){
            EventBus.getDefault().post(new Event.UsbConnect());
        }else {
            EventBus.getDefault().post(new Event.Connect(macAddr, connectType, true, true));
        }
    }

    
    @Override
    public void disConnect(OnDeviceConnectListener connectListener) {
        LogUtils.debug("startDisConnect()");
        // Chooses the disconnect event by the type stored in open, mirroring startConnect.
        if(connectType==Event.ConnectType.USB){
            EventBus.getDefault().post(new Event.UsbDisconnect());
        }else {
            EventBus.getDefault().post(new Event.Disconnect(connectType));
        }
    }

    @Override
    public boolean getConnectionStatus() {
        LogUtils.debug("getConnectionStatus()");
        // Answered from ConnectionManager's current state, with no event round trip to the device.
        return ConnectionManager.getInstance().isConnected();
    }


    @Override
    public void close() {
        LogUtils.debug("closeSDK()");
        // The disconnect event is posted before the controller and manager are released. Then the
        // transport teardown is chosen by the stored type.
        EventBus.getDefault().post(new Event.Disconnect(connectType));
        MachineController.getInstance().unregister2();
        ConnectionManager.getInstance().release();
        if (connectType == Event.ConnectType.BLE) {
            BleConnectMain.getInstance().uninit();
        }else if(connectType == Event.ConnectType.SPP){
            SppConnectMain.getInstance().unRegister();
        }else if(connectType == Event.ConnectType.USB){
            UsbConnectMain.getInstance().unRegister();
        }

        // Display and card reader register themselves on EventBus in their constructors, so they
        // are unregistered and dropped here. A later getter builds new ones, which register again.
        if (display != null) {
            EventBus.getDefault().unregister(display);
            display = null;
        }
        if (cardReader != null) {
            EventBus.getDefault().unregister(cardReader);
            cardReader = null;
        }
        // Unregistering this object last stops any further scan or service events from reaching it
        // after close.
        unregisterEventBus();
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }



    /**
     * Forwards each scanned device to the listener set by startScanner. When the result carries no
     * device or no listener is set, it reports INTERNAL_ERROR instead.
     */
    public void onEventMainThread(Event.BackScanResult event){
        String deviceName = event.getDevice().getName();
        String deviceAddress = event.getDevice().getAddress();
        LogUtils.debug("onReceive BackScanResult. deviceName,deviceAddr:{},{}", deviceName, deviceAddress);
        LogUtils.debug("listener:{}", scannerListener);
        if (event.getDevice() != null && scannerListener != null) {
            scannerListener.onScannerResult(event.getDevice());
        }else {
            scannerListener.onScanFailed(ScanFailEnum.INTERNAL_ERROR);
        }
    }

    public void onEventMainThread(Event.ScanFailed event){
        LogUtils.debug("onReceive ScanFailed.");
        // Error codes 1 to 5 map to the scan failure enum in that order; any other code is ignored
        // and the listener hears nothing.
        switch (event.getErrorCode()) {
            case 1:
                if (scannerListener != null) {
                    scannerListener.onScanFailed(ScanFailEnum.ALREADY_STARTED);
                }
                break;
            case 2:
                if (scannerListener != null) {
                    scannerListener.onScanFailed(ScanFailEnum.APPLICATION_REGISTRATION_FAILED);
                }
                break;
            case 3:
                if (scannerListener != null) {
                    scannerListener.onScanFailed(ScanFailEnum.INTERNAL_ERROR);
                }
                break;
            case 4:
                if (scannerListener != null) {
                    scannerListener.onScanFailed(ScanFailEnum.FEATURE_UNSUPPORTED);
                }
                break;
            case 5:
                if (scannerListener != null) {
                    scannerListener.onScanFailed(ScanFailEnum.OUT_OF_HARDWARE_RESOURCES);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The connection is not reported yet. After a 50 ms pause it reuses or creates the terminal
     * and requests terminal info, and terminalInfoListener finishes the connect.
     */
    public void onEventMainThread(Event.ServiceConnected event){
        LogUtils.debug("onReceive service connect and discovered");
        SystemClock.sleep(50);
        if (terminal == null){
            terminal = new TerminalImpl();
        }
        terminal.getTerminalInfo(terminalInfoListener);
    }

    public void onEventMainThread(Event.ServiceDisconnected event){
        LogUtils.debug("onReceive service disconnect!");
        // A service disconnect is passed straight on; the stored components and connection type
        // are left as they are.
        if (connectListener != null) {
            connectListener.onDeviceDisConnected();
        }
    }

    /**
     * Receives the answer to the info request made on service connect. The other two callbacks do
     * nothing.
     */
    OnGetTerminalInfoListener terminalInfoListener = new OnGetTerminalInfoListener() {
        @Override
        public void onReceiveBatteryState(boolean state) {

        }

        @Override
        public void onGetTerminalInfo(TerminalInfoEntity terminalInfoEntity) {
            LogUtils.debug("communication--onReceiveTerminalInfo().");
            // A null entity produces no callback at all, so the connect listener hears neither
            // connected nor disconnected.
            if (terminalInfoEntity != null) {
                try {
                    // 根据固件版本识别机型
                    String firmwareVersion = terminalInfoEntity.getFirmwareVersion().toLowerCase();
                    LogUtils.debug("firmwareVersion:{}", firmwareVersion);
                    if (!TextUtils.isEmpty(firmwareVersion)) {
                        Event.ConnectMachine cm = Event.ConnectMachine.OTHER;
                        // Checks run in this order and the first match wins. For example, a
                        // lowercased version containing "v61" skips the first group and "v60" and
                        // gives K100S. Only K100 and K100S also call MPOSJni.getInstance().
                        if (firmwareVersion.contains("v9a") || firmwareVersion.contains("v9b") || firmwareVersion.contains("v9c") || firmwareVersion.contains("v98")) {
                            cm = Event.ConnectMachine.K200;
                        } else if (firmwareVersion.contains("v60")) {
                            cm = Event.ConnectMachine.K100;
                            MPOSJni.getInstance();
                        } else if (firmwareVersion.contains("v61")) {
                            cm = Event.ConnectMachine.K100S;
                            MPOSJni.getInstance();
                        } else if (firmwareVersion.contains("v32")) {
                            cm = Event.ConnectMachine.N1C;
                        } else {
                            cm = Event.ConnectMachine.OTHER;
                        }
                        ConnectionManager.getInstance().setConnectMachine(cm);
                        // Characters 1 and 2 of the lowercased version are stored as the version
                        // code; a version starting "v60" gives "60". A version shorter than three
                        // characters makes substring throw.
                        ConnectionManager.getInstance().setFirmwareVersionCode(firmwareVersion.substring(1, 3));
                        ConnectionManager.getInstance().setBluetoothType(terminalInfoEntity.getBluetoothType());
                        ConnectionManager.getInstance().setPbocType(terminalInfoEntity.getPbocType());
                        ConnectionManager.getInstance().setFirmwareDownType(terminalInfoEntity.getFirmwareDownType());
                        ConnectionManager.getInstance().setFirmwareDownSize(terminalInfoEntity.getFirmwareDownSize());
                        DataPersistence.getInstance().setDeviceSn(terminalInfoEntity.getSn());
                    }
                    // Connected is reported only after ConnectionManager and the stored serial
                    // number have been filled in for this device.
                    if (connectListener != null) {
                        connectListener.onDeviceConnected();
                    }
                    if (terminal != null) {
                        // Sets the terminal clock from the phone's local time. The format yields
                        // an eight-digit date and a six-digit time joined by a dash, and the split
                        // hands the two parts to DateTimeEntity.
                        SystemClock.sleep(50);

                        String strTime = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
                        String[] strTimes = strTime.split("-");
                        DateTimeEntity dateTimeEntity = new DateTimeEntity(strTimes[0], strTimes[1]);
                        terminal.setTerminalTime(dateTimeEntity);
                    }
                }catch (NullPointerException e) {
                    // A NullPointerException anywhere above, such as a null firmware version, is
                    // reported to the caller as a disconnection rather than a connection.
                    LogUtils.error(e.getMessage());
                    if (connectListener != null) {
                        connectListener.onDeviceDisConnected();
                    }
                }
            }
        }

        @Override
        public void onGetTerminalTime(DateTimeEntity dateTimeEntity) {

        }
    };

    
    @Override
    public Display getDisplay() {
        // Like the getters below, it creates its component on first call and returns the same
        // object afterwards. Only display and card reader are reset by close.
        if (display == null) {
            display = new DisplayImpl();
        }
        return display;
    }

    
    @Override
    public CardReader getCardReader() {
        if (cardReader == null){
            cardReader = new CardReaderImpl();
        }
        return cardReader;
    }

    
    @Override
    public ICCardHandler getICCard() {
        if (icCardHandler == null){
            icCardHandler = new ICCardImpl();
        }
        return icCardHandler;
    }

    
    @Override
    public PinPad getPinPad() {
        if (pinPad == null){
            pinPad = new PinPadImpl();
        }
        return pinPad;
    }

    
    @Override
    public EmvHandler getEmvHandler() {
        if (emvHandler == null){
            emvHandler = new EmvHandlerImpl();
        }
        return emvHandler;
    }

    
    @Override
    public Terminal getTerminal() {
        if (terminal == null){
            terminal = new TerminalImpl();
        }
        return terminal;
    }

    
    @Override
    public Printer getPrinter() {
        if (printer == null){
            printer = new PrinterImpl();
        }
        return printer;
    }

    @Override
    public Storage getStorage() {
        if (storage == null) {
            storage = new StorageImpl();
        }
        return storage;
    }
}
