/*
 * Checks an 18-character resident id number by format, then birth date, then check character, and
 * stops at the first failure.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 居民身份证号码校验：18 位（前 17 位数字，末位数字或 X），出生日期有效且不晚于今天，末位校验码正确。
 */
public class IdCardValidator {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * @throws ParseException 出生日期无法解析时
     */
    public static boolean isValid(String idCard) throws ParseException {
        if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        String birthday = idCard.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        // Non-lenient parsing throws ParseException for a day that does not exist in its month,
        // instead of rolling it over, so callers must handle it.
        Date birthDate = format.parse(birthday);
        if (birthDate.after(new Date())) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // Example: a weighted sum of 200 gives 200 % 11 = 2, and CHECK_CODES[2] is 'X', so the
        // last character must be X or x.
        return CHECK_CODES[sum % 11] == Character.toUpperCase(idCard.charAt(17));
    }
}
