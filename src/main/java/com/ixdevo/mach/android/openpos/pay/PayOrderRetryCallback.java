/*
 * Second step of retryPayment. It receives a fresh order id, stores it as the trade's batch number
 * and calls resubmitQpayOrder, which sends the saved qpayRequest again under that id. A failed
 * reply or a network error dismisses the loading dialog that retryPayment showed and shows a toast
 * instead.
 */
package com.ixdevo.mach.android.openpos.pay;

import com.ixdevo.mach.android.openpos.bean.pay.GetOrderIdBean;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.c.JsonCallback;

class PayOrderRetryCallback extends JsonCallback<GetOrderIdBean> {

    final QpayBindCardActivity activity;

    PayOrderRetryCallback(QpayBindCardActivity activity, boolean shouldHandleExp) {
        super(shouldHandleExp);
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetOrderIdBean bean) {
        if (bean.isSucceed()) {
            activity.myApplication.getTradeInfo().setBatchNo(bean.getPay_order_id());
            activity.resubmitQpayOrder();
        } else {
            DialogUtil.dismissLoading();
            MessageUtils.showPlainToast(activity._this, bean.getError_msg());
        }
    }

    @Override
    public void onError(int tag, String message) {
        DialogUtil.dismissLoading();
        MessageUtils.showPlainToast(activity._this, "网络异常");
    }

}
