/*
 * Acts on the button chosen in the print-failure dialog for usage type 3. What 0 cancels and does
 * nothing. What 1 reprints the application's current print data with the saved printer type and
 * Bluetooth MAC, reporting to the activity's print status handler.
 */
package com.ixdevo.mach.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.print.BluetoothScanner;

class PrintRetryOnlyHandler extends Handler {

    final PrintResultHandler parent;

    PrintRetryOnlyHandler(PrintResultHandler parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        // Values other than 0 and 1 are ignored like a cancel.
        if (what == 0) {
            // 第一种：取消。
        } else if (what == 1) {
            // 第二种：重新打印。
            BluetoothScanner.printType = this.parent.activity.settingsForNormal.getString("selectprinttype", "1");
            BluetoothScanner.deviceController = this.parent.activity.myApplication.getDeviceController();
            String bluetoothMac = this.parent.activity.settingsForNormal.getString("bluetoothmac", "");
            DialogUtil.showProgressDialog(this.parent.activity._this, this.parent.activity.getString(R.string.print_title), this.parent.activity.getString(R.string.print_content));
            BluetoothScanner.startPrint(this.parent.activity.myApplication,
                    this.parent.activity.myApplication.getPrintData(),
                    this.parent.activity.myApplication.getPrintConfig(), bluetoothMac, this.parent.activity._this, this.parent.activity.getPrintStatueHandler);
        }
    }
}
