/*
 * Handles the printer-connection result before O2O auto-printing. what 0 goes on to
 * activity.queryO2OOrders. Any other value closes the progress dialog, sets the static
 * canAutoPrintO2OOrder flag to true and shows a failure message.
 */
package com.ixdevo.mach.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.util.DialogUtil;

/**
 * O2O 订单自动打印前连接蓝牙打印机的结果（what 0 连上，-1 连不上）：连上后取队列中的订单打印。
 */
class O2OAutoPrintCallback extends Handler {

    final BaseActivity activity;

    O2OAutoPrintCallback(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.queryO2OOrders();
        } else {
            DialogUtil.closeProgressDialog();
            BaseActivity.canAutoPrintO2OOrder = true;
            DialogUtil.showMessage(activity.context, "订单自动打印失败，连接打印机失败");
        }
    }
}
