/*
 * A tap on the bill entry opens the month detail for the current month. The month is formatted as
 * yyyy-MM from the device clock in the default time zone and locale.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import android.view.View;

import com.ixdevo.mach.android.openpos.AppNavigator;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 首页左上角“我的账单”：打开本月账单。
 */
class BillClickListener implements View.OnClickListener {

    final IncomeInputFragment fragment;

    BillClickListener(IncomeInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String queryMonth = new SimpleDateFormat("yyyy-MM").format(new Date());
        AppNavigator.getInstance().openMonthDetail(fragment.activity, queryMonth);
    }
}
