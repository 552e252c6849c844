/*
 * Holds the logged-in user as the app keeps it: the login name and server session, plus many
 * merchant, commission and feature strings with plain getters and setters. Many getters are
 * aliases over a few fields: seven return the login name, five the merchant number, five the
 * machine id, three the session id and three the password. The alias setters for login name,
 * session and password write those shared fields, so one call changes every alias at once. A few
 * getters skip the fields and read MyApplication's merchant info or limit detail on each call.
 */
package com.ixdevo.mach.android.util;

/**
 * The logged-in user as the app keeps it (MyApplication.getUserInfo()): who is logged in and the
 * session the server issued, sent with every API request.
 */
public class UserInfo extends LoginResult {

	/**
	 * Start as empty strings, unlike most String fields here, which start null. So the seven
	 * login-name getters and the three session getters return "" before login.
	 */
	private String userName = "";
	private String sessionId = "";

	/** The login name (the user_name the server returned at login). */
	public String getUsername() {
		return userName;
	}

	private String serialId;

	public void setSerialId(String serialId) {
		this.serialId = serialId;
	}

	/**
	 * Also written by setLoginName. The shared field backs getUsername, getUserName, getLoginName,
	 * getUuid, getAccount, getLoginId and getUserId.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSessionId() {
		return sessionId;
	}

	/**
	 * setLoginSession and setLoginToken write this same field.
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * Null until setMerchantId runs, so toString then prints merchantId=null.
	 */
	private String merchantId;
	private String merchantName;
	private String accountName;
	private String merchantType;
	private String wxMerchantFlag;
	private String merchantStatus;
	private String merchantDevType;
	private String wxMerchant1Flag;
	private String readCardFlag;
	/**
	 * Raw value returned by getSpecialMerchantType; getWindsorKtvFlag and getKtvFlag report null
	 * as "0".
	 */
	private String specialMerchantType;
	private String wxGoodsType;
	private String t0Settle;
	private String bankHolder;
	private String phoneNo;
	private String idCard;
	private String bankAccountType;
	private String mobile;
	private String shbStatus;
	private String ibeaconStatus;
	private String advertiseStatus;
	private String agentSchema;
	private String valueVoucher;
	private String miaodaoActivity;
	private String t0CommissionAdd;
	private String wxClass;
	private String category;
	private String precreate;
	private String uploadSign;
	private String oldCommission;
	private String oldCommissionMax;
	private String debitT1Commission;
	private String debitT0Commission;
	private String debitT1CommissionMax;
	private String debitT0CommissionFix;
	private String creditT1Commission;
	private String creditT0Commission;
	private String creditT0CommissionFix;
	private String overseaT1Commission;
	private String overseaT0Commission;
	private String scanYes;
	private String deductT1Commission;
	private String deductT0Commission;
	private String noCommissionLimit;
	private String upsmFlag;
	private String upqpFlag;
	/**
	 * Holds whatever the last of setPassword, setUserPassword or setLoginPassword stored,
	 * unchanged.
	 */
	private String password;
	/**
	 * Also returned by getAccountId, getId, getDevId and getDeviceId.
	 */
	private String machId;
	private String terminalId;
	private String uuid;
	private String cardNumber;
	private String verifyCode;
	private String payCouponOn;
	private String couponMaxCount;
	private String realNameT0Commission;
	private String realNameT1Commission;
	/**
	 * Starts at "1", so getMainAccountFlag reports a main account until setMainAccountFlag is
	 * called.
	 */
	private String mainAccountFlag = "1";
	private boolean loggedIn;
	private int loginType;
	private boolean photoUploaded;

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getMerchantType() {
		return merchantType;
	}

	public void setMerchantType(String merchantType) {
		this.merchantType = merchantType;
	}

	public String getWxMerchantFlag() {
		return wxMerchantFlag;
	}

	public void setWxMerchantFlag(String wxMerchantFlag) {
		this.wxMerchantFlag = wxMerchantFlag;
	}

	public String getMerchantStatus() {
		return merchantStatus;
	}

	public void setMerchantStatus(String merchantStatus) {
		this.merchantStatus = merchantStatus;
	}

	public String getMerchantDevType() {
		return merchantDevType;
	}

	public void setMerchantDevType(String merchantDevType) {
		this.merchantDevType = merchantDevType;
	}

