/*
 * Text watcher that calls updateLoginButton on UserLoginForVerifyCodeActivity for each edit, so
 * its login button state follows the typed text.
 */
package com.ixdevo.mach.android.openpos.user.login;

class VerifyCodeTextWatcher extends com.ixdevo.mach.android.widget.SimpleTextWatcher {
    final UserLoginForVerifyCodeActivity activity;

    VerifyCodeTextWatcher(UserLoginForVerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any text change calls updateLoginButton, including setText from code.
        activity.updateLoginButton();
    }
}
