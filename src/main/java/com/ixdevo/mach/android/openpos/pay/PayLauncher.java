/*
 * Static entry points for the quick and real-name payment flows and the related bank card screens.
 * A flow stores the chosen sub type under "KEY_QUICKPAY_TYPE" in the shared payment preferences,
 * shows a progress dialog and queries the bound cards; QuickPayBindCallback then opens
 * QuickPayActivity through openQuickPay. Screens are started through startActivityWithAnim, which
 * picks the intent flags by whether the context is an Activity. refreshQpayConfig reloads the
 * quick-pay config into the application asynchronously.
 */
package com.ixdevo.mach.android.openpos.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.qpaybean.RespQpayConfigBean;
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.openpos.pay.bankcard.BankCardManagementActivity;
import com.ixdevo.mach.android.openpos.pay.quickpay.QuickPayActivity;
import com.ixdevo.mach.android.openpos.pay.scanpay.View.ScanPayHomeActivity;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.c.ApiClient;
import com.ixdevo.mach.android.util.net.QpayRequestApi;

public class PayLauncher {

    /**
     * 打开银行卡管理主页
     */
    public static void openBankCardManagement(Context context, PaySubType paySubType) {

        SharedPreferences prefs = PayConfigManager.getInstance().getPreferences();
        // commit writes synchronously, so the type is stored before the bank card screen can read
        // it.
        prefs.edit().putInt("KEY_QUICKPAY_TYPE", paySubType.getKey()).commit();

        Intent intent = new Intent();
        intent.setClass(context, BankCardManagementActivity.class);
        startActivityWithAnim(context, intent);
    }

    /**
     * 快捷支付流程
     */
    public static void startQuickPay(Context context, Device device) {

        // 设置快捷支付标识
        SharedPreferences prefs = PayConfigManager.getInstance().getPreferences();
        // Stored before the query so the screen opened later can read which flow it belongs to.
        prefs.edit().putInt("KEY_QUICKPAY_TYPE", PaySubType.QUICK_PAYMENT.getKey()).commit();

        startPayFlow(context, device, PaySubType.QUICK_PAYMENT);
    }

    /**
     * 实名支付流程
     */
    public static void startRnamePay(Context context, Device device) {

        // 设置实名支付标识
        SharedPreferences prefs = PayConfigManager.getInstance().getPreferences();
        prefs.edit().putInt("KEY_QUICKPAY_TYPE", PaySubType.RNAME_PAYMENT.getKey()).commit();

        startPayFlow(context, device, PaySubType.RNAME_PAYMENT);
    }

    /**
     * 快捷支付流程，设备取应用的
     */
    public static void startPay(Context context, PaySubType paySubType) {

        // Runs startQuickPay with the device held by the application.
        startQuickPay(context, MyApplication.getInstance().getDevice());
    }

    /**
     * 实名支付流程，设备取应用的
     */
    public static void startNamePay(Context context, PaySubType paySubType) {

        startRnamePay(context, MyApplication.getInstance().getDevice());
    }

    /**
     * 查询已绑定银行卡信息
     */
    public static void queryBoundBankCards(Device device, PaySubType paySubType) {

        // The result only updates the saved bound-card list through BoundCardsCallback; no screen
        // opens.
        QpayRequestApi.queryBoundBankCards(device, paySubType, new BoundCardsCallback());
    }

    /**
     * 获取支持的银行信息
     */
    public static void querySupportBankList(Activity activity, Device device, PaySubType paySubType) {

        DialogUtil.showProgressDialog(activity, "正在处理，请稍后");
        // Sends the sub type's value string, for example "100" for QUICK_PAYMENT;
        // SupportBankCallback opens the bank list on success.
        QpayRequestApi.querySupportBankList(device, paySubType.getValue(), new SupportBankCallback(activity));
    }

    /**
     * 支付流程
     */
    public static void startPayFlow(final Context context, Device device, final PaySubType paySubType) {

        // The dialog is shown before the request, and the bound-card result decides in
        // QuickPayBindCallback whether QuickPayActivity opens.
        DialogUtil.showProgressDialog(context, "正在处理，请稍后");

        QpayRequestApi.queryBoundBankCards(device, paySubType, new QuickPayBindCallback(context, paySubType));
    }

    /**
     * <p>刷新快捷支付配置文件<p/>
     */
    public static void refreshQpayConfig() {

        MyApplication application = MyApplication.getInstance();

        // 避免取旧属性值，先清空原有配置值，再获取新属性。待配置获取成功再保存
        application.setQpayConfig(null);

        // On failure QpayConfigCallback saves nothing, so the config cleared above stays null
        // until a later refresh succeeds.
        ApiClient.create(Device.IXDEVO_WEB_HOST).queryQpayConfig(application.getSession().getSessionId(), new QpayConfigCallback(application));
    }

    static void openQuickPay(Context context, PaySubType paySubType) {

        try {

            Intent intent = new Intent();
            intent.setClass(context, QuickPayActivity.class);
            startActivityWithAnim(context, intent);

            // The calling screen is closed after the launch unless it is IncomeInputActivity or
            // ScanPayHomeActivity, which stay in the back stack; non-Activity contexts are left
            // alone. Exceptions from starting are printed and swallowed.
            if (context instanceof Activity && !(context instanceof IncomeInputActivity)
                    && !(context instanceof ScanPayHomeActivity)) {

                ((Activity) context).finish();
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    protected static void startActivityWithAnim(Context activity, Intent intent) {

        // Clears any activities above an existing instance of the target.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (activity instanceof Activity) {
            activity.startActivity(intent);
            ((Activity)activity).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {

            // setFlags replaces the flag set above, so from a non-Activity context only NEW_TASK
            // is set, which Android requires to start an activity outside an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }
}
