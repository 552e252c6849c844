/*
 * Decides what happens after signing when message 1 arrives; every other message code is ignored.
 * Devices with call type 1 or 2 get a device dialog instead of navigation. Otherwise the static
 * BaseActivity.USAGE_TYPE picks the next screen or closes this one. Usage type 4 also checks the
 * realname payment type and the device's store application ID.
 */
package com.ixdevo.mach.android.openpos.income;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixdevo.mach.android.openpos.AppNavigator;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.order.TradeManagerActivity;
import com.ixdevo.mach.android.util.DialogUtil;

class NextStepHandler extends Handler {

    final IncomeInputAutographActivity activity;

    NextStepHandler(IncomeInputAutographActivity incomeInputAutographActivity) {
        activity = incomeInputAutographActivity;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            if (activity.device.callType == 1
                    || activity.device.callType == 2) {
                DialogUtil.showDeviceDialog(activity._this, activity.device, activity.deviceIndex);
            } else {
                if (BaseActivity.USAGE_TYPE == 3) {
                    activity.startActivity(TradeManagerActivity.class);
                } else if (BaseActivity.USAGE_TYPE == 4) {
                    if (BaseActivity.USAGE_TYPE_REALNAME_PAYMENT_TYPE == 7) {
                        // Payment type 7 is reset to 99 before finishing, so the 9 and 13 checks
                        // below cannot match. finish() does not return, so the store-ID navigation
                        // below still runs.
                        BaseActivity.USAGE_TYPE_REALNAME_PAYMENT_TYPE = 99;
                        activity.finish();
                    }
                    if (!TextUtils.isEmpty(activity.device.getStoreApplicationID())) {
                        // Store application ID 406 opens the income input screen. Any other
                        // non-empty ID opens the main page, and an empty ID navigates nowhere.
                        if (activity.device.getStoreApplicationID().equals("406")) { // 收款
                            activity.startActivity(IncomeInputActivity.class);
                        } else {
                            AppNavigator.getInstance().openMainPage(activity._this);
                        }
                    }
                    if (BaseActivity.USAGE_TYPE_REALNAME_PAYMENT_TYPE == 9) {
                        activity.finish();
                    } else if (BaseActivity.USAGE_TYPE_REALNAME_PAYMENT_TYPE == 13) {
                        activity.finish();
                    }
                } else if (BaseActivity.USAGE_TYPE == 1) {
                    activity.startActivity(IncomeInputActivity.class);
                } else if (BaseActivity.USAGE_TYPE == 5) {
                    activity._this.finish();
                } else if (BaseActivity.USAGE_TYPE == 6) {
                    activity.finish();
                } else if (BaseActivity.USAGE_TYPE == 14) {
                    // Usage type 14 reports RESULT_CANCELED to the caller before closing. Usage
                    // types not listed here, such as 2, do nothing.
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.finish();
                }
            }
        }
    }
}
