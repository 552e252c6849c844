/*
 * Handles the pay choice on the early-repayment screen. Both buttons read the bill id from the
 * application's quick-loan info, show a progress dialog, and start a ReflectInvokeThread with the
 * device, the activity's commHandler and a method name. Any other message code does nothing.
 */
package com.ixdevo.mach.android.openpos.mach.quickenloans;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;

/**
 * Pay chooser of the early-repayment screen. Button 1 pays the early repayment by swiping a card,
 * button 2 from the bound bank card.
 */
class ChooseDialogHandler extends Handler {
    final QuickLoanRepayInAdvanceActivity activity;

    ChooseDialogHandler(QuickLoanRepayInAdvanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String billId = activity.myApplication.getQuickLoanInfo().getBillid();
        if (msg.what == 1) {
            // Unlike the order screen's chooser, button 1 here starts the card query without
            // checking that the reader is connected.
            activity.device.setQueryPreordainOrderID(billId);
            DialogUtil.showProgress(activity, "提示", "正在获取还款订单...");
            new ReflectInvokeThread(activity.device, activity.commHandler, "queryNetPreordainOrder").start();
        } else if (msg.what == 2) {
            // Button 2 stores the bill id in payOrderId before paying. Unlike the order screen's
            // chooser, it passes totalAmount as the last argument.
            activity.payOrderId = billId;
            DialogUtil.showProgress(activity, "提示", "正在支付，请稍后...");
            new ReflectInvokeThread(activity.device, activity.commHandler, "doQuickenLoansPayment",
                    activity.myApplication.getUserInfo().getUserName(), activity.myApplication.getUserInfo().getSessionId(), billId, activity.totalAmount).start();
        }
    }
}
