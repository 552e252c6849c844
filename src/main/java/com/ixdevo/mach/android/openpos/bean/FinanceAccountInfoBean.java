package com.ixdevo.mach.android.openpos.bean;

import java.io.Serializable;

/** The finance account of the merchant. */
public class FinanceAccountInfoBean implements Serializable {
}
