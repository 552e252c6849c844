package com.ixdevo.mach.android.openpos.bean;

import java.io.Serializable;

/** A page of the merchant's investments. */
public class FinanceInvestRecordResponseBean implements Serializable {
}
