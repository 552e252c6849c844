/*
 * Key listener that makes the back key step back through the third step's WebView history before
 * the page itself is left.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.view.KeyEvent;
import android.view.View;

class BillLoanApplyThirdBackKeyListener implements View.OnKeyListener {
    final BillLoanApplyThirdActivity activity;

    BillLoanApplyThirdBackKeyListener(BillLoanApplyThirdActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the press is handled, not the release.
        boolean pressBack = event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK;
        // Returns false when there is no history, for example on the first loaded page, so default
        // back handling goes ahead.
        boolean handled = pressBack && activity.webView.canGoBack();
        if (handled) {
            activity.webView.goBack();
        }

        return handled;
    }
}