	public String getWxMerchant1Flag() {
		return wxMerchant1Flag;
	}

	public void setWxMerchant1Flag(String wxMerchant1Flag) {
		this.wxMerchant1Flag = wxMerchant1Flag;
	}

	public String getReadCardFlag() {
		return readCardFlag;
	}

	public void setReadCardFlag(String readCardFlag) {
		this.readCardFlag = readCardFlag;
	}

	public String getSpecialMerchantType() {
		return specialMerchantType;
	}

	public void setSpecialMerchantType(String specialMerchantType) {
		this.specialMerchantType = specialMerchantType;
	}

	public String getWxGoodsType() {
		return wxGoodsType;
	}

	public void setWxGoodsType(String wxGoodsType) {
		this.wxGoodsType = wxGoodsType;
	}

	public String getT0Settle() {
		return t0Settle;
	}

	public void setT0Settle(String t0Settle) {
		this.t0Settle = t0Settle;
	}

	public String getBankHolder() {
		return bankHolder;
	}

	public void setBankHolder(String bankHolder) {
		this.bankHolder = bankHolder;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getBankAccountType() {
		return bankAccountType;
	}

	public void setBankAccountType(String bankAccountType) {
		this.bankAccountType = bankAccountType;
	}

	/**
	 * Same field as getUsername; both spellings return the login name.
	 */
	public String getUserName() {
		return userName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getShbStatus() {
		return shbStatus;
	}

	public void setShbStatus(String shbStatus) {
		this.shbStatus = shbStatus;
	}

	public String getIbeaconStatus() {
		return ibeaconStatus;
	}

	public void setIbeaconStatus(String ibeaconStatus) {
		this.ibeaconStatus = ibeaconStatus;
	}

	public String getAdvertiseStatus() {
		return advertiseStatus;
	}

	public void setAdvertiseStatus(String advertiseStatus) {
		this.advertiseStatus = advertiseStatus;
	}

	public String getAgentSchema() {
		return agentSchema;
	}

	public void setAgentSchema(String agentSchema) {
		this.agentSchema = agentSchema;
	}

	public String getValueVoucher() {
		return valueVoucher;
	}

	public void setValueVoucher(String valueVoucher) {
		this.valueVoucher = valueVoucher;
	}

	public String getMiaodaoActivity() {
		return miaodaoActivity;
	}

	public void setMiaodaoActivity(String miaodaoActivity) {
		this.miaodaoActivity = miaodaoActivity;
	}

	public String getT0CommissionAdd() {
		return t0CommissionAdd;
	}

	public void setT0CommissionAdd(String t0CommissionAdd) {
		this.t0CommissionAdd = t0CommissionAdd;
	}

	public String getWxClass() {
		return wxClass;
	}

	public void setWxClass(String wxClass) {
		this.wxClass = wxClass;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getPrecreate() {
		return precreate;
	}

	public void setPrecreate(String precreate) {
		this.precreate = precreate;
	}

	public String getUploadSign() {
		return uploadSign;
	}

	public void setUploadSign(String uploadSign) {
		this.uploadSign = uploadSign;
	}

	public String getOldCommission() {
		return oldCommission;
	}

	public void setOldCommission(String oldCommission) {
		this.oldCommission = oldCommission;
	}

	public String getOldCommissionMax() {
		return oldCommissionMax;
	}

	public void setOldCommissionMax(String oldCommissionMax) {
		this.oldCommissionMax = oldCommissionMax;
	}

	public String getDebitT1Commission() {
		return debitT1Commission;
	}

	public void setDebitT1Commission(String debitT1Commission) {
		this.debitT1Commission = debitT1Commission;
	}

	public String getDebitT0Commission() {
		return debitT0Commission;
	}

	public void setDebitT0Commission(String debitT0Commission) {
		this.debitT0Commission = debitT0Commission;
	}

	public String getDebitT1CommissionMax() {
		return debitT1CommissionMax;
	}

	public void setDebitT1CommissionMax(String debitT1CommissionMax) {
		this.debitT1CommissionMax = debitT1CommissionMax;
	}

	public String getDebitT0CommissionFix() {
		return debitT0CommissionFix;
	}

	public void setDebitT0CommissionFix(String debitT0CommissionFix) {
		this.debitT0CommissionFix = debitT0CommissionFix;
	}

	public String getCreditT1Commission() {
		return creditT1Commission;
	}

	public void setCreditT1Commission(String creditT1Commission) {
		this.creditT1Commission = creditT1Commission;
	}

	public String getCreditT0Commission() {
		return creditT0Commission;
	}

	public void setCreditT0Commission(String creditT0Commission) {
		this.creditT0Commission = creditT0Commission;
	}

	public String getCreditT0CommissionFix() {
		return creditT0CommissionFix;
	}

	public void setCreditT0CommissionFix(String creditT0CommissionFix) {
		this.creditT0CommissionFix = creditT0CommissionFix;
	}

	public String getOverseaT1Commission() {
		return overseaT1Commission;
	}

	public void setOverseaT1Commission(String overseaT1Commission) {
		this.overseaT1Commission = overseaT1Commission;
	}

	public String getOverseaT0Commission() {
		return overseaT0Commission;
	}

	public void setOverseaT0Commission(String overseaT0Commission) {
		this.overseaT0Commission = overseaT0Commission;
	}

	public String getScanYes() {
		return scanYes;
	}

	public void setScanYes(String scanYes) {
		this.scanYes = scanYes;
	}

	public String getDeductT1Commission() {
		return deductT1Commission;
	}

	public void setDeductT1Commission(String deductT1Commission) {
		this.deductT1Commission = deductT1Commission;
	}

	public String getDeductT0Commission() {
		return deductT0Commission;
	}

	public void setDeductT0Commission(String deductT0Commission) {
		this.deductT0Commission = deductT0Commission;
	}

	public String getNoCommissionLimit() {
		return noCommissionLimit;
	}

	public void setNoCommissionLimit(String noCommissionLimit) {
		this.noCommissionLimit = noCommissionLimit;
	}

	public String getUpsmFlag() {
		return upsmFlag;
	}

	public void setUpsmFlag(String upsmFlag) {
		this.upsmFlag = upsmFlag;
	}

	public String getUpqpFlag() {
		return upqpFlag;
	}

	public void setUpqpFlag(String upqpFlag) {
		this.upqpFlag = upqpFlag;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/** 同 getUsername：登录名就是 user_name */
	public String getLoginName() {
		return userName;
	}

	/**
	 * Same effect as setUserName.
	 */
	public void setLoginName(String loginName) {
		this.userName = loginName;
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

	/** 同 getLoginName：uuid 即登录名 user_name */
	public String getUuid() {
		return userName;
	}

	/**
	 * Stored in the uuid field, which only getGuid reads, so a later getUuid still returns the
	 * login name, not this value.
	 */
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	/** KTV 商户（登录返回的 SpecialMerchantType 为 "1"）收款前要填包厢号 */
	public String getKtvFlag() {
		return getWindsorKtvFlag();
	}

	public String getWindsorKtvFlag() {
		// Null becomes "0" so callers can compare strings without a null check. A user whose type
		// was never set gives "0", one with "1" gives "1", and any other value, even "", is
		// returned as is.
		return specialMerchantType == null ? "0" : specialMerchantType;
	}

	public String getPayCouponOn() {
		return payCouponOn;
	}

	public void setPayCouponOn(String payCouponOn) {
		this.payCouponOn = payCouponOn;
	}

	public String getCouponMaxCount() {
		return couponMaxCount;
	}

	public void setCouponMaxCount(String couponMaxCount) {
		this.couponMaxCount = couponMaxCount;
	}

	public String getRealNameT0Commission() {
		return realNameT0Commission;
	}

	public void setRealNameT0Commission(String realNameT0Commission) {
		this.realNameT0Commission = realNameT0Commission;
	}

	public String getRealNameT1Commission() {
		return realNameT1Commission;
	}

	public void setRealNameT1Commission(String realNameT1Commission) {
		this.realNameT1Commission = realNameT1Commission;
	}

	/**
	 * getAccount, getLoginId and getUserId all return the login name, not a separate account or
	 * user id.
	 */
	public String getAccount() {
		return userName;
	}

	public String getLoginId() {
		return userName;
	}

	public String getUserId() {
		return userName;
	}

	/**
	 * getMatchId, getMerchantNumber, getMchId and getMerchantNo all return the merchant number in
	 * merchantId.
	 */
	public String getMatchId() {
		return merchantId;
	}

	/**
	 * getOperatorPass and getPasswordHash return the same stored password field as getPassword,
	 * unchanged.
	 */
	public String getOperatorPass() {
		return password;
	}

	public String getPasswordHash() {
		return password;
	}

	public String getMerchantNumber() {
		return merchantId;
	}

	public String getMchId() {
		return merchantId;
	}

	public String getMerchantNo() {
		return merchantId;
	}

	/**
	 * getAccountId, getId, getDevId and getDeviceId all return the machine id in machId.
	 */
	public String getAccountId() {
		return machId;
	}

	public String getId() {
		return machId;
	}

	public String getDevId() {
		return machId;
	}

	public String getDeviceId() {
		return machId;
	}

	/**
	 * Returns accountName, the same value as getAccountName.
	 */
	public String getOperId() {
		return accountName;
	}

	/**
	 * Returns the value given to setUuid, unlike getUuid.
	 */
	public String getGuid() {
		return uuid;
	}

	/**
	 * Alias of getMobile; phoneNo is a separate field read by getPhoneNo.
	 */
	public String getUserPhone() {
		return mobile;
	}

	/**
	 * Returns the merchant name, the same as getMerchantName.
	 */
	public String getMachName() {
		return merchantName;
	}

	/**
	 * getToken and getRequestPrefix both return the session id, "" until one is set.
	 */
	public String getToken() {
		return sessionId;
	}

	public String getRequestPrefix() {
		return sessionId;
	}

	/**
	 * Alias of getWxGoodsType.
	 */
	public String getWechatGoodsType() {
		return wxGoodsType;
	}

	/**
	 * Alias of getBankAccountType.
	 */
	public String getAccount_type() {
		return bankAccountType;
	}

	/**
	 * setUserPassword and setLoginPassword overwrite the same field as setPassword.
	 */
	public void setUserPassword(String value) {
		this.password = value;
	}

	public void setLoginPassword(String value) {
		this.password = value;
	}

	/**
	 * setLoginSession and setLoginToken overwrite the session id read by getSessionId, getToken
	 * and getRequestPrefix.
	 */
	public void setLoginSession(String value) {
		this.sessionId = value;
	}

	public void setLoginToken(String value) {
		this.sessionId = value;
	}

	/** 主账号为 "1"，操作员子账号为其他值 */
	public String getMainAccountFlag() {
		return mainAccountFlag;
	}

	public void setMainAccountFlag(String mainAccountFlag) {
		this.mainAccountFlag = mainAccountFlag;
	}

	/**
	 * False until setLoggedIn(true); nothing in this class changes it otherwise.
	 */
	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public boolean isPhotoUploaded() {
		return photoUploaded;
	}

	/** 审核级别、结算账号取自商户基本信息 */
	public String getAudit_pass_level() {
		// Reads MyApplication's current merchant info on every call instead of a field here, so it
		// reflects later changes. getMerchantInfo must return non-null or this call throws.
		return com.ixdevo.mach.android.openpos.MyApplication.getInstance().getMerchantInfo().getAudit_pass_level();
	}

	/**
	 * Same source as getAudit_pass_level, with the same non-null requirement.
	 */
	public String getBank_account() {
		return com.ixdevo.mach.android.openpos.MyApplication.getInstance().getMerchantInfo().getBank_account();
	}

	/** 本人额度取自额度明细 */
	public com.ixdevo.mach.android.openpos.bean.LimitDetailBean.cardCodeBean getMylimit() {
		com.ixdevo.mach.android.openpos.bean.LimitDetailBean limitDetail = com.ixdevo.mach.android.openpos.MyApplication.getInstance().getLimitDetail();
		// Null when the application holds no limit detail; otherwise returns that detail's
		// own-limit entry.
		return limitDetail == null ? null : limitDetail.getMylimit();
	}

	@Override
	public String toString() {
		// Lists only login name, merchant number, merchant name, type and status. Passwords, ids
		// and the session id stay out of the text.
		return "UserInfo{userName=" + userName + ", merchantId=" + merchantId + ", merchantName=" + merchantName
				+ ", merchantType=" + merchantType + ", merchantStatus=" + merchantStatus + "}";
	}
}
