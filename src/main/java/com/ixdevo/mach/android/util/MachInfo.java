/*
 * Holds terminal, merchant, fee-rate, bank, contact and operator data for the cashier terminal as
 * plain fields set one at a time through setters. Several getters replace a null field with a
 * default ("" or "0.00%") and store it back, so later reads see that default too. Flag fields are
 * strings, and the boolean and text accessors treat only "1" as on, so null, empty or any other
 * value reads as off. Two status texts are read from the application-wide user info rather than
 * from this object.
 */
package com.ixdevo.mach.android.util;

import android.text.TextUtils;

import com.ixdevo.mach.android.mpos.PosManager;

/**
 * 机器信息数据模型
 * <p>
 * 存储收银终端的设备信息、商户信息、费率信息等
 */
public class MachInfo {

    /**
     * These are public, non-final string codes. VALUE_ONE, which holds "1", is the on value
     * compared by isShangHuiBaoOpened and by the two status-text getters.
     */
    public static String VALUE_ZERO = "0";
    public static String VALUE_ONE = "1";
    public static String VALUE_TWO = "2";
    public static String VALUE_THREE = "3";

    /**
     * The _ALT set holds the same strings as VALUE_ZERO to VALUE_TWO, so equals comparisons
     * against either set behave alike.
     */
    public static String VALUE_ZERO_ALT = "0";
    public static String VALUE_ONE_ALT = "1";
    public static String VALUE_TWO_ALT = "2";

    /**
     * Tag passed to LogUtil2 by the activity and agent setters.
     */
    private String logTag = "MachInfoModel";

    private String merchantNo = null;            //merchant_no
    private String posSn = null;
    private String orgCode = null;
    private String orgName = null;
    private String remark = null;
    private String deviceSn = null;                // 设备号
    private String deviceModel = null;           //设备名称
    /**
     * Starts at "0" rather than null; setLastStatus overwrites it, and a null code is stored as
     * given.
     */
    private String lastStatus="0";                   //上次状态
    private String accountType;

    /**
     * Public field with no accessors, starting at 1.
     */
    public int pageIndex = 1;

    private String activityNote;//活动描述
    private String miaodaoActivity;//秒到活动
    private String activityClass;//活动类别
    private String rateNote;// 费率描述信息
    private String terminalNo;
    private String serialNo;
    private String merchantCategory;
    private String merchantType;
    private String upgradeUrl;
    private String upgradeVersion;
    private String settleAccount;
    private String bankAccountNo;
    //商户是否已实名认证，1为已认证
    private String realNameFlag;
    private String cardOpenFlag;
    private String creditOpenFlag;

    private String payStatusFlag;
    private String bankcardFlag;
    private String scanStatus;
    // 客服
    private String customerService;
    private String supportPhone;
    private String supportEmail;
    private String websiteUrl;
    private String wechatId;
    private String alipayId;
    private String unionId;
    private String cardBrand;

    private String cardLevel;
    private String cashierMode;

    private String feeRate;
    private String feeRateDebit;
    private String feeRateCredit;

    // 是否开通授权
    private String authFlag;
    private String settleFlag;

    //开户行代码
    private String bankCode;

    //1代表开启了短信验证码
    private String smsVerifyFlag;
    private String loginAccount;
    private String loginToken;

    private String bankName;
    private String bankBranch;

    // 调试模式
    private boolean debugMode;
    private String agentSchema;

    /**
     * 账户是否授权
     */
    public boolean isAuthFlag() {
        // "1".equals is null-safe, so an authFlag that was never set reads as not authorized.
        return "1".equals(authFlag);
    }

    public void setAuthFlag(String authFlag) {
        this.authFlag = authFlag;
    }

    public void setSettleFlag(String settleFlag) {
        this.settleFlag = settleFlag;
    }

    public String getFeeRateCredit() {
        return feeRateCredit;
    }

    public void setFeeRateCredit(String feeRateCredit) {
        this.feeRateCredit = feeRateCredit;
    }

    public String getFeeRate() {

        // Writes the default back into the field, so after the first call feeRate stays "0.00%"
        // until a setter replaces it. A later setFeeRate(null) makes the default reappear on the
        // next read.
        if (feeRate == null) {
            feeRate = "0.00%";
        }

        return feeRate;
    }

    public void setFeeRate(String feeRate) {
        this.feeRate = feeRate;
    }

    public String getFeeRateDebit() {
        // Uses the same lazy default as getFeeRate. The credit rate has no such default, so
        // getFeeRateCredit can return null.
        if (feeRateDebit == null) {
            feeRateDebit = "0.00%";
        }

        return feeRateDebit;
    }

    public void setFeeRateDebit(String feeRateDebit) {
        this.feeRateDebit = feeRateDebit;
    }

    public void setCashierMode(String cashierMode) {
        this.cashierMode = cashierMode;
    }

    public void setPayStatusFlag(String payStatusFlag) {
        this.payStatusFlag = payStatusFlag;
    }

    public void setBankcardFlag(String bankcardFlag) {
        this.bankcardFlag = bankcardFlag;
    }

