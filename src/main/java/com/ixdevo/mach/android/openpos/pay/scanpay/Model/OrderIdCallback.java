/*
 * Handles the reply to the order-number request made by ScanPayModel.fetchOrderId. A reply that
 * succeeded stores the order id in the app's trade params under "match_order_id" and as the trade
 * remark, then hands it to onOrderIdReady. A reply that did not succeed and a request error both
 * go to onError.
 */
package com.ixdevo.mach.android.openpos.pay.scanpay.Model;

import com.ixdevo.mach.android.openpos.bean.pay.GetOrderIdBean;
import com.ixdevo.mach.android.util.c.JsonCallback;

class OrderIdCallback extends JsonCallback<GetOrderIdBean> {

    final ScanPayModel.PayCallback callback;
    final ScanPayModel outer;

    OrderIdCallback(ScanPayModel outer, boolean isShowProgressDialog, ScanPayModel.PayCallback callback) {
        super(isShowProgressDialog);
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onSuccess(GetOrderIdBean getOrderIdBean) {
        if (getOrderIdBean.isSucceed()) {
            String orderId = getOrderIdBean.getPay_order_id();

            outer.app.getTradeParams().put("match_order_id", orderId);
            outer.app.getTradeInfo().setRemark(orderId);

            if (callback != null) {
                callback.onOrderIdReady(orderId);
            }
        } else {
            if (callback != null) {
                callback.onError(getOrderIdBean.getError_code(), getOrderIdBean.getError_msg());
            }
        }
    }

    @Override
    public void onError(int error, String errMsg) {
        if (callback != null) {
            // The numeric error is turned into text to fit PayCallback.onError.
            callback.onError(Integer.toString(error), errMsg);
        }
    }
}
