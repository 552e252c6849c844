/*
 * Re-evaluates the SMS-code screen after every edit, which refreshes the clear buttons and enables
 * the next button only when both fields are non-blank.
 */
package com.ixdevo.mach.android.openpos.merchantdata.loginphone;

import com.ixdevo.mach.android.widget.SimpleTextWatcher;

class CheckMsgTextWatcher extends SimpleTextWatcher {
    final ModifyLoginPhoneCheckMsgActivity activity;
    
    CheckMsgTextWatcher(ModifyLoginPhoneCheckMsgActivity _activity) {
        activity = _activity;
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        activity.updateNextEnabled();
    }
}
