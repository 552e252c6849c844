/*
 * Mutable holder for the merchant id, session id, login name and user name from a login, each with
 * a plain getter and setter and no validation.
 */
package com.ixdevo.mach.android.util;

/**
 * 登录结果：商户号、会话号、登录名、用户名
 */
public class LoginResult {
    private String merchantId;
    private String sessionId;
    private String loginName;
    private String userName;

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /** 登录密码（由子类 UserInfo 保存） */
    public String getPassword() {
        // Returns null in this class, so callers must handle null unless they hold a subclass that
        // overrides it.
        return null;
    }
}
