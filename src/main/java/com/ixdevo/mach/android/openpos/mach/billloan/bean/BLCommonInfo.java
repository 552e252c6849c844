package com.ixdevo.mach.android.openpos.mach.billloan.bean;

/**
 * 
 * 贷款的一些通用的信息
 *
 */
public class BLCommonInfo {
}
