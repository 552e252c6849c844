/*
 * Responds to the confirm button of the success dialog. It runs the default handling, then sets
 * the activity's result code and closes the commit screen, which returns the result to the screen
 * that opened it.
 */
package com.ixdevo.mach.android.openpos.merchantdata.loginphone;

import android.view.View;

import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class ModifyLoginPhoneSuccessDialogListener extends CustomConfirmDialog.DefaultConfirmListener {
    final ModifyLoginPhoneCommitCallback commitCallback;

    ModifyLoginPhoneSuccessDialogListener(ModifyLoginPhoneCommitCallback commitCallback) {
        this.commitCallback = commitCallback;
    }

    @Override
    public void onConfirmClick(View view) {
        super.onConfirmClick(view);
        // Sets the result before finish so that the caller's onActivityResult receives the base
        // class's resultCode of -2000.
        commitCallback.activity.setResult(commitCallback.activity.resultCode);
        commitCallback.activity.finish();
    }
}
