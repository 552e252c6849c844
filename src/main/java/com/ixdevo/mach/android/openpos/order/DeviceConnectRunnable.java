/*
 * Connects the order detail screen's device when run.
 */
package com.ixdevo.mach.android.openpos.order;

import com.ixdevo.mach.android.util.CommonUtil;

class DeviceConnectRunnable implements Runnable {
    final OrderDetailActivity activity;

    DeviceConnectRunnable(OrderDetailActivity orderDetailActivity) {
        this.activity = orderDetailActivity;
    }

    /**
     * The device and index are read from the activity when run() executes, not when the runnable
     * is built, so the values current at that moment are used.
     */
    @Override
    public void run() {
        //连接设备
        CommonUtil.connectDevice(activity._this, activity.device, activity.deviceIndex);
    }
}
