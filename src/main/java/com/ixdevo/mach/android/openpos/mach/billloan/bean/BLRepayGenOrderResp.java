/*
 * Response for creating a repayment order, whose data holds the returned transaction id.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.bean;

import com.ixdevo.mach.android.openpos.bean.BaseBean;

public class BLRepayGenOrderResp extends BaseBean {
	public BLRepayGenOrderData data;

	public static class BLRepayGenOrderData{
		public String transaction_id;
	}
}
