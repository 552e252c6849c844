/*
 * Key listener that makes the back key step back through the web view's history before leaving the
 * page.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.view.KeyEvent;
import android.view.View;

class BillLoanWebViewBackKeyListener implements View.OnKeyListener {
    final BLCommonWebViewActivity activity;

    BillLoanWebViewBackKeyListener(BLCommonWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only a key-down back press is consumed, and only when the web view has history;
        // otherwise returning false lets the activity's default back handling run.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK) && activity.webView.canGoBack()) {
            activity.webView.goBack();
            return true;
        } else {
            return false;
        }
    }


}
