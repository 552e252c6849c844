/*
 * Second step of the QR-code chain: handles the reply to the QR-code request made by
 * ScanPayModel.fetchTdCode. A reply that succeeded hands the code to onTdCodeReady together with
 * the sub-type, T0 mode and order id kept from the request. Otherwise the server's error code and
 * message go to onError.
 */
package com.ixdevo.mach.android.openpos.pay.scanpay.Model;

import com.ixdevo.mach.android.openpos.bean.GetWechatPayTdCodeResultBean;
import com.ixdevo.mach.android.openpos.pay.PaySubType;
import com.ixdevo.mach.android.openpos.pay.T0Mode;
import com.ixdevo.mach.android.util.c.JsonCallback;

class TdCodeCallback extends JsonCallback<GetWechatPayTdCodeResultBean> {

    final ScanPayModel outer;

    final ScanPayModel.PayCallback callback;
    /**
     * Kept from the request so onTdCodeReady can report them along with the code.
     */
    final PaySubType payType;
    final T0Mode payMode;
    final String orderText;


    TdCodeCallback(ScanPayModel outer, boolean isShowProgressDialog, ScanPayModel.PayCallback callback,
                   final PaySubType paySubType, final T0Mode t0Mode, final String orderText) {
        super(isShowProgressDialog);

        this.outer = outer;
        this.callback = callback;
        this.payType = paySubType;
        this.payMode = t0Mode;
        this.orderText = orderText;
    }

    @Override
    public void onSuccess(GetWechatPayTdCodeResultBean getWechatPayTdCodeResultBean) {
        if (getWechatPayTdCodeResultBean.isSucceed()) {

            String tdCode = getWechatPayTdCodeResultBean.getTd_code();

            if (callback != null) {
                callback.onTdCodeReady(payType, payMode, orderText, tdCode);
            }
        } else {
            if (callback != null) {
                callback.onError(getWechatPayTdCodeResultBean.getError_code(), getWechatPayTdCodeResultBean.getError_msg());
            }
        }
    }

    @Override
    public void onError(int error, String errMsg) {
        if (callback != null) {
            // A transport error is reported with an empty code and a fixed network message, not
            // with the error number and text.
            callback.onError("", "网络异常");
        }
    }
}
