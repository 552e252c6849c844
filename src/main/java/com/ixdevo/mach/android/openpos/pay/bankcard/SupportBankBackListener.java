/*
 * Finishes the supported-bank list from the action bar's left button without calling setResult, so
 * a caller waiting for a result receives RESULT_CANCELED.
 */
package com.ixdevo.mach.android.openpos.pay.bankcard;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class SupportBankBackListener extends CommonActionBar.ActionBarLeftClickListener {

    final SupportBankListActivity activity;

    SupportBankBackListener(SupportBankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View v) {
        activity.finish();
    }
}
