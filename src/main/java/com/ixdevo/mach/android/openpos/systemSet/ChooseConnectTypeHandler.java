/*
 * Handles connection results for the device chosen in ChooseConnectTypeActivity. Code 5003 carries
 * a key string. When that key is usable, the handler builds a confirm message with the SN from the
 * application's POS info and shows a fresh CommonChooseDialog, whose answer goes to
 * ChooseConnectDisconnectHandler. Code -5001 reports the failure, logs an analytics event and
 * drops all POS connections. Both failure paths clear witsiConnecting and set selectedIndex to -1
 * before redrawing, so the user starts again from an unselected list.
 */
package com.ixdevo.mach.android.openpos.systemSet;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixdevo.mach.android.mpos.PosManager;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.AnalyticsReporter;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.widget.CommonChooseDialog;

class ChooseConnectTypeHandler extends Handler {

    final ChooseConnectTypeActivity activity;

    ChooseConnectTypeHandler(ChooseConnectTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        if (msg.what == 5003) { //sn
            String onLineKey = (String) msg.obj;
            // An empty key or the literal "000" counts as no SN read; for example, obj "000" shows
            // the retry toast and returns without opening a dialog.
            if (TextUtils.isEmpty(onLineKey) || "000".equals(onLineKey)) {
                DialogUtil.showToast(this.activity._this, "获取机具SN失败，请重新搜索");
                ChooseConnectTypeActivity.witsiConnecting = false;
                this.activity.selectedIndex = -1;
                this.activity.showBluetoothDevices();
                return;
            }

            this.activity.dialogMessage = "1.已找到乐刷商务版，SN："
                + activity.myApplication.getPosInfo().getSn()
                + "；\n2.请点击“确定”后使用。";

            // Any earlier dialog is dismissed and dropped first, so only one confirm dialog is on
            // screen.
            if (this.activity.dialog != null) {
                this.activity.dialog.dismiss();
                this.activity.dialog = null;
            }

            this.activity.dialog = new CommonChooseDialog(
                this.activity._this,
                R.layout.choose_dialog_with_title,
                new ChooseConnectDisconnectHandler(this),
                "提示",
                null,
                this.activity.dialogMessage,
                "确定",
                "取消"
            );
            this.activity.dialog.setShowTitle(true);
            this.activity.dialog.show();

        } else if (msg.what == -5001) {
            DialogUtil.showToast(this.activity._this, "机具连接失败，请重试");
            AnalyticsReporter.trackBluetoothEvent(activity._this, "blu_pos_conn_fail", this.activity.deviceName, "蓝牙连接失败");
            ChooseConnectTypeActivity.witsiConnecting = false;
            this.activity.selectedIndex = -1;
            PosManager.getInstance().disconnectAll();
            this.activity.showBluetoothDevices();
        }
    }

}
