/*
 * Handles a pick in the settlement-mode bottom dialog. Index 1 selects mode 1, but only inside the
 * T0 time window; any other index selects mode 0. After either mode is set, quick payment
 * refreshes coupons and skj. Both quick and real-name payment report an analytics event specific
 * to the mode, and other sub-types do nothing further.
 */
package com.ixdevo.mach.android.openpos.pay.quickpay;

import android.view.View;

import com.ixdevo.mach.android.util.AnalyticsReporter;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.widget.chooseDialog.CustomLinearBottomDialog;

class SettlementModeListener extends CustomLinearBottomDialog.EmptyItemListener {
    final QuickPayActivity activity;

    SettlementModeListener(QuickPayActivity quickPayActivity) {
        this.activity = quickPayActivity;
    }

    @Override
    public void onItemSelected(View view, int index, Object item) {
        if (index == 1) {
            // If the check fails, the mode stays unchanged and the string from getT0TimeWindowText
            // is shown as a toast.
            if (!this.activity.isInT0TimeWindow()) {
                MessageUtils.showPlainToast(this.activity._this, this.activity.getT0TimeWindowText());
                return;
            }
            // The item's string form is passed along with the numeric mode as its label.
            this.activity.updateT0Mode(1, item.toString());
            switch (this.activity.paySubType) {
                case QUICK_PAYMENT:
                    // Only quick payment recalculates coupons and skj after a mode change;
                    // real-name payment records the event alone.
                    this.activity.refreshCouponAndSkj();
                    AnalyticsReporter.trackEvent(this.activity._this, "choose_t0_quick_pay");
                    break;
                case RNAME_PAYMENT:
                    AnalyticsReporter.trackEvent(this.activity._this, "choose_t0_name_pay");
                    break;
                default:
                    break;
            }
            return;
        }
        // Mode 0 is applied without the time-window check that mode 1 requires.
        this.activity.updateT0Mode(0, item.toString());
        switch (this.activity.paySubType) {
            case QUICK_PAYMENT:
                this.activity.refreshCouponAndSkj();
                AnalyticsReporter.trackEvent(this.activity._this, "choose_t1_quick_pay");
                break;
            case RNAME_PAYMENT:
                AnalyticsReporter.trackEvent(this.activity._this, "choose_t1_name_pay");
                break;
            default:
                break;
        }
    }
}
