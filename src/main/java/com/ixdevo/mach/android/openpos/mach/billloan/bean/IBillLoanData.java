package com.ixdevo.mach.android.openpos.mach.billloan.bean;

/**
 * 账单贷 bean 抽象
 */
public interface IBillLoanData {
	/**
	 * Callers must cast the result. BLParamsInfoResp returns its BLParamsInfo.
	 */
	public Object getData();
}
