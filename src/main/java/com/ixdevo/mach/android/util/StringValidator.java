/*
 * isPhoneNumber checks only for exactly 11 characters, digits or not; isNotEmpty rejects null and
 * empty strings.
 */
package com.ixdevo.mach.android.util;

import android.text.TextUtils;

public class StringValidator {
    public static boolean isPhoneNumber(String phoneNo) {
        return phoneNo != null && phoneNo.length() == 11;
    }

    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }
}
