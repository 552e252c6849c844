/*
 * Response wrapper whose data field carries the order created by an application.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.bean;

import com.ixdevo.mach.android.openpos.bean.BaseBean;

/**
 * 
 * 提交申请后的申请订单信息
 *
 */
public class BLApplyLoanResp extends BaseBean {
	public BLApplyLoanInfo data;
}
