/*
 * Handles the reply to the goods type update sent by GoodsTypeInputHandler. A body reporting
 * success starts the scan-pay flow on the shared fragment. A refused request or a transport
 * failure resets the amount text and toasts the error message.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import com.ixdevo.mach.android.openpos.bean.BaseBean;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

class GoodsTypeResponseCallback extends BaseResponseCallback<BaseBean> {
    private final GoodsTypeInputHandler inputHandler;

    GoodsTypeResponseCallback(GoodsTypeInputHandler inputHandler) {
        this.inputHandler = inputHandler;
    }

    @Override
    public void onSucceed(retrofit2.Response<BaseBean> response) {
        if (response.body().isSucceed()) {
            inputHandler.tradeHandler.fragment.startScanPayFlow();
        } else {
            // A server refusal ends the same way as a network failure, but the reason shown comes
            // from the body's error message.
            inputHandler.tradeHandler.fragment.refreshAmountText();
            MessageUtils.showPlainToast(inputHandler.tradeHandler.fragment.getActivity(), response.body().getError_msg());
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        inputHandler.tradeHandler.fragment.refreshAmountText();
        MessageUtils.showPlainToast(inputHandler.tradeHandler.fragment.getActivity(), errorMsg);
    }
}
