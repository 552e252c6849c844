/*
 * Progress dialog callback that, on confirm, runs the base handling, dismisses the activity's
 * progress dialog, and then shows a one-button message dialog whose handler does nothing further.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.widget.chooseDialog.NewCustomProgressDialog;

class ProgressConfirmListener extends NewCustomProgressDialog.DialogCallback {
    final MerchBaseActivity activity;

    ProgressConfirmListener(MerchBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        activity.dismissProgressDialog();
        activity.showOneButtonDialog(activity.getString(R.string.face_perfect_info_text23), new ProgressDismissHandler(this));
    }
}
