package com.ixdevo.mach.android.openpos.appcenter;

import com.ixdevo.mach.android.openpos.bean.pay.GetOrderIdBean;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.c.JsonCallback;

/**
 * Hands the order id result to the fragment. On error it resets the amount text and shows the
 * message.
 */
class OrderIdCallback extends JsonCallback<GetOrderIdBean> {
    private final TradeHandler tradeHandler;

    OrderIdCallback(TradeHandler tradeHandler) {
        this.tradeHandler = tradeHandler;
    }

    @Override
    public void onSuccess(GetOrderIdBean getOrderIdBean) {
        tradeHandler.fragment.handleOrderIdResult(getOrderIdBean);
    }

    @Override
    public void onError(int status, String message) {
        tradeHandler.fragment.refreshAmountText();
        MessageUtils.showPlainToast(tradeHandler.fragment.getActivity(), message);
    }
}
