/*
 * Turns Bluetooth requests into events on the default EventBus and sets up the connection
 * singletons for each reader model. Scanning, connecting and disconnecting are posted as Event
 * objects for whichever transport components subscribe, so those methods return at once; only the
 * connection-state query reads a value directly. One static BlueToothCallbackHandler, created and
 * registered by the first constructor, carries events back to the listener given to setCallback.
 * requestInitDevice must run before the transport can act on posted events, and
 * requestUnInitDevice reverses it for the same model.
 */
package com.dorvovan.oaf.mpos;

import android.content.Context;

import com.dorvovan.common.LogUtils;
import com.dorvovan.libble.BleConnectMain;
import com.dorvovan.libbluetooth.SppConnectMain;
import com.dorvovan.oaf.apiv2.BlueToothOperateInterface;
import com.dorvovan.oaf.apiv2.BlueToothOperateListener;
import com.dorvovan.oaf.mpos.jni.MPOSJni;

import de.greenrobot.event.EventBus;

import oaf.datahub.MachineController;

import org.scf4a.Event;
import org.scf4a.ProcessManager;

/**
 * <pre>
 * desc: 链接门面实现类
 *
 * <li/>外部应用在使用蓝牙API前，先调用{@link #setCallback(BlueToothOperateListener)}方法
 * <p/>
 * 完成回调监听的注册。不需要事件时，可调用{@link #unRegister()}方法,
 * 或者{@link #setCallback(BlueToothOperateListener)} 空，取消回调监听
 * </pre>
 */
public class BlueToothAPI implements BlueToothOperateInterface {
    /**
     * Static, so every instance shares one handler and one listener; unregistering through any
     * instance silences all of them.
     */
    private static BlueToothCallbackHandler callbackHandler;

    /**
     * Creating an instance is enough to start receiving events: the shared handler is built once
     * and registered only if the bus does not already hold it, since EventBus rejects a second
     * registration of the same subscriber.
     */
    public BlueToothAPI() {
        LogUtils.debug("blueToothAPICallBack:{}", callbackHandler);
        if (callbackHandler == null) {
            callbackHandler = new BlueToothCallbackHandler();
        }
        if (!EventBus.getDefault().isRegistered(callbackHandler)) {
            EventBus.getDefault().register(callbackHandler);
        }
    }

    /**
     * Static and shared, so this stops event delivery for every instance; a later constructor or
     * non-null setCallback registers the handler again.
     */
    public static void unRegister() {
        LogUtils.info("unRegister blueToothAPICallBack");
        EventBus.getDefault().unregister(callbackHandler);
    }

    /**
     * Sets callback.
     *
     * @param callback the callback,listener
     */
    public void setCallback(BlueToothOperateListener callback) {
        // A null listener unregisters the shared handler instead of storing null; the previous
        // listener stays inside the handler but receives nothing until a later non-null call
        // registers it again.
        if (callback == null) {
            unRegister();
        } else {
            callbackHandler.setListener(callback);
            if (!EventBus.getDefault().isRegistered(callbackHandler)) {
                EventBus.getDefault().register(callbackHandler);
            }
        }
    }

    /**
     * 初始化设备
     *
     * @param device  （K100蓝牙触点、K100P蓝牙非接、K100S SPP蓝牙）连接模式参数
     * @param context 上下文
     */
    @Override
    public void requestInitDevice(Event.ConnectMachine device, Context context) {
        LogUtils.info("call requestInitDevice(Event.ConnectMachine device)：{}", device);
        // K100 and K100S also create the MPOSJni singleton; K100P, K200S and K200 do not, and
        // models not listed change nothing. The getInstance calls run only to create the
        // singletons; their results are discarded.
        if (device == Event.ConnectMachine.K100) {
            BleConnectMain.getInstance().init(context);
            ProcessManager.getInstance();
            MachineController.getInstance();
            MPOSJni.getInstance();
        } else if (device == Event.ConnectMachine.K100S) {
            SppConnectMain.getInstance().init(context);
            ProcessManager.getInstance();
            MachineController.getInstance();
            MPOSJni.getInstance();
        } else if (device == Event.ConnectMachine.K100P || device == Event.ConnectMachine.K200S) {
            BleConnectMain.getInstance().init(context);
            ProcessManager.getInstance();
            MachineController.getInstance();
        } else if (device == Event.ConnectMachine.K200) {
            ProcessManager.getInstance();
            MachineController.getInstance();
            SppConnectMain.getInstance().init(context);
        }
    }

