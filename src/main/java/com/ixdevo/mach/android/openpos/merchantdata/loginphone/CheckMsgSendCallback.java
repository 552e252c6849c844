/*
 * Handles the reply to the phone-and-code check request. When the body reports success, it opens
 * the commit screen with this screen's request code, so that screen's result comes back through
 * onActivityResult; otherwise it shows the server message as a toast.
 */
package com.ixdevo.mach.android.openpos.merchantdata.loginphone;

import retrofit2.Response;

import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

class CheckMsgSendCallback extends BaseResponseCallback<RespModifyMobleBean> {
    final ModifyLoginPhoneCheckMsgActivity activity;
    
    CheckMsgSendCallback(ModifyLoginPhoneCheckMsgActivity _activity) {
        activity = _activity;
    }
    
    @Override
    public void onSucceed(Response<RespModifyMobleBean> response) {
        if (response.body().isSucceed()) {
            activity.openActivity(ModifyLoginPhoneCommitActivity.class, Integer.valueOf(activity.requestCode));
        } else {
            MessageUtils.showPlainToast(activity.activity, response.body().getMsg());
        }
    }
    
    @Override
    public void onFailure(String errMsg) {
        MessageUtils.showPlainToast(activity.activity, errMsg);
    }
}
