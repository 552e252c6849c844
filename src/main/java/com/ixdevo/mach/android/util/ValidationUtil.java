/*
 * Checks user input against regular expressions: passwords under a lenient or a strict rule,
 * mobile numbers, all-Chinese names, Chinese character counts and usernames. Each method compiles
 * its pattern on every call and keeps no state.
 */
package com.ixdevo.mach.android.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationUtil {
    /**
     * 校验密码
     *
     * @param password 密码字符串
     * @param isLogin  为true时使用严格规则，否则使用宽松规则
     * @return true表示密码合法
     */
    public static boolean isValidPassword(String password, boolean isLogin) {
        // Null or empty input fails before any pattern runs. The other methods pass input straight
        // to Pattern.matcher, which throws NullPointerException on null.
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        if (!isLogin) {
            // For example, "abc123" passes here but fails the strict rule below.
            Pattern pattern = Pattern.compile("^[a-zA-Z0-9]{6,32}$"); // 6到32位字母或数字
            Matcher matcher = pattern.matcher(password);
            return matcher.matches();
        }
        // The lookaheads only check that each required kind is present, and the character class
        // then limits the whole string to letters and digits, so "Abcdef12" passes and "Abcdef1!"
        // fails.
        Pattern pattern = Pattern.compile("^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z])[a-zA-Z\\d]{8,32}$"); // 必须同时包含数字、小写字母和大写字母，8到32位
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    /**
     * 判断是否为合法手机号（1开头共十一位）
     *
     * @param phone 手机号字符串
     * @return true表示合法
     */
    public static boolean isPhoneNumber(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isValidPhone(String phone) {
        // matches requires the whole string to fit, so a leading + or a country code fails.
        Pattern pattern = Pattern.compile("^(1)\\d{10}$"); // 1 开头，后接十位数字
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    /**
     * 判断字符串是否全为中文（至少两个汉字）
     *
     * @param name 输入字符串
     * @return true表示全为中文
     */
    public static boolean isChineseName(String name) {
        Pattern pattern = Pattern.compile("^[\u4E00-\u9FA5]{2,}$"); // 匹配规则：至少两个汉字，且全为汉字
        Matcher matcher = pattern.matcher(name);
        return matcher.matches();
    }

    /**
     * 统计字符串中中文字符的数量
     *
     * @param text 输入字符串
     * @return 中文字符数量
     */
    public static int countChineseChars(String text) {
        String regex = "[\u4e00-\u9fa5]";  // 定义一个正则表达式来匹配汉字
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        int chineseCharCount = 0;
        // Each find consumes one character in the range, so "ab中文c" counts 2.
        while (matcher.find()) {
            chineseCharCount++;
        }
        return chineseCharCount;
    }

    /**
     * 判断是否为合法用户名（只能含字母、数字、下划线和中文）
     *
     * @param username 用户名
     * @return true表示合法
     */
    public static boolean isValidUsername(String username) {
        String regex = "^[a-zA-Z0-9_\\u4E00-\\u9FA5]{1,}$"; // 只能包含字母，数字，下划线，支持中文
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(username);
        return matcher.matches();
    }

}
