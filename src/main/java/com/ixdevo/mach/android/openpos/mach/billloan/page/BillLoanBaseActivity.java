/*
 * Base activity for the bill-loan pages. onCreate registers the activity with PersonalLoanManager
 * and the default EventBus, and keeps the application and context references. onDestroy undoes
 * both registrations, so subclasses must call through to super in each. It also offers helpers to
 * start activities by class, and an initAll hook that runs initView before initData.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.personalloan.manager.PersonalLoanManager;

import org.greenrobot.eventbus.Subscribe;

public class BillLoanBaseActivity extends android.support.v4.app.FragmentActivity {

    private static final String TAG = "BillLoadBasicActivity";

    MyApplication myApplication;
    protected Context context;

    @Subscribe
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PersonalLoanManager.getInstance().addActivity(this);
        myApplication = (MyApplication) getApplication();
        context = this;
        // EventBus refuses to register a class that has no @Subscribe method; the onEvent(String)
        // method below supplies one.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initAll() {
        initView();
        initData();
    }

    protected void startActivity(Context context, Class clz) {
        Intent intent = new Intent();
        intent.setClass(context, clz);
        startActivity(intent);
    }

    protected void startActivityForResult(Class clz, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, clz);
        startActivityForResult(intent, requestCode);
    }

    protected static void startActivity(Context context, Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (context instanceof Activity) {
            Log.e(TAG, "EntranceGuard >>> startActivity 1 ");
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            Log.e(TAG, "EntranceGuard >>> startActivity 2 ");
            // setFlags replaces the flags set above, so this branch launches with
            // FLAG_ACTIVITY_NEW_TASK alone, which a non-Activity context needs in order to start
            // an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PersonalLoanManager.getInstance().removeActivity(this);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(String s) {
    }
}
