/*
 * Re-evaluates the password-and-ID screen after every edit, which refreshes the clear buttons and
 * enables the next button only when all three fields are non-blank.
 */
package com.ixdevo.mach.android.openpos.merchantdata.loginphone;

import com.ixdevo.mach.android.widget.SimpleTextWatcher;

class CheckPwdTextWatcher extends SimpleTextWatcher {
    final ModifyLoginPhoneCheckPwdActivity activity;
    
    CheckPwdTextWatcher(ModifyLoginPhoneCheckPwdActivity _activity) {
        activity = _activity;
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        activity.updateNextEnabled();
    }
}
