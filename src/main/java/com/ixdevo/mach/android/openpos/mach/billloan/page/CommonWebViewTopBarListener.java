/*
 * Top-bar listener for the common web view page: the left action finishes BLCommonWebViewActivity,
 * and the right action does nothing.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

class CommonWebViewTopBarListener implements TopBarActionListener {
    final BLCommonWebViewActivity activity;

    CommonWebViewTopBarListener(BLCommonWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.finish();
    }

    @Override
    public void onRightClick() {
    }
}
