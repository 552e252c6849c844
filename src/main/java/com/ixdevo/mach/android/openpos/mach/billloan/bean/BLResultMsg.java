/*
 * Result code and message; success means the result is exactly "1" or "01".
 */
package com.ixdevo.mach.android.openpos.mach.billloan.bean;

public class BLResultMsg {
	public String result;
	public String result_msg;

	public boolean isSucceed() {
		return "1".equals(result) || "01".equals(result);
	}
}
