/*
 * Check-change handler for the activity's skj switch, created by QuickPayCouponListener. Its skjId
 * and skjName fields actually receive that listener's title and hint text. Turning the switch on
 * while a coupon is selected is refused: skj is refreshed unchecked and a toast from
 * cposkj_single_cpo_checked is shown. Otherwise the new checked state goes straight to refreshSkj.
 */
package com.ixdevo.mach.android.openpos.pay.quickpay;

import android.widget.CompoundButton;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.MessageUtils;

class SkjCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final String skjId;
    final String skjName;
    final QuickPayCouponListener parent;

    SkjCheckedChangeListener(QuickPayCouponListener quickPayCouponListener, String skjId, String skjName) {
        this.parent = quickPayCouponListener;
        this.skjId = skjId;
        this.skjName = skjName;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // A selected coupon cannot be combined with the switch
        if (this.parent.activity.selectedCoupon != null && isChecked) {
            this.parent.activity.refreshSkj(0, true, false, this.skjId, this.skjName);
            MessageUtils.showPlainToast(this.parent.activity._this, this.parent.activity.getString(R.string.cposkj_single_cpo_checked));
            return;
        }
        this.parent.activity.refreshSkj(0, true, isChecked, this.skjId, this.skjName);
    }
}
