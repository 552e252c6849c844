/*
 * Handles the reply to the order-id request. On a succeeded response it stores the pay order id in
 * the application's trade info, then continues by sub-type. Quick payment calls requestQuickPay
 * only when checkFirstBindCoupon returns true, real-name payment calls payWithCardVerify, and any
 * other sub-type stops. A failed response dismisses the loading dialog and shows the server's
 * error message, and a network error dismisses it with a toast.
 */
package com.ixdevo.mach.android.openpos.pay.quickpay;

import com.ixdevo.mach.android.openpos.bean.pay.GetOrderIdBean;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.c.JsonCallback;

class GetOrderIdCallback extends JsonCallback<GetOrderIdBean> {
    final QuickPayActivity activity;

    GetOrderIdCallback(QuickPayActivity quickPayActivity, boolean showProgress) {
        super(showProgress);
        this.activity = quickPayActivity;
    }

    @Override
    public void onSuccess(GetOrderIdBean getOrderIdBean) {
        if (getOrderIdBean.isSucceed()) {
            this.activity.myApplication.getTradeInfo().setPayOrderId(getOrderIdBean.getPay_order_id());
            switch (this.activity.paySubType) {
                case QUICK_PAYMENT:
                    // When checkFirstBindCoupon returns false, no pay request is sent here and the
                    // loading dialog is not dismissed by this callback.
                    if (this.activity.checkFirstBindCoupon()) {
                        this.activity.requestQuickPay();
                    }
                    break;
                case RNAME_PAYMENT:
                    this.activity.payWithCardVerify();
                    break;
                default:
                    break;
            }
            return;
        }
        DialogUtil.dismissLoading();
        MessageUtils.showPlainToast(this.activity._this, getOrderIdBean.getError_msg());
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        DialogUtil.dismissLoading();
        MessageUtils.showPlainToast(this.activity._this, "网络异常");
        LogUtil2.logDebug("HttpManager", "onFailure--网络异常");
    }
}
