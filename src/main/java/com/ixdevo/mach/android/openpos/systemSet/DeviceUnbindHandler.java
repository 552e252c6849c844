/*
 * Receives the password the user typed to unbind one pinpad. If the password passes a local check,
 * it starts a ReflectInvokeThread that calls machUnBindLeposDevice with the user's name, session
 * ID, this pinpad ID and the password hash, and reports to the activity's commHandler. The
 * activity's progress dialog is closed first for every message, but only code 1 is acted on.
 */
package com.ixdevo.mach.android.openpos.systemSet;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.PasswordEncryptor;
import com.ixdevo.mach.android.util.ReflectInvokeThread;

class DeviceUnbindHandler extends Handler {

    final DeviceTraditonPOSActivity activity;
    final String pinpadId;

    DeviceUnbindHandler(DeviceTraditonPOSActivity activity, String pinpadId) {
        this.activity = activity;
        this.pinpadId = pinpadId;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.closeProgressDialog();
        switch (msg.what) {
            case 1:
                String password = (String) msg.obj;
                // A null or empty password stops here with a toast, and no request is sent.
                if (password != null && !password.equals("")) {
                    // 解绑
                    String loginPassword = this.activity.myApplication.getUserInfo().getPasswordHash();
                    // 当无本地密码时
                    if (TextUtils.isEmpty(loginPassword)) {
                        // With no stored hash there is nothing to compare, so the encrypted form
                        // of the typed password is sent as it is.
                        loginPassword = PasswordEncryptor.encrypt(password);
                    } else if (!PasswordEncryptor.encrypt(password).equals(loginPassword)) {
                        // A mismatch with the stored hash shows a toast and breaks out of the
                        // switch, so no request is sent.
                        DialogUtil.showToast(this.activity._this, "登录密码输入错误");
                        break;
                    }

                    // 当本地密码与用户名密码一致则提交
                    DialogUtil.showProgressDialog(this.activity._this,
                        this.activity.getString(R.string.deal_with_title),
                        this.activity.getString(R.string.deal_with_content));

                    new ReflectInvokeThread(
                        this.activity.device, this.activity.commHandler, "machUnBindLeposDevice",
                        this.activity.myApplication.getUserInfo().getUsername(), this.activity.myApplication.getUserInfo().getSessionId(),
                        this.pinpadId,
                        loginPassword)
                        .start();
                } else {
                    DialogUtil.showToast(this.activity._this, "您输入的登录密码为空！");
                }
                break;
        }
    }

}
