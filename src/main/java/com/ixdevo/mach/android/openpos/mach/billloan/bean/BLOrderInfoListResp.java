/*
 * Response wrapper for the loan order list, reached through data.order_list to match the nested
 * response.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.bean;

import com.ixdevo.mach.android.openpos.bean.BaseBean;

import java.util.List;

/**
 * 获取贷款订单列表
 */
public class BLOrderInfoListResp extends BaseBean {
	public BLOrderInfoListData data;

	public static class BLOrderInfoListData {
		public List<BLOrderInfo> order_list;
	}
}
