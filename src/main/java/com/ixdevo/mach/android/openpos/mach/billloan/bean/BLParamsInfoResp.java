/*
 * Parameter response that also exposes its data through IBillLoanData as an untyped Object.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.bean;

import com.ixdevo.mach.android.openpos.bean.BaseBean;

public class BLParamsInfoResp extends BaseBean implements IBillLoanData {
	public BLParamsInfo data;

	@Override
	public Object getData() {
		return data;
	}
}
