/*
 * Removes all whitespace from IC card data and upper-cases it; null becomes an empty string.
 */
package com.ixdevo.mach.android.util.d;

/**
 * IC 卡数据（55 域）统一成不带空白的大写十六进制串
 */
class CardDataFormatter {

	static String format(String icData) {
		if (icData == null) {
			return "";
		}
		return icData.replaceAll("\\s", "").toUpperCase();
	}
}
