/*
 * Handles the order status after a quick-pay request. A failed response goes one of three ways: a
 * 4-to-6 upgrade opens editing of the selected card, a minimum-limit error shows a hint dialog,
 * and anything else goes to handleOrderError. A succeeded union-pay quick response may go to the
 * payment SDK, a URL or an HTML page. Otherwise the state string chooses code entry, success,
 * failure or polling.
 */
package com.ixdevo.mach.android.openpos.pay.quickpay;

import com.unionpay.UPPayAssistEx;
import com.ixdevo.mach.android.openpos.AppNavigator;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.qpaybean.RespQpayOrderStatusBean;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.c.JsonCallback;

class QuickPayOrderStatusCallback extends JsonCallback<RespQpayOrderStatusBean> {
    final QuickPayActivity activity;
    final String orderId;

    QuickPayOrderStatusCallback(QuickPayActivity quickPayActivity, String orderId) {
        this.activity = quickPayActivity;
        this.orderId = orderId;
    }

    @Override
    public void onSuccess(RespQpayOrderStatusBean respQpayOrderStatusBean) {
        if (!respQpayOrderStatusBean.isSucceed()) {
            if (respQpayOrderStatusBean.isNeedUpgrade4to6()) {
                this.activity.openEditBankCardInfo(this.activity.selectedBindCard);
                return;
            } else if (respQpayOrderStatusBean.isUPQPMiniLimitErr()) {
                // The number 5000 is turned into text and substituted into the localized
                // minimum-limit hint.
                MessageUtils.showConfirmDialog(this.activity._this, "温馨提示", String.format(this.activity.getString(R.string.unionpay_quick_min_limit_hint), Integer.toString(5000)), "知道了", null);
                return;
            } else {
                this.activity.handleOrderError(respQpayOrderStatusBean);
                return;
            }
        }
        if (respQpayOrderStatusBean.isUnionPayQuick()) {
            // An unknown jump type falls through to the state check below
            switch (respQpayOrderStatusBean.getPage_jump_type()) {
                case "QCupSdk":
                    // The jump data goes to UPPayAssistEx.startPay with mode "00", and the method
                    // returns here without checking the order state.
                    UPPayAssistEx.startPay(this.activity._this, null, null, respQpayOrderStatusBean.getPage_jump_data(), "00");
                    return;
                case "Url":
                    AppNavigator.getInstance().openUrl(this.activity._this, respQpayOrderStatusBean.getPage_jump_data());
                    return;
                case "Html":
                    AppNavigator.getInstance().openHtml(this.activity._this, "中国银联", respQpayOrderStatusBean.getPage_jump_data());
                    return;
                default:
                    break;
            }
        }
        String state = respQpayOrderStatusBean.getState();
        // 65535 is the largest char value and marks a state that matched none of the cases below.
        char stateCase = 65535;
        // A one-character string hashes to its character code, so 48 to 52 stand for "0" to "4",
        // and equals confirms each match. The mapping is "2" to 0, "3" to 1, "4" to 2, "0" to 3
        // and "1" to 4.
        switch (state.hashCode()) {
            case 48:
                if (state.equals("0")) {
                    stateCase = 3;
                    break;
                }
                break;
            case 49:
                if (state.equals("1")) {
                    stateCase = 4;
                    break;
                }
                break;
            case 50:
                if (state.equals("2")) {
                    stateCase = 0;
                    break;
                }
                break;
            case 51:
                if (state.equals("3")) {
                    stateCase = 1;
                    break;
                }
                break;
            case 52:
                if (state.equals("4")) {
                    stateCase = 2;
                    break;
                }
                break;
        }
        // Case 0 ("2") opens the code screen with the transaction id, the order id and the
        // selected card's phone number, then closes this activity. Case 1 ("3") is success and
        // case 2 ("4") is failure. Every other value, including "0", "1" and unknown states,
        // starts polling.
        if (stateCase == 0) {
            this.activity.startQpayVerifyCodeActivity(respQpayOrderStatusBean.getTransaction_id(), this.orderId, this.activity.selectedBindCard.getPhone_no());
            this.activity.finish();
        } else if (stateCase == 1) {
            this.activity.onPaySuccess(respQpayOrderStatusBean);
        } else if (stateCase != 2) {
            this.activity.countdownTimer.startPolling(this.activity.paySubType.getValue(), this.activity.getString(R.string.qpay_poll_state_hint1));
        } else {
            this.activity.onPayFailed(respQpayOrderStatusBean);
        }
    }

    @Override
    public void onError(int code, String msg) {
        MessageUtils.showPlainToast(this.activity._this, "网络异常");
    }
}
