/*
 * Static arithmetic on amounts held as double. Each operand is first turned into its shortest
 * decimal string and calculated as a BigDecimal.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.util;

import java.math.BigDecimal;

/**
 * 金额计算工具，用 BigDecimal 计算，避免 double 运算的误差（如 123.45 × 100 得到 12345）。
 */
public class BLAmountUtils {

    /** 除法，保留十位小数，四舍五入 */
    public static double divide(double v1, double v2) {
        // Scale 10, half up. For example, divide(2, 3) gives 0.6666666667. A zero divisor makes
        // BigDecimal throw ArithmeticException, and a NaN or infinite operand fails in the
        // BigDecimal string constructor.
        return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), 10, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** 乘法 */
    public static double multiply(double v1, double v2) {
        // The product is exact in BigDecimal and only rounded when converted back to double.
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /** 金额换算（如元转分：scaleAmount(元, 100)） */
    public static double scaleAmount(double amount, double scale) {
        return multiply(amount, scale);
    }

    /** 舍去小数部分（向下取整到元） */
    public static double roundDown(double amount) {
        // ROUND_DOWN cuts toward zero: 12.99 becomes 12.0 and -2.7 becomes -2.0.
        return new BigDecimal(Double.toString(amount)).setScale(0, BigDecimal.ROUND_DOWN).doubleValue();
    }
}
