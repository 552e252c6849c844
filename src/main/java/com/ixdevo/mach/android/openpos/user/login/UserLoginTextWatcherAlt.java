/*
 * Text watcher for UserLoginActivity that re-evaluates the login button from onTextChanged by
 * calling updateLoginButton, so the button follows every edit.
 */
package com.ixdevo.mach.android.openpos.user.login;

class UserLoginTextWatcherAlt extends com.ixdevo.mach.android.widget.SimpleTextWatcher {
    final UserLoginActivity activity;

    UserLoginTextWatcherAlt(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Same behaviour as UserLoginTextWatcher: any edit calls updateLoginButton.
        activity.updateLoginButton();
    }
}
