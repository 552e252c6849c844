/*
 * Routes Bluetooth card-reader work to one of several driver singletons, choosing the driver from
 * the reader type stored in PosDevConfig. Most calls branch on the configured type, while
 * connectDevice and isDeviceConnected parse the type from a device name instead. Connections are
 * kept up in two ways: a java.util.Timer that runs ReconnectTask every second, or a CountDownTimer
 * whose ticks call tryAutoConnect, which connects to the MAC kept in the config. Handlers passed
 * to initHandler and bindHandler are stored and installed on a driver again when a read starts, so
 * they should be set before startReadCard. Trade amounts come from the application's order info.
 */
package com.ixdevo.mach.android.mpos;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pos.witsi.AutoConnectCodes;
import com.ixdevo.mach.android.mpos.driver.mofang.MofangDriver;
import com.ixdevo.mach.android.mpos.driver.jhl.JhlDriver;
import com.ixdevo.mach.android.mpos.driver.qpos.QposDriver;
import com.ixdevo.mach.android.mpos.driver.centerm.CentermDriver;
import com.ixdevo.mach.android.mpos.driver.xgd.XgdDriver;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.util.AnalyticsReporter;
import com.ixdevo.mach.android.util.AppLog;
import com.ixdevo.mach.android.util.ApplicationInitializer;
import com.ixdevo.mach.android.util.device.DonglianDriver;
import com.ixdevo.mach.android.util.d.CardReaderController;
import com.ixdevo.mach.android.util.d.PosDevConfig;
import com.ixdevo.mach.android.util.bluetooth.BluetoothScanner;
import com.ixdevo.mach.android.util.zhongci.ZhongciDriver;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * getInstance hands out one shared instance. The driver fields only hold references to each
 * driver's own singleton, so connection state lives in the drivers, and every query here goes back
 * to them.
 */
public class PosManager {

    /**
     * Log tag passed to every AppLog.debug call in this class.
     */
    public static String TAG = "PosManager";
    /**
     * Filled lazily by getInstance.
     */
    private static PosManager instance;
    /**
     * Runs reconnectTask. Both fields are set to null by stopAutoReconnect, so initReconnectTimer
     * can build fresh ones later.
     */
    private Timer reconnectTimer;
    /**
     * A TimerTask can be scheduled only once, so it is rebuilt together with reconnectTimer after
     * a stop.
     */
    private TimerTask reconnectTask;
    /**
     * The CountDownTimer from the latest waitForConnection call, kept so that pause can cancel it.
     */
    private ConnectRetryTimer retryTimer;
    /**
     * initHandler is set by initHandler and used as the read handler for WITSI_POS. readHandler is
     * set by setHandlerForType and installed on most drivers again each time a read starts.
     */
    Handler initHandler, readHandler;
    /**
     * Application singleton that supplies the context, the Bluetooth controller, order info, trade
     * data and card data.
     */
    MyApplication app;
    /**
     * Built with this manager, and registered in the constructor for the ACL disconnect action and
     * one custom broadcast.
     */
    private BroadcastReceiver bluetoothReceiver = new BluetoothStateReceiver(this);
    MofangDriver mofangDriver;
    CardReaderController landiDriver;
    private DonglianDriver donglianDriver;
    private AutoConnectCodes witsiDriver;
    ZhongciDriver zhongciDriver;
    /**
     * Holds the configured reader type and the saved Bluetooth MAC. It also parses a reader type
     * from a device name.
     */
    PosDevConfig posTypeConfig;
    private QposDriver qposDriver;
    private JhlDriver jhlDriver;
    private XgdDriver xgdDriver;
    private CentermDriver centermDriver;
    /**
     * Not used for connecting. It is passed as an extra argument to the read calls for MOFANG_POS,
     * MOFANG_P_POS, DONGLIAN_111_POS, JHL_POS, XGD_POS and CENTERM_POS.
     */
    private String deviceAddress;

    /**
     * Has to be called before startReadCard for the types that read deviceAddress, since the value
     * is read when the read starts.
     */
    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    /**
     * Creates only the pieces that are missing. The constructor calls it once, and
     * startAutoReconnect calls it again so that a start after stopAutoReconnect gets a new timer
     * and a new task.
     */
    private void initReconnectTimer() {
        if (this.reconnectTimer == null) {
            this.reconnectTimer = new Timer();
        }

        if (this.reconnectTask == null) {
            this.reconnectTask = new ReconnectTask(this);
        }

    }

