/*
 * Routes taps on order list items. Item type 0 starts a detail query for that order, and any other
 * type opens the month detail for the item's date_time value.
 */
package com.ixdevo.mach.android.openpos.order;

import com.ixdevo.mach.android.openpos.EntranceGuard;
import com.ixdevo.mach.android.openpos.bean.ApplicationPayRecordItemBean;
import com.ixdevo.mach.android.openpos.bean.BaseOrderBean;
import com.ixdevo.mach.android.util.LogUtil;

class OrderItemClickListener implements OrderAdapter.OnItemClickListener {
    final OrderCenterFragment fragment;

    OrderItemClickListener(OrderCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseOrderBean baseOrderBean) {
        if (baseOrderBean.getItemType() == 0) {
            // Records from the app-center pay record query are marked here. The detail callback
            // uses the mark to open the app checkout detail mode when their flag matches none of
            // its listed values.
            boolean isAppTransaction = baseOrderBean instanceof ApplicationPayRecordItemBean;
            fragment.queryTransactionOrder(fragment.app.getLoginInfo().getMerchantNumber(), baseOrderBean.getOrderid(), baseOrderBean.getWx_flag(), isAppTransaction);
        } else {
            LogUtil.log("OrderUtils", "onItemClick = " + baseOrderBean.getDate_time());
            EntranceGuard.getInstance().openMonthDetail(fragment.getActivity(), baseOrderBean.getDate_time());
        }
    }
}
