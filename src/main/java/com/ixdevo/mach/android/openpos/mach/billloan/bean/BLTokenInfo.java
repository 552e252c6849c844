package com.ixdevo.mach.android.openpos.mach.billloan.bean;

/**
 * 
 * 贷款的一些通用的信息
 *
 */
public class BLTokenInfo {
	// 请求贷款之后得到的 token
	public String token;
}
