/*
 * Carries a coupon's type, id and platform, set only in the constructor and with no getters.
 */
package com.ixdevo.mach.android.openpos.pay.coupon.bean;

public class CouponReqItemBean {
	private String type;
	private String id;
	private String platform;

	public CouponReqItemBean(String type, String id, String platform) {
		super();
		this.type = type;
		this.id = id;
		this.platform = platform;
	}

}
