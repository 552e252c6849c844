/*
 * Runs the server check of a swiped card before payment and, when the reply limits a T0 payment,
 * lets the user pick what to do next. startPay builds a request from the shared TransactionInfo,
 * the reader type and the card data, then hands the reply to SwipeCardCheckCallback, which calls
 * back into openAuthActivity or handleT0Response. handleT0Response tries the single-transaction
 * limit dialog, then the daily one, then a message offering next-day settlement. Each dialog's
 * listener reports the choice through SwipeCardCallback.onAction, so results reach the caller only
 * through the callback.
 */
package com.ixdevo.mach.android.openpos.pay.nightt0;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.android.lepos.device.DeviceFactory;
import com.ixdevo.mach.android.mpos.PosDeviceConfig;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.RespSwipeCardCheckBean;
import com.ixdevo.mach.android.openpos.bean.mgccardbean.CheckCardAuthBean;
import com.ixdevo.mach.android.openpos.merchantdata.magiccard.MagneticCardAuthActivity;
import com.ixdevo.mach.android.util.CardInfoModel;
import com.ixdevo.mach.android.util.DeviceMethod;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.TransactionInfo;
import com.ixdevo.mach.android.util.d.PosDevConfig;
import com.ixdevo.mach.android.util.net.ApiFactory;

import java.util.ArrayList;

public class SwipeCardCtrl {

    public static String tag = SwipeCardCtrl.class.getSimpleName();

    /**
     * Caller's hook for the outcome. onSuccess proceeds with the payment (the shown code passes an
     * empty string), onFailure carries a user-facing message, and onAction carries a code for a
     * dialog choice or a missing T0 block.
     */
    public interface SwipeCardCallback {
        void onSuccess(String amount);
        void onFailure(String msg);
        void onAction(int code);
    }

    /**
     * Captured when the controller is constructed. The limit dialogs read the amount and the
     * merchant's audit level through it.
     */
    private MyApplication app = MyApplication.getInstance();

    public void startPay(Activity activity, int payType, String deviceType, PosDeviceConfig deviceConfig, CardInfoModel cardInfo, final SwipeCardCallback callback) {
        // Reader kinds SEVEN and ONE are both sent as ONE; every other type, including null, is
        // sent as ZERO.
        String mDeviceSkype = PosDeviceConfig.KIND_ZERO;
        if (PosDeviceConfig.KIND_SEVEN.equals(deviceType) ||
                PosDeviceConfig.KIND_ONE.equals(deviceType)) {
            mDeviceSkype = PosDeviceConfig.KIND_ONE;
        }

        DialogUtil.showLoading(activity, "正在处理，请稍后...");

        // The request reads amount and order ID from TransactionInfo at this moment, so the
        // transaction must be filled before startPay is called.
        final CheckCardAuthBean bean = buildAuthBean(deviceConfig, cardInfo);
        // The account ID comes from the session and payType passes through unchanged. The reply
        // goes to SwipeCardCheckCallback with the same callback and activity.
        ApiFactory.createApi(Device.BASE_TPLUS0_URL).swipeCardCheck(
            MyApplication.getInstance().getSessionInfo().getAccountId(),
            bean.getOrderID(),
            bean.getAmount(),
            mDeviceSkype,
            payType,
            bean.getPinpadID(),
            bean.getTrack2(),
            bean.getDiffuseFactor(),
            bean.getTrack3(),
            bean.getDeviceType(),
            bean.getEncryptType(),
            bean.getApp_tyep()
        ).enqueue(new SwipeCardCheckCallback(this, callback, payType, activity) );
    }

