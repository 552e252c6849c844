/*
 * Receives Bluetooth scan results for the guide screen and filters them through the POS manager
 * into the activity's device list. Every message replaces that list, whatever its code. On code 1,
 * while isBound is set, it picks the screen state by how many devices were found. Any exception is
 * printed and swallowed.
 */
package com.ixdevo.mach.android.openpos.systemSet;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixdevo.mach.android.mpos.PosManager;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.LogUtil2;

class GuideUserScanHandler extends Handler {

    final GuideUserConnectPOSActivity activity;

    GuideUserScanHandler(GuideUserConnectPOSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            int i = msg.what;

            BluetoothDevice[] devices = (BluetoothDevice[]) msg.obj;
            activity.devices = this.activity.posManager.filterLeshuaDevices(devices);
            LogUtil2.debug(PosManager.TAG, "返回收到扫描结果 <<<<<<<<<<<<<<<< what = " + i);

            if (i == 1) {
                if (activity.isBound) {
                    // Cleared at once, so a further code 1 does nothing until isBound is set
                    // again.
                    activity.isBound = false;
                    int deviceSize = activity.devices.size();
                    LogUtil2.debug(PosManager.TAG, "搜索结束,搜索到设备个数：【" + deviceSize + "】");

                    // 根据搜索到的设备个数切换显示
                    if (deviceSize == 0) {
                        // No device found: show state 4 and a failure prompt asking to check the
                        // power.
                        activity.updateState(4);
                        activity.onConnectFailed(activity.getString(R.string.scaned_pos_fail), activity.getString(R.string.pls_confirm_pos_power_on), true);
                    } else if (deviceSize == 1) {
                        // Exactly one device: its name is shown as the SN, falling back to "SN:未知"
                        // when the name is blank, and it is connected at once without asking the
                        // user.
                        activity.updateState(2);
                        if (null != activity.devices.get(0)) {
                            String deviceSerialName = TextUtils.isEmpty(((BluetoothDevice) activity.devices.get(0)).getName()) ? "SN:未知" : "SN:" + ((BluetoothDevice) activity.devices.get(0)).getName();
                            activity.tipTv.setText(deviceSerialName);
                        }

                        activity.connectDevice((BluetoothDevice) activity.devices.get(0));
                    } else if (deviceSize > 1) {
                        // Two or more devices: the list goes to the adapter so the user picks one.
                        activity.updateState(3);
                        activity.deviceAdapter.setDevices(activity.devices);
                        activity.deviceAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