    /**
     * The whole setup sits in one try block. If any step throws, the exception is printed and the
     * remaining assignments are skipped, so the driver fields after that step stay null.
     */
    public PosManager() {
        try {
            this.app = MyApplication.getInstance();
            IntentFilter filter = new IntentFilter();
            // Lets the receiver react when the Bluetooth link to a reader drops.
            filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
            filter.addAction("com.landicorp.bleBroadcast");
            // Registered on the application context rather than an activity, so the receiver stays
            // tied to the process and not to a screen.
            this.app.getApplicationContext().registerReceiver(this.bluetoothReceiver, filter);
            this.mofangDriver = MofangDriver.getInstance(this.app);
            this.landiDriver = CardReaderController.getInstance();
            this.donglianDriver = DonglianDriver.getInstance();
            this.witsiDriver = AutoConnectCodes.getInstance();
            this.zhongciDriver = ZhongciDriver.getInstance();
            this.posTypeConfig = PosDevConfig.getInstance();
            this.qposDriver = QposDriver.getInstance();
            this.jhlDriver = JhlDriver.getInstance(this.app);
            this.xgdDriver = XgdDriver.getInstance(this.app);
            this.centermDriver = CentermDriver.getInstance(this.app);
            this.initReconnectTimer();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Double-checked lazy creation: the class lock is taken only while instance is still null, and
     * the second check stops two racing threads from both calling the constructor.
     */
    public static PosManager getInstance() {
        if (instance == null) {
            synchronized (PosManager.class) {
                if (instance == null) {
                    instance = new PosManager();
                }
            }
        }

        return instance;
    }

    /**
     * Only WITSI_POS and DEFAULT_LESHUA get this handler pushed into their drivers right away, as
     * both the main and the state handler. For other types it is only stored, and startReadCard
     * reads it back only for WITSI_POS.
     */
    public void initHandler(Handler handler) {
        this.initHandler = handler;
        switch (posTypeConfig.getPosDevType()) {
            case WITSI_POS:
                this.witsiDriver.setHandler(handler);
                this.witsiDriver.setStateHandler(handler);
                break;
            case DEFAULT_LESHUA:
                ApplicationInitializer.setHandler(handler);
                ApplicationInitializer.setStateHandler(handler);
                break;
            default: break;
        }

    }

    /**
     * Same as setHandlerForType, using the type currently set in PosDevConfig.
     */
    public void bindHandler(Handler handler) {
        this.setHandlerForType(posTypeConfig.getPosDevType(), handler);
    }

    /**
     * readHandler is stored before the switch, so it is kept even for a type that has no branch.
     * startReadCard installs it on the driver again later. WITSI_POS takes it as a separate read
     * handler, and paired types share one driver, so MOFANG_POS and MOFANG_P_POS both set
     * mofangDriver.
     */
    public void setHandlerForType(PosDevType posType, Handler handler) {
        this.readHandler = handler;
        switch (posType) {
            case WITSI_POS:
                this.witsiDriver.setReadHandler(handler);
                break;
            case MOFANG_P_POS:
            case MOFANG_POS:
                this.mofangDriver.setHandler(handler);
                break;
            case LANDI_POS:
                this.landiDriver.setHandler(handler);
                break;
            case DONGLIAN_111_POS:
            case DONGLIAN_POS:
                this.donglianDriver.setHandler(handler);
                break;
            case ZHONGCI_POS:
                this.zhongciDriver.setHandler(handler);
                break;
            case QPOS_POS:
                this.qposDriver.setHandler(handler);
                break;
            case JHL_POS:
                this.jhlDriver.setHandler(handler);
                break;
            case XGD_POS:
                this.xgdDriver.setHandler(handler);
                break;
            case CENTERM_POS:
                this.centermDriver.setHandler(handler);
                break;
            default:
        }

    }

    /**
     * Manual connect to a device the user picked. A null device is ignored. The driver is chosen
     * from the device name, not the configured type, so choosing a reader of another model routes
     * to that model's driver.
     */
    public void connectDevice(BluetoothDevice device) {
        if (device != null) {
            PosDevType posType = this.posTypeConfig.parsePosDevType(device.getName());
            // The address is passed empty because the name is already known, so
            // recordConnectAttempt does no adapter lookup.
            this.recordConnectAttempt(device.getName(), "");
            switch (posType) {
                case LANDI_POS:
                    if (!this.landiDriver.isConnected()) {
                        this.landiDriver.connect(device.getAddress());
                    }
                    break;
                case MOFANG_P_POS:
                case MOFANG_POS:
                    AppLog.debug(TAG, "\u51c6\u5907\u624b\u52a8\u8fde\u63a5 ===================== ");
                    if (!this.mofangDriver.isConnected()) {
                        this.mofangDriver.connect(device);
                    }
                    break;
                case DEFAULT_LESHUA:
                // These two types are not connected from here, so the call only records the
                // attempt.
                case WITSI_POS:
                    break;
                case ZHONGCI_POS:
                    if (!ZhongciDriver.getInstance().isConnected()) {
                        // The manual flag is set on the driver before connect, so it is already
                        // set when the connection starts.
                        this.zhongciDriver.setManualConnect(true);
                        this.zhongciDriver.connect(device);
                    }
                    break;
                case DONGLIAN_POS:
                case DONGLIAN_111_POS:
                    // The Donglian driver is reset before every connect, and unlike the branches
                    // above it skips the isConnected check.
                    this.donglianDriver.reset();
                    this.donglianDriver.connectDevice(device.getAddress());
                    break;
                case QPOS_POS:
                    // QPOS_POS, JHL_POS, XGD_POS and CENTERM_POS call connect without checking
                    // isConnected first, so how a repeat call behaves depends on those drivers.
                    this.qposDriver.connect(device.getAddress());
                    break;
                case JHL_POS:
                    this.jhlDriver.connect(device.getAddress());
                    break;
                case XGD_POS:
                    this.xgdDriver.connect(device.getAddress());
                    break;
                case CENTERM_POS:
                    this.centermDriver.connect(device.getAddress());
                    break;
                default:
                    AppLog.debug(TAG, "############### connectDevice \u673a\u5177\u7c7b\u578b\u672a\u77e5 ############### ");
            }
        }

    }

    /**
     * Schedules reconnectTask to run first after 1000 ms and then every 1000 ms. Because a
     * TimerTask can be scheduled only once, stopAutoReconnect has to run between two starts, and
     * that is also what makes initReconnectTimer build new objects.
     */
    public void startAutoReconnect() {
        AppLog.debug(TAG, "\u5f00\u59cb\u6bcf\u79d2\u81ea\u52a8\u91cd\u8fde --->>>>>>>>>>>>>>>>>>>>>>>>>>>> ");
        this.initReconnectTimer();
        this.reconnectTimer.schedule(this.reconnectTask, 1000L, 1000L);
    }

    /**
     * Cancels the task, then the timer, and sets both to null so the next startAutoReconnect
     * starts from scratch. Calling it when nothing is running is harmless because of the null
     * checks.
     */
    public void stopAutoReconnect() {
        AppLog.debug(TAG, "\u53d6\u6d88\u81ea\u52a8\u8fde\u63a5 ---<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
        if (this.reconnectTask != null) {
            this.reconnectTask.cancel();
            this.reconnectTask = null;
        }

        if (this.reconnectTimer != null) {
            this.reconnectTimer.cancel();
            this.reconnectTimer = null;
        }

    }

    /**
     * Reports one connect attempt to analytics. Callers pass either a name (connectDevice) or an
     * address with an empty name (tryAutoConnect). In the second case the name is read from the
     * adapter's remote device for that address.
     */
    private void recordConnectAttempt(String deviceName, String address) {
        try {
            String name = deviceName;
            // Without a name, look the device up by its address
            if (TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(address)) {
                BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
                name = device.getName();
            }

            // If both arguments are empty, the event is sent with the empty or null name as it
            // stands.
            AnalyticsReporter.trackBluetoothEvent(MyApplication.getInstance(), "blu_pos_try_conn", name, "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * One reconnect pass for the configured type, called on each tick of ConnectRetryTimer. Every
     * handled branch first clears the controller's auto-connecting flag. It then connects to the
     * saved MAC only when the driver reports no connection and the MAC is not empty, so calling it
     * every second while already connected does nothing beyond the log line and the flag.
     */
    final void tryAutoConnect() {
        AppLog.debug(TAG, "\u5c1d\u8bd5\u81ea\u52a8\u8fde\u63a5 ~~~~~~ ~~~~~~ ");
        String addr;

        switch (posTypeConfig.getPosDevType()) {
            case LANDI_POS:
                // Cleared even when the reader is already connected, so the flag is reset on every
                // pass for this type.
                this.app.getBluetoothController().setAutoConnecting(false);
                if (!this.landiDriver.isConnected()) {
                    // The address always comes from the config, never from deviceAddress or the
                    // last device passed to connectDevice.
                    addr = this.posTypeConfig.getBluetoothMac();
                    if (!TextUtils.isEmpty(addr)) {
                        this.recordConnectAttempt("", addr);
                        this.landiDriver.connect(addr);
                    }
                }
                break;
            case MOFANG_POS:
                this.app.getBluetoothController().setAutoConnecting(false);
                if (!this.mofangDriver.isConnected()) {
                    addr = this.posTypeConfig.getBluetoothMac();
                    if (!TextUtils.isEmpty(addr)) {
                        this.recordConnectAttempt("", addr);
                        this.mofangDriver.connect(addr);
                    }
                }
                break;
            case MOFANG_P_POS:
                this.app.getBluetoothController().setAutoConnecting(false);
                if (!this.mofangDriver.isConnected()) {
                    addr = this.posTypeConfig.getBluetoothMac();
                    if (!TextUtils.isEmpty(addr)) {
                        this.recordConnectAttempt("", addr);
                        this.mofangDriver.connect(addr);
                    }
                }
                break;
            case WITSI_POS:
                try {
                    this.app.getBluetoothController().setAutoConnecting(false);
                    if (!this.witsiDriver.isConnected()) {
                        addr = this.posTypeConfig.getBluetoothMac();
                        // Returns straight out of the method. That ends the pass just as a break
                        // would, since nothing follows the switch.
                        if (addr == null || addr.equals("")) {
                            return;
                        }

                        // A second gate for this driver: connectable is set to false before
                        // connect, so later ticks skip the connect for as long as the driver
                        // leaves that flag false.
                        if (this.witsiDriver.isConnectable()) {
                            this.witsiDriver.setConnectable(false);
                            this.recordConnectAttempt("", addr);
                            this.witsiDriver.connect(addr);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case ZHONGCI_POS:
                this.app.getBluetoothController().setAutoConnecting(false);
                if (!ZhongciDriver.getInstance().isConnected()) {
                    addr = this.posTypeConfig.getBluetoothMac();
                    if (!TextUtils.isEmpty(addr)) {
                        // This driver's connect takes a BluetoothDevice, so the MAC is turned into
                        // one first. That also gives recordConnectAttempt a name and skips its own
                        // lookup.
                        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(addr);
                        this.recordConnectAttempt(device.getName(), addr);
                        this.zhongciDriver.connect(device);
                    }
                }
                break;
            case DONGLIAN_POS:
            case DONGLIAN_111_POS:
                this.app.getBluetoothController().setAutoConnecting(false);
                if (!this.donglianDriver.isConnected()) {
                    addr = this.posTypeConfig.getBluetoothMac();
                    if (!TextUtils.isEmpty(addr)) {
                        this.recordConnectAttempt("", addr);
                        this.donglianDriver.connectDevice(addr);
                    }
                }
                break;
            case QPOS_POS:
                this.app.getBluetoothController().setAutoConnecting(false);
                if (!this.qposDriver.isConnected()) {
                    addr = this.posTypeConfig.getBluetoothMac();
                    if (!TextUtils.isEmpty(addr)) {
                        this.recordConnectAttempt("", addr);
                        this.qposDriver.connect(addr);
                    }
                }
                break;
            case JHL_POS:
                this.app.getBluetoothController().setAutoConnecting(false);
                if (!this.jhlDriver.isConnected()) {
                    addr = this.posTypeConfig.getBluetoothMac();
                    if (!TextUtils.isEmpty(addr)) {
                        this.recordConnectAttempt("", addr);
                        this.jhlDriver.connect(addr);
                    }
                }
                break;
            case XGD_POS:
                this.app.getBluetoothController().setAutoConnecting(false);
                if (!this.xgdDriver.isConnected()) {
                    addr = this.posTypeConfig.getBluetoothMac();
                    if (!TextUtils.isEmpty(addr)) {
                        this.recordConnectAttempt("", addr);
                        this.xgdDriver.connect(addr);
                    }
                }
                break;
            case CENTERM_POS:
                this.app.getBluetoothController().setAutoConnecting(false);
                if (!this.centermDriver.isConnected()) {
                    addr = this.posTypeConfig.getBluetoothMac();
                    if (!TextUtils.isEmpty(addr)) {
                        this.recordConnectAttempt("", addr);
                        this.centermDriver.connect(addr);
                    }
                }
                break;
            // DEFAULT_LESHUA and unknown types land here: no connect, and the auto-connecting flag
            // is left as it is.
            default:
        }

    }

    /**
     * Starts a countdown that calls tryAutoConnect about once a second until millisInFuture runs
     * out. For example, 5000 gives about five attempts before onFinish. CountDownTimer builds a
     * Handler, so this must run on a thread with a Looper, such as the main thread. Each call
     * replaces retryTimer with a new timer.
     */
    public void waitForConnection(int millisInFuture, CardReadCallback callback) {
        this.retryTimer = new ConnectRetryTimer(millisInFuture, 1000L);
        this.retryTimer.setCallback(callback);
        this.retryTimer.start();
    }

    /**
     * Stops only the countdown from waitForConnection. The field keeps its reference, and the
     * java.util.Timer from startAutoReconnect keeps running until stopAutoReconnect.
     */
    public void pause() {
        if (this.retryTimer != null) {
            this.retryTimer.cancel();
        }

    }

    /**
     * Disconnects the driver for the given type only if it reports a connection, so calling it
     * when already disconnected does nothing.
     */
    private void disconnectDevice(PosDevType posType) {
        switch (posType) {
            case LANDI_POS:
                if (this.landiDriver.isConnected()) {
                    this.landiDriver.disconnect();
                }
                break;
            case MOFANG_POS:
            case MOFANG_P_POS:
                if (this.mofangDriver.isConnected()) {
                    this.mofangDriver.disconnect();
                }
                break;
            // The DEFAULT_LESHUA reader is not closed through this method. This branch only logs.
            case DEFAULT_LESHUA:
                AppLog.debug(TAG, "\u51fa\u9519\uff1a\u4e50\u5237\u673a\u5177 \u5173\u95ed \u4e0d\u8d70\u8fd9\u91cc\u7684\uff01\uff01\uff01");
                break;
            case WITSI_POS:
                if (this.witsiDriver.isConnected()) {
                    this.witsiDriver.disconnect();
                }
                break;
            case ZHONGCI_POS:
                if (ZhongciDriver.getInstance().isConnected()) {
                    // This driver needs the connected device object, taken from the app's trade
                    // data.
                    this.zhongciDriver.disconnect(this.app.getTradeData().getConnectedDevice());
                }
                break;
            case DONGLIAN_111_POS:
            case DONGLIAN_POS:
                if (this.donglianDriver.isConnected()) {
                    this.donglianDriver.disconnect();
                }
                break;
            case QPOS_POS:
                if (this.qposDriver.isConnected()) {
                    this.qposDriver.disconnect();
                }
                break;
            case JHL_POS:
                if (this.jhlDriver.isConnected()) {
                    this.jhlDriver.disconnect();
                }
                break;
            case XGD_POS:
                if (this.xgdDriver.isConnected()) {
                    this.xgdDriver.disconnect();
                }
                break;
            case CENTERM_POS:
                if (this.centermDriver.isConnected()) {
                    this.centermDriver.disconnect();
                }
                break;
            default:
                AppLog.debug(TAG, "############### disConnectDevice \u673a\u5177\u7c7b\u578b\u672a\u77e5 ############### ");
        }

    }

    /**
     * Disconnects only the driver for the configured type. disconnectAll covers every driver.
     */
    public void disconnectCurrent() {
        this.disconnectDevice(this.posTypeConfig.getPosDevType());
    }

    /**
     * Disconnects every driver that reports a connection, whatever the configured type. It then
     * stops scanning, disconnects the app's Bluetooth controller and clears its auto-connecting
     * flag. Timers and the countdown are left running, so they may try to reconnect later unless
     * they are stopped too.
     */
    public void disconnectAll() {
        AppLog.debug(TAG, "\u65ad\u5f00\u6240\u6709\u84dd\u7259\u8fde\u63a5 $$$$");
        if (this.witsiDriver.isConnected()) {
            this.witsiDriver.disconnect();
        }

        if (this.mofangDriver.isConnected()) {
            this.mofangDriver.disconnect();
        }

        if (this.landiDriver.isConnected()) {
            this.landiDriver.disconnect();
        }

        if (this.donglianDriver.isConnected()) {
            this.donglianDriver.disconnect();
        }

        if (this.zhongciDriver.isConnected()) {
            this.zhongciDriver.disconnect(this.app.getTradeData().getConnectedDevice());
        }

        if (this.qposDriver.isConnected()) {
            this.qposDriver.disconnect();
        }

        if (this.jhlDriver.isConnected()) {
            this.jhlDriver.disconnect();
        }

        if (this.xgdDriver.isConnected()) {
            this.xgdDriver.disconnect();
        }

        if (this.centermDriver.isConnected()) {
            this.centermDriver.disconnect();
        }

        // Done after the drivers are closed, so no scan result starts a new connection while they
        // close.
        BluetoothScanner.stopScan();
        this.app.getBluetoothController().disconnect();
        this.app.getBluetoothController().setAutoConnecting(false);
    }

    /**
     * Connection check for the type currently set in PosDevConfig.
     */
    public boolean isCurrentConnected() {
        return this.checkConnected(this.posTypeConfig.getPosDevType());
    }

    /**
     * Starts from true, and each branch clears it if its driver reports no connection. Unknown
     * types always yield false. The result is logged with the type before it is returned.
     */
    private boolean checkConnected(PosDevType posType) {
        boolean isConnected = true;
        switch (posType) {
            case LANDI_POS:
                if (!this.landiDriver.isConnected()) {
                    isConnected = false;
                }
                break;
            case MOFANG_POS:
            case MOFANG_P_POS:
                if (!this.mofangDriver.isConnected()) {
                    isConnected = false;
                }
                break;
            case DEFAULT_LESHUA:
                // DEFAULT_LESHUA counts as connected only when the controller's state equals 3 and
                // isConnected is also true. Either test alone is not enough.
                if (this.app.getBluetoothController().getConnectState() != 3 || !this.app.getBluetoothController().isConnected()) {
                    isConnected = false;
                }
                break;
            case WITSI_POS:
                if (!this.witsiDriver.isConnected()) {
                    isConnected = false;
                }
                break;
            case ZHONGCI_POS:
                if (!ZhongciDriver.getInstance().isConnected()) {
                    isConnected = false;
                }
                break;
            case DONGLIAN_POS:
            case DONGLIAN_111_POS:
                if (!this.donglianDriver.isConnected()) {
                    isConnected = false;
                }
                break;
            case QPOS_POS:
                if (!this.qposDriver.isConnected()) {
                    isConnected = false;
                }
                break;
            case JHL_POS:
                if (!this.jhlDriver.isConnected()) {
                    isConnected = false;
                }
                break;
            case XGD_POS:
                if (!this.xgdDriver.isConnected()) {
                    isConnected = false;
                }
                break;
            case CENTERM_POS:
                if (!this.centermDriver.isConnected()) {
                    isConnected = false;
                }
                break;
            default:
                AppLog.debug(TAG, "******************* isConnected \u673a\u5177\u7c7b\u578b\u672a\u77e5 ********************");
                isConnected = false;
                break;
        }

        AppLog.debug(TAG, "[" + posType + "] \u673a\u5177\u8fde\u63a5\u72b6\u6001 \u3010" + isConnected + "\u3011");
        return isConnected;
    }

    /**
     * Uses the type parsed from the given name rather than the configured type. A name that parses
     * to no known type reaches the default branch and returns false.
     */
    public boolean isDeviceConnected(String deviceName) {
        return this.checkConnected(this.posTypeConfig.parsePosDevType(deviceName));
    }

    /**
     * Tells the listener at once whether the configured reader is connected.
     */
    public void checkDevice(PosDeviceListener listener) {
        // Only reports the state and starts nothing. Exactly one of the two callbacks runs.
        PosDevType posType = this.posTypeConfig.getPosDevType();
        if (this.isCurrentConnected()) {
            listener.onDeviceReady(posType);
        } else {
            listener.onDeviceUnavailable(posType);
        }
    }

    /**
     * Same as startReadCard(listener) with no listener, so a connected reader starts reading and a
     * missing connection is not reported.
     */
    public void startReadCard() {
        this.startReadCard(null);
    }

    /**
     * Hands the amount and random data of the trade to the readers that encrypt with them.
     */
    public void sendTradeData(String data) {
        // Types without a branch here drop the data without any log.
        switch (this.posTypeConfig.getPosDevType()) {
            case MOFANG_P_POS:
                this.mofangDriver.sendTradeData(data);
                break;
            case JHL_POS:
                this.jhlDriver.sendTradeData(data);
                break;
            case XGD_POS:
                this.xgdDriver.sendTradeData(data);
                break;
            case CENTERM_POS:
                this.centermDriver.sendTradeData(data);
                break;
            default:
        }
    }

    /**
     * PIN entry on the reader's own keypad, for the readers that have one.
     */
    public void startPinInput() {
        // DONGLIAN_111_POS has no separate PIN call. Its driver's beginCardSwipe is used for this
        // step instead.
        switch (this.posTypeConfig.getPosDevType()) {
            case MOFANG_P_POS:
                this.mofangDriver.startPinInput();
                break;
            case JHL_POS:
                this.jhlDriver.startPinInput();
                break;
            case XGD_POS:
                this.xgdDriver.startPinInput();
                break;
            case CENTERM_POS:
                this.centermDriver.startPinInput();
                break;
            case DONGLIAN_111_POS:
                this.donglianDriver.beginCardSwipe();
                break;
            default:
        }
    }

    /**
     * For the configured type, a connected driver first triggers onDeviceReady, and then the read
     * starts with the order amount. A disconnected driver only triggers onDeviceUnavailable. The
     * listener may be null, and then nothing is reported. Most branches call
     * ApplicationInitializer.reset before the read and put readHandler back on the driver, so a
     * handler set earlier by another screen is replaced.
     */
    public void startReadCard(PosDeviceListener listener) {
        PosDevType posType = this.posTypeConfig.getPosDevType();
        AppLog.debug(TAG, "\u5f00\u59cb\u8bfb\u5361 >>> >>> " + posType);
        switch (posType) {
            case LANDI_POS:
                if (this.landiDriver.isConnected()) {
                    if (listener != null) {
                        listener.onDeviceReady(posType);
                    }

                    // Resets static state in ApplicationInitializer before a new read, so values
                    // from the previous trade do not carry over.
                    ApplicationInitializer.reset();
                    this.landiDriver.startReadCard(this.app.getOrderInfo().getAmount());
                    // This branch installs the handler after startReadCard. The MOFANG branches do
                    // it before, so an event the driver sends inside startReadCard would reach the
                    // handler that was installed before.
                    this.landiDriver.setHandler(this.readHandler);
                } else if (listener != null) {
                    listener.onDeviceUnavailable(posType);
                }
                break;
            case MOFANG_POS:
                if (this.mofangDriver.isConnected()) {
                    if (listener != null) {
                        listener.onDeviceReady(posType);
                    }

                    ApplicationInitializer.reset();
                    this.mofangDriver.setHandler(this.readHandler);
                    this.mofangDriver.startReadCard(this.app.getOrderInfo().getAmount(), this.deviceAddress);
                } else if (listener != null) {
                    listener.onDeviceUnavailable(posType);
                }
                break;
            case MOFANG_P_POS:
                if (this.mofangDriver.isConnected()) {
                    if (listener != null) {
                        listener.onDeviceReady(posType);
                    }

                    ApplicationInitializer.reset();
                    this.mofangDriver.setHandler(this.readHandler);
                    this.mofangDriver.startReadCard(this.app.getOrderInfo().getAmount(), this.deviceAddress);
                } else if (listener != null) {
                    listener.onDeviceUnavailable(posType);
                }
                break;
            case DEFAULT_LESHUA:
                // Tests only the controller's isConnected, without the state 3 check that
                // checkConnected uses, and starts no read here, so this branch only reports
                // readiness.
                if (this.app.getBluetoothController().isConnected()) {
                    if (listener != null) {
                        listener.onDeviceReady(posType);
                    }
                } else if (listener != null) {
                    listener.onDeviceUnavailable(posType);
                }
                break;
            case WITSI_POS:
                if (this.witsiDriver.isConnected()) {
                    if (listener != null) {
                        listener.onDeviceReady(posType);
                    }

                    // WITSI reads report to the handler from initHandler, not to readHandler.
                    AutoConnectCodes.getInstance().setHandler(this.initHandler);
                    AutoConnectCodes.getInstance().startReadCard();
                } else if (listener != null) {
                    listener.onDeviceUnavailable(posType);
                }
                break;
            case ZHONGCI_POS:
                if (ZhongciDriver.getInstance().isConnected()) {
                    if (listener != null) {
                        listener.onDeviceReady(posType);
                    }

                    ApplicationInitializer.reset();
                    this.zhongciDriver.startReadCard();
                    this.zhongciDriver.setHandler(this.readHandler);
                } else if (listener != null) {
                    listener.onDeviceUnavailable(posType);
                }
                break;
            case DONGLIAN_POS:
                if (this.donglianDriver.isConnected()) {
                    if (listener != null) {
                        listener.onDeviceReady(posType);
                    }

                    ApplicationInitializer.reset();
                    // The amount goes as a cents value turned into text. For example,
                    // getAmountInCents of 1250 is sent as "1250".
                    this.donglianDriver.startTrade(String.valueOf(this.app.getOrderInfo().getAmountInCents()));
                    this.donglianDriver.setHandler(this.readHandler);
                } else if (listener != null) {
                    listener.onDeviceUnavailable(posType);
                }
                break;
            case DONGLIAN_111_POS:
                if (this.donglianDriver.isConnected()) {
                    if (listener != null) {
                        listener.onDeviceReady(posType);
                    }

                    ApplicationInitializer.reset();
                    // Same amount format as DONGLIAN_POS, plus deviceAddress, through the
                    // order-aware start call.
                    this.donglianDriver.startTradeWithOrder(String.valueOf(this.app.getOrderInfo().getAmountInCents()), this.deviceAddress);
                    this.donglianDriver.setHandler(this.readHandler);
                } else if (listener != null) {
                    listener.onDeviceUnavailable(posType);
                }
                break;
            // Unlike most other types, no reset and no read handler install is done here.
            case QPOS_POS:
                if (this.qposDriver.isConnected()) {
                    if (listener != null) {
                        listener.onDeviceReady(posType);
                    }

                    this.qposDriver.startReadCard();
                } else if (listener != null) {
                    listener.onDeviceUnavailable(posType);
                }
                break;
            case JHL_POS:
                if (this.jhlDriver.isConnected()) {
                    if (listener != null) {
                        listener.onDeviceReady(posType);
                    }

                    ApplicationInitializer.reset();
                    // JHL, XGD and CENTERM start with getAmount plus deviceAddress, and install
                    // readHandler after the start.
                    this.jhlDriver.startReadCard(this.app.getOrderInfo().getAmount(), this.deviceAddress);
                    this.jhlDriver.setHandler(this.readHandler);
                } else if (listener != null) {
                    listener.onDeviceUnavailable(posType);
                }
                break;
            case XGD_POS:
                if (this.xgdDriver.isConnected()) {
                    if (listener != null) {
                        listener.onDeviceReady(posType);
                    }

                    ApplicationInitializer.reset();
                    this.xgdDriver.startReadCard(this.app.getOrderInfo().getAmount(), this.deviceAddress);
                    this.xgdDriver.setHandler(this.readHandler);
                } else if (listener != null) {
                    listener.onDeviceUnavailable(posType);
                }
                break;
            case CENTERM_POS:
                if (this.centermDriver.isConnected()) {
                    if (listener != null) {
                        listener.onDeviceReady(posType);
                    }

                    ApplicationInitializer.reset();
                    this.centermDriver.startReadCard(this.app.getOrderInfo().getAmount(), this.deviceAddress);
                    this.centermDriver.setHandler(this.readHandler);
                } else if (listener != null) {
                    listener.onDeviceUnavailable(posType);
                }
                break;
            default:
                AppLog.debug(TAG, "############### startReadCard \u673a\u5177\u7c7b\u578b\u672a\u77e5 ############### ");
        }

    }

    /**
     * Cancels the read for the configured type. In most branches onPreCancel is asked first. A
     * true result means the driver's cancel is skipped, and false or a null listener lets the
     * driver cancel. onCancelled then follows if there is a listener. When the driver is not
     * connected, onCancelled is called right away. Some branches below differ, as traced on each.
     */
    public void cancelReadCard(CancelReadCardListener cancelListener) {
        PosDevType posType = this.posTypeConfig.getPosDevType();
        AppLog.debug(TAG, "\u53d6\u6d88\u8bfb\u5361 ### " + posType);
        switch (posType) {
            case LANDI_POS:
                if (this.landiDriver.isConnected()) {
                    // The null check comes first, so onPreCancel is never called on a null
                    // listener, and a null listener still lets the driver cancel.
                    if (cancelListener == null || !cancelListener.onPreCancel(posType)) {
                        this.landiDriver.cancelReadCard();
                        if (cancelListener != null) {
                            cancelListener.onCancelled(posType);
                        }
                    }
                } else if (cancelListener != null) {
                    cancelListener.onCancelled(posType);
                }
                break;
            case MOFANG_POS:
                if (this.mofangDriver.isConnected()) {
                    if (cancelListener == null || !cancelListener.onPreCancel(posType)) {
                        this.mofangDriver.cancelReadCard();
                        if (cancelListener != null) {
                            cancelListener.onCancelled(posType);
                        }
                    }
                } else if (cancelListener != null) {
                    cancelListener.onCancelled(posType);
                }
                break;
            case MOFANG_P_POS:
                if (this.mofangDriver.isConnected()) {
                    if (cancelListener == null || !cancelListener.onPreCancel(posType)) {
                        this.mofangDriver.cancelReadCard();
                        if (cancelListener != null) {
                            cancelListener.onCancelled(posType);
                        }
                    }
                } else if (cancelListener != null) {
                    cancelListener.onCancelled(posType);
                }
                break;
            case DEFAULT_LESHUA:
                // No driver call here. With a listener, onCancelled runs only when onPreCancel
                // returns false.
                if ((cancelListener == null || !cancelListener.onPreCancel(posType)) && cancelListener != null) {
                    cancelListener.onCancelled(posType);
                }
                break;
            case WITSI_POS:
                if (this.witsiDriver.isConnected()) {
                    if (cancelListener != null) {
                        boolean bCancel = cancelListener.onPreCancel(posType);
                        if (bCancel) {
                        }
                    }
                } else if (cancelListener != null) {
                    cancelListener.onCancelled(posType);
                }
                break;
            case ZHONGCI_POS:
                if (ZhongciDriver.getInstance().isConnected()) {
                    // No driver cancel either. onCancelled runs only for a non-null listener whose
                    // onPreCancel returns false.
                    if ((cancelListener == null || !cancelListener.onPreCancel(posType)) && cancelListener != null) {
                        cancelListener.onCancelled(posType);
                    }
                } else if (cancelListener != null) {
                    cancelListener.onCancelled(posType);
                }
                break;
            case DONGLIAN_POS:
            case DONGLIAN_111_POS:
                if (this.donglianDriver.isConnected()) {
                    if (cancelListener == null || !cancelListener.onPreCancel(posType)) {
                        // Only a trade still waiting for a swipe gets cancelTrade, and then
                        // onCancelled is not called here. If no swipe is pending, the listener is
                        // told at once.
                        if (this.donglianDriver.isSwipeWaiting()) {
                            this.donglianDriver.cancelTrade();
                        } else if (cancelListener != null) {
                            cancelListener.onCancelled(posType);
                        }
                    }
                } else if (cancelListener != null) {
                    cancelListener.onCancelled(posType);
                }
                break;
            case QPOS_POS:
                if (QposDriver.getInstance().isConnected()) {
                    if (cancelListener == null || !cancelListener.onPreCancel(posType)) {
                        this.qposDriver.cancelReadCard();
                        if (cancelListener != null) {
                            cancelListener.onCancelled(posType);
                        }
                    }
                } else if (cancelListener != null) {
                    cancelListener.onCancelled(posType);
                }
                break;
            case JHL_POS:
                if (this.jhlDriver.isConnected()) {
                    boolean bCancel;
                    // If onPreCancel returns false, the driver cancels and the break leaves
                    // without onCancelled. If it returns true, onCancelled runs and the driver is
                    // not cancelled. With a null listener neither happens.
                    if (cancelListener != null) {
                        bCancel = cancelListener.onPreCancel(posType);
                        AppLog.debug(TAG, "\u53d6\u6d88\u8bfb\u5361 ### onPreCancel " + bCancel);
                        if (!bCancel) {
                            this.jhlDriver.cancelReadCard();
                            break;
                        }
                    }

                    if (cancelListener != null) {
                        cancelListener.onCancelled(posType);
                    }
                } else if (cancelListener != null) {
                    cancelListener.onCancelled(posType);
                }
                break;
            case XGD_POS:
                if (this.xgdDriver.isConnected()) {
                    // If onPreCancel returns false, the driver cancels and onCancelled follows. If
                    // it returns true, only onCancelled runs. With a null listener the driver is
                    // not cancelled and nothing is reported.
                    if (cancelListener != null) {
                        boolean bCancel = cancelListener.onPreCancel(posType);
                        AppLog.debug(TAG, "\u53d6\u6d88\u8bfb\u5361 ### onPreCancel " + bCancel);
                        if (!bCancel) {
                            this.xgdDriver.cancelReadCard();
                        }
                    }

                    if (cancelListener != null) {
                        cancelListener.onCancelled(posType);
                    }
                } else if (cancelListener != null) {
                    cancelListener.onCancelled(posType);
                }
                break;
            case CENTERM_POS:
                if (this.centermDriver.isConnected()) {
                    // Same flow as JHL_POS: false cancels the driver and breaks with no
                    // onCancelled, true reports onCancelled only, and a null listener does
                    // nothing.
                    if (cancelListener != null) {
                        boolean bCancel = cancelListener.onPreCancel(posType);
                        AppLog.debug(TAG, "\u53d6\u6d88\u8bfb\u5361 ### onPreCancel " + bCancel);
                        if (!bCancel) {
                            this.centermDriver.cancelReadCard();
                            break;
                        }
                    }

                    if (cancelListener != null) {
                        cancelListener.onCancelled(posType);
                    }
                } else if (cancelListener != null) {
                    cancelListener.onCancelled(posType);
                }
                break;
            default:
                AppLog.debug(TAG, "############### cancelReadCard \u673a\u5177\u7c7b\u578b\u672a\u77e5 ############### ");
        }

    }

    /**
     * Passes the second-authorization step to the configured driver. For most types, a pin other
     * than "00", compared ignoring case, first replaces the issuer auth data in trade data with a
     * fixed hex string. For example, "00" keeps whatever issuer data is already stored, and "05"
     * overwrites it. Drivers that take issuer data read it from trade data after that step.
     */
    public void secondAuthor(String pin) {
        switch (this.posTypeConfig.getPosDevType()) {
            case LANDI_POS:
                if (!"00".equalsIgnoreCase(pin)) {
                    this.app.getTradeData().setIssuerAuthData("910A00000000000000003033");
                }

                this.landiDriver.secondAuthorize(pin, this.app.getTradeData().getIssuerAuthData());
                break;
            case MOFANG_POS:
            case MOFANG_P_POS:
                // MOFANG types also mark trade data as second-auth before the driver call, and
                // pass the driver only the pin.
                this.app.getTradeData().setSecondAuth(true);
                if (!"00".equalsIgnoreCase(pin)) {
                    this.app.getTradeData().setIssuerAuthData("910A00000000000000003033");
                }

                this.mofangDriver.secondAuthorize(pin);
                break;
            case DEFAULT_LESHUA:
                // DEFAULT_LESHUA uses a static call with no pin and no issuer data.
                ApplicationInitializer.secondAuthorize();
                break;
            case WITSI_POS:
                // WITSI gets the card's IC data and the pin. Its issuer auth data in trade data is
                // not touched.
                this.witsiDriver.secondAuthorize(this.app.getCardData().getIcData(), pin);
                break;
            case ZHONGCI_POS:
                if (!"00".equalsIgnoreCase(pin)) {
                    this.app.getTradeData().setIssuerAuthData("910A00000000000000003033");
                }

                this.zhongciDriver.secondAuthorize(pin);
                break;
            case DONGLIAN_POS:
                if (!"00".equalsIgnoreCase(pin)) {
                    this.app.getTradeData().setIssuerAuthData("910A00000000000000003033");
                }

                this.donglianDriver.sendSecondAuthor(pin, this.app.getTradeData().getIssuerAuthData());
                break;
            case DONGLIAN_111_POS:
                if (!"00".equalsIgnoreCase(pin)) {
                    this.app.getTradeData().setIssuerAuthData("910A00000000000000003033");
                }

                this.donglianDriver.sendSecondAuthor(pin, this.app.getTradeData().getIssuerAuthData());
                break;
            case QPOS_POS:
                if (!"00".equalsIgnoreCase(pin)) {
                    this.app.getTradeData().setIssuerAuthData("910A00000000000000003033");
                }

                // QPOS gets only the issuer auth data, not the pin itself.
                this.qposDriver.secondAuthorize(this.app.getTradeData().getIssuerAuthData());
                break;
            case JHL_POS:
                if (!"00".equalsIgnoreCase(pin)) {
                    this.app.getTradeData().setIssuerAuthData("910A00000000000000003033");
                }

                this.jhlDriver.secondAuthorize(pin);
                break;
            case XGD_POS:
                if (!"00".equalsIgnoreCase(pin)) {
                    this.app.getTradeData().setIssuerAuthData("910A00000000000000003033");
                }

                this.xgdDriver.secondAuthorize(pin);
                break;
            case CENTERM_POS:
                if (!"00".equalsIgnoreCase(pin)) {
                    this.app.getTradeData().setIssuerAuthData("910A00000000000000003033");
                }

                this.centermDriver.secondAuthorize(pin);
                break;
            default:
                AppLog.debug(TAG, "############### SecondAuthor \u673a\u5177\u7c7b\u578b\u672a\u77e5 ############### ");
        }

    }

    /**
     * Returns null for a null array. Otherwise it returns a new list of the devices that pass the
     * name test, in array order, and may be empty.
     */
    public ArrayList<BluetoothDevice> filterLeshuaDevices(BluetoothDevice[] device) {
        ArrayList<BluetoothDevice> list = new ArrayList<>();
        if (device == null) {
            list = null;
        } else {
            for (BluetoothDevice d : device) {
                // Kept when the name is null or empty, equals one exact name, or starts with one
                // of the listed prefixes. The null test comes first, so the later getName calls
                // never run on null. For example, a name beginning "LP107" is kept and "QPOS-1" is
                // dropped.
                if (d.getName() == null || d.getName().equals("") || d.getName().equals("LeshuaPOS") || d.getName().startsWith("LP105") || d.getName().startsWith("LP107") || d.getName().startsWith("LP1052") || d.getName().startsWith("LP109") || d.getName().startsWith("LP1059") || d.getName().startsWith("LP110") || d.getName().startsWith("LS207") || d.getName().startsWith("LS209") || d.getName().startsWith("LP228") || d.getName().startsWith("LS212") || d.getName().startsWith("LS215") || d.getName().startsWith("LP111") || d.getName().startsWith("LS217") || d.getName().startsWith("LP223") || d.getName().startsWith("LP225") || d.getName().startsWith("LP227")) {
                    list.add(d);
                }
            }
        }

        return list;
    }

    /**
     * Resets the Donglian driver only when DONGLIAN_111_POS is configured, and does nothing for
     * any other type, DONGLIAN_POS included.
     */
    public void resetDonglianState() {
        switch (this.posTypeConfig.getPosDevType()) {
            case DONGLIAN_111_POS:
                this.donglianDriver.reset();
                break;
            default:
        }

    }

    /**
     * Does nothing for a null handler. It uses the handler's pooled message when one is returned,
     * and otherwise a plain new Message, then sends only the what code.
     */
    protected void sendMessage(Handler dstHandler, int msgId) {
        if (dstHandler != null) {
            Message msg = dstHandler.obtainMessage();
            if (msg == null) {
                msg = new Message();
            }

            msg.what = msgId;
            dstHandler.sendMessage(msg);
        }
    }

    /**
     * Reads the default adapter each time, so the result follows the current Bluetooth on or off
     * state.
     */
    public boolean isBluetoothEnabled() {
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    /**
     * Short-circuits, so with Bluetooth off no driver is queried and checkConnected writes no log
     * line.
     */
    public boolean isReady() {
        return this.isBluetoothEnabled() && this.isCurrentConnected();
    }

    /**
     * Starts a new DeviceOpThread on every call, passing this manager and the four strings as
     * given. The caller does not wait for it.
     */
    public void runInBackground(String op, String address, String name, String mk) {
        (new DeviceOpThread(this, op, address, name, mk)).start();
    }

    /**
     * Inner, non-static timer, so each tick reaches the enclosing manager through PosManager.this.
     */
    class ConnectRetryTimer extends CountDownTimer {
        /**
         * Set through setCallback right after construction in waitForConnection. Nothing in this
         * class reads it directly.
         */
        CardReadCallback callback;

        public void setCallback(CardReadCallback cb) {
            this.callback = cb;
        }

        public ConnectRetryTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * When the countdown ends, posts a RetryRunnable built with this timer after a 2000 ms
         * delay, on a Handler for the current thread's Looper.
         */
        @Override
        public void onFinish() {
            (new Handler()).postDelayed(new RetryRunnable(this), 2000L);
        }

        /**
         * Each tick runs one reconnect pass for the configured type. The remaining time is not
         * used.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            PosManager.this.tryAutoConnect();
        }
    }
}
