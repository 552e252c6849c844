/*
 * Keeps the loan flow's settings in a private SharedPreferences file: two flags from the page
 * configuration, and the amount and term chosen on the first page. Every method opens the same
 * file. Setters write through apply, and getters return false or 0 when a key was never written.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 借款申请的认证配置（首页读取的页面配置），保存在 SharedPreferences。
 * 需要联系人认证和运营商认证时为四步流程，否则为三步。
 */
public class LoanAuthPrefs {

    private static final String PREFS_NAME = "PersonalLoanAuth";
    private static final String KEY_NEED_CONTACT_AUTH = "need_contact_auth";
    private static final String KEY_NEED_MOBILE_AUTH = "need_mobile_auth";
    private static final String KEY_APPLY_AMOUNT = "apply_amount";
    private static final String KEY_APPLY_TERM = "apply_term";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setNeedContactAuth(Context context, boolean need) {
        prefs(context).edit().putBoolean(KEY_NEED_CONTACT_AUTH, need).apply();
    }

    public static void setNeedMobileAuth(Context context, boolean need) {
        prefs(context).edit().putBoolean(KEY_NEED_MOBILE_AUTH, need).apply();
    }

    /**
     * 是否要做运营商服务密码验证：为 true 时银行卡之后进入运营商验证页，否则直接进入信息核对页。
     */
    public static boolean isServiceVerified(Context context) {
        return prefs(context).getBoolean(KEY_NEED_MOBILE_AUTH, false);
    }

    /**
     * 需要运营商认证时为四步流程（身份证、联系人、银行卡、运营商）。
     */
    public static boolean isFourStepFlow(Context context) {
        // Reads the same key as isServiceVerified, so the two always return the same value.
        return prefs(context).getBoolean(KEY_NEED_MOBILE_AUTH, false);
    }

    public static boolean isNeedContactAuth(Context context) {
        return prefs(context).getBoolean(KEY_NEED_CONTACT_AUTH, false);
    }

    /**
     * 首页选定的借款金额（元）和期限（天），信息核对页提交申请时读取。
     */
    public static void setApplyInfo(Context context, int amount, int term) {
        // Both values go into one edit, so they are written together. apply saves in the
        // background, but later reads in this process already see the new values.
        prefs(context).edit().putInt(KEY_APPLY_AMOUNT, amount).putInt(KEY_APPLY_TERM, term).apply();
    }

    public static int getApplyAmount(Context context) {
        // Returns 0 when nothing was saved, which LoanFirstPageActivity treats as out of range and
        // ignores.
        return prefs(context).getInt(KEY_APPLY_AMOUNT, 0);
    }

    public static int getApplyTerm(Context context) {
        return prefs(context).getInt(KEY_APPLY_TERM, 0);
    }
}
