/*
 * Reply giving an opening fee amount as text and a showText string ready to display, next to the
 * BaseBean fields.
 */
package com.ixdevo.mach.android.openpos.bean;

public class GetWechatOpenFeeInfoResultBean extends BaseBean {
    private String open_wx_pay_money;
    private String showText;

    public String getOpen_wx_pay_money() {
        return open_wx_pay_money;
    }

    public String getShowText() {
        return showText;
    }
}
