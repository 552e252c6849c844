/*
 * Routes the taps on OrderCenter's bottom bar. The read card, application and merchant info tabs
 * each start their screen, and the transaction tab does nothing.
 */
package com.ixdevo.mach.android.openpos.cancel;

import com.ixdevo.mach.android.openpos.application.ApplicationCenterActivity;
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.openpos.mach.MachInfoActivity;
import com.ixdevo.mach.android.widget.BottomBar.BottomBarListener;

/**
 * Bottom bar of OrderCenter, which is itself the transactions tab: the other tabs open their
 * screens.
 */
class BottomListener implements BottomBarListener {

    /**
     * Kept for the activity's startActivity(Class) helper, which takes a screen class rather than
     * an Intent.
     */
    final OrderCenter activity;

    BottomListener(OrderCenter activity) {
        this.activity = activity;
    }

    @Override
    public void onReadCardClick() {
        activity.startActivity(IncomeInputActivity.class);
    }

    @Override
    public void onTransactionClick() {
    }

    @Override
    public void onApplicationClick() {
        activity.startActivity(ApplicationCenterActivity.class);
    }

    @Override
    public void onMerchantInfoClick() {
        activity.startActivity(MachInfoActivity.class);
    }

}
