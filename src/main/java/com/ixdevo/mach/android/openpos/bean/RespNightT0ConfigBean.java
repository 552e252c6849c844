/*
 * Night T0 configuration response whose isOpen() is true only for the exact string "1" and whose
 * getRate() appends a percent sign.
 */
package com.ixdevo.mach.android.openpos.bean;

public class RespNightT0ConfigBean extends BaseBean {
	private String isOpen;
	private String fee;
	private String rate;
	public String getFee() {
		return fee;
	}
	public String getRate() {
		return rate + "%";
	}
	public boolean isOpen(){
		return  "1".equals(isOpen);
	}
}
