/*
 * Immutable event made of an int code and an untyped payload; BillLoanManager posts these on
 * EventBus.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.event;

/**
 * 账单贷 event 抽象
 */
public class BillLoanEvent {

	public final int code;

	public final Object data;

	public BillLoanEvent(int code, Object data) {
		this.code = code;
		this.data = data;
	}

}
