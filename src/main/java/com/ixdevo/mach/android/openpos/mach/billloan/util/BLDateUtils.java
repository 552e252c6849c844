/*
 * Parses and formats dates with a SimpleDateFormat chosen by the caller. A null date, or a string
 * that fails to parse, becomes null, and a null date formats to an empty string.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期解析与格式化，格式由调用者给出。
 */
public class BLDateUtils {

    /** 按给定格式解析日期，解析失败返回 null */
    public static Date parseDate(String dateStr, SimpleDateFormat format) {
        if (dateStr == null) {
            return null;
        }
        try {
            return format.parse(dateStr);
        } catch (ParseException e) {
            // The stack trace is printed and the error is swallowed, so callers see only the null
            // result.
            e.printStackTrace();
            return null;
        }
    }

    /** 按给定格式输出日期，日期为空时返回空串 */
    public static String formatDate(Date date, SimpleDateFormat format) {
        if (date == null) {
            return "";
        }
        return format.format(date);
    }
}
