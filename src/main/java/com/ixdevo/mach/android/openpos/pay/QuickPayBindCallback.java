/*
 * Handles the bound-card query started by PayLauncher.startPayFlow. On success it saves the card
 * list and opens the quick pay screen. On a failed reply or a network error, real-name payment
 * still opens the screen, while other types show a toast and stay put.
 */
package com.ixdevo.mach.android.openpos.pay;

import android.content.Context;

import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqBoundQpayBankCardBean;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.c.JsonCallback;

final class QuickPayBindCallback extends JsonCallback<ReqBoundQpayBankCardBean.RespBoundQpayBankCardBean> {

    final Context context;
    final PaySubType payType;

    QuickPayBindCallback(Context context, PaySubType payType) {

        this.context = context;
        this.payType = payType;
    }

    @Override
    public void onSuccess(ReqBoundQpayBankCardBean.RespBoundQpayBankCardBean respBean) {

        // A null body is treated as a network failure for every pay type, real-name included.
        if (respBean == null) {

            MessageUtils.showPlainToast(context, "网络异常");
            return;
        }

        if (respBean.isSucceed()) {
            // 保存已绑定卡信息
            if (respBean.getQuery_result() != null) {

                MyApplication.getInstance().setBoundCardList(respBean.getQuery_result().getCard_list());
            }

            PayLauncher.openQuickPay(context, payType);
        } else {
            // Real-name payment proceeds without a saved card list; other types show the server's
            // error message.
            if (payType == PaySubType.RNAME_PAYMENT) {
                // 实名支付流程，查询失败也允许进入支付主页
                PayLauncher.openQuickPay(context, payType);
            } else {
                MessageUtils.showPlainToast(context, respBean.getError_msg());
            }
        }
    }

    @Override
    public void onError(int httpCode, String errorMsg) {

        if (payType == PaySubType.RNAME_PAYMENT) {
            // 实名支付流程，请求失败也允许进入支付主页
            PayLauncher.openQuickPay(context, payType);
        } else {
            MessageUtils.showPlainToast(context, "网络异常");
        }
    }
}
