/*
 * Absolute web page URLs built by appending fixed paths to roots taken from Device; all but
 * BASE_WEB_URL end in '?', so callers append the query parameters directly.
 */
package com.ixdevo.mach.android.util.c;

import com.ixdevo.android.lepos.Device;

public class UrlConstants {
	
	
	/**
	 * These six use QUICKEN_LOANS_ROOT with .do paths, while the two H5 pages below use
	 * QUICKEN_LOANS_BASE.
	 */
	public static final String CONTRACT_LOAN_AGREEMENT_URL = Device.QUICKEN_LOANS_ROOT + "/contract/loan_agreement.do?";
	
	public static final String PRODUCT_PRESENTATION_URL = Device.QUICKEN_LOANS_ROOT + "/financing/product_presentation.do?";
	
	public static final String  AUDIT_PIC_URL = Device.QUICKEN_LOANS_ROOT + "/financing/audit_pic.do?";
	
	public static final String FINANCING_AGREEMENT_URL = Device.QUICKEN_LOANS_ROOT + "/contract/financing_agreement.do?";
	
    public static final String RECOMMEND_INDEX_URL = Device.QUICKEN_LOANS_ROOT + "/recommend/index.do?";


    public static final String INCOME_LIST_URL = Device.QUICKEN_LOANS_ROOT + "/recommend/income-list.do?";

    //绑卡
	public static final String BIND_CARD_SEARCH_URL = Device.QUICKEN_LOANS_BASE + "/static/H5/bindcard/search_card.html"+"?";
	
	//征信师
	public static final String CREDIT_LOGIN_URL = Device.QUICKEN_LOANS_BASE + "/static/H5/credit/credit_login.html"+"?";

    /**
     * Holds the same value as Device.BASE_WEB_URL, with no '?' added.
     */
    public static final String BASE_WEB_URL = Device.BASE_WEB_URL;
}