    public String getScanStatus() {
        // Uses the same store-back pattern with an empty-string default. Every getter from here
        // through getAccountType follows it, so those getters never return null.
        if (scanStatus == null) {
            scanStatus = "";
        }

        return scanStatus;
    }

    public void setScanStatus(String scanStatus) {
        this.scanStatus = scanStatus;
    }

    public String getCustomerService() {
        if (customerService == null) {
            customerService = "";
        }

        return customerService;
    }

    public void setCustomerService(String customerService) {
        this.customerService = customerService;
    }

    public String getSupportPhone() {
        if (supportPhone == null) {
            supportPhone = "";
        }

        return supportPhone;
    }

    public void setSupportPhone(String supportPhone) {
        this.supportPhone = supportPhone;
    }

    public String getSupportEmail() {
        if (supportEmail == null) {
            supportEmail = "";
        }

        return supportEmail;
    }

    public void setSupportEmail(String supportEmail) {
        this.supportEmail = supportEmail;
    }

    public String getWebsiteUrl() {
        if (websiteUrl == null) {
            websiteUrl = "";
        }

        return websiteUrl;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }

    public String getWechatId() {
        if (wechatId == null) {
            wechatId = "";
        }

        return wechatId;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public String getAlipayId() {
        if (alipayId == null) {
            alipayId = "";
        }

        return alipayId;
    }

    public void setAlipayId(String alipayId) {
        this.alipayId = alipayId;
    }

    public String getUnionId() {
        if (unionId == null) {
            unionId = "";
        }

        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getCardBrand() {
        if (cardBrand == null) {
            cardBrand = "";
        }

        return cardBrand;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }

    public String getCardLevel() {
        if (cardLevel == null) {
            cardLevel = "";
        }

        return cardLevel;
    }

    public void setCardLevel(String cardLevel) {
        this.cardLevel = cardLevel;
    }

    public String getAccountType() {
        if (accountType == null) {
            accountType = "";
        }

        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public boolean isCategoryValid() {
        // Only the exact strings "0" and "1" count as valid; null, empty or any other category is
        // invalid.
        return "0".equals(merchantCategory) || "1".equals(merchantCategory);
    }

    public void setMerchantCategory(String category) {
        // Logs through LogUtil2.logDebug, whose body is empty, so the call has no visible effect.
        LogUtil2.logDebug(PosManager.TAG, " category = " + category);
        this.merchantCategory = category;
    }

    public boolean isRealNameDone() {
        // TextUtils.isEmpty runs first so equals is never called on null; only exactly "1" counts
        // as done.
        return !TextUtils.isEmpty(realNameFlag) && realNameFlag.equals("1");
    }

    public String getCardOpenText() {
        // Returns the opened label for "1" and the not-opened label for anything else, including
        // null. getCreditOpenText applies the same rule to creditOpenFlag.
        return !TextUtils.isEmpty(cardOpenFlag) && cardOpenFlag.equals("1") ? "已开通" : "未开通";
    }

    public String getCreditOpenText() {
        return !TextUtils.isEmpty(creditOpenFlag) && creditOpenFlag.equals("1") ? "已开通" : "未开通";
    }

    public void setRealNameFlag(String realNameFlag) {
        this.realNameFlag = realNameFlag;
    }

    public void setCardOpenFlag(String cardOpenFlag) {
        this.cardOpenFlag = cardOpenFlag;
    }

    public void setCreditOpenFlag(String creditOpenFlag) {
        this.creditOpenFlag = creditOpenFlag;
    }

    public void setUpgradeUrl(String upgradeUrl) {
        this.upgradeUrl = upgradeUrl;
    }

    public String getUpgradeUrl() {
        return upgradeUrl;
    }

    public void setUpgradeVersion(String upgradeVersion) {
        this.upgradeVersion = upgradeVersion;
    }

    public String getUpgradeVersion() {
        return upgradeVersion;
    }

    public String getSettleAccount() {
        return settleAccount;
    }

    public void setSettleAccount(String settleAccount) {
        this.settleAccount = settleAccount;
    }

    public void setRateNote(String rateNote) {
        this.rateNote = rateNote;
    }

    public String getDeviceSn() {
        if (deviceSn != null) {
            // A serial of sixteen F characters, in either letter case, is reported as "5". Every
            // other value, including null, is returned as stored.
            if (deviceSn.equalsIgnoreCase("FFFFFFFFFFFFFFFF")) {
                return "5";
            }
        }
        return deviceSn;
    }

    public void setTerminalNo(String terminalNo) {
        this.terminalNo = terminalNo;
    }

    public String getTerminalNo() {
        return this.terminalNo;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    /**
     * Plain getter with no default, so unlike the contact getters it can return null.
     * MerchantIdHelper and the O2O poller both check it for emptiness.
     */
    public String getMerchantNo() {
        return merchantNo;
    }


    public void setMerchantNo(String merchant_no) {
        this.merchantNo = merchant_no;
    }


    public String getPosSn() {
        return posSn;
    }

    public void setPosSn(String posSn) {
        this.posSn = posSn;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setLastStatus(String code) {
        this.lastStatus = code;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setDebugMode(String debugMode) {
        if (debugMode != null) {
            // A null argument leaves the current mode unchanged; any non-null value other than
            // exactly "1" turns debug mode off.
            this.debugMode = debugMode.equals("1");
        }
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }


    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankBranch() {
        return bankBranch;
    }

    public void setBankBranch(String bankBranch) {
        this.bankBranch = bankBranch;
    }

    public String getBankAccountNo() {
        return bankAccountNo;
    }

    public void setBankAccountNo(String bankAccountNo) {
        this.bankAccountNo = bankAccountNo;
    }

    public boolean isSmsVerifyFlag() {
        // Null or empty reads as off. equalsIgnoreCase changes nothing for a digit, so only "1"
        // turns the flag on.
        return TextUtils.isEmpty(smsVerifyFlag) ? false : smsVerifyFlag.equalsIgnoreCase("1");
    }

    public void setSmsVerifyFlag(String smsVerifyFlag) {
        this.smsVerifyFlag = smsVerifyFlag;
    }

    public String getMerchantType() {
        return merchantType;
    }

    public void setMerchantType(String merchantType) {
        this.merchantType = merchantType;
    }

    public void setActivityClass(String activityClass) {
        // Logs through LogUtil2.logInfo, which does nothing, before storing the value.
        // setMiaodaoActivity and setAgentSchema do the same.
        LogUtil2.logInfo(logTag, "setting class=" + activityClass);
        this.activityClass = activityClass;
    }

    //设置秒到活动
    public void setMiaodaoActivity(String activityYesOrNo) {
        LogUtil2.logInfo(logTag, "set miaodao_activity=" + activityYesOrNo);
        this.miaodaoActivity = activityYesOrNo;
    }

    public void setActivityNote(String activityNote) {
        this.activityNote = activityNote;
    }

    public void setAgentSchema(String agentSchema) {
        LogUtil2.logInfo(logTag, "agent_schema=" + agentSchema);
        this.agentSchema = agentSchema;
    }

    // ---------------- 机具、操作员与开通状态 ----------------

    private String machId;
    /**
     * The machine, login and status fields from here on are plain get/set pairs with no defaults,
     * so each getter returns null, 0 or false until its setter runs.
     */
    private String machName;
    private String machKey;
    private String userName;
    private String password;
    private String operator;
    private String sessionId;
    private String nickName;
    private String mobileNumber;
    private int bitFlag;
    private boolean voiceState;
    private String wechatPayFlag;
    private String shangHuiBaoFlag;

    public String getMachId() {
        return machId;
    }

    public void setMachId(String machId) {
        this.machId = machId;
    }

    public String getMachName() {
        return machName;
    }

    public void setMachName(String machName) {
        this.machName = machName;
    }

    public String getMachKey() {
        return machKey;
    }

    public void setMachKey(String machKey) {
        this.machKey = machKey;
    }

    /**
     * Alias for getMerchantNo. There is no separate merchant id field here, so setMerchantNo also
     * changes this result.
     */
    public String getMerchantId() {
        return getMerchantNo();
    }

    public String getDeviceId() {
        // Goes through getDeviceSn, so the sixteen-F substitution applies here as well.
        return getDeviceSn();
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public int getBitFlag() {
        return bitFlag;
    }

    public void setBitFlag(int bitFlag) {
        this.bitFlag = bitFlag;
    }

    public boolean isVoiceState() {
        return voiceState;
    }

    public void setVoiceState(boolean voiceState) {
        this.voiceState = voiceState;
    }

    public String getWechatPayFlag() {
        return wechatPayFlag;
    }

    public void setWechatPayFlag(String wechatPayFlag) {
        this.wechatPayFlag = wechatPayFlag;
    }

    /**
     * Stored raw and read back only through isShangHuiBaoOpened.
     */
    public void setShangHuiBaoFlag(String shangHuiBaoFlag) {
        this.shangHuiBaoFlag = shangHuiBaoFlag;
    }

    /** 商汇宝已开通：标志为 "1" */
    public boolean isShangHuiBaoOpened() {
        // Compares against VALUE_ONE, so null or any other flag reads as not opened.
        return VALUE_ONE.equals(shangHuiBaoFlag);
    }

    /** 广告开通状态：登录时得到的 advertise_status */
    public String getAdStatusText() {
        // Reads the advertise status from the user info of the application singleton, not from
        // this object, so the result depends on MyApplication state at call time. Only a "1"
        // status gives the opened label.
        return VALUE_ONE.equals(com.ixdevo.mach.android.openpos.MyApplication.getInstance().getUserInfo().getAdvertiseStatus()) ? "已开通" : "未开通";
    }

    /** iBeacon 开通状态：登录时得到的 ibeacon_status */
    public String getIBeaconStatusText() {
        // Uses the same lookup and rule as getAdStatusText, applied to the user info's
        // getIbeaconStatus value.
        return VALUE_ONE.equals(com.ixdevo.mach.android.openpos.MyApplication.getInstance().getUserInfo().getIbeaconStatus()) ? "已开通" : "未开通";
    }
}
