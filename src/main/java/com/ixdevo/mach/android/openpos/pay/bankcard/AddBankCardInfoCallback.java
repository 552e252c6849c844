/*
 * Handles the reply to a bank-card info lookup for the add-card screen, and carries the entered
 * card number and mobile so they can be passed on. The reply first meets card-type limits chosen
 * by intent flags, and a rejected type shows a message and stops. Otherwise, the isSucceed and
 * is4FBindCard outcomes each open the card data screen with its own leading code when bank name,
 * bank code and card type are all present. Every other case shows the server's error message.
 */
package com.ixdevo.mach.android.openpos.pay.bankcard;

import android.text.TextUtils;

import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqBankCardInfoBean;
import com.ixdevo.mach.android.util.CommonUtils;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.c.JsonCallback;

class AddBankCardInfoCallback extends JsonCallback<ReqBankCardInfoBean.RespBankCardInfoBean> {

    final BCMAddBankCardActivity activity;
    final String cardNo;
    final String mobile;

    AddBankCardInfoCallback(BCMAddBankCardActivity activity, String cardNo, String mobile) {
        this.activity = activity;
        this.cardNo = cardNo;
        this.mobile = mobile;
    }

    @Override
    public void onSuccess(ReqBankCardInfoBean.RespBankCardInfoBean respBankCardInfo) {

        // With no intent, no type limits apply. Each limit rejects only a non-empty card type that
        // differs from the expected value, so an empty type passes here and is handled below. The
        // cdm test joins flag and type in one condition, so a cdm request whose type passes still
        // goes on to the two bill-load flag tests.
        if(activity.getIntent() != null){
            /**
             * cdm查询卡信息限制信用卡
             */
            if(activity.getIntent().getBooleanExtra("cdm_request_add_new_card", false) &&
                    !TextUtils.isEmpty(respBankCardInfo.getCard_type()) &&
                    !respBankCardInfo.getCard_type().equals("2") ){
                CommonUtils.showMessage(activity._this, "请输入正确的信用卡号");
                return;
            }else if(activity.getIntent().getBooleanExtra("bill_load_request_add_new_credit_card", false)){
                    /*
                        账单账户充值限制信用卡
                     */
                if(!TextUtils.isEmpty(respBankCardInfo.getCard_type()) &&
                        !respBankCardInfo.getCard_type().equals("2") ){
                    CommonUtils.showMessage(activity._this, "请输入正确的信用卡号");
                    return;
                }
            }else if(activity.getIntent().getBooleanExtra("bill_load_request_add_new_debit_card", false)){
                    /*
                        账单账户充值限制储蓄卡
                     */
                if(!TextUtils.isEmpty(respBankCardInfo.getCard_type()) &&
                        !respBankCardInfo.getCard_type().equals("1") ){
                    // Example: with bill_load_request_add_new_debit_card set and card type "2",
                    // "2" is not "1", so the debit-card message shows and isSucceed is never read.
                    CommonUtils.showMessage(activity._this, "请输入正确的储蓄卡号");
                    return;
                }
            }
        }

        // isSucceed is checked before is4FBindCard, so a reply that reports both takes the "3"
        // path.
        if (respBankCardInfo.isSucceed()) {
            if (!TextUtils.isEmpty(respBankCardInfo.getCard_bank_name()) && !TextUtils.isEmpty(respBankCardInfo.getCard_bank_code()) && !TextUtils.isEmpty(respBankCardInfo.getCard_type()))
                activity.startCardDataActivity("3",
                    cardNo, mobile,
                    respBankCardInfo.getCard_bank_name(), respBankCardInfo.getCard_bank_code(), respBankCardInfo.getCard_type()
                );
            else
                MessageUtils.showPlainToast(activity._this, respBankCardInfo.getError_msg());
        } else if (respBankCardInfo.is4FBindCard()) {
            if (!TextUtils.isEmpty(respBankCardInfo.getCard_bank_name()) && !TextUtils.isEmpty(respBankCardInfo.getCard_bank_code()) && !TextUtils.isEmpty(respBankCardInfo.getCard_type())) {
                activity.startCardDataActivity("2", cardNo, mobile,
                        respBankCardInfo.getCard_bank_name(), respBankCardInfo.getCard_bank_code(), respBankCardInfo.getCard_type()
                );
            } else
                MessageUtils.showPlainToast(activity._this, respBankCardInfo.getError_msg());
        } else {
            MessageUtils.showPlainToast(activity._this, respBankCardInfo.getError_msg());
        }
    }

    @Override
    public void onError(int error, String msg) {
        // Network failures ignore the error code and message and always show the same fixed toast.
        MessageUtils.showPlainToast(activity._this, "网络异常");
    }
}
