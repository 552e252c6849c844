/*
 * Handles connection and data messages for GuideUserConnectPOSActivity. Every handled code sets
 * bindDone, which tells GuideUserConnectTimeoutTask that a callback has arrived so it does not
 * report a timeout. Code 5003 starts the machBindLeposDevice request on a ReflectInvokeThread
 * unless isConnecting is already set. Codes -5003 and -5001 report a connection failure, while
 * 5001 only logs.
 */
package com.ixdevo.mach.android.openpos.systemSet;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixdevo.mach.android.mpos.PosDevType;
import com.ixdevo.mach.android.mpos.PosManager;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.util.d.PosDevConfig;

class GuideUserConnectHandler extends Handler {

    final GuideUserConnectPOSActivity activity;

    GuideUserConnectHandler(GuideUserConnectPOSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 5003:
                this.activity.bindDone = true;
                LogUtil2.debug(PosManager.TAG, "============= 获取用户数据成功" + this.activity.isConnecting);
                // The timeout task sets isConnecting when it reports failure; in that case a late
                // 5003 starts no bind.
                if (!this.activity.isConnecting) {
                    String onLineKey = (String) msg.obj;
                    // An empty key or "000" counts as failure and goes to onConnectFailed.
                    if (!TextUtils.isEmpty(onLineKey) && !"000".equals(onLineKey)) {
                        // With no selected device, no bind is started and no failure is reported
                        // either.
                        if (this.activity.selectedDevice != null) {
                            PosDevConfig devConfig = PosDevConfig.getInstance();
                            // For the device type matched by name, the bind sends the key from the
                            // message and flags the POS setting; any other type sends the pinpad
                            // ID stored in the application's POS info.
                            if (devConfig.parsePosDevType(this.activity.selectedDevice.getName()) == PosDevType.DEFAULT_LESHUA) {
                                this.activity.myApplication.getPosSetting().setLeshuaDevice(true);
                                new ReflectInvokeThread(this.activity.device, this.activity.commHandler, "machBindLeposDevice", this.activity.myApplication.getUserInfo().getUsername(), this.activity.myApplication.getUserInfo().getSessionId(), onLineKey).start();
                            } else {
                                new ReflectInvokeThread(this.activity.device, this.activity.commHandler, "machBindLeposDevice", this.activity.myApplication.getUserInfo().getUsername(), this.activity.myApplication.getUserInfo().getSessionId(), this.activity.myApplication.getPosInfo().getPinpadId()).start();
                            }
                        }
                    } else {
                        this.activity.onConnectFailed(this.activity.getString(R.string.conn_pos_fail), null, true);
                    }
                }
                break;

            case -5003:
                this.activity.bindDone = true;
                LogUtil2.debug(PosManager.TAG, " ============= 获取用户数据失败" + this.activity.isConnecting);
                this.activity.onConnectFailed(this.activity.getString(R.string.conn_pos_fail), null, true);
                break;

            case 5001:
                this.activity.bindDone = true;
                LogUtil2.debug(PosManager.TAG, " ============= 蓝牙连接成功");
                break;

            case -5001:
                this.activity.bindDone = true;
                LogUtil2.debug(PosManager.TAG, "============= 蓝牙连接失败" + this.activity.isConnecting);
                this.activity.onConnectFailed(this.activity.getString(R.string.conn_pos_fail), null, true);
                break;
        }
    }

}
