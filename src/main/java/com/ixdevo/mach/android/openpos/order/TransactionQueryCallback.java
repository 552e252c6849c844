/*
 * First stage of an order list round. A successful response appends its transaction records to the
 * fragment's shared list, and a failed one shows its error text as a toast. Either way, the
 * app-center pay record query then starts for the same dates and ends the round. A network error
 * skips that second query and redraws the list directly, and a null response does neither.
 */
package com.ixdevo.mach.android.openpos.order;

import com.ixdevo.mach.android.openpos.bean.TransactionItemBean;
import com.ixdevo.mach.android.openpos.bean.TransactionOrderBean;
import com.ixdevo.mach.android.util.ToastUtil;
import com.ixdevo.mach.android.util.c.JsonCallback;

import java.util.List;

class TransactionQueryCallback extends JsonCallback<TransactionOrderBean> {
    final OrderCenterFragment outerFragment;
    final String startDate;
    final String endDate;

    TransactionQueryCallback(OrderCenterFragment centerFragment, boolean bool, String start, String end) {
        super(bool);
        outerFragment = centerFragment;
        // The window is kept so the second query covers the same dates as the first.
        startDate = start;
        endDate = end;
    }

    @Override
    public void onSuccess(TransactionOrderBean transactionOrderBean) {
        if (transactionOrderBean != null) {
            if (transactionOrderBean.isSucceed()) {
                List<TransactionItemBean> itemBeanList = transactionOrderBean.getQuery_result();
                if (itemBeanList != null) {
                    outerFragment.orderList.addAll(itemBeanList);
                }
            } else {
                ToastUtil.showToast(outerFragment.getActivity(), transactionOrderBean.getError_msg());
            }
            outerFragment.queryAppPayRecords(startDate, endDate);
        }
    }

    @Override
    public void onError(int code, String msg) {
        outerFragment.refreshOrderList();
    }
}
