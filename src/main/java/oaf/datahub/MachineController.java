package oaf.datahub;

import android.bluetooth.BluetoothDevice;

import com.dorvovan.common.LogUtils;
import com.dorvovan.oaf.api.pinpad.AuthInfoEntity;
import com.dorvovan.oaf.device.AuthInfo;
import com.dorvovan.oaf.device.Status;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

import oaf.datahub.link.FrameSession;
import oaf.datahub.protocol.AuthManager;
import oaf.datahub.protocol.PackageUtils;
import oaf.datahub.state.GattWriter;
import oaf.datahub.state.PacketAssembler;
import oaf.datahub.state.StreamWriter;
import oaf.datahub.state.UsbWriter;
import oaf.datahub.state.WriteL1Controller;
import oaf.datahub.state.WriteL2Controller;

import org.scf4a.Event;

import rx.Observable;

/**
 * Singleton that rewires writers, packager and event-bus modules whenever a BLE, SPP or USB
 * connection is reported.
 */
public class MachineController {

    //Singleton
    private static MachineController instance = new MachineController();
    private BluetoothDevice device;

    //If spp is connected and working now
    private static boolean sppConnected = false;

    //If ble is connected and working now
    private static boolean bleConnected = false;

    //Gatt connections
    private GattController gattController;

    //Packager, set to the machine type of the connection
    private PackageUtils packageUtils;

    //All kinds of writer, that could be controlled by level-one-controller.
    private GattWriter bleChannel;
    private StreamWriter sppChannel;
    private UsbWriter settings;

    //Level one controller, writes through the current channel writer.
    private WriteL1Controller router;

    //Level two controller, writes through the level one controller.
    private WriteL2Controller heartbeat;

    //Packet assembler, registered on the event bus with the other modules.
    private PacketAssembler listener;

    //Protocol handler, packs with packageUtils
    private FrameSession protocolHandler;

    //Auth manager
    private AuthManager auth;

    //Register the singleton for connection events
    static {
        // Static initializers run in textual order, so instance is already constructed when it is
        // registered here.
        register2();
    }

    public static MachineController getInstance() {
        return instance;
    }

    /**
     * The isRegistered check keeps a repeated call from registering the singleton twice.
     */
    private static void register2(){
        if (!EventBus.getDefault().isRegistered(instance))
            EventBus.getDefault().register(instance);
    }

    public void unregister2(){
        if (EventBus.getDefault().isRegistered(instance))
            EventBus.getDefault().unregister(instance);
    }

    /**
     * Constructor
     * Should be singleton
     */
    private MachineController() {

        if (bleChannel == null)
            bleChannel = new GattWriter();
        if (router == null)
            router = new WriteL1Controller();
        if (heartbeat == null)
            heartbeat = new WriteL2Controller();
        if (listener == null)
            listener = new PacketAssembler();
        if (protocolHandler == null)
            protocolHandler = new FrameSession();
        if (auth == null)
            auth = new AuthManager();
        if (sppChannel == null)
            sppChannel = new StreamWriter();
        if (settings == null)
            settings = new UsbWriter();
        if (packageUtils == null)
            packageUtils = new PackageUtils();

        // protocolHandler shares this packageUtils object, so the setMachineType calls in the
        // connection handlers also change how it packs frames.
        protocolHandler.setPackager(packageUtils);
    }

    /**************************End of Object Created**********************************/
    /************************EventBus Registration************************************/
    //Register and unregister procedures for all modules
    private void registerModules() {

        if (!EventBus.getDefault().isRegistered(router))
            EventBus.getDefault().register(router);
        if (!EventBus.getDefault().isRegistered(heartbeat))
            EventBus.getDefault().register(heartbeat);
        if (!EventBus.getDefault().isRegistered(listener))
            EventBus.getDefault().register(listener);
        if (!EventBus.getDefault().isRegistered(protocolHandler))
            EventBus.getDefault().register(protocolHandler);
        if (!EventBus.getDefault().isRegistered(auth))
            EventBus.getDefault().register(auth);
        // gattController is null until the first BLE connection, so it is only registered after
        // that.
        if (gattController != null)
            if (!EventBus.getDefault().isRegistered(gattController))
                EventBus.getDefault().register(gattController);
    }

    private void unregisterModules() {

        if (EventBus.getDefault().isRegistered(router))
            EventBus.getDefault().unregister(router);

        if (EventBus.getDefault().isRegistered(heartbeat))
            EventBus.getDefault().unregister(heartbeat);

        if (EventBus.getDefault().isRegistered(listener))
            EventBus.getDefault().unregister(listener);

        if (EventBus.getDefault().isRegistered(protocolHandler))
            EventBus.getDefault().unregister(protocolHandler);

        if (EventBus.getDefault().isRegistered(auth))
            EventBus.getDefault().unregister(auth);

        if (gattController != null && EventBus.getDefault().isRegistered(gattController))
            EventBus.getDefault().unregister(gattController);
    }
    /************************End of EventBus Registration************************************/

    /************************Implementation of Connections************************************/

