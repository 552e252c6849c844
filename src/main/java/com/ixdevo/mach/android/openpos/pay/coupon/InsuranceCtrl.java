/*
 * Decides whether a payment screen offers the delayed-arrival insurance option, and computes its
 * premium and payout text from the transaction amount in fen. initConfig fetches the server config
 * and writeConfig stores it in the PayConfigManager preferences. isInsureEnable and
 * isDefaultSelect read those stored values back, so the option stays hidden until a config with
 * non-empty times and a show flag of 1 has been written. initDefault and checkInsure then set or
 * clear the static selectedInsure flag, which the getters and setters share across the process,
 * and checkInsure reports the outcome through InsureCallBack.
 */
package com.ixdevo.mach.android.openpos.pay.coupon;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.bean.RespDelayInsureConfigBean;
import com.ixdevo.mach.android.openpos.pay.PayConfigManager;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.d.DateUtil;
import com.ixdevo.mach.android.util.net.ApiFactory;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import retrofit2.Response;

/**
 * Function: 延迟业务管控理赔
 */
public class InsuranceCtrl {
    public static final String TAG = "YCX";
    // 投保状态码
    public static final String STATE_INSR_INDOING = "0";        // 投保确认中
    public static final String STATE_INSR_SUCCEED = "1";        // 投保成功
    public static final String STATE_INSR_FAILURE = "2";        // 投保失败
    public static final String STATE_INSR_CLAMING = "3";        // 待理赔确认
    public static final String STATE_INSR_CLAMSUC = "4";        // 理赔成功
    public static final String STATE_INSR_NOTCLAM = "5";        // 无需理赔
    public static final String STATE_INSR_UNKNOWN = "100";      // 投保状态未知
    // 挡位限制 (单位: 分)
    private static final long MIN_AMOUNT = 1000;                // 最小交易额
    private static final long TIER_1000_LIMIT   = 100_000;      // 1000.00 元
    private static final long TIER_10000_LIMIT  = 1_000_000;    // 10000.00 元
    private static final long TIER_30000_LIMIT  = 3_000_000;    // 30000.00 元
    /**
     * Declared out of order, but premium and claims test the tiers in ascending order: 100_000,
     * 500_000, 1_000_000, 3_000_000.
     */
    private static final long TIER_5000_LIMIT   = 500_000;      // 5000.00 元

    // 本地保存的配置 Key
    private static final String KEY_INSR_LOCALSEL= "key_insr_localsel";  // 默认选中 - 本地
    private static final String KEY_INSR_BEG_TIME= "key_insr_beg_time";  // 开始时间
    private static final String KEY_INSR_END_TIME= "key_insr_end_time";  // 结束时间
    private static final String KEY_INSR_ISENABLE= "key_insr_isenable";  // 显示控制
    private static final String KEY_INSR_SELECTED= "key_insr_selected";  // 默认选中

    /**
     * Process-wide selection shared by all callers; it is not persisted, so it starts false and is
     * cleared by reset whenever the amount or config does not qualify.
     */
    private static boolean selectedInsure = false;              // 选中投保标志位

    /** 初始化 - 复位 */
    public static void reset() {
        selectedInsure = false;
        LogUtil2.logDebug(TAG, "------------------ 复位 ------------------ 延迟险 选中标志位 >>> 【" + selectedInsure + "】");
    }

    /** 获取选中投保标志 1-投保 0-不 */
    public static int getSelectedInsure() {
        return selectedInsure ? 1 : 0;
    }

    /** 是否选中投保 */
    public static boolean isSelectedInsure() {
        return selectedInsure;
    }

    /** 设置是否投保 */
    public static void setSelectedInsure(boolean selected) {
        LogUtil2.logDebug(TAG, "================== 设置 ================== 延迟险 选中标志位 >>> 【" + selected + "】");
        selectedInsure = selected;
    }

    /** 初始化默认是否投保 */
    public static void initDefault(int amount) {
        // Both the minimum amount and the stored config must pass; otherwise the flag is cleared
        // rather than left over from a previous transaction.
        if (amount >= MIN_AMOUNT && isInsureEnable()) {
            LogUtil2.logDebug(TAG, "--初始化-- 延迟险 默认 选中标志位 >>>【" + isSelectedInsure() +"】");
            // The default is selected only if the server select flag is 1 and the local preference
            // has not been turned off.
            setSelectedInsure(isDefaultSelect());
        } else {
            reset();
        }
    }

    /** 校验并获取投保相关信息 */
    public static void checkInsure(Context context, int type, int amount, InsureCallBack back) {
        // Same gate as initDefault, so a screen that calls only checkInsure still has the flag
        // cleared for an ineligible amount.
        if (amount >= MIN_AMOUNT && isInsureEnable()) {
            setSelectedInsure(isSelectedInsure());
            // Type 1 means 24h and any other value means 48h. For example, amount = 50_000 with type 2
            // gives "延迟48h到账，赔付100.00元" and a premium of "0.50".
            back.onEnable("延迟到账险", String.format("延迟%sh到账，赔付%s元", type == 1 ? "24" : "48", claims(amount)), premium(amount), isSelectedInsure());
        } else {
            // Gives the caller View.GONE to hide the whole insurance area, then clears the flag so
            // getSelectedInsure returns 0 afterwards.
            back.onDisable(View.GONE);
            reset();
        }
    }