    /**
     * Opens the card authorisation screen with the auth type and card ID as extras, using a fade
     * transition.
     */
    void openAuthActivity(Activity activity, int type, String cardID) {
        Intent intent = new Intent();
        intent.putExtra("key_auth_type", type);
        intent.putExtra("KEY_AUTH_CARD", cardID);
        intent.setClass(activity, MagneticCardAuthActivity.class);

        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Builds the swipe-check payload: the amount is the total in cents as a decimal string (1050
     * becomes "1050"), and the order ID is the batch number. Any exception is printed and the
     * partly filled bean is returned, so startPay still sends the fields set so far. An unlisted
     * device type leaves only the app type, amount and order ID.
     */
    private CheckCardAuthBean buildAuthBean(PosDeviceConfig deviceConfig, CardInfoModel cardInfo) {
        CheckCardAuthBean bean = new CheckCardAuthBean();
        try {
            MyApplication app = MyApplication.getInstance();
            TransactionInfo transaction = app.getTransactionInfo();
            int amountCents = transaction.getAmountCents();
            bean.setApp_tyep("10000");
            bean.setAmount(Integer.toString(amountCents));
            bean.setOrderID(transaction.getBatchNo());

            // The first two device groups fill the same fields from deviceConfig and differ only
            // in encrypt type, SIX versus TWO.
            switch (PosDevConfig.getInstance().getPosDevType()) {
                case MOFANG_POS:
                case LANDI_POS:
                case DONGLIAN_POS:
                case QPOS_POS:
                case ZHONGCI_POS: {
                    bean.setPinpadID(deviceConfig.getTerminalNo());
                    bean.setTrack2(deviceConfig.getPublicKey());
                    bean.setTrack3(deviceConfig.getSessionId());
                    bean.setDiffuseFactor(deviceConfig.getWorkingKey());
                    bean.setDeviceType(deviceConfig.getTimeout() + "");
                    bean.setEncryptType(DeviceMethod.SIX.getType());
                    break;
                }
                case CENTERM_POS:
                case JHL_POS:
                case XGD_POS:
                case MOFANG_P_POS:
                case DONGLIAN_111_POS: {
                    bean.setPinpadID(deviceConfig.getTerminalNo());
                    bean.setTrack2(deviceConfig.getPublicKey());
                    bean.setTrack3(deviceConfig.getSessionId());
                    bean.setDiffuseFactor(deviceConfig.getWorkingKey());
                    bean.setDeviceType(deviceConfig.getTimeout() + "");
                    bean.setEncryptType(DeviceMethod.TWO.getType());
                    break;
                }
                // Reader types without these config values take the pinpad ID from the session and
                // the track data as hex from cardInfo.
                case WITSI_POS: {
                    bean.setPinpadID(app.getSessionInfo().getPinpadId());
                    bean.setTrack2(cardInfo.getTrack1Hex());
                    bean.setTrack3(cardInfo.getTrack2Hex());
                    bean.setEncryptType(DeviceMethod.TWO.getType());
                    break;
                }
                // 这部分是乐刷的所有设备的
                case DEFAULT_LESHUA: {
                    bean.setPinpadID(app.getSessionInfo().getPinpadId());
                    bean.setTrack2(cardInfo.getTrack1Hex());
                    bean.setTrack3(cardInfo.getTrack2Hex());
                    bean.setEncryptType(DeviceMethod.TWO.getType());

                    // Net effect: device types 2, 3 and 4 always get TWO, and any other type gets
                    // ONE. For example, type 3 without encrypted card data skips this branch and
                    // still gets TWO in the else.
                    if ((DeviceFactory.getDeviceType() == 4 || DeviceFactory.getDeviceType() == 3) && app.getAppConfig().isCardDataEncrypted()) {
                        cardInfo.getPan();
                        cardInfo.getExpiry();

                        bean.setEncryptType(DeviceMethod.TWO.getType());
                    } else {
                        if (DeviceFactory.getDeviceType() == 4 || DeviceFactory.getDeviceType() == 3 || DeviceFactory.getDeviceType() == 2) {
                            bean.setEncryptType(DeviceMethod.TWO.getType());
                        } else {
                            bean.setEncryptType(DeviceMethod.ONE.getType());
                        }
                    }
                    break;
                }
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /***
     * 切换到次日到账的情况
     */
    void handleT0Response(final Activity activity, RespSwipeCardCheckBean.SwipeCardT0Bean t0bean, SwipeCardCallback callback) {
        // Does nothing once the activity is finishing, so no dialog is attached to a closing
        // screen. A null block sends action 1, the same code as the re-enter-amount option.
        if (activity.isFinishing()) return;

        if (t0bean == null) {
            callback.onAction(1);
            return;
        }

        // At most one dialog is shown. The single limit is checked first, then the daily limit,
        // and only if neither applies is error_msg (or the amount_be_Limited text) shown with the
        // next-day option.
        if (showOnceLimitDialog(activity, t0bean.once_amount_by_merchant_class, callback)) return;
        if (showDayLimitDialog(activity, t0bean.day_amount_by_merchant_class, callback)) return;

        String message;
        if (!TextUtils.isEmpty(t0bean.error_msg)) {
            message = t0bean.error_msg;
        } else {
            message = activity.getString(R.string.amount_be_Limited);
        }
        showLimitMessage(activity, message, callback);
    }

    private boolean showOnceLimitDialog(final Activity activity, int once_limit, SwipeCardCallback callback) {
        // The amount and once_limit are compared in the same unit. The message divides by 100 with
        // integer division, so a limit of 123456 reads as 1234.
        int totalAmt = app.getTransactionInfo().getAmountCents();
        //单笔额度限制
        switch (app.getMerchantInfo().getAudit_pass_level()) {
            case "2":
                if (totalAmt > once_limit) {//未认证用户
                    ArrayList<String> listItems = new ArrayList<>();
                    listItems.add("重新输入金额");
                    listItems.add("获取额度");
                    MessageUtils.showListDialog(
                            activity,
                            false,
                            "提示",
                            String.format("立即到账单笔可刷%s元，建议分次操作；成为认证用户，获得更高额度", once_limit / 100),
                            listItems,
                            new OrderLimitQuotaListener(this, callback)
                    );
                    return true;
                }
                break;
            case "3":
                if (totalAmt > once_limit) {//未绑卡用户
                    ArrayList<String> listItems = new ArrayList<>();
                    listItems.add("重新输入金额");
                    listItems.add("绑定我的支付卡");
                    MessageUtils.showListDialog(
                            activity,
                            false,
                            "提示",
                            String.format("立即到账单笔可刷%s元，建议分次操作；绑定我的支付卡可获得更高额度", once_limit / 100),
                            listItems,
                            new OrderLimitBindListener(this, callback)
                    );
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private boolean showDayLimitDialog(final Activity activity, int day_limit, SwipeCardCallback callback) {
        // Same level rules as the single limit, applied to the daily amount from t0_info. The text
        // shows no figure, so no conversion is needed.
        int totalAmt = app.getTransactionInfo().getAmountCents();
        //当天额度限制
        switch (app.getMerchantInfo().getAudit_pass_level()) {
            case "2":
                if (totalAmt > day_limit) {//未认证用户
                    ArrayList<String> listItems = new ArrayList<>();
                    listItems.add("重新输入金额");
                    listItems.add("获取额度");
                    MessageUtils.showListDialog(
                            activity,
                            false,
                            "提示",
                            "今天的立即到账剩余额度不足，建议使用次日到账；成为认证用户，获得更高额度",
                            listItems,
                            new DayLimitQuotaListener(this, callback)
                    );
                    return true;
                }
                break;
            case "3":
                if (totalAmt > day_limit) {//未绑卡用户
                    ArrayList<String> listItems = new ArrayList<>();
                    listItems.add("重新输入金额");
                    listItems.add("绑定我的支付卡");
                    MessageUtils.showListDialog(
                            activity,
                            false,
                            "提示",
                            "今天的立即到账剩余额度不足，建议使用次日到账；绑定我的支付卡可获得更高额度",
                            listItems,
                            new DayLimitBindListener(this, callback)
                    );
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Shown last, with no audit-level condition. Its listener maps the next-day option to action 4
     * and re-entering the amount to action 1.
     */
    private void showLimitMessage(final Activity activity, String msg, SwipeCardCallback callback) {
        ArrayList<String> lo = new ArrayList<>();
        lo.add("继续交易,次日到账");
        lo.add("重新输入金额");
        MessageUtils.showListDialog(
            activity,
            false,
            "提示",
            msg,
            lo,
            new ContinueNextDayListener(this, callback)
        );
    }

}
