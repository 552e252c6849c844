/*
 * Forwards each focus change on the change-password screen's fields to that screen's
 * updateClearButtons.
 */
package com.ixdevo.mach.android.openpos.user.resetpwd;

import android.view.View;

class ModifyFocusListener implements View.OnFocusChangeListener {

    final ModifyPassWordActivity activity;

    ModifyFocusListener(ModifyPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Same call on gaining or losing focus, whichever field it is.
        activity.updateClearButtons();
    }
}
