package com.ixdevo.mach.android.openpos.appcenter;

import com.ixdevo.mach.android.openpos.bean.pay.GetOrderIdBean;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.c.JsonCallback;

/**
 * Hands the order id result to the fragment. On error it resets the amount text and shows the
 * message (the server's when the request came from the TradeHandler, else "网络异常").
 */
class OrderIdCallback extends JsonCallback<GetOrderIdBean> {
    private final TradeHandler tradeHandler;
    final IncomeInputFragment fragment;

    OrderIdCallback(TradeHandler tradeHandler) {
        this.tradeHandler = tradeHandler;
        this.fragment = tradeHandler.fragment;
    }

    OrderIdCallback(IncomeInputFragment fragment) {
        super();
        this.tradeHandler = null;
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(GetOrderIdBean getOrderIdBean) {
        fragment.handleOrderIdResult(getOrderIdBean);
    }

    @Override
    public void onError(int status, String message) {
        fragment.refreshAmountText();
        MessageUtils.showPlainToast(fragment.getActivity(), tradeHandler != null ? message : "\u7f51\u7edc\u5f02\u5e38");
    }
}
