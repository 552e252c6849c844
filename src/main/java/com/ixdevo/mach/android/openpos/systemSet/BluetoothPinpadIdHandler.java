/*
 * Reacts to a message about one chosen Bluetooth device. On code 5003 it redraws the device list
 * and reads the pinpad ID held by the AutoConnectCodes singleton. It stores that ID with the
 * device's MAC address in the activity's status map, under the selected row, and then asks the
 * activity to query pinpad info. Other codes are ignored.
 */
package com.ixdevo.mach.android.openpos.systemSet;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.bean.BlutoothStatueBean;
import com.ixdevo.mach.android.util.LogUtil2;

class BluetoothPinpadIdHandler extends Handler {

    final ChooseConnectTypeActivity activity;
    final BluetoothDevice device;

    BluetoothPinpadIdHandler(ChooseConnectTypeActivity activity, BluetoothDevice device) {
        this.activity = activity;
        this.device = device;
    }

    @Override
    public void handleMessage(Message msg) {

        int i = msg.what;
        String s = (String) msg.obj;

        if (i == 5003) {

            this.activity.showBluetoothDevices();
            String pinpadIdStr = com.pos.witsi.AutoConnectCodes.getInstance().getDeviceInfo().getPinpadId();

            LogUtil2.info("WITSI_POS", "ChooseConnectTypeActivity/PinPadIdStr>>>  " + pinpadIdStr);

            BlutoothStatueBean bluBean = new BlutoothStatueBean();
            bluBean.setPinpadid(pinpadIdStr);
            bluBean.setMacAddress(device.getAddress());
            // Keyed by selectedIndex, so the index must still name this device's row when the
            // message is handled.
            this.activity.statusMap.put(this.activity.selectedIndex, bluBean);
            this.activity.queryPinpadInfo();
        }

    }

}
