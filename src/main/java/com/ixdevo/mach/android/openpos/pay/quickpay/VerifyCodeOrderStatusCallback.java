/*
 * Handles order-status replies on the code-entry screen. A failed response goes to
 * handleOrderError. For a succeeded response the state decides the outcome: "3" is success, "4" is
 * failure, and anything else keeps polling. Here "2" gets no special handling.
 */
package com.ixdevo.mach.android.openpos.pay.quickpay;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.qpaybean.RespQpayOrderStatusBean;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.c.JsonCallback;

class VerifyCodeOrderStatusCallback extends JsonCallback<RespQpayOrderStatusBean> {
    final QpayCheckVerifyCodeActivity activity;

    VerifyCodeOrderStatusCallback(QpayCheckVerifyCodeActivity qpayCheckVerifyCodeActivity) {
        this.activity = qpayCheckVerifyCodeActivity;
    }

    @Override
    public void onSuccess(RespQpayOrderStatusBean respQpayOrderStatusBean) {
        if (respQpayOrderStatusBean.isSucceed()) {
            String state = respQpayOrderStatusBean.getState();
            // 65535 marks a state that matched none of the checks below.
            char stateCase = 65535;
            int hashCode = state.hashCode();
            // A one-character string hashes to its character code, so 48, 51 and 52 stand for "0",
            // "3" and "4", and equals confirms each one. "0" maps to 2, which falls to polling
            // just like an unmatched state.
            if (hashCode != 48) {
                if (hashCode != 51) {
                    if (hashCode == 52 && state.equals("4")) {
                        stateCase = 1;
                    }
                } else if (state.equals("3")) {
                    stateCase = 0;
                }
            } else if (state.equals("0")) {
                stateCase = 2;
            }
            if (stateCase == 0) {
                this.activity.onPaySuccess(respQpayOrderStatusBean);
                return;
            } else if (stateCase != 1) {
                // Order still pending: keep polling its state
                this.activity.countdownTimer.startPolling(this.activity.paySubType.getValue(), this.activity.getString(R.string.qpay_poll_state_hint1));
                return;
            } else {
                this.activity.onPayFailed(respQpayOrderStatusBean);
                return;
            }
        }
        this.activity.handleOrderError(respQpayOrderStatusBean);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        MessageUtils.showPlainToast(this.activity._this, "网络异常");
    }
}
