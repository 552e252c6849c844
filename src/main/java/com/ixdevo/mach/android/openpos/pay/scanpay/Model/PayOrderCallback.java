/*
 * First step of the QR-code chain: handles the order-number reply for fetchOrderIdForType. On
 * success it stores the order id under "match_order_id" and asks ScanPayModel.fetchTdCode for that
 * order's QR code, passing on the sub-type, T0 mode and callback it was built with. Failures go
 * straight to onError and the chain stops there.
 */
package com.ixdevo.mach.android.openpos.pay.scanpay.Model;

import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.bean.pay.GetOrderIdBean;
import com.ixdevo.mach.android.openpos.pay.PaySubType;
import com.ixdevo.mach.android.openpos.pay.T0Mode;
import com.ixdevo.mach.android.util.c.JsonCallback;

class PayOrderCallback extends JsonCallback<GetOrderIdBean> {

    final ScanPayModel outer;
    final PaySubType payType;
    final T0Mode payMode;
    final ScanPayModel.PayCallback callback;

    PayOrderCallback(ScanPayModel outer, boolean isShowProgressDialog, final PaySubType paySubType,
                     final T0Mode t0Mode, ScanPayModel.PayCallback callback) {
        super(isShowProgressDialog);
        this.outer = outer;
        this.payType = paySubType;
        this.payMode = t0Mode;
        this.callback = callback;
    }

    @Override
    public void onSuccess(GetOrderIdBean getOrderIdBean) {
        if (getOrderIdBean.isSucceed()) {
            String orderId = getOrderIdBean.getPay_order_id();
            MyApplication.getInstance().getTradeParams().put("match_order_id", orderId);

            // No callback fires here; the caller hears from TdCodeCallback once the QR code
            // arrives.
            outer.fetchTdCode(payType, payMode, orderId, callback);
        } else {
            if (callback != null) {
                callback.onError(getOrderIdBean.getError_code(), getOrderIdBean.getError_msg());
            }
        }
    }

    @Override
    public void onError(int error, String errMsg) {
        if (callback != null) {
            callback.onError(Integer.toString(error), errMsg);
        }
    }

}
