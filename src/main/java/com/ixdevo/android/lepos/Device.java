package com.ixdevo.android.lepos;

import android.content.Context;

import com.ixdevo.android.lepos.device.DeviceFactory;
import com.ixdevo.android.lepos.device.PosDevice;

import com.ixdevo.mach.android.openpos.bean.ApplicationPayRecordBean;
import com.ixdevo.mach.android.openpos.bean.GetWechatPayTdCodeResultBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.ixdevo.mach.android.openpos.bean.OACMDBankBranch;
import com.ixdevo.mach.android.openpos.bean.OACMDBankInfo;
import com.ixdevo.mach.android.openpos.bean.BlutoothStatueResultBean;
import com.ixdevo.mach.android.openpos.bean.OACMDMerchantBaseInfo;
import com.ixdevo.mach.android.openpos.bean.OACMDProvinceCity;
import com.ixdevo.mach.android.openpos.bean.OADMerchantBaseInfo;
import com.ixdevo.mach.android.openpos.bean.OADUploadPictureInfo;
import com.ixdevo.mach.android.openpos.bean.PayBean;
import com.ixdevo.mach.android.openpos.bean.PayResultBean;
import com.ixdevo.mach.android.openpos.bean.QueryAppConfigResultBean;
import com.ixdevo.mach.android.openpos.bean.QueryMachBindDeviceListResult;
import com.ixdevo.mach.android.openpos.bean.ResponseCheckLicenseBean;
import com.ixdevo.mach.android.openpos.bean.TransactionOrderBean;
import com.ixdevo.mach.android.openpos.bean.TLVBytes;
import com.ixdevo.mach.android.util.ApiResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Client of the merchant platform: the server addresses the app uses, the terminal and session
 * the app runs under, and the server commands (each a method, invoked by name through
 * ReflectInvokeThread / CommandTask or called directly from a worker thread).
 *
 * Addresses: every host comes from one setting, the system property "openpos.server" (a base URL
 * such as http://127.0.0.1:8765). Unset, each constant keeps the host the app names. The
 * constants are fixed when this class loads.
 *
 * Transport of a command: a packet, the UTF-8 text "cmd=NAME&key=value&..." (form-encoded), goes
 * as the form field p = PacketCodec(packet) in a POST to GATEWAY + PROXY_PATH. The reply body is
 * PacketCodec text of either key-value text (KeyValueParser; error_code, error_msg, ...) or JSON,
 * as the command defines. Besides its own arguments, every packet carries the terminal
 * (app_type, app_version, sim_serial, terminal_id, local_device_id, local_mobile, local_ip, wifi)
 * and, unless the command names them itself, the session (user_name, session_id, merchant_id).
 * A failed exchange gives code -999.
 */
public class Device {

	/** The one setting all server addresses come from. */
	private static final String SERVER_PROPERTY = "openpos.server";

	private static final String SERVER = System.getProperty(SERVER_PROPERTY, "").trim();

	/** named when the setting is empty, else the setting (without a trailing '/'). */
	public static String host(String named) {
		if (SERVER.length() == 0) {
			return named;
		}
		return SERVER.endsWith("/") ? SERVER.substring(0, SERVER.length() - 1) : SERVER;
	}

	public static final int DEVICE_VERSION = 220000;
	public static final String DEVICE_VERSION_SHOW_TEXT = "V2.2.0";

	// ---- API hosts (Retrofit base URLs) ----
	public static final String IXDEVO_WEB_HOST = host("https://pos.payments.example");
	public static final String BASE_WEB_URL = host("https://pos.payments.example");
	public static final String MERCHANT_DATA_LIMIT_HOST = host("https://pos.payments.example");
	public static final String GET_APK_CHANNEL_INFO = host("https://pos.payments.example");
	public static final String NOTICE_SYSNEWS_HOST = host("https://pos.payments.example");
	public static final String PUSH = host("https://pos.payments.example");
	public static final String GENERAL_AD_HOST = host("https://pos.payments.example");
	public static final String BASE_AD_URL = host("https://pos.payments.example");
	public static final String BASE_TPLUS0_URL = host("https://pos.payments.example");
	public static final String QUERY_BIT_FLAG = host("https://wxs.payments.example");
	public static final String UPDATE_BIT_FLAG = host("https://wxs.payments.example");
	public static final String QUICKEN_LOANS_ROOT = host("https://p2p.payments.example");
	public static final String QUICKEN_LOANS_BASE = host("https://p2p.payments.example");
	public static final String IXDEVO_FASTLOAN = host("https://p2p.payments.example") + "/sample-loan/";
	public static final String IXDEVO_BILL_LOAN_HOST = host("https://p2p.payments.example");
	public static final String IXDEVO_BILL_LOAN_HTM5_HOST = host("https://p2p.payments.example");
	/** the proxy gateway, also the host of the qpay requests */
	private static final String GATEWAY = host("http://mobile.pos-gateway.example");
	public static final String QPAY_HOST_PORT = GATEWAY;
	public static final String LOG_DOMAIN = host("https://pos.payments.example") + "/leposweb/app/upload_log.do";

	// ---- web pages ----
	public static final String USER_REGISTER_WEB_URL = host("https://pos.payments.example") + "/leposweb/mobile/register.do";
	public static final String LEPOS_HELP_CENTER = host("https://pos.payments.example") + "/leposweb/help/index.do";
	public static final String NEW_MERCH_GUIDE = host("https://pos.payments.example") + "/leposweb/help/new_merchant_guide.do";
	public static final String QUESTIONNAIRE = host("https://pos.payments.example") + "/leposweb/app/questionnaire.do";
	public static final String VIP_URL = host("https://pos.payments.example") + "/leposweb/vip/index.do";
	public static final String VIP_MY_COUPON = host("https://pos.payments.example") + "/leposweb/vip/my_coupon.do";
	public static final String MY_BILL_CHART = host("https://pos.payments.example") + "/leposweb/bill/chart.do";
	public static final String GUIDE_SWIPE_HELP_URL = host("https://www.payments.example") + "/lepos/swipe_card_help.html";
	public static final String SWIPE_COUPON_ILLU = host("https://www.payments.example") + "/lepos/swipe_coupon_rule.html";
	public static final String SWIPE_CARD_RECORD = host("https://pos.payments.example") + "/leposweb/activity/myskj_record.do";
	public static final String SWIPE_COUPON_INVITE_RECORD = host("https://pos.payments.example") + "/leposweb/activity/invite_record.do";
	public static final String SWIPE_CARD_SHARE = host("https://pos.payments.example") + "/leposweb/activity/myskj_share.do";
	public static final String CREDIT_CARD_HELP = host("https://www.payments.example") + "/lepos/credit_card_help.html";
	public static final String CREDITCARDREPAYMENT_README = host("https://www.payments.example") + "/lepos/credit_card_repayment.html";
	public static final String CREDIT_CARD_PARTNER = host("https://pos.payments.example") + "/leposweb/credit/index.do";
	public static final String CREDIT_CARD_SUBSTITUTE_REPAY = host("https://pos.payments.example") + "/leposweb/credit/repay.do";
	public static final String APPLY_FOR_CREDIT = host("https://p2p.payments.example") + "/static/H5/recommend/index_app.html?channelId=";
	public static final String ABOAT_LESHUA_SHANGHUIBAO = host("https://www.payments.example") + "/lepos/about_shanghuibao.html";
	public static final String ABOAT_LESHUA_IBEACON = host("https://www.payments.example") + "/lepos/about_ibeacon.html";

	/** where the command packets go (on GATEWAY) */
	private static final String PROXY_PATH = "/cgi-bin/leshua_proxy.cgi";

	// ---- how the app was started (set by the entry screens) ----
	/** 0 started by the user, 1 by another app, 2 from a WAP page */
	public int callType;
	/** what the caller asked for: 1 shared login, 2 token login, 3 O2O push order */
	public int callFor;
	/** 0: the calling app wants the landscape screens */
	public int callScreenShowType;
	/** pay type asked by the calling app: 1 WeChat QR, 2 Alipay QR, 3 scan */
	public int thirdCallPayType;
	/** the installation's UUID, sent as sim_serial */
	public String simSerialNumber = "";

	// ---- terminal and session ----
	private int appType;
	private String localDeviceId = "";
	private String localMobile = "";
	private String localIP = "";
	private String sourceDir = "";
	/** whether the phone is on WLAN (set by setWifiStatus) */
	public boolean isWifiEnabled;
	private String terminalId = "";
	private String userName = "";
	private String merchantId = "";
	private String sessionID = "";


	// ---- the order being paid (set by the screens before card reading, amounts in fen) ----
	private String goodsName = "";
	private String goodsDetail = "";
	private String goodsProvider = "";
	/** the store application of a top-up/repayment order ("406" ...); "" for plain collection */
	private String storeApplicationID = "";
	private int amount;
	private String amountString = "";
	private int payAmount;
	private String payAmountString = "";
	private int transferAmount;
	private int transferDeepAmount;
	private String machID = "";
	private String machOrderID = "";
	private String leposMachId = "";
	private String leposMachOrderId = "";
	private String leshuaPayOrderId = "";
	private String queryPreordainOrderID = "";
	// ---- the pay-record query ----
	private int queryPayRecordCount;
	private String queryPayRecordStartTime = "";
	private String queryPayRecordEndTime = "";
	/** the bank tables of the card-payment web pages */
	private com.ixdevo.android.leshua.Device leShuaDevice;

	public Device() {
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}

	public void setLocalDeviceId(String localDeviceId) {
		this.localDeviceId = localDeviceId;
	}

	public void setLocalMobile(String localMobile) {
		this.localMobile = localMobile;
	}

	public void setLocalIP(String localIP) {
		this.localIP = localIP;
	}

	/** path of an installed older client; the server is told whether there is one */
	public void setSourceDir(String sourceDir) {
		this.sourceDir = sourceDir;
	}

	public void setWifiStatus(boolean wifiStatus) {
		this.isWifiEnabled = wifiStatus;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	/** true when the user started the app (not another app or a WAP page) */
	public boolean isAppRunBySelf() {
		return callType == 0;
	}

	public synchronized com.ixdevo.android.leshua.Device getLeShuaDevice() {
		if (leShuaDevice == null) {
			leShuaDevice = new com.ixdevo.android.leshua.Device();
		}
		return leShuaDevice;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setGoodsDetail(String goodsDetail) {
		this.goodsDetail = goodsDetail;
	}

	public void setGoodsProvider(String goodsProvider) {
		this.goodsProvider = goodsProvider;
	}

	public String getStoreApplicationID() {
		return storeApplicationID;
	}

	public void setStoreApplicationID(String storeApplicationID) {
		this.storeApplicationID = storeApplicationID;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setAmountString(String amountString) {
		this.amountString = amountString;
	}

	public int getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(int payAmount) {
		this.payAmount = payAmount;
	}

	public String getPayAmountString() {
		return payAmountString;
	}

	public void setPayAmountString(String payAmountString) {
		this.payAmountString = payAmountString;
	}

	public void setTransferAmount(int transferAmount) {
		this.transferAmount = transferAmount;
	}

	public void setTransferDeepAmount(int transferDeepAmount) {
		this.transferDeepAmount = transferDeepAmount;
	}

	public void setMachID(String machID) {
		this.machID = machID;
	}

	public void setMachOrderID(String machOrderID) {
		this.machOrderID = machOrderID;
	}

	public void setLeposMachId(String leposMachId) {
		this.leposMachId = leposMachId;
	}

	public void setLeposMachOrderId(String leposMachOrderId) {
		this.leposMachOrderId = leposMachOrderId;
	}

	public String getLeshuaPayOrderId() {
		return leshuaPayOrderId;
	}

	public void setLeshuaPayOrderId(String leshuaPayOrderId) {
		this.leshuaPayOrderId = leshuaPayOrderId;
	}

	public void setQueryPreordainOrderID(String queryPreordainOrderID) {
		this.queryPreordainOrderID = queryPreordainOrderID;
	}

	public void setQueryPayRecordCount(int queryPayRecordCount) {
		this.queryPayRecordCount = queryPayRecordCount;
	}

	public void setQueryPayRecordStartTime(String queryPayRecordStartTime) {
		this.queryPayRecordStartTime = queryPayRecordStartTime;
	}

	public void setQueryPayRecordEndTime(String queryPayRecordEndTime) {
		this.queryPayRecordEndTime = queryPayRecordEndTime;
	}

	// ======================= commands =======================

	/**
	 * Compares this app version with the server's. Code 0 current, -2 an optional update, any other
	 * non-zero code a forced one; updateTip and update_url tell about it.
	 */
	public ApiResult checkVersion(String userName) {
		return keyValues(send("checkVersion", "user_name", userName));
	}

	/**
	 * Registers this terminal (installation) with the platform before any user logs in; the reply's
	 * terminal_id goes with every later packet. Code -1000: the server does not know this app.
	 */
	public ApiResult login(Context context) {
		ApiResult result = keyValues(send("login", "package", context.getPackageName(),
				"old_client", sourceDir != null && sourceDir.length() > 0 ? "1" : "0"));
		if (result.getCode() == 0) {
			terminalId = result.getString("terminal_id");
		}
		return result;
	}

	/** The communication and reader settings (JSON, body QueryAppConfigResultBean). */
	public ApiResult getCommunicationPara() {
		return json(send("getCommunicationPara"), QueryAppConfigResultBean.class);
	}

	/**
	 * Logs a user in with the encrypted password. Code 0 gives session_id, merchant_id and the
	 * merchant's data; -4015 unknown account, -4016 wrong password, -1036 no password set, -1 an
	 * agent account, -1003 an account this app does not serve.
	 */
	public ApiResult userLogin(String userName, String password) {
		return keyValues(send("userLogin", "user_name", userName, "password", password));
	}

	/** As userLogin, with a one-time code sent by SMS instead of the password. */
	public ApiResult userLoginByVerifyCode(String userName, String verifyCode) {
		return keyValues(send("userLoginByVerifyCode", "user_name", userName, "verify_code", verifyCode));
	}

	/** Ends the session; the session values are cleared here whatever the server says. */
	public ApiResult userLogout() {
		ApiResult result = keyValues(send("userLogout"));
		sessionID = "";
		merchantId = "";
		return result;
	}

	/** The merchant's base data (JSON, body OACMDMerchantBaseInfo). */
	public ApiResult merchantBaseInfo(String merchantNo, String machId) {
		return json(send("merchantBaseInfo", "merchant_no", merchantNo, "mach_id", machId),
				OACMDMerchantBaseInfo.class);
	}

	/** The O2O shop's advertisement (JSON text; the caller parses it). */
	public ApiResult queryO2OAdInfo(String merchantId, String userName, String sessionId) {
		return text(send("queryO2OAdInfo", "merchant_id", merchantId, "user_name", userName,
				"session_id", sessionId));
	}

	/** The O2O shop's name, logo, phone and address (JSON text; the caller parses it). */
	public ApiResult queryO2OShopInfo(String merchantId, String userName, String sessionId) {
		return text(send("queryO2OShopInfo", "merchant_id", merchantId, "user_name", userName,
				"session_id", sessionId));
	}

	/** The LED terminal's advertisements (JSON text; the caller parses it). */
	public ApiResult queryLedData(String userName, String sessionId, String merchantId) {
		return text(send("queryLedData", "user_name", userName, "session_id", sessionId,
				"merchant_id", merchantId));
	}

	// ---- payment ----

	/**
	 * Creates a top-up / repayment order of a store application for account (phone, card...) of
	 * amount fen; on success the order becomes the one being paid (mach_order_id, amount,
	 * pay_amount, goods_name of the reply).
	 */
	public ApiResult createStoreOrder(String storeApplicationId, String account, Integer amount, String extra) {
		ApiResult result = keyValues(send("createStoreOrder", "application_id", storeApplicationId,
				"account", account, "amount", String.valueOf(amount), "extra", extra));
		if (result.getCode() == 0) {
			storeApplicationID = storeApplicationId;
			machOrderID = result.getString("mach_order_id");
			goodsName = result.getString("goods_name");
			goodsDetail = account;
			try {
				this.amount = result.getInt("amount");
				payAmount = result.getInt("pay_amount");
			} catch (Exception e) {
				this.amount = amount;
				payAmount = amount;
			}
		}
		return result;
	}

	/**
	 * Pays the order with the card (tracks, PAN, PIN or the reader's encrypted data) the bean
	 * holds. The reply is JSON text (PayResultBean; the caller runs parseBody): pay_order_id,
	 * card_id (masked), reference_number, authorize_code, transaction_time ...
	 */
	public ApiResult submitPayParams(PayBean bean) {
		return text(send("submitPayParams", "pinpad_id", bean.pinpadID, "track2", bean.track2,
				"track3", bean.track3, "pin", bean.pin, "longitude", bean.longitude, "latitude", bean.latitude,
				"card_serial_no", bean.cardSerialNo, "card", bean.card, "mobile_id", bean.mobileID,
				"device_type", bean.deviceType, "order_id", bean.orderID, "amount", String.valueOf(bean.amount),
				"market_type", String.valueOf(bean.marketType), "diffuse_factor", bean.diffuseFactor,
				"ic_info", bean.icInfo, "input_type", bean.inputType, "terminal_info", bean.terminalInfo,
				"credit_point", String.valueOf(bean.creditPoint), "t0", String.valueOf(bean.t0),
				"night_t0_flag", String.valueOf(bean.night_t0_flag), "encrypt_type", String.valueOf(bean.encryptType),
				"delay_insurance_flag", String.valueOf(bean.paymentDelayInsuranceFlag),
				"voucher_info", bean.voucher_info));
	}

	/** The cardholder's signature (Base64 image) for a paid order. */
	public ApiResult sendTransactionSign(String merchantId, String payOrderId, String signature) {
		return keyValues(send("sendTransactionSign", "merchant_id", merchantId, "pay_order_id", payOrderId,
				"signature", signature));
	}

	/** A new signature for an order already signed. */
	public ApiResult sendResign(String merchantId, String payOrderId, String transactionId, String signature) {
		return keyValues(send("sendResign", "merchant_id", merchantId, "pay_order_id", payOrderId,
				"transaction_id", transactionId, "signature", signature));
	}

	/** Signs the merchant up for the zero-fee (WuHaoLing) card transactions. */
	public ApiResult sendWuHaoLingTransactionSign() {
		return keyValues(send("sendWuHaoLingTransactionSign"));
	}

	/** Reports an IC card's second authorization (the reader's result data) after a payment. */
	public ApiResult upLoadDownCardResult(String deviceModel, String terminalNo, String pinCode, String resultData) {
		return keyValues(send("upLoadDownCardResult", "device_model", deviceModel, "terminal_no", terminalNo,
				"pin_code", pinCode, "result_data", resultData));
	}

	/** How many O2O orders wait for payment (JSON, body O2OOrderNumberInfo). */
	public ApiResult queryO2OOrderCount(String merchantNo, String orgCode, String bankAccountNo) {
		return beanReply(send("queryO2OOrderCount", "merchant_no", merchantNo, "org_code", orgCode,
				"bank_account_no", bankAccountNo), com.ixdevo.mach.android.openpos.bean.O2OOrderNumberInfo.class);
	}

	// ---- card reader and card payment ----

	/**
	 * Opens a card order of amount (yuan text, "12.50") for the card the reader reads next:
	 * pay_order_id, mach_order_id (KV).
	 */
	public ApiResult getMachOrderId(String amount) {
		return keyValues(send("getMachOrderId", "amount", String.valueOf(fen(amount))));
	}

	/** Pays the order being paid with the swiped card (track data as the reader gives it) and the PIN block the reader took. */
	public ApiResult payByLeshuaWithPinpad(String terminalId, String track2, String track3, double latitude,
			double longitude, String track1) {
		return payWithPinpad("payByLeshuaWithPinpad", "terminal_id", terminalId, "track2", track2, "track3", track3,
				"latitude", String.valueOf(latitude), "longitude", String.valueOf(longitude), "track1", track1);
	}

	/** As payByLeshuaWithPinpad, for the newer readers. */
	public ApiResult newPayByLeshuaWithPinpad(String terminalId, String track2, String track3, double latitude,
			double longitude, String track1) {
		return payWithPinpad("newPayByLeshuaWithPinpad", "terminal_id", terminalId, "track2", track2, "track3", track3,
				"latitude", String.valueOf(latitude), "longitude", String.valueOf(longitude), "track1", track1);
	}

	/** As payByLeshuaWithPinpad for a chip card: its number and expiry besides the track data. */
	public ApiResult ICCardPayByLeshuaWithPinpad(String terminalId, String track2, String track3, double latitude,
			double longitude, String card, String expiry, String track1) {
		return payWithPinpad("ICCardPayByLeshuaWithPinpad", "terminal_id", terminalId, "track2", track2,
				"track3", track3, "latitude", String.valueOf(latitude), "longitude", String.valueOf(longitude),
				"card", card, "expiry", expiry, "track1", track1, "ic_data", readerIcData());
	}

	/** The vendor reader's payment: its terminal, encrypted card data, key and session. */
	public ApiResult zhongciPayByLeshuaWithPinpad(String terminalNo, String track2, String readerSession,
			String pinpadId, String deviceName, String workingKey) {
		return payWithPinpad("zhongciPayByLeshuaWithPinpad", "terminal_no", terminalNo, "track2", track2,
				"reader_session", readerSession, "pinpad_id", pinpadId, "device_name", deviceName,
				"working_key", workingKey);
	}

	/** The vendor reader's chip card payment: its PIN block and key serial number. */
	public ApiResult zhongciICPayByLeshuaWithPinpad(String terminalNo, String track2, String pinpadId,
			String deviceName, String pin, String ksn, String workingKey) {
		return payWithPinpad("zhongciICPayByLeshuaWithPinpad", "terminal_no", terminalNo, "track2", track2,
				"pinpad_id", pinpadId, "device_name", deviceName, "pin", pin, "ksn", ksn, "working_key", workingKey);
	}

	/** The balance of the card the reader read (KV): card_bank, card_id, account_balance (fen), ic_field_55. */
	public ApiResult checkCardBalance(String deviceId, String merchantNo, String orgCode) {
		return keyValues(send("checkCardBalance", "device_id", deviceId, "merchant_no", merchantNo,
				"org_code", orgCode, "track2", readerTrack2(), "pin", readerPinBlock()));
	}

	/** As checkCardBalance for a chip card, with its track 2 and chip data. */
	public ApiResult checkICCardBalance(String deviceId, String merchantNo, String orgCode, String track2,
			String icData) {
		return keyValues(send("checkICCardBalance", "device_id", deviceId, "merchant_no", merchantNo,
				"org_code", orgCode, "track2", empty(track2) ? readerTrack2() : track2,
				"ic_data", empty(icData) ? readerIcData() : icData, "pin", readerPinBlock()));
	}

	/** As checkCardBalance for the vendor reader, which gives its card data and PIN block itself. */
	public ApiResult checkCardBalanceByZhongci(String deviceId, String merchantNo, String terminalNo,
			String orgCode, String track2, String icData, String track3, String pin) {
		return keyValues(send("checkCardBalanceByZhongci", "device_id", deviceId, "merchant_no", merchantNo,
				"terminal_no", terminalNo, "org_code", orgCode, "track2", track2, "ic_data", icData,
				"track3", track3, "pin", pin));
	}

	/** Binds the reader with this serial number (pinpad id) to the merchant (KV). */
	public ApiResult machBindLeposDevice(String userName, String sessionId, String pinpadId) {
		return keyValues(send("machBindLeposDevice", "user_name", userName, "session_id", sessionId,
				"pinpad_id", pinpadId));
	}

	/** Unbinds the merchant's reader, confirmed by the login password (MD5 hex) (KV). */
	public ApiResult machUnBindLeposDevice(String userName, String sessionId, String pinpadId, String password) {
		return keyValues(send("machUnBindLeposDevice", "user_name", userName, "session_id", sessionId,
				"pinpad_id", pinpadId, "password", password));
	}

	/** The merchant's bound readers (JSON, body QueryMachBindDeviceListResult). */
	public ApiResult queryMachBindLeposDeviceList(String merchantId, String sessionId) {
		Reply reply = send("queryMachBindLeposDeviceList", "merchant_id", merchantId, "session_id", sessionId);
		ApiResult result = text(reply);
		if (reply.data != null) {
			result.parseBody(QueryMachBindDeviceListResult.class);
		}
		return result;
	}

	/**
	 * The platform's state of the readers in postData ({"pinpadids":[{"pinpadid":...}]}) for this
	 * merchant (JSON, body BlutoothStatueResultBean).
	 */
	public ApiResult getPinPadInfoByPinpadIds(String sessionId, String postData) {
		Reply reply = send("getPinPadInfoByPinpadIds", "session_id", sessionId, "json", postData);
		ApiResult result = text(reply);
		if (reply.data != null) {
			result.parseBody(BlutoothStatueResultBean.class);
		}
		return result;
	}

	/** Uploads a file of the terminal (the audio-jack reader's calibration recording) for the merchant (KV). */
	public ApiResult uploadFile(String path, String merchantId) {
		byte[] data;
		try {
			InputStream in = new java.io.FileInputStream(path);
			try {
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				byte[] chunk = new byte[8192];
				int n;
				while ((n = in.read(chunk)) > 0) {
					buffer.write(chunk, 0, n);
				}
				data = buffer.toByteArray();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return new ApiResult(-999, e);
		}
		return keyValues(send("uploadFile", "merchant_id", merchantId,
				"file_name", new java.io.File(path).getName(), "data", Base64Encoder.encode(data, 0, data.length)));
	}

	/** Sends a pinpad payment of the order being paid; the reply is parsed as PayResultBean. */
	private ApiResult payWithPinpad(String command, String... namesAndValues) {
		// the order, then the reader's card and PIN block unless the caller gives its own
		String[] order = { "order_id", empty(machOrderID) ? leshuaPayOrderId : machOrderID,
				"amount", String.valueOf(payAmount), "pin", readerPinBlock(), "card", readerCard() };
		String[] fields = new String[order.length + namesAndValues.length];
		System.arraycopy(order, 0, fields, 0, order.length);
		System.arraycopy(namesAndValues, 0, fields, order.length, namesAndValues.length);
		Reply reply = send(command, fields);
		ApiResult result = text(reply);
		if (reply.data != null) {
			result.parseBody(PayResultBean.class);
		}
		return result;
	}

	private static boolean empty(String s) {
		return s == null || s.length() == 0;
	}

	/** Fen of a yuan text ("12.50" gives 1250); 0 when it is no amount. */
	private static int fen(String yuan) {
		try {
			return new java.math.BigDecimal(yuan.trim()).movePointRight(2).intValue();
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String readerPinBlock() {
		PosDevice reader = PosDevice.current();
		String pin = reader == null ? null : reader.getPinBlock();
		return pin == null ? "" : pin;
	}

	private static String readerTrack2() {
		PosDevice reader = PosDevice.current();
		String track2 = reader == null ? null : reader.getLastTrack2();
		return track2 == null ? "" : track2;
	}

	/** The number of the card the reader read last: track 2 up to its separator. */
	private static String readerCard() {
		String track2 = readerTrack2();
		int end = 0;
		while (end < track2.length() && Character.isDigit(track2.charAt(end))) {
			end++;
		}
		return track2.substring(0, end);
	}

	private static String readerIcData() {
		PosDevice reader = PosDevice.current();
		return reader instanceof DeviceFactory ? ((DeviceFactory) reader).getDiffuseFactor() : "";
	}

	// ---- account: start-up ad, registration, passwords ----

	/** The start-up advertisement (JSON text: ad_able, ad_time, ad_pic, ad_url, ad_begin_time, ad_end_time). */
	public ApiResult getAdMessage() {
		return text(send("getAdMessage"));
	}

	/**
	 * Sends a one-time code by SMS to mobile. type: 0 registration, 1 the session account's own
	 * phone (confirming its bank data: modifyMerchantBaseInfo takes it as verify_code with
	 * is_verify 1), 2 password recovery of the account userName.
	 */
	public ApiResult requestVerifyCode(String userName, String mobile, String type) {
		return keyValues(send("requestVerifyCode", "user_name", userName, "mobile", mobile, "type", type));
	}

	/** Checks the code sent to mobile (it stays valid for the step that uses it); -12002 the phone is registered already. */
	public ApiResult checkVerifyCode(String account, String mobile, String verifyCode) {
		return keyValues(send("checkVerifyCode", "account", account, "mobile", mobile, "verify_code", verifyCode));
	}

	/** Whether passwords follow the strict rule (JSON, body ResponseCheckLicenseBean: D.checking_licence "1"). */
	public ApiResult queryCheckingLicence(String reserved) {
		return json(send("queryCheckingLicence", "reserved", reserved), ResponseCheckLicenseBean.class);
	}

	/** The provinces, cities and areas (JSON, body OACMDProvinceCity). */
	public ApiResult rigsterPrinceCity() {
		return json(send("rigsterPrinceCity"), OACMDProvinceCity.class);
	}

	/** Registers the account (mobile checked by verifyCode) with the owner's name and region; no password yet. */
	public ApiResult requestRegister(String registerType, String account, String mobile, String verifyCode,
			String merchantType, String realName, String provinceNo, String province, String cityNo, String city,
			String areaNo, String areaName, String address) {
		return keyValues(send("requestRegister", "register_type", registerType, "account", account,
				"mobile", mobile, "verify_code", verifyCode, "merchant_type", merchantType, "real_name", realName,
				"province_no", provinceNo, "province", province, "city_no", cityNo, "city", city,
				"area_no", areaNo, "area_name", areaName, "address", address));
	}

	/**
	 * Sets the password (encrypted) of a registered account with the code sent to its phone;
	 * pwdFrom "0" after registration, "1" recovering a forgotten one.
	 */
	public ApiResult verifyRegister(String registerType, String account, String mobile, String verifyCode,
			String realName, String password, String provinceNo, String province, String cityNo, String city,
			String areaNo, String areaName, String reserved1, String reserved2, String address, String reserved3,
			String pwdFrom) {
		return keyValues(send("verifyRegister", "register_type", registerType, "account", account,
				"mobile", mobile, "verify_code", verifyCode, "real_name", realName, "password", password,
				"province_no", provinceNo, "province", province, "city_no", cityNo, "city", city,
				"area_no", areaNo, "area_name", areaName, "address", address, "pwd_from", pwdFrom));
	}

	/** Changes the session user's password (both encrypted); -4016 the old one is wrong. */
	public ApiResult changePassword(String oldPassword, String newPassword) {
		return keyValues(send("changePassword", "old_password", oldPassword, "new_password", newPassword));
	}

	// ---- account: launched by another app ----

	/**
	 * Logs in with the share token a partner app got for userName (instead of the password); the
	 * reply is the one of userLogin.
	 */
	public ApiResult authShareLoginToken(String userName, String machId, String partnerId, String token,
			String timestamp, String tokenSign, String payAmount, String clientOrderId, String clientContent) {
		return keyValues(send("authShareLoginToken", "user_name", userName, "mach_id", machId,
				"partner_id", partnerId, "token", token, "timestamp", timestamp, "token_sign", tokenSign,
				"pay_amount", payAmount, "client_order_id", clientOrderId, "client_content", clientContent));
	}

	/** Creates the order a calling app asked for: amount in yuan, its own order id; pay_order_id. */
	public ApiResult getThirdMachOrderId(String amount, String clientOrderId) {
		return keyValues(send("getThirdMachOrderId", "amount", amount, "client_order_id", clientOrderId));
	}

	// ---- account: operators (the older screens; params are "key=value&..." text) ----

	/** The merchant's operators (XML: items/item_N/operator_name). */
	public ApiResult queryMachOperatorList(String params) {
		return xml(send("queryMachOperatorList", pairs(params)));
	}

	/** One operator (KV: query_operator_name, create_time, lastest_login_time, lastest_pay_time, operator_state, disable_time). */
	public ApiResult getOperatorDetail(String params) {
		return keyValues(send("getOperatorDetail", pairs(params)));
	}

	/** The manager (loginName, loginPass) adds the operator with its password (encrypted). */
	public ApiResult registerUser(String machId, String terminalId, String loginName, String loginPass,
			String operatorName, String operatorPass) {
		return keyValues(send("registerUser", "mach_id", machId, "terminal_id", terminalId, "operator_name", loginName,
				"operator_passwd", loginPass, "new_operator_name", operatorName, "new_operator_passwd", operatorPass));
	}

	/** The manager removes the operator. */
	public ApiResult unregisterUser(String machId, String terminalId, String loginName, String loginPass,
			String operatorName) {
		return keyValues(send("unregisterUser", "mach_id", machId, "terminal_id", terminalId, "operator_name", loginName,
				"operator_passwd", loginPass, "query_operator_name", operatorName));
	}

	/** The manager sets the operator's password (encrypted). */
	public ApiResult changePassword(String machId, String terminalId, String loginName, String loginPass,
			String operatorName, String newOperatorPass) {
		return keyValues(send("changePassword", "mach_id", machId, "terminal_id", terminalId, "operator_name", loginName,
				"operator_passwd", loginPass, "query_operator_name", operatorName, "new_password", newOperatorPass));
	}

	/** An operator's transactions in a time range, a page after last_record_id (XML: items/item_N/transaction_*). */
	public ApiResult queryTransNote(String params) {
		return xml(send("queryTransNote", pairs(params)));
	}

	/** One transaction (KV: mach_name, mach_id, operator_name, terminal_id, bank_name, card_id, transaction_*). */
	public ApiResult queryTransById(String params) {
		return keyValues(send("queryTransById", pairs(params)));
	}

	/** "a=1&b=2" as name/value pairs (the values as written). */
	private static String[] pairs(String params) {
		List<String> list = new ArrayList<String>();
		for (String pair : params.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				list.add(pair.substring(0, eq));
				list.add(pair.substring(eq + 1));
			}
		}
		return list.toArray(new String[0]);
	}

	/** An XML reply keeps its bytes (code 0); a key-value reply is an error. */
	private static ApiResult xml(Reply reply) {
		if (reply.data != null && reply.data.length > 0 && reply.data[0] == '<') {
			return new ApiResult(reply.data, 0);
		}
		return keyValues(reply);
	}

	// ---- orders, transaction queries and settlement ----

	/**
	 * The merchant's paid store-application orders (top-up, repayment, transfer) of the pay-record
	 * query: from its start time to its end time (either empty: unbounded), at most its count,
	 * newest first (JSON, body ApplicationPayRecordBean: orders and pay_records).
	 */
	public ApiResult queryPayRecord() {
		ApiResult result = text(send("queryPayRecord", "count", String.valueOf(queryPayRecordCount),
				"start_time", queryPayRecordStartTime, "end_time", queryPayRecordEndTime));
		if (result.getCode() == 0) {
			result.parseBody(ApplicationPayRecordBean.class);
		}
		return result;
	}

	/** One page of the paid transactions made from startTime to endTime (JSON, body TransactionOrderBean). */
	public ApiResult orderQuery(Integer pageSize, Integer pageIndex, String startTime, String endTime) {
		ApiResult result = text(send("orderQuery", "page_size", String.valueOf(pageSize), "page_index",
				String.valueOf(pageIndex), "start_time", startTime, "end_time", endTime));
		if (result.getCode() == 0) {
			result.parseBody(TransactionOrderBean.class);
		}
		return result;
	}

	/** The records of one order (JSON, body TransactionOrderBean): card, reference and authorization. */
	public ApiResult querySpecificOrderInfo(String orderId) {
		ApiResult result = text(send("querySpecificOrderInfo", "order_id", orderId));
		if (result.getCode() == 0) {
			result.parseBody(TransactionOrderBean.class);
		}
		return result;
	}

	// ---- push, notifications, settings ----

	/**
	 * Tells the platform where to push to this user: the push service's app id, user id and channel
	 * id of this installation (from the push binding), under the user's session.
	 */
	public ApiResult bindO2OUserOrderInfo(String userName, String sessionId, String appId, String pushUserId,
			String channelId) {
		return keyValues(send("bindO2OUserOrderInfo", "user_name", userName, "session_id", sessionId,
				"app_id", appId, "push_user_id", pushUserId, "channel_id", channelId));
	}

	/**
	 * The platform's messages to this user that it has not fetched yet (JSON, body
	 * QueryUserPushInfoResultBean: query_result of title, body, create_time, action).
	 */
	public ApiResult queryUserPushInfo() {
		ApiResult result = text(send("queryUserPushInfo"));
		if (result.getCode() == 0) {
			result.parseBody(com.ixdevo.mach.android.openpos.bean.QueryUserPushInfoResultBean.class);
		}
		return result;
	}

	// ---- QR, scan and quick payment ----

	/**
	 * The WeChat pay code (td_code) of the order machOrderId, shown as a QR code for the customer
	 * to scan (JSON, body GetWechatPayTdCodeResultBean); t0Flag 1 settles at once.
	 */
	public ApiResult getWechatPayTdCode(String machOrderId, double latitude, double longitude, int t0Flag) {
		return tdCode("getWechatPayTdCode", machOrderId, String.valueOf(latitude), String.valueOf(longitude), t0Flag);
	}

	/** As above, with the location as text and T+1 settlement. */
	public ApiResult getWechatPayTdCode(String machOrderId, String latitude, String longitude) {
		return tdCode("getWechatPayTdCode", machOrderId, latitude, longitude, 0);
	}

	/** The Alipay pay code (td_code) of the order machOrderId (JSON, body GetWechatPayTdCodeResultBean). */
	public ApiResult getAlipayPayTdCode(String machOrderId, double latitude, double longitude) {
		return tdCode("getAlipayPayTdCode", machOrderId, String.valueOf(latitude), String.valueOf(longitude), 0);
	}

	/** As above, with the location as text. */
	public ApiResult getAlipayPayTdCode(String machOrderId, String latitude, String longitude) {
		return tdCode("getAlipayPayTdCode", machOrderId, latitude, longitude, 0);
	}

	private ApiResult tdCode(String command, String machOrderId, String latitude, String longitude, int t0Flag) {
		Reply reply = send(command, "mach_order_id", machOrderId, "latitude", latitude, "longitude", longitude,
				"t0_flag", String.valueOf(t0Flag));
		ApiResult result = text(reply);
		if (reply.data != null) {
			result.parseBody(GetWechatPayTdCodeResultBean.class);
		}
		return result;
	}

	// ---- merchant data, certification and limits ----

	/**
	 * Changes the merchant's base data: the bean's fields that are set (user_name, mobile and the
	 * field changed, e.g. email). JSON, body OACMDMerchantBaseInfo (D: the base data now).
	 */
	public ApiResult modifyMerchantBaseInfo(OADMerchantBaseInfo info) {
		return json(send("modifyMerchantBaseInfo", beanFields(info)), OACMDMerchantBaseInfo.class);
	}

	/** The banks a settlement account may be at and their regions (JSON, body OACMDBankInfo). */
	public ApiResult queryBank() {
		return json(send("queryBank"), OACMDBankInfo.class);
	}

	/** The branches of a bank in a city (JSON, body OACMDBankBranch). */
	public ApiResult queryBranchBank(String bankNameCode, String bankName, String provinceCode, String province,
			String cityCode, String city) {
		return json(send("queryBranchBank", "bank_name_code", bankNameCode, "bank_name", bankName,
				"bank_province_code", provinceCode, "bank_province", province, "bank_city_code", cityCode,
				"bank_city", city), OACMDBankBranch.class);
	}

	/**
	 * Uploads pictures of the merchant (pic_list: their id, name and type, e.g. shb_pic) with the
	 * picture's bytes (pic_data, Base64). JSON, body OACMDMerchantBaseInfo (D: the base data now).
	 */
	public ApiResult uploadPictureInfo(OADUploadPictureInfo info, TLVBytes picture) {
		List<String> fields = new ArrayList<String>(java.util.Arrays.asList(beanFields(info)));
		fields.add("pic_data");
		fields.add(Base64Encoder.encode(picture.getV(), 0, picture.getL()));
		return json(send("uploadPictureInfo", fields.toArray(new String[fields.size()])), OACMDMerchantBaseInfo.class);
	}

	/** The set fields of a bean as name/value pairs (strings and numbers as they are, lists and objects as JSON). */
	private static String[] beanFields(Object bean) {
		List<String> pairs = new ArrayList<String>();
		for (Map.Entry<String, JsonElement> e : new Gson().toJsonTree(bean).getAsJsonObject().entrySet()) {
			pairs.add(e.getKey());
			pairs.add(e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
		}
		return pairs.toArray(new String[pairs.size()]);
	}

	// ---- transaction queries by card, machine settlement ----

	/** The transactions paid with a card, a page after last_record_id (XML: items/item_N/transaction_*). */
	public ApiResult queryTransByCardId(String params) {
		return xml(send("queryTransByCardId", pairs(params)));
	}

	/**
	 * The settlements made to the merchant's account on a day, yyyy-MM-dd (JSON, body
	 * MachSettmentListBean: query_result of start_time, end_time, settlement_amount in fen).
	 */
	public ApiResult queryMachSettledData(String day) {
		ApiResult result = text(send("queryMachSettledData", "settle_date", day));
		if (result.getCode() == 0) {
			result.parseBody(com.ixdevo.mach.android.openpos.bean.MachSettmentListBean.class);
		}
		return result;
	}

	/** The card-transfer banks (JSON, body QueryCardTransBankListBean: ver, bank_list of bn, bv); version is the app's. */
	public ApiResult queryCardTransBankList(String version) {
		ApiResult result = text(send("queryCardTransBankList", "version", version));
		if (result.getCode() == 0) {
			result.parseBody(com.ixdevo.mach.android.openpos.bean.QueryCardTransBankListBean.class);
		}
		return result;
	}

	/** When a transfer to each bank arrives (JSON query_result of bv, bn, settle_time; the reply kept as raw bytes). */
	public ApiResult queryCardTransBankSettleTimeInfo() {
		return rows(send("queryCardTransBankSettleTimeInfo"));
	}

	/** The branches of the bank with code bankCode (JSON query_result of bv, branch_no, branch_name; kept as raw bytes). */
	public ApiResult queryCardTransBankSpecificBankBranchInfo(String bankCode) {
		return rows(send("queryCardTransBankSpecificBankBranchInfo", "bv", bankCode));
	}

	/** A JSON reply kept as its bytes for the screen to store, with the code and message of its error_code, error_msg. */
	private static ApiResult rows(Reply reply) {
		ApiResult head = text(reply);
		if (head.getCode() != 0) {
			return head;
		}
		head.parseBody(com.ixdevo.mach.android.openpos.bean.BaseBean.class);
		ApiResult result = new ApiResult(reply.data, head.getCode());
		result.setMessage(head.getMessage());
		return result;
	}

	// ---- loans, credit and finance ----

	/**
	 * The user's quick loan (JSON text: status, data, applyId; QuickenLoansMainEntranceActivity
	 * reads it). A refusal of the platform gives its error_code and error_msg.
	 */
	public ApiResult queryQuickenLoansStatus(String userId, String token) {
		return jsonText(send("queryQuickenLoansStatus", "user_name", userId, "session_id", token));
	}

	/**
	 * Saves the quick-loan data (JSON) of type 1 marriage, 2 sex, or with type 0 submits the
	 * application (JSON text; its data echoes what was saved).
	 */
	public ApiResult doQuickenLoansSendCreditAndApply(String userName, String sessionId, int type, String data) {
		return jsonText(send("doQuickenLoansSendCreditAndApply", "user_name", userName, "session_id", sessionId,
				"type", String.valueOf(type), "data", data));
	}

	/**
	 * The preordained order of the id setQueryPreordainOrderID set, e.g. a quick-loan bill (JSON
	 * text, also as values: amount, product_amount in fen, merchant_order_id, pay_order_id, product_...;
	 * an order to open WeChat pay also gives query_result, the older screen's "|"-separated fields).
	 */
	public ApiResult queryNetPreordainOrder() {
		ApiResult result = jsonText(send("queryNetPreordainOrder", "order_id", queryPreordainOrderID));
		if (result.getCode() == 0) {
			// the older screens read its fields by name (query_result)
			result.parseRawResponse();
		}
		return result;
	}

	/** The card order the reader pays for the preordained order set (JSON, body LeshuaCreateLeposOrderResultBean: payorder_id, merchant_id). */
	public ApiResult leshuaCreateLeposOrder() {
		return beanReply(send("leshuaCreateLeposOrder", "pay_order_id", leshuaPayOrderId, "mach_order_id", machOrderID,
				"amount", String.valueOf(payAmount)), com.ixdevo.mach.android.openpos.bean.LeshuaCreateLeposOrderResultBean.class);
	}

	/** A page of the quick-loan bills repaid (JSON text, data: date, amount, intruction, year, month, status). */
	public ApiResult queryQuickenLoansClosedBillList(int page, int size, String userName, String sessionId) {
		return jsonText(send("queryQuickenLoansClosedBillList", "page", String.valueOf(page), "size",
				String.valueOf(size), "user_name", userName, "session_id", sessionId));
	}

	/** A page of the card-to-card transfers made before endTime (JSON, body ApplicationPayRecordBean: orders). */
	public ApiResult queryCardTransBankOrderListInfo(String orgCode, String endTime, Integer size) {
		ApiResult result = text(send("queryCardTransBankOrderListInfo", "org_code", orgCode, "end_time", endTime,
				"size", String.valueOf(size)));
		if (result.getCode() == 0) {
			result.parseBody(ApplicationPayRecordBean.class);
		}
		return result;
	}

	/** One transfer's delivery (JSON, body CardTranOrderItem: amount, delivery_desc, delivery_time). */
	public ApiResult querySpecificCardTransBankOrderInfo(String orgCode, String orderId) {
		ApiResult result = text(send("querySpecificCardTransBankOrderInfo", "org_code", orgCode, "order_id", orderId));
		if (result.getCode() == 0) {
			result.parseBody(com.ixdevo.mach.android.openpos.bean.CardTranOrderItem.class);
		}
		return result;
	}

	/** A JSON reply as text, with its error_code and error_msg as the result's code and message. */
	private static ApiResult jsonText(Reply reply) {
		ApiResult result = text(reply);
		if (result.getCode() == 0) {
			try {
				org.json.JSONObject json = new org.json.JSONObject(result.getRawResponse());
				int code = json.optInt("error_code", 0);
				if (code != 0) {
					return new ApiResult(code, json.optString("error_msg"));
				}
			} catch (org.json.JSONException e) {
				return new ApiResult(-999, e);
			}
		}
		return result;
	}

	// ---- help, feedback and online chat ----

	/** the online-service (chat) server: its requests, and its socket.io socket */
	public static final String ONLINE_SERVICE_HOST = host("https://www.support-chat.example");
	public static final String ONLINE_SERVICE_SOCKET = host("https://ws.support-chat.example:2120");

	// ---- after a payment: e-receipt, re-sign, printing ----

	/**
	 * Mails the e-receipt of an order to email: qrCodeUrl names the order (its id, or the address
	 * of its receipt QR code), machId the merchant.
	 */
	public ApiResult sendPhotoPicByMail(String machId, String qrCodeUrl, String email) {
		return keyValues(send("sendPhotoPicByMail", "mach_id", machId, "qr_code_url", qrCodeUrl, "email", email));
	}

	// ---- app-center services ----

	/**
	 * Writes off the card voucher of code barcode (scanned or typed) for the merchant's store; the
	 * verification code, user and device are the LED terminal's login.
	 */
	public ApiResult logoutCard(String verifyCode, String userId, String deviceId, String barcode) {
		return keyValues(send("logoutCard", "verify_code", verifyCode, "user_id", userId, "device_id", deviceId,
				"card_no", barcode));
	}

	/** Whether the merchant may use the microfinance pages (code 0), the user's name and password as login keeps them. */
	public ApiResult checkMachCanUseMicrofinance(String userName, String password) {
		return keyValues(send("checkMachCanUseMicrofinance", "user_name", userName, "password", password));
	}

	/** The games of the game store: game_xml, &lt;games&gt;&lt;game id name/&gt;...&lt;/games&gt;. */
	public ApiResult downloadFangTeGameXml() {
		return keyValues(send("downloadFangTeGameXml"));
	}

	/**
	 * The products (price in fen), areas and their servers of the game gameId: product_xml,
	 * &lt;products&gt;&lt;product id name price/&gt;...&lt;area id name&gt;&lt;server id name/&gt;...&lt;/area&gt;&lt;/products&gt;.
	 */
	public ApiResult downloadFangTeProductXml(String gameId) {
		return keyValues(send("downloadFangTeProductXml", "game_id", gameId));
	}

	// ---- marketing: red envelopes, iBeacons, WeChat shake ----

	/**
	 * The merchant's red envelopes not deleted (JSON, body HongbaoQueryListBean: data of envelop,
	 * envelopName, amount (fen), totalCount, pubCount, status 0 sending / 1 stopped, createTime,
	 * ibeacons); with a beacon's type and SN only those bound to that beacon. The first three
	 * arguments name the caller's login, as the screens have it; the session goes with the packet.
	 */
	public ApiResult hongbaoQueryHongbaoList(String login, String session, String merchant, String ibeaconType,
			String sn) {
		return beanReply(send("hongbaoQueryHongbaoList", "ibeacon_type", ibeaconType, "sn", sn),
				com.ixdevo.mach.android.openpos.bean.HongbaoQueryListBean.class);
	}

	/**
	 * A new red envelope, sending from startDate to endDate (yyyy-M-d): count envelopes of amount fen
	 * each, for a purchase of at least useCondition fen, through the beacons of ibeacons (JSON
	 * {"Ibeacons":[{"IBeaconType","SN"}]}, or empty) (KV: envelop).
	 */
	public ApiResult hongbaoAddHongbao(String userName, String sessionId, String merchantId, String name,
			String description, String phone, String amount, String startDate, String endDate, String useCondition,
			String count, String ibeacons) {
		return keyValues(send("hongbaoAddHongbao", "user_name", userName, "session_id", sessionId,
				"merchant_id", merchantId, "name", name, "description", description, "phone", phone, "amount", amount,
				"start_date", startDate, "end_date", endDate, "use_condition", useCondition, "count", count,
				"ibeacons", ibeacons));
	}

	/** Sets a red envelope's status: 0 sending, 1 stopped, 2 deleted (KV). */
	public ApiResult hongbaoModifyHongbaoStatus(String merchantId, String account, String accountId, String envelop,
			String status, String ibeacons) {
		return keyValues(send("hongbaoModifyHongbaoStatus", "envelop", envelop, "status", status,
				"ibeacons", ibeacons));
	}

	/**
	 * The beacons bound to the merchant, of a device type ("0" all) (JSON, body LeshuaXiaoiBean:
	 * ibeacons, mobile (the merchant's phone), name, price, introduce of the beacon on sale).
	 */
	public ApiResult hongbaoQueryBindIbeaconDeviceList(String login, String session, String merchant,
			String deviceType) {
		return beanReply(send("hongbaoQueryBindIbeaconDeviceList", "device_type", deviceType),
				com.ixdevo.mach.android.openpos.bean.LeshuaXiaoiBean.class);
	}

	/** Binds (operate "1") or unbinds the envelopes of hongbaos ({"Envelops":[{"Envelop"}]}) to the beacon (KV). */
	public ApiResult hongbaoModifyIbeaconBindHongbaoList(String login, String session, String merchant, String sn,
			String ibeaconType, String operate, String hongbaos) {
		return keyValues(send("hongbaoModifyIbeaconBindHongbaoList", "sn", sn, "ibeacon_type", ibeaconType,
				"operate", operate, "hongbaos", hongbaos));
	}

	/** Binds the beacon with this SN to the merchant under a remark name, or renames one bound (KV). */
	public ApiResult hongbaoBindIbeaconDevice(String login, String session, String merchant, String sn,
			String ibeaconType, String nickName) {
		return keyValues(send("hongbaoBindIbeaconDevice", "sn", sn, "ibeacon_type", ibeaconType,
				"nick_name", nickName));
	}

	/**
	 * The merchant's WeChat shake page and its review (JSON, body WechatShakeStatueBean: mainTitle,
	 * subTitle, picUrl, verifyStatus 0 waiting / 1 approved / 2 refused (failedReason) / 4 none yet).
	 */
	public ApiResult queryMachWechatShakeStatue(String merchantId) {
		return beanReply(send("queryMachWechatShakeStatue", "merchant_id", merchantId),
				com.ixdevo.mach.android.openpos.bean.WechatShakeStatueBean.class);
	}

	/** Submits the shake page (main title up to 6, subtitle up to 7 characters, its picture as JPEG, null keeps the one submitted) for review (KV). */
	public ApiResult submitMachWechatShakeInfo(String merchantId, String mainTitle, String subTitle, byte[] picture) {
		return keyValues(send("submitMachWechatShakeInfo", "merchant_id", merchantId, "main_title", mainTitle,
				"sub_title", subTitle,
				"picture", picture == null ? "" : android.util.Base64.encodeToString(picture, android.util.Base64.NO_WRAP)));
	}

	/**
	 * The shake counts of the days startDate to endDate (yyyyMMdd) (JSON, body MonitorInfoBean:
	 * shake_persons, shake_count, click_persons, click_count of those days, shake_persons_total up
	 * to endDate).
	 */
	public ApiResult queryMonitorInfo(String verifyCode, String userId, String deviceId, String startDate,
			String endDate) {
		return beanReply(send("queryMonitorInfo", "start_date", startDate, "end_date", endDate),
				com.ixdevo.mach.android.openpos.bean.MonitorInfoBean.class);
	}

	/**
	 * The merchant's shake page of a type: 1 coupons, 2 its activity, 3 cloud store (JSON, body
	 * H5PageList: data of pageId, h5type, mainTitle, subTitle, picUrl, content.linkURL, ibeacons).
	 */
	public ApiResult wechatShakeQueryH5PageInfo(String merchantId, String pageType) {
		return beanReply(send("wechatShakeQueryH5PageInfo", "merchant_id", merchantId, "page_type", pageType),
				com.ixdevo.mach.android.openpos.bean.H5PageList.class);
	}

	/**
	 * operateType "0" saves the shake page of h5Type (pageId empty: the merchant's page of that type):
	 * titles, picture (JPEG bytes, null keeps the one uploaded) and link; "1" shows it near the beacons
	 * of ibeacons ({"Ibeacons":[{IBeaconType, SN}]}), "2" no longer (KV).
	 */
	public ApiResult wechatShakeUploadH5PageInfo(String merchantId, String pageId, String h5Type, String mainTitle,
			String subTitle, byte[] picture, String link, String operateType, String ibeacons) {
		return keyValues(send("wechatShakeUploadH5PageInfo", "merchant_id", merchantId, "page_id", pageId,
				"h5_type", h5Type, "main_title", mainTitle, "sub_title", subTitle,
				"picture", picture == null ? "" : android.util.Base64.encodeToString(picture, android.util.Base64.NO_WRAP),
				"link", link, "operate_type", operateType, "ibeacons", ibeacons));
	}

	/**
	 * The shake pages shown near a beacon (sn "all": all the merchant's pages) (JSON, body
	 * PageListBean: data of pageId, title; the beacon's nickName, deviceType, wxStatus).
	 */
	public ApiResult queryH5PagesList(String userId, String sn, String ibeaconType) {
		return beanReply(send("queryH5PagesList", "sn", sn, "ibeacon_type", ibeaconType),
				com.ixdevo.mach.android.openpos.bean.PageListBean.class);
	}

	/** Shows (action "1") or no longer shows ("2") the pages (ids joined by commas) near the beacon (KV). */
	public ApiResult operateIbeaconH5Pages(String userId, String action, String sn, String ibeaconType, String ids) {
		return keyValues(send("operateIbeaconH5Pages", "action", action, "sn", sn, "ibeacon_type", ibeaconType,
				"ids", ids));
	}

	/** The merchant did not share the recommendation page to WeChat after all, confirmed by its password (MD5 hex) (KV). */
	public ApiResult tuituiCancleWechatShare(String userName, String password) {
		return keyValues(send("tuituiCancleWechatShare", "user_name", userName, "password", password));
	}

	/** A JSON reply parsed as bean (a BaseBean: its error_code is the code). */
	private static ApiResult beanReply(Reply reply, Class<?> bean) {
		ApiResult result = text(reply);
		if (reply.data != null) {
			result.parseBody(bean);
		}
		return result;
	}

	// ---- LED terminal (商惠宝), my shop ----

	/**
	 * Whether the session merchant's LED terminal is opened, by the review of the photo of the
	 * terminal held (JSON, body LedCheckOpenBean: pic); -1 no photo yet, -2 in review, -4 refused.
	 * The id is the merchant's or the terminal's, as the screen has it.
	 */
	public ApiResult ledCheckOpen(String id) {
		return bean(send("ledCheckOpen", "check_id", id), com.ixdevo.mach.android.openpos.bean.LedCheckOpenBean.class);
	}

	/**
	 * What to tell a user whose card payment is not open (JSON, body
	 * QueryUserOpenReadCardAdStatueResultBean): action "2" a page to open, else a message.
	 */
	public ApiResult queryUserOpenReadCardAdStatue(String userName) {
		return bean(send("queryUserOpenReadCardAdStatue", "user_name", userName),
				com.ixdevo.mach.android.openpos.bean.QueryUserOpenReadCardAdStatueResultBean.class);
	}

	/** Adds an LED advertisement (JSON, body LedAdInfoBean: query_result, the ad added). */
	public ApiResult addLedAd(String userName, String sessionId, String merchantId, String adText) {
		return bean(send("addLedAd", "user_name", userName, "session_id", sessionId, "merchant_id", merchantId,
				"ad_text", adText), com.ixdevo.mach.android.openpos.bean.LedAdInfoBean.class);
	}

	/** Changes an LED advertisement (JSON, body LedAdInfoBean: query_result, the ad changed). */
	public ApiResult modifyLedAd(String userName, String sessionId, String merchantId, String adId, String adFrom,
			String adStatus, String adText) {
		return bean(send("modifyLedAd", "user_name", userName, "session_id", sessionId, "merchant_id", merchantId,
				"ad_id", adId, "ad_from", adFrom, "ad_status", adStatus, "ad_text", adText), com.ixdevo.mach.android.openpos.bean.LedAdInfoBean.class);
	}

	/** A JSON reply as its bean (BaseBean: error_code, error_msg). */
	private static ApiResult bean(Reply reply, Class<?> type) {
		ApiResult result = text(reply);
		if (reply.data != null) {
			result.parseBody(type);
		}
		return result;
	}

	// ---- printing: O2O order slips, the GPRS printer ----

	/**
	 * The slip of one of the shop's O2O orders (JSON, body O2OPrintOrderInfo: shop_name, order_id,
	 * order_time, goods_info, total_amount, buyer_*); -1 no such order of the shop.
	 */
	public ApiResult queryO2OPrintOrderInfo(String orderId, String shopId) {
		return beanReply(send("queryO2OPrintOrderInfo", "order_id", orderId, "shop_id", shopId),
				com.ixdevo.mach.android.openpos.bean.O2OPrintOrderInfo.class);
	}

	/** The platform prints the slip of an O2O order, pages copies, on the merchant's GPRS printer (KV). */
	public ApiResult gprsPrintDeal(String sessionId, String orderId, String shopId, String pages) {
		return keyValues(send("gprsPrintDeal", "session_id", sessionId, "order_id", orderId, "shop_id", shopId,
				"pages", pages));
	}

	// ---- older card payment screens ----

	/**
	 * The older screens' form (machine, session and operator of their MyActivity generation; this
	 * client's own session stands for them): a card order whose amount the payment fixes.
	 */
	public ApiResult getMachOrderId(String machId, String sessionId, String operator) {
		return getMachOrderId("0");
	}

	/**
	 * The older screens' payment of the order machOrderId: amount fen with the card read (its
	 * number, track 2 and read time) and the PIN block the reader took (KV): BankName, BatchId,
	 * TranstactionId, TransactionTime.
	 */
	public ApiResult payRequest(String machId, String sessionId, String operator, String cardId, String timeStamp,
			String track2, String machOrderId, Integer amount) {
		return keyValues(send("payRequest", "card", cardId, "time_stamp", timeStamp, "track2", track2,
				"order_id", machOrderId, "amount", String.valueOf(amount), "pin", readerPinBlock()));
	}

	// ---- scan the customer's pay code, open WeChat pay ----

	/**
	 * Pays the unpaid order machOrderId (its pay order id) with the pay code the merchant scanned
	 * from the customer's wallet (KV: error_code, error_msg); the order's state is then polled.
	 */
	public ApiResult payByScannedCode(String machOrderId, String payCode, String latitude, String longitude) {
		return keyValues(send("payByScannedCode", "mach_order_id", machOrderId, "pay_code", payCode, "latitude",
				latitude, "longitude", longitude));
	}

	/** The fee to open WeChat pay (JSON, body GetWechatOpenFeeInfoResultBean: open_wx_pay_money in fen, showText). */
	public ApiResult getWechatOpenFeeInfo() {
		return bean(send("getWechatOpenFeeInfo"), com.ixdevo.mach.android.openpos.bean.GetWechatOpenFeeInfoResultBean.class);
	}

	/**
	 * Orders the opening of WeChat pay for amount fen (JSON, body CreateWechatOpenOrder: order_id,
	 * the preordained order queryNetPreordainOrder then reads).
	 */
	public ApiResult createWechatOpenOrder(String userName, String password, String amount, String machId) {
		return bean(send("createWechatOpenOrder", "user_name", userName, "password", password, "amount", amount,
				"mach_id", machId), com.ixdevo.mach.android.openpos.bean.CreateWechatOpenOrder.class);
	}

	// ---- revoke and refund ----

	/**
	 * Revokes a card payment of today: the order (pay order id), the terminal, the track data the
	 * reader gave, the login password (MD5 hex) the merchant confirmed it with and where; the card
	 * the reader read again goes with it. KV: pinpad_uuid; the platform's refusals.
	 */
	public ApiResult revokeTransRequest(String payOrderId, String terminalId, String track, String password,
			double latitude, double longitude) {
		return keyValues(send("revokeTransRequest", "order_id", payOrderId, "terminal_id", terminalId,
				"track1", track, "password", password, "latitude", String.valueOf(latitude),
				"longitude", String.valueOf(longitude), "card", readerCard(), "track2", readerTrack2()));
	}

	/** As revokeTransRequest for a chip card, with the reader's chip data. */
	public ApiResult ICCardRevokeTransRequest(String payOrderId, String terminalId, String track, String password,
			double latitude, double longitude) {
		return keyValues(send("ICCardRevokeTransRequest", "order_id", payOrderId, "terminal_id", terminalId,
				"track1", track, "password", password, "latitude", String.valueOf(latitude),
				"longitude", String.valueOf(longitude), "card", readerCard(), "track2", readerTrack2(),
				"ic_data", readerIcData()));
	}

	/** The vendor reader's revoke of the order the device holds, with its terminal, key and session. */
	public ApiResult zhognciRevokeTransRequest(String deviceModel, String terminalNo, String publicKey,
			String readerSession, String password, double latitude, double longitude, String mode,
			String workingKey, int timeout) {
		return keyValues(send("zhognciRevokeTransRequest", "order_id", empty(machOrderID) ? leshuaPayOrderId : machOrderID,
				"device_model", deviceModel, "terminal_no", terminalNo, "reader_session", readerSession,
				"password", password, "latitude", String.valueOf(latitude), "longitude", String.valueOf(longitude),
				"mode", mode, "working_key", workingKey, "card", readerCard(), "track2", readerTrack2()));
	}

	/**
	 * Refunds amount (fen) of a past card payment (transaction id) of the merchant to the card it
	 * was paid with, read again; the machine's key and the refund kind go with it (KV).
	 */
	public ApiResult annulGoodsRequest(String machId, String merchantId, String machKey, String userId,
			String sessionId, String transactionId, Integer amount, String kind) {
		return keyValues(send("annulGoodsRequest", "mach_id", machId, "merchant_id", merchantId, "mach_key", machKey,
				"user_id", userId, "transaction_id", transactionId, "amount", String.valueOf(amount), "kind", kind,
				"card", readerCard(), "track2", readerTrack2()));
	}

	// ---- the web pages' actions ----

	/**
	 * The banks and pay types of the quick payment of a page's order (JSON text: banks, defaults,
	 * each abbr, name, card_type, paytype, enter); kept as getLeShuaDevice().bankSupportJson.
	 */
	public ApiResult queryBankSupport() {
		ApiResult result = jsonText(send("queryBankSupport", "pay_order_id", leshuaPayOrderId));
		if (result.getCode() == 0) {
			getLeShuaDevice().bankSupportJson = result.getRawResponse();
		}
		return result;
	}

	/** Pays the page's order (payOrderId) by quick payment with the card typed (KV: pay_order_id, card_id). */
	public ApiResult leshuaQuickPay(String payOrderId, String bankCode, String payType, String cardNumber,
			String cardHolder, String idCardNumber, String mobile) {
		return keyValues(send("leshuaQuickPay", "pay_order_id", payOrderId, "bank_code", bankCode, "pay_type", payType,
				"card_no", cardNumber, "card_holder", cardHolder, "id_card", idCardNumber, "mobile", mobile));
	}

	/** Uploads a picture (Base64 JPEG) a page asked for to the page's upload address (KV: src, its address). */
	public ApiResult upLoadFileToWebServer(String merchantId, String data, String uploadUrl) {
		return keyValues(send("upLoadFileToWebServer", "merchant_id", merchantId, "data", data, "upload_url", uploadUrl));
	}

	/** Uploads the picture (Base64 JPEG) of the merchant's ad page (KV: src, its address). */
	public ApiResult upLoadFileToAdWebServer(String merchantId, String data) {
		return keyValues(send("upLoadFileToAdWebServer", "merchant_id", merchantId, "data", data));
	}

	// ---- quick loan repaid by real-name pay, an order's recharge code resent ----

	/**
	 * Repays the quick-loan bill billId from the merchant's real-name-bound card (JSON text:
	 * pay_order_id, amount in fen, card_mask_id); the platform's refusal as error_code, error_msg.
	 */
	public ApiResult doQuickenLoansPayment(String userName, String sessionId, String billId) {
		return doQuickenLoansPayment(userName, sessionId, billId, "");
	}

	/** As doQuickenLoansPayment, the early repayment of amount (yuan), which must be what the bill owes. */
	public ApiResult doQuickenLoansPayment(String userName, String sessionId, String billId, String amount) {
		return jsonText(send("doQuickenLoansPayment", "user_name", userName, "session_id", sessionId,
				"bill_id", billId, "amount", amount));
	}

	/** The state of the real-name payment of the bill billId (JSON text: pay_order_id, amount, state 3 paid). */
	public ApiResult getRealNamepayResult(String billId) {
		return jsonText(send("getRealNamepayResult", "bill_id", billId));
	}

	/** Repays the merchant's quick-loan bill from its bound card of that bind id (KV). */
	public ApiResult payQuickenLoans(String cardId) {
		return keyValues(send("payQuickenLoans", "bind_id", cardId));
	}

	/** Sends the recharge code of a paid Alipay recharge (its pay order id) to the account's phone again (KV). */
	public ApiResult resendAlipayCode(String deductOrderId) {
		return keyValues(send("resendAlipayCode", "order_id", deductOrderId));
	}

	// ---- the reader's connect type ----

	/** Tells the platform how the merchant's reader is connected after a payment (KV). */
	public ApiResult updateSelectConnectType(String operatorId, String merchantNo, String connectType) {
		return keyValues(send("updateSelectConnectType", "operator_id", operatorId, "merchant_no", merchantNo,
				"connect_type", connectType));
	}

	// ---- KTV and goods orders ----

	/**
	 * A KTV merchant's order (key-values as getMachOrderId): amount yuan, where it was taken and
	 * the room it is for.
	 */
	public ApiResult getWinddorKTVOrderId(String amount, String longitude, String latitude, String roomNo) {
		return keyValues(send("getWinddorKTVOrderId", "amount", String.valueOf(fen(amount)), "longitude", longitude,
				"latitude", latitude, "room_no", roomNo));
	}

	// ======================= request frames =======================
	// QpayRequestApi builds its requests from these: a head naming the request, a body, then a
	// frame = 2-byte head length (big-endian), head, 4-byte body length (little-endian, as the
	// caller passes it), body and any extra bytes. It sends the frame in Base64 to
	// QPAY_HOST_PORT + "/cgi-bin/lepos_proxy.cgi" and reads a Base64 JSON reply. A body is the
	// form-encoded text of the request's fields, the session and the terminal (as a command
	// packet without cmd). The handle names the Device whose session goes with the body.

	private static final List<Device> HANDLES = new ArrayList<Device>();
	private int handle = -1;
	private int lastBodyLength;

	/** This client's handle for the frame builders. */
	public int getDevice() {
		synchronized (HANDLES) {
			if (handle < 0) {
				HANDLES.add(this);
				handle = HANDLES.size() - 1;
			}
			return handle;
		}
	}

	private static Device device(int handle) {
		synchronized (HANDLES) {
			return HANDLES.get(handle);
		}
	}

	private static byte[] head(String request) {
		try {
			return request.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] body(int handle, String... namesAndValues) {
		Device device = device(handle);
		Map<String, String> fields = device.fields("", namesAndValues);
		fields.remove("cmd");
		try {
			byte[] body = formEncode(fields).getBytes("UTF-8");
			device.lastBodyLength = body.length;
			return body;
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The length of the body built last with this handle. */
	public static int nativeFunction66(int handle) {
		return device(handle).lastBodyLength;
	}

	public static byte[] nativeFunction60(int handle, byte[] head, byte[] length, byte[] body) {
		return nativeFunction61(handle, head, length, body, new byte[0]);
	}

	public static byte[] nativeFunction61(int handle, byte[] head, byte[] length, byte[] body, byte[] extra) {
		byte[] frame = new byte[2 + head.length + length.length + body.length + extra.length];
		frame[0] = (byte) (head.length >> 8);
		frame[1] = (byte) head.length;
		int at = 2;
		for (byte[] part : new byte[][] { head, length, body, extra }) {
			System.arraycopy(part, 0, frame, at, part.length);
			at += part.length;
		}
		return frame;
	}

	/** A JSON request: kind "T" quick pay (qpay_cmd), "U" card authentication (auth_center_cmd). */
	public static byte[] nativeFunction10000(int handle, String version, String kind) {
		return head("qpay" + kind + "/" + version);
	}

	/** The JSON of a quick-pay request (sent as is; the flag asked the old terminal to encrypt it). */
	public static byte[] nativeFunction10001(int handle, String json, boolean encrypt) {
		return body(handle, "json", json);
	}

	public static byte[] nativeFunction2004(int handle) {
		return head("getMachOrderId");
	}

	public static byte[] nativeFunction2005(int handle, int amount) {
		return body(handle, "amount", String.valueOf(amount));
	}

	public static byte[] nativeFunction2030(int handle) {
		return head("getWinddorKtvOrderId");
	}

	public static byte[] nativeFunction2031(int handle, int amount, String goodsType, String goodsName,
			String goodsDetail) {
		return body(handle, "amount", String.valueOf(amount), "goods_type", goodsType, "goods_name", goodsName,
				"goods_detail", goodsDetail);
	}

	public static byte[] nativeFunction1012(int handle) {
		return head("getWechatPayTdCode");
	}

	public static byte[] nativeFunction1013(int handle, String machOrderId, String longitude, String latitude,
			Integer t0Flag, Integer scanType) {
		return body(handle, "mach_order_id", machOrderId, "longitude", longitude, "latitude", latitude,
				"t0_flag", String.valueOf(t0Flag), "scan_type", String.valueOf(scanType));
	}

	public static byte[] nativeFunction1014(int handle) {
		return head("queryQrCodePayResult");
	}

	public static byte[] nativeFunction1015(int handle, String machOrderId, String latitude, String longitude) {
		return body(handle, "mach_order_id", machOrderId, "latitude", latitude, "longitude", longitude);
	}

	public static byte[] nativeFunction2008(int handle) {
		return head("queryTransactionOrders");
	}

	public static byte[] nativeFunction2009(int handle, Integer pageSize, Integer pageNo, String startTime,
			String endTime) {
		return body(handle, "page_size", String.valueOf(pageSize), "page_no", String.valueOf(pageNo),
				"start_time", startTime, "end_time", endTime);
	}

	public static byte[] nativeFunction2010(int handle) {
		return head("queryPayOrderDetail");
	}

	public static byte[] nativeFunction2011(int handle, String merchantId, String payOrderId) {
		return body(handle, "merchant_id", merchantId, "pay_order_id", payOrderId);
	}

	public static byte[] nativeFunction30000(int handle) {
		return head("requestSettlement");
	}

	public static byte[] nativeFunction30001(int handle, String json) {
		return body(handle, "json", json);
	}

	public static byte[] nativeFunction2038(int handle) {
		return head("requestLoginSmsCode");
	}

	/** userName: the account the login code is for */
	public static byte[] nativeFunction2039(int handle, String userName) {
		return body(handle, "user_name", userName);
	}

	// ======================= transport =======================

	/** A reply: the decoded bytes, or the failure that kept it from arriving. */
	private static final class Reply {
		final byte[] data;
		final Exception error;

		Reply(byte[] data, Exception error) {
			this.data = data;
			this.error = error;
		}
	}

	private static ApiResult keyValues(Reply reply) {
		return reply.data == null ? new ApiResult(-999, reply.error) : new ApiResult(reply.data);
	}

	private static ApiResult json(Reply reply, Class<?> bean) {
		return reply.data == null ? new ApiResult(-999, reply.error) : new ApiResult(reply.data, bean);
	}

	private static ApiResult text(Reply reply) {
		if (reply.data == null) {
			return new ApiResult(-999, reply.error);
		}
		try {
			return new ApiResult(new String(reply.data, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return new ApiResult(-999, e);
		}
	}

	/** Builds the packet (command, arguments as name/value pairs, terminal, session) and sends it. */
	private Reply send(String command, String... namesAndValues) {
		try {
			byte[] packet = formEncode(fields(command, namesAndValues)).getBytes("UTF-8");
			String body = "p=" + URLEncoder.encode(PacketCodec.encode(packet, packet.length), "UTF-8");
			String reply = post(GATEWAY + PROXY_PATH, body);
			return new Reply(PacketCodec.decode(reply), null);
		} catch (Exception e) {
			return new Reply(null, e);
		}
	}

	/** cmd, the arguments, then the session and the terminal id (unless an argument named them) and the device. */
	private Map<String, String> fields(String command, String... namesAndValues) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("cmd", command);
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			fields.put(namesAndValues[i], namesAndValues[i + 1]);
		}
		putIfAbsent(fields, "user_name", userName);
		putIfAbsent(fields, "session_id", sessionID);
		putIfAbsent(fields, "merchant_id", merchantId);
		fields.put("app_type", String.valueOf(appType));
		fields.put("app_version", String.valueOf(DEVICE_VERSION));
		fields.put("sim_serial", simSerialNumber);
		putIfAbsent(fields, "terminal_id", terminalId);
		fields.put("local_device_id", localDeviceId);
		fields.put("local_mobile", localMobile);
		fields.put("local_ip", localIP);
		fields.put("wifi", isWifiEnabled ? "1" : "0");
		return fields;
	}

	private static void putIfAbsent(Map<String, String> fields, String name, String value) {
		if (!fields.containsKey(name)) {
			fields.put(name, value);
		}
	}

	private static String formEncode(Map<String, String> fields) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : fields.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			String value = e.getValue() == null ? "" : e.getValue();
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		return sb.toString();
	}

	/** POSTs a form body and returns the reply text; any status but 200 is an IOException. */
	private static String post(String url, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(60000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			byte[] data = body.getBytes("UTF-8");
			connection.setFixedLengthStreamingMode(data.length);
			OutputStream out = connection.getOutputStream();
			out.write(data);
			out.close();
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status + " from " + url);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) > 0) {
				buffer.write(chunk, 0, n);
			}
			in.close();
			return buffer.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
