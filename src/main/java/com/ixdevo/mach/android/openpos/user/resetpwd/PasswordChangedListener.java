/*
 * On confirm it encrypts the pending new password with PasswordEncryptor. It puts the encrypted
 * value into the in-memory user info and two saved-settings keys, and the plain text under a third
 * key. It then sends the user to the login screen.
 */
package com.ixdevo.mach.android.openpos.user.resetpwd;

import android.view.View;

import com.ixdevo.mach.android.openpos.AppNavigator;
import com.ixdevo.mach.android.util.PasswordEncryptor;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

/**
 * "修改密码成功" dialog: stores the new password for the next (auto) login, then returns to the
 * login screen.
 */
class PasswordChangedListener extends CustomConfirmDialog.DefaultConfirmListener {

    final ModifyPassWordActivity activity;

    PasswordChangedListener(ModifyPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmClick(View v) {
        super.onConfirmClick(v);
        String encrypted = PasswordEncryptor.encrypt(activity.pendingPassword);
        activity.myApplication.getUserInfo().setPassword(encrypted);
        // Each put opens its own editor and calls apply, so the three settings writes are queued
        // one by one and not as a single commit.
        activity.settingsForNormal.edit().putString("user_password_str", activity.pendingPassword).apply();
        activity.settingsForNormal.edit().putString("user_password", encrypted).apply();
        activity.settingsForNormal.edit().putString("share_login_user_password", encrypted).apply();
        AppNavigator.getInstance().goToLogin(activity);
    }
}
