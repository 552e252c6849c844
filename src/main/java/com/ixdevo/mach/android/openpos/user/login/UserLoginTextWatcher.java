package com.ixdevo.mach.android.openpos.user.login;

/**
 * 登录页面文本输入监听
 */
class UserLoginTextWatcher extends com.ixdevo.mach.android.widget.SimpleTextWatcher {
    final UserLoginActivity activity;

    UserLoginTextWatcher(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Every text change calls updateLoginButton, including deletions and setText from code.
        activity.updateLoginButton();
    }
}
