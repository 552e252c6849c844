/*
 * Base for payment screens. It loads the shared payment preferences at creation and, while the
 * screen is started, listens for the system per-minute time tick so subclasses can react at the T0
 * switch times through onT0Enable and onT0Disable. The receiver is registered in onStart and
 * unregistered in onStop, so ticks arrive only between those calls. It also offers an account-type
 * check that stops payment flows with a dialog for accounts that are not private, and it logs each
 * lifecycle step under one tag.
 */
package com.ixdevo.mach.android.openpos.pay;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.d.DateUtil;
import com.ixdevo.mach.android.widget.CommonActionBar;

public class BasePayActivity extends BaseActivity {

    /**
     * Same preferences object that PayLauncher writes through PayConfigManager; it is assigned in
     * onCreate, so subclasses must read it only after super.onCreate.
     */
    protected SharedPreferences prefs;
    protected CommonActionBar actionBar;
    /**
     * Built with this activity as owner so the receiver can call back into onT0Enable and
     * onT0Disable.
     */
    protected BroadcastReceiver timeTickReceiver = new TimeTickReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 类成员初始化
        prefs = PayConfigManager.getInstance().getPreferences();

    }

    /**
     * Empty hooks for subclasses; this class never calls them itself.
     */
    protected void initData() {

    }
    protected void initViews() {

    }
    protected void initListeners() {

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registering here and unregistering in onStop pairs each start with one stop, so the
        // receiver is bound only while the screen is started.
        registerTimeTick();
        LogUtil2.logDebug("ActivityLife", "onStart");
    }

    @Override
    public void onResume() {

        super.onResume();
        LogUtil2.logDebug("ActivityLife", "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil2.logDebug("ActivityLife", "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();

        // unregisterReceiver throws if the receiver is not registered, for example when
        // registration in onStart failed; the catch lets onStop finish.
        try {
            unregisterReceiver(timeTickReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil2.logDebug("ActivityLife", "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil2.logDebug("ActivityLife", "onDestroy");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil2.logDebug("ActivityLife", "onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtil2.logDebug("ActivityLife", "onRestoreInstanceState");
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void handleCommand(ApiResult res) {

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * 是否对私账户校验
     * @return true－是对私账户，允许继续业务操作；false－非对私账户，禁止支付类业务
     */
    protected boolean checkPrivateAccount() {

        boolean isPrivateAccount = true;
        String accountType = myApplication.getUserInfo().getAccount_type();
        // Only account type "1" counts as private. Null, empty or any other value takes the else
        // branch, shows the dialog and returns false; for example "2" gives a dialog and false.
        if (!TextUtils.isEmpty(accountType) & TextUtils.equals(accountType, "1")) {

            isPrivateAccount = true;
        } else {

            isPrivateAccount = false;
            DialogUtil.showMessageDialog(this,
                getString(R.string.is_not_private_account),
                getString(R.string.nextday_to_account));
        }

        return isPrivateAccount;
    }

    /**
     * t0启用禁用校验逻辑.
     */
    protected void registerTimeTick() {
        // ACTION_TIME_TICK is delivered only to receivers registered in code, which is why
        // registration happens at runtime here.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_TIME_TICK);
            registerReceiver(timeTickReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by TimeTickReceiver at 08:00; here it only logs, and subclasses override it to react.
     */
    protected void onT0Enable() {

        LogUtil2.logDebug("QrCodePay", "+++++++++ onT0Enable " + DateUtil.getCurrentTime());
    }

    /**
     * Called by TimeTickReceiver at 22:00; here it only logs, and subclasses override it to react.
     */
    protected void onT0Disable() {

        LogUtil2.logDebug("QrCodePay", "--------- onT0Disable " + DateUtil.getCurrentTime());
    }
}
