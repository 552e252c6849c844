/*
 * Action-bar handler for the quick-pay screen. The left button finishes the activity, and the
 * second right button opens the trade manager screen with ORDER_TYPE set.
 */
package com.ixdevo.mach.android.openpos.pay.quickpay;

import android.content.Intent;
import android.view.View;

import com.ixdevo.mach.android.openpos.order.TradeManagerActivity;
import com.ixdevo.mach.android.widget.CommonActionBar;

class QuickPayActionBarListener extends CommonActionBar.ActionBarLeftClickListener {
    final QuickPayActivity activity;

    QuickPayActionBarListener(QuickPayActivity quickPayActivity) {
        this.activity = quickPayActivity;
    }

    @Override
    public void onLeftClick(View view) {
        this.activity.finish();
    }

    @Override
    public void onRight2Click(View view) {
        super.onRight2Click(view);
        Intent intent = new Intent();
        // The value is stored as a String extra, so reading it with getIntExtra would return the
        // default rather than 3.
        intent.putExtra("ORDER_TYPE", "3");
        intent.setClass(this.activity._this, TradeManagerActivity.class);
        this.activity.startActivity(intent);
    }
}
