/*
 * Handles the reply to the final request that changes the login phone. If the server accepts the
 * change, it shows a toast and then a confirm dialog that names the new number. Confirming that
 * dialog returns the result and closes the screen. Otherwise it shows the server's message, or on
 * failure the error text.
 */
package com.ixdevo.mach.android.openpos.merchantdata.loginphone;

import retrofit2.Response;

import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

class ModifyLoginPhoneCommitCallback extends BaseResponseCallback<RespModifyMobleBean> {
    final ModifyLoginPhoneCommitActivity activity;

    ModifyLoginPhoneCommitCallback(ModifyLoginPhoneCommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(Response<RespModifyMobleBean> response) {
        if (response.body().isSucceed()) {

            MessageUtils.showPlainToast(activity.activity,
                    "修改成功");
            MessageUtils.showConfirmDialog(activity.activity, "修改成功",
                    String.format("登录手机已改为：%s", activity.phoneNumber), "知道了", new ModifyLoginPhoneSuccessDialogListener(this));
        } else {
            MessageUtils.showPlainToast(activity.activity, response.body()
                    .getMsg());
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        MessageUtils.showPlainToast(activity.activity, errorMsg);
    }
}
