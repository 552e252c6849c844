/*
 * One repayment record holding amount, bank and time, all as strings.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.bean;

/**
 * 账单贷还款清单
 *
 */
public class BLOrderRepaidInfo {
	public String repaid_amount;
	public String repaid_bank;
	public String repaid_time;
}
