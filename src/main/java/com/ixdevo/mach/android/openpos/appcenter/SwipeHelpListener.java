/*
 * Click listener that opens the swipe-help guide at Device.GUIDE_SWIPE_HELP_URL as a web page from
 * the fragment's activity.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import android.view.View;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.AppNavigator;

class SwipeHelpListener implements View.OnClickListener {
    private final IncomeInputFragment fragment;

    SwipeHelpListener(IncomeInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppNavigator.getInstance().openWebPage(fragment.activity, Device.GUIDE_SWIPE_HELP_URL);
    }
}
