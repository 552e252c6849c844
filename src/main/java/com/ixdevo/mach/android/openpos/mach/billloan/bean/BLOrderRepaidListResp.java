/*
 * Response wrapper for the repayment record list, reached through data.records.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.bean;

import com.ixdevo.mach.android.openpos.bean.BaseBean;

import java.util.List;

public class BLOrderRepaidListResp extends BaseBean {
	public BLOrderRepaidListData data;

	public static class BLOrderRepaidListData {
		public List<BLOrderRepaidInfo> records;
	}
}
