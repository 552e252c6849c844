/*
 * Response to the repayment verification code step, carrying the payment result string.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.bean;

import com.ixdevo.mach.android.openpos.bean.BaseBean;

public class BLRepayVerifyCodeResp extends BaseBean {
	public BLRepayVerifyCodeData data;

	public static class BLRepayVerifyCodeData {
		public String pay_result;
	}

}
