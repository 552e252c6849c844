/*
 * Response wrapper carrying a BLCommonInfo, which declares no fields.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.bean;

import com.ixdevo.mach.android.openpos.bean.BaseBean;

public class BLCommonInfoResp extends BaseBean {
	public BLCommonInfo data;
}
