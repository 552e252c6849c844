/*
 * Bill loan addresses. The API host and the web-page host come from Device constants, and the
 * help, forgot-password and protocol pages are paths under the web host.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.service;

import com.ixdevo.android.lepos.Device;

/**
 * 账单贷HOST配置
 */

public class BillLoanUrls {

    public static final String HOST = Device.IXDEVO_BILL_LOAN_HOST;

    public static final String HTML5_HOST = Device.IXDEVO_BILL_LOAN_HTM5_HOST;

    public static final String HELP_PAGE_URL = HTML5_HOST + "/wap/help/billCredit.html";

    public static final String FORGET_PASSWORD_URL = HTML5_HOST + "/lepos/billLoan/forgetPsd.html";

    public static final String PROTOCOL_URL = HTML5_HOST + "/lepos/billLoan/protocol.html";
}