    /** 获取理赔文案 */
    public static String getClaimsTxt(long amount) {
        // Example: 300_000 fen falls in the second tier and gives "延迟理赔:￥200.00".
        return String.format("延迟理赔:￥%s", claims(amount));
    }

    /** 获取理赔文案 - 含保费 */
    public static String getClaimsTxt1(long amount, String type) {
        // Only the exact string "1" selects 24; any other type, including null, gives 48. Example:
        // 1_200_000 fen with type "1" gives premium 3.00 and payout 600.00.
        return String.format("保费%s元，%s后到账，自动理赔%s元", premium(amount), "1".equals(type) ? "24" : "48", claims(amount));
    }

    /** 获取投保状态 */
    public static String getInsureStateTxt(String state) {
        // A null code and any unrecognised code yield the same text as STATE_INSR_UNKNOWN.
        if (state == null) return "投保状态未知";
        switch (state) {
            case STATE_INSR_INDOING: return "投保确认中";
            case STATE_INSR_SUCCEED: return "投保成功";
            case STATE_INSR_FAILURE: return "投保失败";
            case STATE_INSR_CLAMING: return "待理赔确认";
            case STATE_INSR_CLAMSUC: return "理赔成功";
            case STATE_INSR_NOTCLAM: return "无需理赔";
            case STATE_INSR_UNKNOWN: return "投保状态未知";
            default                : return "投保状态未知";
        }
    }

    /** 获取显示文案颜色 */
    public static String getInsureStateTxtColor(String state) {
        // Codes group into three colours: pending and unknown share one, the three settled
        // outcomes (succeeded, claim paid, no claim needed) share another, and only failure gets
        // the third.
        if (state == null) return "#FAA03F";                // 未知状态
        switch (state) {
            case STATE_INSR_INDOING: return "#FAA03F";      // 进行中
            case STATE_INSR_SUCCEED: return "#00A141";      // 成功
            case STATE_INSR_FAILURE: return "#FA6E6E";      // 失败
            case STATE_INSR_CLAMING: return "#FAA03F";      // 进行中
            case STATE_INSR_CLAMSUC: return "#00A141";      // 成功
            case STATE_INSR_NOTCLAM: return "#00A141";      // 成功
            case STATE_INSR_UNKNOWN: return "#FAA03F";      // 未知状态
            default                : return "#FAA03F";      // 未知状态
        }
    }

    /**
     * 是否有完整的配置, 且开启显示并处于有效时间内
     */
    public static boolean isInsureEnable() {
        // Reads whatever writeConfig last stored; before any write the show flag defaults to 0 and
        // the times to empty, which makes this return false.
        SharedPreferences preferences = PayConfigManager.getInstance().getPreferences();
        String begTime = preferences.getString(KEY_INSR_BEG_TIME, "");
        String endTime = preferences.getString(KEY_INSR_END_TIME, "");
        boolean isShow = 1 == preferences.getInt(KEY_INSR_ISENABLE, 0);
        boolean enable;
        // Empty times are checked first so DateUtil.isInRange is never called with a missing
        // bound.
        if (TextUtils.isEmpty(begTime) || TextUtils.isEmpty(endTime)) enable = false;
        else enable = isShow && DateUtil.isInRange(begTime, DateUtil.getCurrentDate(), endTime);

        LogUtil2.logDebug(TAG, "isInsureEnable>>> isShow = " + isShow + " enable = " + enable + " begTime " + begTime +" endTime " + endTime);
        return enable;
    }

    /** 默认投不投保 */
    public static boolean isDefaultSelect() {
        int sel = PayConfigManager.getInstance().getPreferences().getInt(KEY_INSR_SELECTED, 0);
        return sel == 1 && isLocalDefaultSel();
    }

    /** 投保按钮 - 初始化配置 */
    public static void initConfig() {
        // The request is asynchronous, so isInsureEnable keeps returning the previously stored
        // config until one of the callbacks below writes a new one.
        ApiFactory.createApi(Device.BASE_WEB_URL)
                .getDelayInsureConfig(
                        MyApplication.getInstance().getUserInfo().getLoginId()
                        ,"0"
                        ,"0"
                )
                .enqueue(new BaseResponseCallback<RespDelayInsureConfigBean>() {
                    @Override
                    public void onSucceed(Response<RespDelayInsureConfigBean> response) {
                        if (response.body().isSucceed()) {
                            RespDelayInsureConfigBean.InsureConfigBean config = response.body().getData();
                            if (config != null) {
                                writeConfig(config.startTime, config.endTime, config.isShow, config.select);
                                return;
                            }
                        }
                        // A failed business result or missing data overwrites the stored config
                        // with empty times and zero flags, which turns the option off instead of
                        // keeping older values.
                        writeConfig("", "", 0, 0);
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        // A network failure also clears the config, so the option stays hidden
                        // until a later initConfig succeeds.
                        writeConfig("", "", 0, 0);
                    }
                });
    }

