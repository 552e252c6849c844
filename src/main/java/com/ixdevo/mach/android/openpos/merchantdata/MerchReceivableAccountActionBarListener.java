/*
 * Action bar listener for MerchReceivableAccountActivity. The left button finishes the activity,
 * and the second right button runs the base class handler before calling submitAccount on the
 * activity.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class MerchReceivableAccountActionBarListener
        extends CommonActionBar.ActionBarLeftClickListener {
    final MerchReceivableAccountActivity activity;


    MerchReceivableAccountActionBarListener(MerchReceivableAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View v) {
        activity.finish();
    }


    @Override
    public void onRight2Click(View v) {
        super.onRight2Click(v);
        activity.submitAccount();
    }
}
