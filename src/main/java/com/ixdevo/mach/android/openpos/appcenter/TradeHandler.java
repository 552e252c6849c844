/*
 * Decides how a trade continues when message code 1 arrives, using the static
 * IncomeInputFragment.payMode and the stored user and card info. Modes 2 and 3 go to the scan-pay
 * flow, except mode 2 with a stored goods type of "0", which first asks for a goods type through a
 * dialog wired to GoodsTypeInputHandler. Any other mode sets BaseActivity.USAGE_TYPE to 1, or, for
 * card types 2 and 3, sends the payment card details and hands the result to OrderIdCallback.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.net.QpayRequestApi;
import com.ixdevo.mach.android.widget.dialog.InputWechatGoodsTypeInfoDialog;

//处理交易的handler类
class TradeHandler extends Handler {
    final IncomeInputFragment fragment;

    TradeHandler(IncomeInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {

            if (IncomeInputFragment.payMode == 2 || IncomeInputFragment.payMode == 3) {
                if (IncomeInputFragment.payMode == 2 && fragment.app.getUserInfo().getWechatGoodsType().equals("0")) {
                    final InputWechatGoodsTypeInfoDialog inputWechatGoodsTypeInfoDialog = new InputWechatGoodsTypeInfoDialog(fragment.getActivity(), new GoodsTypeInputHandler(this), fragment.app);
                    inputWechatGoodsTypeInfoDialog.show();
                } else {
                    fragment.startScanPayFlow();
                }
            } else {
                // Only card types 2 and 3 send the card details and wait for an order id; any
                // other type only sets USAGE_TYPE and makes no request.
                if (fragment.app.getCardInfo().getCardType() != 2 && fragment.app.getCardInfo().getCardType() != 3) {
                    BaseActivity.USAGE_TYPE = 1;
                } else {
                    DialogUtil.showProgressDialog(fragment.getActivity(), fragment.getString(R.string.deal_with_title), fragment.getString(R.string.deal_with_content));
                    QpayRequestApi.editBankCardInfo(fragment.device, fragment.app.getPaymentInfo().getCardNo(), fragment.app.getPaymentInfo().getCardHolder(), fragment.app.getPaymentInfo().getIdCardNo(), fragment.app.getPaymentInfo().getPhoneNo(), new OrderIdCallback(this));
                }
            }

        }
    }
}
