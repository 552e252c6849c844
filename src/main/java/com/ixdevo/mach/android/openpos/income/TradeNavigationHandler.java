/*
 * Decides where ConfirmAutographActivity goes on code 1; other codes do nothing. Devices with
 * callType 1 or 2 get a device dialog. Otherwise the static BaseActivity.USAGE_TYPE picks the
 * target: 3 opens TradeManagerActivity, 4 depends on the payment type, 1 reopens
 * IncomeInputActivity, 6 just finishes, and any other value finishes with RESULT_CANCELED.
 */
package com.ixdevo.mach.android.openpos.income;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.AppNavigator;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.order.TradeManagerActivity;
import com.ixdevo.mach.android.util.DialogUtil;

class TradeNavigationHandler extends Handler {
    final ConfirmAutographActivity activity;

    TradeNavigationHandler(ConfirmAutographActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) { //跳转下一页面
            if (activity.device.callType == 1 || activity.device.callType == 2) {
                DialogUtil.showDeviceDialog(activity._this, activity.device, activity.deviceIndex);
            } else {
                if (BaseActivity.USAGE_TYPE == 3) {
                    activity.startActivity(TradeManagerActivity.class);
                } else if (BaseActivity.USAGE_TYPE == 4) {
                    // Payment type 7 is reset to 99 before finishing, so a later pass no longer
                    // sees 7. Types 9 and 13 finish without a reset.
                    if (BaseActivity.USAGE_TYPE_REALNAME_PAYMENT_TYPE == 7) {
                        BaseActivity.USAGE_TYPE_REALNAME_PAYMENT_TYPE = 99;
                        activity.finish();

                    } else if (BaseActivity.USAGE_TYPE_REALNAME_PAYMENT_TYPE == 9) {
                        activity.finish();
                    } else if (BaseActivity.USAGE_TYPE_REALNAME_PAYMENT_TYPE == 13) {
                        activity.finish();
                    } else {
                        // Any other payment type checks the store application id: "406" opens
                        // IncomeInputActivity and anything else opens the application screen via
                        // AppNavigator. getStoreApplicationID must not return null here, because
                        // equals is called on its result.
                        if (activity.device.getStoreApplicationID().equals("406")) {
                            activity.startActivity(IncomeInputActivity.class);
                        } else {
                            AppNavigator.getInstance().openApplication(activity._this);
                        }
                    }
                } else if (BaseActivity.USAGE_TYPE == 1) { //直接返回收款页面
                    activity.startActivity(IncomeInputActivity.class);
                } else if (BaseActivity.USAGE_TYPE == 6) {
                    activity.finish();
                } else {
                    // RESULT_CANCELED tells a caller that used startActivityForResult that no
                    // result was produced.
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.finish();
                }
            }
        }
    }
}
