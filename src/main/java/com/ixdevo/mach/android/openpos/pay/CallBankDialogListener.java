/*
 * Handles the two buttons of the dialog built by showCallBankDialog. The left button passes the
 * stored callResult straight to handleCallPhoneResult. The right button starts a phone call for a
 * result with request code 5516, and the activity's onActivityResult later picks the flow up again
 * from its own pendingRequestCode.
 */
package com.ixdevo.mach.android.openpos.pay;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class CallBankDialogListener extends CustomConfirmDialog.DefaultConfirmListener {

    final QpayBindCardActivity activity;
    final int callResult;

    CallBankDialogListener(QpayBindCardActivity activity, int callResult) {
        this.activity = activity;
        this.callResult = callResult;
    }

    @Override
    public void onLeftClick(View v) {
        super.onLeftClick(v);
        activity.handleCallPhoneResult(callResult);
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        // Starting ACTION_CALL can throw, for example when call permission is missing; the
        // exception is only printed.
        try {
            Intent call = new Intent(Intent.ACTION_CALL);
            call.setData(Uri.parse("tel:95516"));
            activity.startActivityForResult(call, 5516);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

}
