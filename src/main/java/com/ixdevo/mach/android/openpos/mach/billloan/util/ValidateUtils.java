/*
 * Validates and masks user input for the loan forms: a digit check, a Chinese-name check, a
 * phone-number check built on the digit check, and masking of phone numbers for display.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateUtils {

    /**
     * 判断是否为数字
     *
     * @param value
     * @return
     */
    public static boolean isNumeric(String value) {
        if (value == null || "".equals(value.trim())) {
            return false;
        }

        // Only ASCII digits match, and the value is matched untrimmed, so "12 " fails even though
        // the emptiness check above trims.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher matcher = pattern.matcher(value);
        return matcher.matches();
    }

    /**
     * 判断是否为中文
     *
     * @param value
     * @return
     */
    public static boolean isChineseName(String value) {
        if (value == null || "".equals(value.trim())) {
            return false;
        }

        value = value.trim();
        // After trimming, accepts 1 to 30 characters from the CJK Unified Ideographs block, so
        // names containing spaces or middle dots fail.
        String regex = "^[\u4e00-\u9fff]{1,30}$";
        return value.matches(regex);
    }

    /**
     * 判断是否为手机号
     *
     * @param value
     * @return
     */
    public static boolean isPhoneNumber(String value) {
        if (value == null || "".equals(value.trim())) {
            return false;
        }

        value = value.trim();

        if (!isNumeric(value)) {
            return false;
        }

        // Only a minimum of 11 digits is enforced; longer digit strings also pass.
        if (value.length() < 11) {
            return false;
        }

        return true;
    }

    /**
     * 手机号码脱敏
     *
     * @param phone
     * @return
     */
    public static String maskPhone(String phone) {
        String mobilePhone = "";
        if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
            int phoneLen = phone.length();
            // Keeps the first three and last four characters around four asterisks, so
            // "12345678901" becomes "123****8901"; null or shorter input returns an empty string.
            mobilePhone = new StringBuffer().append(phone.subSequence(0, 3)).append("****")
                    .append(phone.substring(phoneLen - 4, phoneLen)).toString();
        }
        return mobilePhone;
    }
}