    /**
     * 去初始化设备
     * <p>在{@link #requestInitDevice(Event.ConnectMachine, Context)}之后调用</p>
     *
     * @param device （K100蓝牙触点、K100P蓝牙非接、K100S SPP蓝牙）连接模式参数
     */
    @Override
    public void requestUnInitDevice(Event.ConnectMachine device) {
        LogUtils.info("call requestUnInitDevice(Event.ConnectMachine device)：{}", device);
        // The Disconnect event is posted while the controllers are still registered, so any
        // subscriber registered at that moment can still receive it; unregister2 and unregister
        // follow, and the transport is torn down last.
        if (device == Event.ConnectMachine.K100 || device == Event.ConnectMachine.K100P || device == Event.ConnectMachine.K200S) {
            EventBus.getDefault().post(new Event.Disconnect(Event.ConnectType.BLE));
            MachineController.getInstance().unregister2();
            ProcessManager.getInstance().unregister();
            BleConnectMain.getInstance().uninit();
        } else if (device == Event.ConnectMachine.K200 || device == Event.ConnectMachine.K100S) {
            EventBus.getDefault().post(new Event.Disconnect(Event.ConnectType.SPP));
            MachineController.getInstance().unregister2();
            ProcessManager.getInstance().unregister();
            SppConnectMain.getInstance().unRegister();
        }
    }


    /**
     * 开启蓝牙搜索
     */
    @Override
    public void requestStartScannerBlueTooth() {
        LogUtils.info("call requestStartScannerBlueTooth().");
        EventBus.getDefault().post(new Event.StartScan());
    }

    /**
     * 停止蓝牙搜索
     */
    @Override
    public void requestStopScannerBlueTooth() {
        LogUtils.info("call requestStopScannerBlueTooth().");
        EventBus.getDefault().post(new Event.StopScan());
    }

    /**
     * 开始连接蓝牙
     *
     * @param connectType     连接类型(蓝牙、SPP)
     * @param deviceName      连接的设备
     * @param connectMachineT machine type, K100/K200...
     */
    @Override
    public void requestConnectBlueTooth(Event.ConnectType connectType, String deviceName, Event.ConnectMachine connectMachineT) {
        LogUtils.info("start connect bluetooth type:{}", connectType);
        // The third Connect argument is true for BLE and false for SPP; any other connection type
        // posts nothing.
        if (Event.ConnectType.BLE == connectType) {
            EventBus.getDefault().post(new Event.Connect(deviceName, Event.ConnectType.BLE, true, connectMachineT));
        } else if (Event.ConnectType.SPP == connectType) {
            EventBus.getDefault().post(new Event.Connect(deviceName, Event.ConnectType.SPP, false, connectMachineT));
        }
    }

    /**
     * 断开蓝牙连接
     *
     * @param connectType 连接类型(蓝牙、SPP)
     */
    @Override
    public void requestDisConnectBlueTooth(Event.ConnectType connectType) {
        LogUtils.info("start disConnect bluetooth type:{}", connectType);
        if (Event.ConnectType.BLE == connectType) {
            EventBus.getDefault().post(new Event.Disconnect(Event.ConnectType.BLE));
        } else if (Event.ConnectType.SPP == connectType) {
            EventBus.getDefault().post(new Event.Disconnect(Event.ConnectType.SPP));
        }
    }

    /**
     * 获取当前蓝牙连接状态
     *
     * @return boolean
     */
    @Override
    public boolean requestBlueToothConnectedState() {
        LogUtils.info("call requestBlueToothConnectedState().");
        // Answered synchronously from ProcessManager rather than through an event, unlike the
        // other requests.
        return ProcessManager.getInstance().isConnected();
    }

}
