package com.ixdevo.mach.android.openpos.bean;

/** The quick-loan advertisement. */
public class ResponseQuikLoanAdBean extends BaseBean {
}
