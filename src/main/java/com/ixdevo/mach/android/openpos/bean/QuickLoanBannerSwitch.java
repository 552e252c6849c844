package com.ixdevo.mach.android.openpos.bean;

import java.io.Serializable;

/** Whether the quick-loan banner shows. */
public class QuickLoanBannerSwitch implements Serializable {
}
