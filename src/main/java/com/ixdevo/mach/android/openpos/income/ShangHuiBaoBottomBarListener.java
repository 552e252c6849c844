/*
 * Routes bottom-bar clicks from ShangHuiBaoActivity. Transaction opens MachPublishInfoActivity
 * through startActivityFromStack. Application and merchant info go through the AppNavigator
 * singleton with the activity. Read card has an empty handler.
 */
package com.ixdevo.mach.android.openpos.income;

import com.ixdevo.mach.android.openpos.AppNavigator;
import com.ixdevo.mach.android.openpos.mach.MachPublishInfoActivity;
import com.ixdevo.mach.android.widget.BottomBar.BottomBarListener;

class ShangHuiBaoBottomBarListener implements BottomBarListener {
    final ShangHuiBaoActivity activity;

    ShangHuiBaoBottomBarListener(ShangHuiBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTransactionClick() {
        activity.startActivityFromStack(MachPublishInfoActivity.class);
    }

    @Override
    public void onReadCardClick() {
    }

    @Override
    public void onApplicationClick() {
        AppNavigator.getInstance().openApplication(activity._this);
    }

    @Override
    public void onMerchantInfoClick() {
        AppNavigator.getInstance().openMerchantInfo(activity._this);
    }
}
