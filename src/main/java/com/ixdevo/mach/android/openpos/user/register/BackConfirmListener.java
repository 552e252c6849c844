/*
 * Right-button handler for a confirm dialog on the phone verification screen. It keeps the default
 * dialog behaviour through super, then finishes the activity through its _this reference.
 */
package com.ixdevo.mach.android.openpos.user.register;

import android.view.View;

import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class BackConfirmListener extends CustomConfirmDialog.DefaultConfirmListener {

    final RegisterPhoneVerifyActivity activity;

    BackConfirmListener(RegisterPhoneVerifyActivity reg) {
        super();
        this.activity = reg;
    }

    @Override
    public void onRightClick(View rightButton) {
        super.onRightClick(rightButton);
        activity._this.finish();
    }
}
