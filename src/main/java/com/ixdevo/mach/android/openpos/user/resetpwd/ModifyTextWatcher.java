package com.ixdevo.mach.android.openpos.user.resetpwd;

import com.ixdevo.mach.android.widget.SimpleTextWatcher;

/**
 * Any edit in one of the three password fields recomputes the clear buttons and the next button.
 */
class ModifyTextWatcher extends SimpleTextWatcher {

    final ModifyPassWordActivity activity;

    ModifyTextWatcher(ModifyPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.updateNextButton();
    }
}
