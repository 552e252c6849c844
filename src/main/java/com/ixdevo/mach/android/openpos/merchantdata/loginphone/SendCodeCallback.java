/*
 * Handles the reply to the SMS-code screen's send request through the Retrofit 1 Callback
 * interface. Every path first dismisses the progress dialog that sendMsgCode showed. A successful
 * body starts the activity's countdown, which disables the send label; a failed body shows its
 * message, and a transport failure shows a fixed network-error text.
 */
package com.ixdevo.mach.android.openpos.merchantdata.loginphone;

import com.ixdevo.mach.android.openpos.bean.BankPhoneCheckCodeBean;
import com.ixdevo.mach.android.util.CommonUtils;
import com.ixdevo.mach.android.util.MessageUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SendCodeCallback implements Callback {
    final ModifyLoginPhoneCheckMsgActivity activity;
    
    SendCodeCallback(ModifyLoginPhoneCheckMsgActivity _activity) {
        activity = _activity;
    }

    @Override
    public void success(Object t, Response response) {
        // The raw Callback delivers an Object, so it is cast to BankPhoneCheckCodeBean before
        // handleResponse reads it.
        BankPhoneCheckCodeBean result = (BankPhoneCheckCodeBean) t;
        handleResponse(result, response);
    }
    
    public void handleResponse(BankPhoneCheckCodeBean checkCodeBean, Response response) {
        CommonUtils.dismissProgressDialog();
        // Only success starts the countdown; on failure the label stays enabled so the user can
        // retry at once.
        if (checkCodeBean.isSucceed()) {
            activity.startCountDown();
        } else {
            MessageUtils.showPlainToast(activity.activity, checkCodeBean.getMsg());
        }
    }

    @Override
    public void failure(RetrofitError error) {
        CommonUtils.dismissProgressDialog();
        MessageUtils.showPlainToast(activity.activity, "网络异常");
    }
}
