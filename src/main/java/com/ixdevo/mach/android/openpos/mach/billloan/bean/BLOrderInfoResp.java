/*
 * Response wrapper for one loan order, reached through data.order_info.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.bean;

import com.ixdevo.mach.android.openpos.bean.BaseBean;

/**
 * 获取贷款订单信息
 */
public class BLOrderInfoResp extends BaseBean {
	public BLOrderInfoData data;

	public static class BLOrderInfoData {
		public BLOrderInfo order_info;
	}
}
