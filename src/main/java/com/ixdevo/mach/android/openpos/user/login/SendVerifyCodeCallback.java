/*
 * Handles the reply to a request that sends a login verification code and drives
 * UserLoginForVerifyCodeActivity by the outcome. A successful reply starts the resend countdown
 * and toasts the bound phone number, formatted into a string resource. When the account does not
 * exist, the trimmed phone input goes to queryAccount and the progress dialog is left open. Any
 * other failure, and any transport error, closes the dialog and shows the error message in the
 * activity's status area.
 */
package com.ixdevo.mach.android.openpos.user.login;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.merchantdata.loginphone.RespSendMsgForLoginBean;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.c.JsonCallback;

class SendVerifyCodeCallback extends JsonCallback<RespSendMsgForLoginBean> {
    final UserLoginForVerifyCodeActivity activity;

    SendVerifyCodeCallback(UserLoginForVerifyCodeActivity activity, boolean showProgress) {
        super(showProgress);
        this.activity = activity;
    }

    @Override
    public void onSuccess(RespSendMsgForLoginBean resp) {
        if (resp.isSucceed()) {
            // The countdown starts before the dialog is dismissed and the toast is shown.
            activity.startVerificationButtonCount();
            DialogUtil.dismissDialog();
            MessageUtils.showDefaultToast(activity._this,
                    String.format(activity.getString(R.string.User_has_send_verfcode_to_x_phone), resp.getBind_phone_no()));
        } else if (resp.accountIsNoExistent()) {
            activity.queryAccount(activity.etPhoneNumber.getText().toString().trim());
        } else {
            DialogUtil.dismissDialog();
            activity.showStatus(true, false, resp.getError_msg());
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        DialogUtil.dismissDialog();
        activity.showStatus(true, false, errorMessage);
    }
}
