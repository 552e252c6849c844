/*
 * Checks the operator login password entered to cancel an order, and on success starts card
 * reading on device types 2 and 3. Only message code 1 is acted on, and its obj holds the entered
 * password. The progress dialog is closed first for every message, whatever its code.
 */
package com.ixdevo.mach.android.openpos.order;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixdevo.android.lepos.device.DeviceFactory;
import com.ixdevo.mach.android.mpos.PosManager;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.common.ReadCardAndPasswordActivity;
import com.ixdevo.mach.android.openpos.pay.nightt0.DeductCtrl;
import com.ixdevo.mach.android.util.CommonUtil;
import com.ixdevo.mach.android.util.EncryptUtil;
import com.ixdevo.mach.android.util.LogUtil;

class PasswordCheckHandler extends Handler {
    final OrderDetailActivity activity;

    PasswordCheckHandler(OrderDetailActivity orderDetailActivity) {
        activity = orderDetailActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.closeProgressDialog();
        switch (msg.what) {
            case 1:
                String password = (String) msg.obj;
                // Null and empty input are both rejected here, and processing stops.
                if (password == null || password.equals("")) {
                    CommonUtil.showMessage(activity._this, "您输入的登录密码为空！");
                    return;
                }

                LogUtil.log(PosManager.TAG, "撤销  校验登录密码");

                //如果operatorPassword为空，那么保存输入的密码到本地"SP_KEY_OPERATERPWD_VFC"
                if (TextUtils.isEmpty(activity.myApplication.getLoginInfo().getOperatorPass())) {
                    // When the login info has no operator password, the encrypted input is saved
                    // to shared preferences and accepted without comparison. Otherwise the
                    // encrypted input must equal the stored value.
                    activity.settingsForNormal.edit().putString("SP_KEY_OPERATERPWD_VFC",
                            EncryptUtil.encrypt(password)).apply();
                } else if (!EncryptUtil.encrypt(password).equals(activity.myApplication.getLoginInfo().getOperatorPass())) {
                    CommonUtil.showMessage(activity._this, "登录密码输入错误");
                    return;
                }

                // Device types 2 and 3 go on to card reading; all other types only have the usage
                // type set.
                if (activity.myApplication.getDeviceFactory().getDeviceType() == 2 || activity.myApplication.getDeviceFactory().getDeviceType() == 3) {
                    BaseActivity.USAGE_TYPE = 3;
                    // The amount is converted to minor units and then to hex, so "12.34" becomes
                    // 1234 and is sent as "4d2".
                    int value = CommonUtil.multiply(activity.myApplication.getCurrentTransaction().getAmountText(), "100");
                    String quota = Integer.toHexString(value);
                    DeviceFactory deviceFactory = activity.myApplication.getDeviceFactory();
                    if (deviceFactory != null)
                        deviceFactory.setAmount(quota);
                    // DeductCtrl is reset before the card reading screen starts.
                    DeductCtrl.reset();
                    activity.startActivity(ReadCardAndPasswordActivity.class);

                } else {
                    BaseActivity.USAGE_TYPE = 3;
                }
        }
    }
}
