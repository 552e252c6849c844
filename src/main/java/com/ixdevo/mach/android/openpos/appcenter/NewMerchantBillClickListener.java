/*
 * For a merchant shown the new-merchant entry, a tap navigates the fragment's activity to
 * Device.NEW_MERCH_GUIDE through the shared AppNavigator instance.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import android.view.View;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.AppNavigator;

/**
 * 还没有交易的新商户，左上角为新手指引：打开新商户指引网页。
 */
class NewMerchantBillClickListener implements View.OnClickListener {

    final IncomeInputFragment fragment;

    NewMerchantBillClickListener(IncomeInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppNavigator.getInstance().navigate(fragment.activity, Device.NEW_MERCH_GUIDE);
    }
}
