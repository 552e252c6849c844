/*
 * Handles the reply of a user-name lookup by mobile number for LoginActivity. A non-null body that
 * succeeds and passes isOnlyOneUserName hands its single name to onUserNameFound, with the
 * progress dialog left open. A null body, a failed result or one that fails the single-name check
 * closes the dialog and shows an alert that the account and phone do not exist. Transport failures
 * close the dialog and toast the message.
 */
package com.ixdevo.mach.android.openpos.user.login;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.merchantdata.loginphone.RespUserNameListByMobileBean;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

import retrofit2.Response;

/**
* 通过手机号查询用户名回调
*/
class UserNameLookupCallback extends BaseResponseCallback<RespUserNameListByMobileBean> {
    final LoginActivity activity;

    UserNameLookupCallback(LoginActivity activity, boolean closeProgress) {
        super(closeProgress);
        this.activity = activity;
    }

    @Override
    public void onFailure(String errorMessage) {
        DialogUtil.dismissDialog();
        MessageUtils.showPlainToast(activity._this, errorMessage);
    }

    @Override
    public void onSucceed(Response<RespUserNameListByMobileBean> response) {
        RespUserNameListByMobileBean resp = response.body();
        if (resp != null && resp.isSucceed() && resp.isOnlyOneUserName()) {
            activity.onUserNameFound(resp.getSingleUserName());
        } else {
            DialogUtil.dismissDialog();
            MessageUtils.showAlertDialog(activity._this,
                    activity.getString(R.string.User_AccoutAndPhoneNoIsNonExisten),
                    activity.getString(R.string.User_VerfyLogin_AccoutIsNonExisten),
                    null);
        }
    }
}
