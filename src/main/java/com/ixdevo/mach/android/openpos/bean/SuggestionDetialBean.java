/*
 * Wraps one SuggestionDetialDataBean, reachable as the public data field or through its getter and
 * setter.
 */
package com.ixdevo.mach.android.openpos.bean;

public class SuggestionDetialBean extends BaseBean {
	public SuggestionDetialDataBean data;

	public SuggestionDetialDataBean getData() {
		return data;
	}

	public void setData(SuggestionDetialDataBean data) {
		this.data = data;
	}
}
