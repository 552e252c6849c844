/*
 * Holds the order id returned after a loan request.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.bean;

public class BLApplyLoanInfo {
	// 请求贷款之后得到的当前订单ID
	public String order_id;
}