    //Begin working with ble, close spp, switch controllers
    public void onEventMainThread(Event.BleConnected type) {

        // Both flags are static and mutually exclusive. sendData uses them to choose its channel.
        sppConnected = false;
        bleConnected = true;
        protocolHandler.restart();

        //get gatt connection
        gattController = new GattController();
        LogUtils.error("connected to machine = {}", type.getMachineType() + "");
        // Machine type 1 selects K100 and hands the gatt to OtaManager. Type 2 selects K200. Any
        // other value keeps the previous type.
        if (1 == type.getMachineType()) {

            //Set type of machine -> k100 for gatt
            packageUtils.setMachineType(PackageUtils.MachineType.K100);

            gattController.attachGatt(type.getGatt());
        } else if (2 == type.getMachineType()) {
            //Set type of machine -> k200 for gatt
            packageUtils.setMachineType(PackageUtils.MachineType.K200);
        }

        gattController.setDeviceInfo(type);

        //Switch protocol tunnels for listener
        protocolHandler.setListener(gattController.getSession());

        //Switch connections for bleChannel, only available in gatt now
        bleChannel.setGatt(type.getGatt());
        bleChannel.setCharacteristic(type.getCharacteristic());
        bleChannel.setMachineType(type.getMachineType());

        //Switch channels for router
        router.setWriter(bleChannel);

        //Change for level two controller
        heartbeat.setLevelOneWriter(router);
        heartbeat.setBleMode(true);

        // Unregistering and then re-registering leaves each module registered exactly once after
        // every connection.
        unregisterModules();
        registerModules();

        //Used for sending message
        device = type.getDevice();
        // For BLE, Connected is posted only after authentication succeeds. SPP posts it directly.
        final String address = device.getAddress();

        // ConnectCallback connects ProtocolClient to this address when Observable.a invokes it.
        // The 50 ms value goes to Observable.a.
        Observable.a(50L, TimeUnit.MILLISECONDS).a(new ConnectCallback(this, address));
    }

    //Authentication check
    public void onEventMainThread(AuthInfo res) {
        if (res.getStatus() == Status.OK) {
            LogUtils.debug("Auth OK");
            // device must already be set by the BLE or SPP handler, or this throws.
            EventBus.getDefault().post(new Event.Connected(device.getName(), device.getAddress()));
        } else {
            LogUtils.error("Auth FAIL");
            // SPP is reported whenever bleConnected is false, including when neither flag is set.
            if (bleConnected) {
                EventBus.getDefault().post(new Event.AuthFailed(Event.ConnectType.BLE));
            } else {
                EventBus.getDefault().post(new Event.AuthFailed(Event.ConnectType.SPP));
            }
        }
    }

    //Auth result notify
    public void onEventMainThread(AuthInfoEntity res) {
        if (res.getStatus() == Status.OK) {
            LogUtils.debug("Auth OK");
            EventBus.getDefault().post(new Event.Connected(device.getName(), device.getAddress()));
        } else {
            LogUtils.error("Auth FAIL");
            if (bleConnected) {
                EventBus.getDefault().post(new Event.AuthFailed(Event.ConnectType.BLE));
            } else {
                EventBus.getDefault().post(new Event.AuthFailed(Event.ConnectType.SPP));
            }
        }
    }

    public void onEventMainThread(Event.SppConnected type) {

        sppConnected = true;
        bleConnected = false;
        protocolHandler.restart();
        packageUtils.setMachineType(PackageUtils.MachineType.K200);

        sppChannel.setStream(type.getStream());

        router.setWriter(sppChannel);
        heartbeat.setLevelOneWriter(router);
        heartbeat.setBleMode(false);

        unregisterModules();
        registerModules();

        device = type.getDevice();

        EventBus.getDefault().post(new Event.Connected(device.getName(), device.getAddress()));
    }

    //Usb connected, reset packageUtils
    public void onEventMainThread(Event.UsbConnected type) {
        // USB changes neither flag, device, BLE mode nor protocol state. sendData therefore never
        // writes to the USB writer.
        packageUtils.setMachineType(PackageUtils.MachineType.K200);

        settings.setOutEndpoint(type.getEndpoint());
        settings.setConnection(type.getConnection());

        router.setWriter(settings);
        heartbeat.setLevelOneWriter(router);

        unregisterModules();
        registerModules();
    }

    public void onEventMainThread(Event.Disconnected type) {
        // Only the modules are unregistered. The singleton keeps receiving connection events.
        unregisterModules();
    }
    /************************Implementation of Connections************************************/

    /**
     * Send raw data through the connected ble or spp channel
     */
    public void sendData(byte[] input) {
        if (bleConnected && bleChannel != null)
            bleChannel.handleResetCommand(input);
        else if (sppConnected && sppChannel != null) {
            sppChannel.handleResetCommand(input);
        }
    }

    public void setAuthEnabled(boolean enabled) {
        // auth is always set by the constructor. The setter is static, so it applies to
        // AuthManager globally.
        if (auth != null)
            AuthManager.setEnabled(enabled);
    }
}
