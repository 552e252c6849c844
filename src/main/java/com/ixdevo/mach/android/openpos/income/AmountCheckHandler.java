/*
 * Reacts to a message by switching ShangHuiBaoActivity's amount area into its entered state. This
 * happens only when the typed amount is above zero, input has paused for more than 1500 ms and the
 * whole layout is visible. It reads and writes the activity's fields directly. The amountEntered
 * flag makes the switch happen once, until other code clears the flag.
 */
package com.ixdevo.mach.android.openpos.income;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApplicationInitializer;
import com.ixdevo.mach.android.util.d.PosDevConfig;

class AmountCheckHandler extends Handler {
    final ShangHuiBaoActivity activity;

    AmountCheckHandler(ShangHuiBaoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // An empty or non-numeric buffer makes parseDouble throw, which the catch below
            // swallows, so nothing changes. "0.00" parses to 0 and also stops here.
            if (Double.valueOf(Double.parseDouble(activity.amountBuffer.toString())) > 0) {
                // With the last keystroke at 10000 ms, only a message handled after 11500 ms gets
                // past this check.
                if (System.currentTimeMillis() - activity.lastInputTime > 1500) {
                    if (activity.wholeLayout.getVisibility() == View.VISIBLE) {
                        // Guard so that the layout change and refreshPayType run only once per
                        // entered amount.
                        if (!activity.amountEntered) {
                            activity.amountEntered = true;
                            activity.completeAmountDecimals(activity.amountBuffer.toString());
                            activity.amountLayout.setBackgroundResource(R.drawable.income_input_blue);
                            activity.confirmReadCardIcon.setVisibility(View.VISIBLE);
                            activity.amountLayout.setOnClickListener(activity._this);
                            activity.yuanText.setTextColor(0xffffffff);
                            activity.amountText.setTextColor(0xffffffff);
                            activity.changeAmountPlace(activity.amountText, RelativeLayout.RIGHT_OF);
                            activity.dateText.setTextColor(0xffbababb);
                            // The extra initialize call is made only when PosDevConfig reports a
                            // legacy device.
                            if (PosDevConfig.getInstance().isLegacyPosDevice()) {
                                ApplicationInitializer.initialize();
                            }
                            activity.refreshPayType();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // do nothing
        }
    }
}
