/*
 * Mutable holder for one operator session: session id and key, machine, terminal, account and pin
 * pad ids, operator name and password, and a manager flag. Each field has a plain getter and
 * setter with no validation. Each starts null, or false for the flag, until its setter runs.
 */
package com.ixdevo.mach.android.util;

/**
 * 操作员会话：机具号、终端号、操作员及其密码、是否管理员
 */
public class SessionInfo {
    private String sessionId;
    private String machId;
    private String terminalId;
    private String operatorName;
    private String operatorPassword;
    /**
     * Defaults to false, so an operator counts as a non-manager until setManager(true) is called.
     */
    private boolean manager;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getMachId() {
        return machId;
    }

    public void setMachId(String machId) {
        this.machId = machId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    /**
     * Returns the password exactly as it was set; this class does no hashing or clearing.
     */
    public String getOperatorPassword() {
        return operatorPassword;
    }

    public void setOperatorPassword(String operatorPassword) {
        this.operatorPassword = operatorPassword;
    }

    public boolean isManager() {
        return manager;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    private String sessionKey;
    private String accountId;
    private String pinpadId;

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getPinpadId() {
        return pinpadId;
    }

    public void setPinpadId(String pinpadId) {
        this.pinpadId = pinpadId;
    }
}
