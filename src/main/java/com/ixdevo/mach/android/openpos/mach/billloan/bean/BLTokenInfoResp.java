/*
 * Response wrapper whose data holds the token returned after a loan request.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.bean;

import com.ixdevo.mach.android.openpos.bean.BaseBean;

/**
 * 
 * 请求贷款之后得到的 token
 *
 */
public class BLTokenInfoResp extends BaseBean {
	public BLTokenInfo data;
}
