package com.ixdevo.mach.android.openpos.mach.quickenloans;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;

/**
 * Pay chooser of the order screen. Button 1 repays by swiping a card: the bill is fetched as a
 * preordain order and paid through the card reader. Button 2 repays from the bound bank card.
 */
class DialogCallbackHandler extends Handler {
    final QuickenLoansOrderActivity activity;

    DialogCallbackHandler(QuickenLoansOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String billId = activity.myApplication.getQuickenLoansOrder().getBillid();
        if (msg.what == 1) {
            if (activity.checkDeviceConnected()) {
                activity.device.setQueryPreordainOrderID(billId);
                DialogUtil.showProgress(activity, "提示", "正在获取还款订单...");
                new ReflectInvokeThread(activity.device, activity.commHandler, "queryNetPreordainOrder").start();
            }
        } else if (msg.what == 2) {
            activity.realNamePayTag = billId;
            DialogUtil.showProgress(activity, "提示", "正在支付，请稍后...");
            new ReflectInvokeThread(activity.device, activity.commHandler, "doQuickenLoansPayment",
                    activity.myApplication.getUserInfo().getUserName(), activity.myApplication.getUserInfo().getSessionId(), billId).start();
        }
    }
}
