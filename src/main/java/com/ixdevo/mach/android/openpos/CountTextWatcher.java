/*
 * Handles the result of each O2O receipt print. On success the printed order is removed and, while
 * orders remain, the next query and print starts. When the queue is empty or a print fails, the
 * progress dialog closes and canAutoPrintO2OOrder is set back to true so the next automatic print
 * round can start.
 */
package com.ixdevo.mach.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.util.DialogUtil;

/**
 * O2O 订单小票的打印结果（what 0 成功，-1 失败）：成功时把打好的订单移出队列，还有订单就接着打；
 * 队列打完或失败时结束本轮自动打印。
 */
class CountTextWatcher extends Handler {

    final BaseActivity activity;

    CountTextWatcher(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // The printed order is removed before counting, so a queue of 1 ends here with a count
            // of 0.
            activity.removeO2OOrders();
            if (activity.getO2OOrdersCount() > 0) {
                // Returns without resetting canAutoPrintO2OOrder, so the round stays in progress
                // until the last order is done.
                activity.queryO2OOrders();
                return;
            }
            DialogUtil.closeProgressDialog();
            BaseActivity.canAutoPrintO2OOrder = true;
        } else {
            DialogUtil.closeProgressDialog();
            BaseActivity.canAutoPrintO2OOrder = true;
            // A failure leaves the remaining orders queued.
            DialogUtil.showMessage(activity.context, "订单打印失败");
        }
    }
}
