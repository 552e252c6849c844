/*
 * Re-checks whether the next step of the commit screen may be enabled on every text change in a
 * watched field.
 */
package com.ixdevo.mach.android.openpos.merchantdata.loginphone;

import com.ixdevo.mach.android.widget.SimpleTextWatcher;

class ModifyLoginPhoneCommitTextWatcher extends SimpleTextWatcher {
    final ModifyLoginPhoneCommitActivity activity;

    ModifyLoginPhoneCommitTextWatcher(ModifyLoginPhoneCommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.updateNextEnabled();
    }
}
