/*
 * Maps each bottom-bar button to a tab index on IncomeInputActivity: read card 0, transaction 1,
 * application 2 and merchant info 3. These indexes must stay in step with what showTab expects.
 */
package com.ixdevo.mach.android.openpos.income;

import com.ixdevo.mach.android.widget.BottomBar.BottomBarListener;

class IncomeInputBottomBarListener implements BottomBarListener {
    final IncomeInputActivity activity;

    IncomeInputBottomBarListener(IncomeInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReadCardClick() {
        activity.showTab(0);
    }

    @Override
    public void onTransactionClick() {
        activity.showTab(1);
    }

    @Override
    public void onApplicationClick() {
        activity.showTab(2);
    }

    @Override
    public void onMerchantInfoClick() {
        activity.showTab(3);
    }
}
