/*
 * Click listener that opens TradeManagerActivity through the fragment and records an
 * "enter_trans_query" analytics event.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import android.view.View;

import com.ixdevo.mach.android.openpos.order.TradeManagerActivity;
import com.ixdevo.mach.android.util.AnalyticsReporter;

class TradeQueryListener implements View.OnClickListener {
    private final IncomeInputFragment fragment;

    TradeQueryListener(IncomeInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startPage(TradeManagerActivity.class);
        AnalyticsReporter.trackEvent(fragment.context, "enter_trans_query");
    }
}
