package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.mach.billloan.page.BillLoanBaseActivity;

/**
 * Base for personal-loan pages. It is the bill-loan base (registration with PersonalLoanManager,
 * EventBus, the start helpers) with the application and context open to this package's
 * callbacks and listeners.
 */
public class ActivityLauncher extends BillLoanBaseActivity {

    protected MyApplication myApplication;
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication = (MyApplication) getApplication();
        context = this;
    }

    @Override
    protected void startActivity(Context context, Class clz) {
        super.startActivity(context, clz);
    }

    public static void startActivity(Context context, Intent intent) {
        BillLoanBaseActivity.startActivity(context, intent);
    }
}
