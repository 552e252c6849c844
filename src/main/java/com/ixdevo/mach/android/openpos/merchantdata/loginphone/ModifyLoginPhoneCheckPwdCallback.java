/*
 * Handles the server reply to the password check that gates a login-phone change. If the check
 * passes, it opens the commit screen for a result using the base class's request code. Otherwise,
 * or if the call fails, it shows the server's message or the error text as a toast.
 */
package com.ixdevo.mach.android.openpos.merchantdata.loginphone;

import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

import retrofit2.Response;

class ModifyLoginPhoneCheckPwdCallback extends BaseResponseCallback<RespModifyMobleBean> {
    final ModifyLoginPhoneCheckPwdActivity activity;

    ModifyLoginPhoneCheckPwdCallback(ModifyLoginPhoneCheckPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(Response<RespModifyMobleBean> response) {
        if (response.body().isSucceed()) {
            // Passing requestCode makes openActivity use startActivityForResult, so this screen
            // receives the commit screen's result.
            activity.openActivity(ModifyLoginPhoneCommitActivity.class, activity.requestCode);
        } else {
            MessageUtils.showPlainToast(activity.activity, response.body().getMsg());
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        MessageUtils.showPlainToast(activity.activity, errorMsg);
    }
}
