/*
 * Background thread that stops any Bluetooth scan, opens the LED terminal whose address is saved
 * for the current user, and reports 0 or -1 to the handler.
 */
package com.ixdevo.mach.android.openpos;

import android.os.Handler;

import com.ixdevo.mach.android.util.print.BluetoothScanner;

/**
 * 连接商惠宝（LED）终端：地址为保存的 ledbluetoothmac_用户名，结果报给 handler（what 0 连上，-1 连不上）。
 */
class BluetoothConnectThread extends Thread {

    final BaseActivity activity;
    final Handler handler;

    BluetoothConnectThread(BaseActivity activity, Handler handler) {
        super();
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Scanning is stopped before the connection attempt.
        BluetoothScanner.stopScan();
        // The preference key is LED_BLUE_TOOTH_MAC followed by the user name; if no address is
        // saved for that user, "" is passed to open.
        String address = activity.settingsForNormal.getString(BaseActivity.LED_BLUE_TOOTH_MAC
                + activity.myApplication.getUserInfo().getUserName(), "");
        boolean connected = BluetoothScanner.open(address);
        if (handler != null) {
            // With a null handler the result is dropped. The message is posted to the handler's
            // own thread, not run on this worker.
            handler.sendEmptyMessage(connected ? 0 : -1);
        }
    }
}
