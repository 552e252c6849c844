package com.ixdevo.mach.android.openpos.bean;

import java.io.Serializable;

/** The outcome of a withdrawal from the finance account. */
public class FinanceWithdrawResponseBean implements Serializable {
}
