/*
 * Action-bar handler for the pay result detail screen. Tapping the left button finishes that
 * activity and returns to the screen beneath it.
 */
package com.ixdevo.mach.android.openpos.pay.quickpay;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class ResultDetailBackListener extends CommonActionBar.ActionBarLeftClickListener {
    final QPayResultDetialActivity activity;

    ResultDetailBackListener(QPayResultDetialActivity qPayResultDetialActivity) {
        this.activity = qPayResultDetialActivity;
    }

    @Override
    public void onLeftClick(View view) {
        this.activity.finish();
    }
}
