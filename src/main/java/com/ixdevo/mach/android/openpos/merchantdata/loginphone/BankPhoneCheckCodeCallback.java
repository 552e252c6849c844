/*
 * Handles the reply to a request for a phone check code on the commit screen of the login-phone
 * change flow. It uses the older Retrofit callback style, which delivers the body as an untyped
 * object. On success it casts that body to the check-code bean. Either way it first dismisses the
 * shared loading indicator, then starts the activity's countdown or shows a toast.
 */
package com.ixdevo.mach.android.openpos.merchantdata.loginphone;

import com.ixdevo.mach.android.openpos.bean.BankPhoneCheckCodeBean;
import com.ixdevo.mach.android.util.CommonUtils;
import com.ixdevo.mach.android.util.MessageUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class BankPhoneCheckCodeCallback implements Callback {
    final ModifyLoginPhoneCommitActivity activity;

    BankPhoneCheckCodeCallback(ModifyLoginPhoneCommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object bankPhoneCheckCodeBean, Response response) {
        // The cast assumes the request was declared to return a BankPhoneCheckCodeBean; any other
        // body type throws ClassCastException here.
        handleCheckCodeResult((BankPhoneCheckCodeBean) bankPhoneCheckCodeBean, response);
    }

    public void handleCheckCodeResult(BankPhoneCheckCodeBean bankPhoneCheckCodeBean, Response response) {
        // Loading is dismissed before branching, so the indicator goes away whether the server
        // accepted or refused the request.
        CommonUtils.dismissLoading();
        if (bankPhoneCheckCodeBean.isSucceed()) {
            activity.startCountDown();
        } else {
            MessageUtils.showPlainToast(activity.activity, bankPhoneCheckCodeBean.getMsg());
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // Transport failures never reach the bean, so a fixed network-error toast is shown instead
        // of a server message.
        CommonUtils.dismissLoading();
        MessageUtils.showPlainToast(activity.activity, "网络异常");
    }

}
