/*
 * Handles the result of connecting to the Bluetooth printer. On what 0 it loads the print settings
 * into BluetoothScanner's static fields and prints the current transaction from MyApplication,
 * with the outcome going to getPrintStatueHandler. Any other what closes the progress dialog and
 * shows a connection-failure message.
 */
package com.ixdevo.mach.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.print.BluetoothScanner;

/**
 * 打印前连接蓝牙打印机的结果（what 0 连上，-1 连不上）：连上后打印当前交易，结果交给
 * getPrintStatueHandler。
 */
class BluetoothPrintCallback extends Handler {

    final BaseActivity activity;

    BluetoothPrintCallback(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // If no print type has been chosen, it defaults to the Bluetooth printer.
            BluetoothScanner.printType = activity.settingsForNormal.getString(BaseActivity.SELECT_PRINT_TYPE,
                    BaseActivity.SELECT_PRINT_TYPE_BLUTOOTH_PRINT);
            // The static fields printType and deviceFactory are set before printTransaction is
            // called, so they must be assigned in this order.
            BluetoothScanner.deviceFactory = activity.myApplication.getDeviceFactory();
            // The saved printer MAC, or "" if none is stored, is passed as the target address.
            String savePrintMac = activity.settingsForNormal.getString(BaseActivity.BLUE_TOOTH_MAC, "");
            BluetoothScanner.printTransaction(activity.myApplication, activity.myApplication.getTransactionInfo(),
                    activity.myApplication.getUserInfo(), savePrintMac, activity._this,
                    activity.getPrintStatueHandler);
        } else {
            // Every non-zero what, not only -1, is treated as a failed connection.
            DialogUtil.closeProgressDialog();
            DialogUtil.showMessage(activity.context, "连接打印机失败，请检查打印机是否开启");
        }
    }
}
