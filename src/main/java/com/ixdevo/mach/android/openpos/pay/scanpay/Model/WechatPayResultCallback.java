/*
 * Handles the reply to the payment-result query from ScanPayModel.queryPayResult. When the result
 * is "2" it copies the card, reference, time, terminal and flag fields into the app's trade info,
 * writes the matching trade params, sets error_code to "0" and calls onFinished. Any other result,
 * a null reply or a request error makes no change and no call.
 */
package com.ixdevo.mach.android.openpos.pay.scanpay.Model;

import com.ixdevo.mach.android.openpos.bean.WechatPayResultBean;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.TransactionInfo;
import com.ixdevo.mach.android.util.c.JsonCallback;

class WechatPayResultCallback extends JsonCallback<WechatPayResultBean> {

    final ScanPayModel outer;
    final ScanPayModel.PayCallback callback;

    /**
     * Unlike the other callbacks here, no progress-dialog flag is passed, so the JsonCallback
     * no-argument constructor is used.
     */
    WechatPayResultCallback(ScanPayModel outer, ScanPayModel.PayCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onError(int error, String errMsg) {

    }

    @Override
    public void onSuccess(WechatPayResultBean wechatPayResultBean) {
        if (wechatPayResultBean != null) {
            // getResult must not be null here, or equals throws NullPointerException.
            if (wechatPayResultBean.getResult().equals("2")) {
                // Each reply field goes to the trade info field of its name; trade params below
                // reuse the same source fields under their own keys.
                outer.app.getTradeInfo().setAuthCode(wechatPayResultBean.getAuthorize_code());
                outer.app.getTradeInfo().setBankName(wechatPayResultBean.getCard_bank());
                outer.app.getTradeInfo().setMaskedCardNo(wechatPayResultBean.getCard_id());
                outer.app.getTradeInfo().setCardValidDate(wechatPayResultBean.getCard_valid());
                outer.app.getTradeInfo().setOrderId(wechatPayResultBean.getPay_order_id());
                outer.app.getTradeInfo().setRefNo(wechatPayResultBean.getReference_number());
                outer.app.getTradeInfo().setTradeTime(wechatPayResultBean.getTransaction_time());
                outer.app.getTradeInfo().setTerminalId(wechatPayResultBean.getPinpad_uuid());
                // The transaction kind is fixed to PAY_TYPE_FIVE, not taken from the reply.
                outer.app.getTradeInfo().setTransKind(TransactionInfo.PAY_TYPE_FIVE);
                outer.app.getTradeInfo().setWxFlag(wechatPayResultBean.getWx_flag());
                outer.app.getTradeInfo().setT0Flag(wechatPayResultBean.getT0_flag());

                // batch_id and terminal_id hold the same values set above as auth code and terminal
                // id.
                outer.app.getTradeParams().put("batch_id", wechatPayResultBean.getAuthorize_code());
                outer.app.getTradeParams().put("transaction_time", wechatPayResultBean.getTransaction_time());
                outer.app.getTradeParams().put("reference_id", wechatPayResultBean.getReference_number());
                outer.app.getTradeParams().put("bank_name", wechatPayResultBean.getCard_bank());
                outer.app.getTradeParams().put("terminal_id", wechatPayResultBean.getPinpad_uuid());
                // bank_no gets the card number after DialogUtil.formatCardNo, while the trade info
                // keeps the card id as received.
                outer.app.getTradeParams().put("bank_no", DialogUtil.formatCardNo(wechatPayResultBean.getCard_id()));
                outer.app.getTradeParams().put("error_code", "0");

                if (callback != null) {
                    // onFinished is the only outcome this callback reports.
                    callback.onFinished();
                }
            }
        }
    }
}