    /**
     * Each key goes through its own editor; apply updates memory at once and disk in the
     * background, so reads in this process see the new values immediately.
     */
    static void writeConfig(String bgnTime, String endTime, int isShow, int select) {
        SharedPreferences preferences = PayConfigManager.getInstance().getPreferences();
        LogUtil2.logDebug(TAG, "写本地配置数据>>> bgnTime = " + bgnTime + " endTime " + endTime + " isShow =" + isShow + " select " + select);
        preferences.edit().putString(KEY_INSR_BEG_TIME, bgnTime).apply();
        preferences.edit().putString(KEY_INSR_END_TIME, endTime).apply();
        preferences.edit().putInt(KEY_INSR_ISENABLE, isShow).apply();
        preferences.edit().putInt(KEY_INSR_SELECTED, select).apply();
    }


    /**
     * 保存默认选中 - 本地 默认选中逻辑
     * true     - 选中(默认)
     * false    - 不选中
     */
    public static void setIsLocalDefaultSel(boolean selected) {
        SharedPreferences preferences = PayConfigManager.getInstance().getPreferences();
        LogUtil2.logDebug(TAG, "writeConfig>>> localConfig = " + selected);
        // commit writes to disk synchronously on the calling thread; its boolean result is ignored
        // here.
        preferences.edit().putBoolean(KEY_INSR_LOCALSEL, selected).commit();
    }

    /**
     * 本地默认选中 - 默认选中逻辑
     * @return true     - 选中(默认)
     *         false    - 不选中
     */
    public static boolean isLocalDefaultSel() {
        SharedPreferences preferences = PayConfigManager.getInstance().getPreferences();
        // Defaults to true, so until setIsLocalDefaultSel(false) is called the server select flag
        // alone decides the default.
        return preferences.getBoolean(KEY_INSR_LOCALSEL, true);
    }

    /** 挡位保费计算 */
    public static String premium(long amount) {
        // The result is in fen and starts at 0, so amounts below MIN_AMOUNT return "0.00".
        double fen = 0;
        if (amount >= MIN_AMOUNT) {
            // The lowest tier scales with the amount; the others are flat fees of 1, 2, 3 and 4
            // yuan. Example: 50_000 fen gives 50 fen, formatted as "0.50"; 600_000 fen gives 200
            // fen, "2.00".
            if (amount >= MIN_AMOUNT && amount < TIER_1000_LIMIT) fen = amount * 0.001;    // 1000 - 100000 0.1%
            else if (amount >= TIER_1000_LIMIT  && amount < TIER_5000_LIMIT )  fen = 100;
            else if (amount >= TIER_5000_LIMIT  && amount < TIER_10000_LIMIT)  fen = 200;
            else if (amount >= TIER_10000_LIMIT && amount < TIER_30000_LIMIT)  fen = 300;
            else if (amount >= TIER_30000_LIMIT)                          fen = 400;
        }

        return getAmtStr(fen);
    }

    /** 挡位理赔计算 */
    public static String claims(long amount) {
        double fen = 0;
        if (amount >= MIN_AMOUNT) {
            // The payout is 20% of the amount in the lowest tier, then flat 200, 400, 600 and 800
            // yuan. Example: 99_999 fen gives 19_999.8 fen, shown as "200.00" after rounding to
            // two decimals.
            if (amount >= MIN_AMOUNT && amount < TIER_1000_LIMIT)    fen = amount * 0.2;  // 1000 - 100000            20%
            else if (amount >= TIER_1000_LIMIT  && amount < TIER_5000_LIMIT )  fen = 20000;
            else if (amount >= TIER_5000_LIMIT  && amount < TIER_10000_LIMIT)  fen = 40000;
            else if (amount >= TIER_10000_LIMIT && amount < TIER_30000_LIMIT)  fen = 60000;
            else if (amount >= TIER_30000_LIMIT)                          fen = 80000;
        }

        return getAmtStr(fen);
    }

    /**
     * Converts fen to a yuan string with exactly two decimals; dividing by 100 in BigDecimal
     * always terminates, then DecimalFormat rounds half-even by default, so 1_234 fen at 0.1%
     * gives 1.234 fen and "0.01".
     */
    public static String getAmtStr(double fen) {
        return new DecimalFormat("0.00").format(new BigDecimal(fen).divide(new BigDecimal(100)).doubleValue());
    }

    // 返回回调接口
    public interface InsureCallBack {
        /**
         * cbInit carries the current selectedInsure value so the caller can set its checkbox to
         * match; price is the premium string in yuan.
         */
        void onEnable(String tag, String tip, String price, boolean cbInit);   // 可投保回调 - 返回投保信息
        void onDisable(int visibility);                         // 失败回调 - 关闭所有显示
    }
}
