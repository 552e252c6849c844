/*
 * Shared by both password fields. Every text change calls updateCompleteButton, which also
 * refreshes the clear buttons, so one watcher keeps both kinds of button in step.
 */
package com.ixdevo.mach.android.openpos.user.register;

import com.ixdevo.mach.android.widget.SimpleTextWatcher;

class PasswordTextWatcher extends SimpleTextWatcher {

    final RegisterSetPassWordActivity activity;

    PasswordTextWatcher(RegisterSetPassWordActivity reg) {
        this.activity = reg;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.updateCompleteButton();
    }
}
