/*
 * Receives the result of the background app-center pay record query and ends one round of order
 * loading on the fragment. Records are appended to the fragment's shared order list only when the
 * result code is 0 and the body carries a non-null order list.
 */
package com.ixdevo.mach.android.openpos.order;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.bean.ApplicationPayRecordBean;
import com.ixdevo.mach.android.util.LogUtil;
import com.ixdevo.mach.android.util.ApiResult;

import java.util.List;

/**
 * 应用中心订单查询回调
 */
class ApplicationPayRecordHandler extends Handler {
    final OrderCenterFragment fragment;

    ApplicationPayRecordHandler(OrderCenterFragment orderCenterFragment) {
        super();
        fragment = orderCenterFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.obj must hold an ApiResult; otherwise the cast or the getCode call throws.
        ApiResult msgResult = (ApiResult) msg.obj;
        LogUtil.log("OrderUtils", "应用中心订单 返回  <<< " + msgResult.getCode());
        if (msgResult.getCode() == 0) {
            ApplicationPayRecordBean payRecordBean = (ApplicationPayRecordBean) msgResult.getBody();
            if (payRecordBean != null && payRecordBean.getOrders() != null) {
                List records = payRecordBean.getOrders();
                LogUtil.log("OrderUtils", "应用中心订单查询成功 大小 " + records.size());
                fragment.orderList.addAll(records);
            }
        }
        // Runs for every result, failures included, so the progress dialog closes and the list is
        // redrawn from the transaction records already collected.
        fragment.refreshOrderList();
    }
}
