/*
 * Reply with a verification status, a failure reason, and display values: a main title, a
 * subtitle, a picture URL and a shop URL. All are Strings with getters only.
 */
package com.ixdevo.mach.android.openpos.bean;

public class WechatShakeStatueBean extends BaseBean {
    /**
     * The field name starts with capitals as DIYShopUrl, and getDIYShopUrl keeps that spelling.
     */
    private String DIYShopUrl;
    private String failedReason;
    private String mainTitle;
    private String picUrl;
    private String subTitle;
    private String verifyStatus;

    public String getDIYShopUrl() {
        return DIYShopUrl;
    }

    public String getFailedReason() {
        return failedReason;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getVerifyStatus() {
        return verifyStatus;
    }
}
