/*
 * Process-wide store shared by the app's screens. onCreate saves this object in a static field,
 * read through getInstance or getApp, and screens then read and write shared state through it: the
 * platform client, card reader objects, logged-in user and merchant, current transaction, results
 * for a calling app, ads, message counts and loan data. Many getters and setters are different
 * names for one field, so a value written through one name is seen through all the others. Setters
 * store the reference they are given; only setTransactionInfo and setNoticeAndSysNews replace a
 * null argument.
 */
package com.ixdevo.mach.android.openpos;

import android.app.Application;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.crash.CrashHandler;
import com.ixdevo.mach.android.util.UserInfo;
import android.app.Activity;
import android.content.Intent;
import com.ixdevo.android.lepos.device.DeviceFactory;
import com.ixdevo.android.lepos.device.LeposDevice;
import com.ixdevo.android.lepos.device.PosDevice;
import com.ixdevo.mach.android.mpos.PosDeviceConfig;
import com.ixdevo.mach.android.openpos.bean.AdvertiseBean;
import com.ixdevo.mach.android.openpos.bean.ApplicationPayRecordItemBean;
import com.ixdevo.mach.android.openpos.bean.CallFromAppBean;
import com.ixdevo.mach.android.openpos.bean.CardTranOrderItem;
import com.ixdevo.mach.android.openpos.bean.GeneralAdBean;
import com.ixdevo.mach.android.openpos.bean.GetWechatOpenFeeInfoResultBean;
import com.ixdevo.mach.android.openpos.bean.GetWechatPayTdCodeResultBean;
import com.ixdevo.mach.android.openpos.bean.LedAdInfoBean;
import com.ixdevo.mach.android.openpos.bean.LimitDetailBean;
import com.ixdevo.mach.android.openpos.bean.MerchantDataBean;
import com.ixdevo.mach.android.openpos.bean.MyCommissionBean;
import com.ixdevo.mach.android.openpos.bean.NoticeAndSysNewsBean;
import com.ixdevo.mach.android.openpos.bean.O2OPrintOrderInfo;
import com.ixdevo.mach.android.openpos.bean.OADMerchantBaseInfo;
import com.ixdevo.mach.android.openpos.bean.ProblemBean;
import com.ixdevo.mach.android.openpos.bean.QueryAppConfigResultBean;
import com.ixdevo.mach.android.openpos.bean.TransactionItemBean;
import com.ixdevo.mach.android.openpos.bean.qpaybean.QpayBySwipeRequest;
import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqBindQpayBankCardBean;
import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqBoundQpayBankCardBean;
import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqSupportQpayBankListBean;
import com.ixdevo.mach.android.openpos.bean.qpaybean.RespQpayConfigBean;
import com.ixdevo.mach.android.openpos.mach.personalloan.bean.LoanStatusResponse;
import com.ixdevo.mach.android.openpos.bean.QuickenLoansInfoBean;
import com.ixdevo.mach.android.openpos.pay.PaySubType;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.CardInfoModel;
import com.ixdevo.mach.android.util.LoginResult;
import com.ixdevo.mach.android.util.MachInfo;
import com.ixdevo.mach.android.util.ServerResponse;
import com.ixdevo.mach.android.util.SessionInfo;
import com.ixdevo.mach.android.util.TransactionInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: holds the objects every screen shares, the platform client (Device) and the
 * logged-in user.
 */
public class MyApplication extends Application {

	/**
	 * Assigned only in onCreate. getInstance and getApp both return it, and they give null to code
	 * that runs before the application object is created.
	 */
	private static MyApplication instance;

	/**
	 * The platform client, set only through setDevice; getDevice, getApi and getApiService all
	 * return this same reference.
	 */
	private Device device;
	/**
	 * Final, so every caller of getUserInfo and its aliases (getLoginUser, getSession,
	 * getCurrentUser and others) holds the same object. getLoginResult also hands it out as a
	 * LoginResult, and setLoginState and setLoginType write into it.
	 */
	private final UserInfo userInfo = new UserInfo();

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The static reference and the inited flag are set before the crash handler is installed,
		// so isInited reports true from here on.
		instance = this;
		inited = true;
		CrashHandler.getInstance().init(this);
	}

	/** null until the first screen creates it */
	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	private boolean inited;
	private boolean appRunning;
	private boolean calledFromApp;
	/**
	 * Starts at -1, while entryMode and entryFlag start at 0; each one changes only through its
	 * own setter.
	 */
	private int wapSource = -1;
	private int entryMode;
	private int entryFlag;
	private boolean checkingLicence;
	private int selectedBottomItem;
	/**
	 * Screens registered by addActivity. It skips one already present, so each activity appears at
	 * most once, and removeActivity takes it out again.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	// 服务器客户端与读卡器
	private int deviceIndex;
	/**
	 * One reader reference returned under many getter names, from getDeviceController and
	 * getReaderState to getPosSetting and getDeviceChannel. setDeviceFactory replaces what all of
	 * them return, and they give null until it is first called.
	 */
	private DeviceFactory deviceFactory;
	/**
	 * Built lazily by getAudioController on first use and kept afterwards, since no other line
	 * here assigns it.
	 */
	private AudioController audioController;
	/** 音频口读卡器资源，程序崩溃时由 CrashHandler 释放 */
	public AudioController resource;
	private PosDevice posDevice;
	/**
	 * Final; getPosDeviceConfig, getPosConfig and getPosInfo all return this one object.
	 */
	private final PosDeviceConfig posDeviceConfig = new PosDeviceConfig();

	// 登录用户与商户
	private final SessionInfo sessionInfo = new SessionInfo();
	/**
	 * Final; getMachInfo, getPrintConfig and getCurrentMachine all return this one object.
	 */
	private final MachInfo machInfo = new MachInfo();
	/**
	 * Starts as an empty bean, so its six getters return an object before setMerchantBaseInfo is
	 * called. That setter stores its argument as given, null included.
	 */
	private OADMerchantBaseInfo merchantInfo = new OADMerchantBaseInfo();
	private MerchantDataBean merchantData;
	private LimitDetailBean limitDetail;
	private MyCommissionBean myCommission;
	private QueryAppConfigResultBean appConfig;
	private RespQpayConfigBean.QpayConfigData qpayConfig;
	private ArrayList qpayList;
	private ArrayList<ReqBoundQpayBankCardBean.BoundQpayBankCardItem> boundCardList;
	private ReqBoundQpayBankCardBean.BoundQpayBankCardItem bindCard;
	private ReqBindQpayBankCardBean bindCardRequest;
	private ReqSupportQpayBankListBean.SupportQpayBankItem selectedQpayBank;

	// 当前交易
	private TransactionInfo transactionInfo = new TransactionInfo();
	/**
	 * Together with transactionInfo this forms the current transaction. clearTransaction swaps
	 * both for fresh objects, and within this class transactionInfo is never set to null.
	 */
	private CardInfoModel cardInfo = new CardInfoModel();
	private QpayBySwipeRequest qpayRequest;
	private TransactionItemBean transactionItem;
	private ApplicationPayRecordItemBean payRecordItem;
	private CardTranOrderItem cardTranOrderItem;
	private String queryResult;
	/**
	 * Stored by setTransactionDetail and read by getTransactionDetail; getSelectedOrder wraps it
	 * in a ServerResponse named queryTransById.
	 */
	private ApiResult transactionDetail;
	/**
	 * Written by setLastResult and read back through getAccountResult.
	 */
	private ApiResult lastResult;
	/** 旧版查询界面之间传递的数据（如 "cardId"） */
	public final HashMap<String, Object> sessionData = new HashMap<String, Object>();
	/** 按名字读 sessionData，如 sessionCache.getValue("cardId") */
	public final SessionCache sessionCache = new SessionCache();
	private ServerResponse savedResponse;
	private GetWechatPayTdCodeResultBean payTdCodeResult;
	private GetWechatOpenFeeInfoResultBean wechatOpenFeeInfoResult;
	private O2OPrintOrderInfo o2oPrintOrderInfo;
	/**
	 * Defaults to QUICK_PAYMENT, which getPaySubType returns.
	 */
	private PaySubType paySubType = PaySubType.QUICK_PAYMENT;

	// 第三方应用调用
	private final CallFromAppBean callFromAppBean = new CallFromAppBean();
	/**
	 * Final map of results for the calling app, returned as a mutable Map by six getters with
	 * different names, so entries put through one are seen through all. getResultIntent copies it
	 * into Intent extras.
	 */
	private final HashMap<String, String> resultMap = new HashMap<String, String>();

	// 广告、消息、贷款
	private AdvertiseBean advertiseBean;
	private ArrayList advertiseList;
	private GeneralAdBean generalAd;
	private LedAdInfoBean ledAdInfo;
	/**
	 * Starts non-null, and setNoticeAndSysNews swaps a null argument for a fresh bean, so its
	 * seven getters never return null.
	 */
	private NoticeAndSysNewsBean noticeAndSysNews = new NoticeAndSysNewsBean();
	private ProblemBean problemBean;
	/**
	 * Starts non-null, but setQuickenLoansInfo stores its argument as given, so its six getters
	 * return null after a null is set.
	 */
	private QuickenLoansInfoBean quickenLoansInfo = new QuickenLoansInfoBean();
	private LoanStatusResponse loanStatusResponse;
	/**
	 * Stored as given and null until set; getNewReplyCount, getReplyCount, getUnreadReplyCount and
	 * getFeedbackUnreadCount all return it.
	 */
	private String newReplyCount;
	/**
	 * Kept as text, because setUnreadMessageCount converts its int argument: a count of 3 is read
	 * back as "3" by getPendingCount and getExtraUnreadCount, and both return null before the
	 * first call.
	 */
	private String unreadMessageCount;
	private int newsCount;
	private int tuituiMsgCount;
	private int o2oOrderCount;
	/**
	 * Written by both setO2OPayingNumFlag and setO2OOrderCountChanged, independently of the count
	 * itself.
	 */
	private boolean o2oOrderCountChanged;

	public static MyApplication getApp() {
		return instance;
	}

	public boolean isInited() {
		return inited;
	}

	public void setAppRunning(boolean appRunning) {
		this.appRunning = appRunning;
	}

	/**
	 * contains compares with equals, so adding the same activity twice leaves one entry;
	 * registration order is kept.
	 */
	public void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/**
	 * Removes the first equal entry; an activity that was never added leaves the list unchanged.
	 */
	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	// ---------- 入口 ----------

	public void setCalledFromApp(boolean calledFromApp) {
		this.calledFromApp = calledFromApp;
	}

	/**
	 * Writes the same flag as setCalledFromApp, so whichever of the two runs last decides the
	 * value.
	 */
	public void setThirdPartyCall(boolean thirdPartyCall) {
		this.calledFromApp = thirdPartyCall;
	}

	public void setWapSource(int wapSource) {
		this.wapSource = wapSource;
	}

	public void setEntryMode(int entryMode) {
		this.entryMode = entryMode;
	}

	public void setEntryFlag(int entryFlag) {
		this.entryFlag = entryFlag;
	}

	/** 底部导航栏选中的项 */
	public int getSelectedBottomItem() {
		return selectedBottomItem;
	}

	/**
	 * Reads the same field as getSelectedBottomItem, which starts at 0.
	 */
	public int getBottomBarState() {
		return selectedBottomItem;
	}

	public CallFromAppBean getCallFromAppBean() {
		return callFromAppBean;
	}

	/** 返回给调用方应用的参数 */
	public Map<String, String> getResultMap() {
		return resultMap;
	}

	public Map<String, String> getResultParams() {
		return resultMap;
	}

	public Map<String, String> getPayResultMap() {
		return resultMap;
	}

	public Map<String, String> getTradeParams() {
		return resultMap;
	}

	public Map<String, String> getParamMap() {
		return resultMap;
	}

	public Map<String, String> getPayExtras() {
		return resultMap;
	}

	public Intent getResultIntent() {
		// A fresh Intent is built on each call with one extra per resultMap entry. For example,
		// entries a=1 and b=2 give extras a and b with those string values. An empty map gives an
		// Intent with no extras and no action.
		Intent intent = new Intent();
		for (Map.Entry<String, String> entry : resultMap.entrySet()) {
			intent.putExtra(entry.getKey(), entry.getValue());
		}
		return intent;
	}

	// ---------- 服务器客户端 ----------

	public Device getApi() {
		return device;
	}

	public Device getApiService() {
		return device;
	}

	public int getDeviceIndex() {
		return deviceIndex;
	}

	public void setDeviceIndex(int deviceIndex) {
		this.deviceIndex = deviceIndex;
	}

	public boolean isCheckingLicence() {
		return checkingLicence;
	}

	public void setCheckingLicence(boolean checkingLicence) {
		this.checkingLicence = checkingLicence;
	}

	// ---------- 读卡器 ----------

	public DeviceFactory getDeviceFactory() {
		return deviceFactory;
	}

	public void setDeviceFactory(DeviceFactory deviceFactory) {
		this.deviceFactory = deviceFactory;
	}

	public DeviceFactory getDeviceController() {
		return deviceFactory;
	}

	/** 刷卡器状态（isBusy：正在连接时不报断开） */
	public DeviceFactory getReaderState() {
		return deviceFactory;
	}

	public DeviceFactory getBluetoothController() {
		return deviceFactory;
	}

	public DeviceFactory getDeviceConfig() {
		return deviceFactory;
	}

	public DeviceFactory getConnectConfig() {
		return deviceFactory;
	}

	public DeviceFactory getDeviceInfo() {
		return deviceFactory;
	}

	public DeviceFactory getDeviceSettings() {
		return deviceFactory;
	}

	public DeviceFactory getDeviceManager() {
		return deviceFactory;
	}

	public DeviceFactory getDeviceHelper() {
		return deviceFactory;
	}

	public DeviceFactory getReaderManager() {
		return deviceFactory;
	}

	public DeviceFactory getPhoneEnvironment() {
		return deviceFactory;
	}

	public DeviceFactory getPosSetting() {
		return deviceFactory;
	}

	/** 与设备的数据通道（带签名屏的设备发来签名数据），即当前的 DeviceFactory */
	public DeviceFactory getDeviceChannel() {
		return deviceFactory;
	}

	/** 音频口读卡器的控制（音量、相位、算法），作用于当前的 DeviceFactory */
	public AudioController getAudioController() {
		// The first call builds the controller with this application and mirrors it into the
		// public resource field. Later calls return the same object, and resource is not touched
		// again here.
		if (audioController == null) {
			audioController = new AudioController(this);
			resource = audioController;
		}
		return audioController;
	}

	/** DeviceFactory 即当前的 LeposDevice */
	public LeposDevice getLeposDevice() {
		// The DeviceFactory field is returned as a LeposDevice without a cast, so this is the same
		// object as getDeviceFactory.
		return deviceFactory;
	}

	public PosDevice getPosDevice() {
		return posDevice;
	}

	public void setPosDevice(PosDevice posDevice) {
		this.posDevice = posDevice;
	}

	public PosDeviceConfig getPosDeviceConfig() {
		return posDeviceConfig;
	}

	public PosDeviceConfig getPosConfig() {
		return posDeviceConfig;
	}

	public PosDeviceConfig getPosInfo() {
		return posDeviceConfig;
	}

	// ---------- 登录用户 ----------

	public UserInfo getLoginUser() {
		return userInfo;
	}

	public UserInfo getLoginInfo() {
		return userInfo;
	}

	public UserInfo getSession() {
		return userInfo;
	}

	public UserInfo getSessionData() {
		return userInfo;
	}

	public UserInfo getCurrentUser() {
		return userInfo;
	}

	public UserInfo getAccountInfo() {
		return userInfo;
	}

	public UserInfo getLoginState() {
		return userInfo;
	}

	public void setLoginState(int loginState) {
		// Any non-zero value counts as logged in: 1 or -1 give true, and only 0 gives false.
		userInfo.setLoggedIn(loginState != 0);
	}

	public void setLoginType(int loginType) {
		userInfo.setLoginType(loginType);
	}

	public LoginResult getLoginResult() {
		// UserInfo is returned as its LoginResult type, so this is the same object getUserInfo
		// returns.
		return userInfo;
	}

	/** 旧版（MyActivity）界面的会话 */
	public SessionInfo getSessionInfo() {
		return sessionInfo;
	}

	public MachInfo getMachInfo() {
		return machInfo;
	}

	public MachInfo getPrintConfig() {
		return machInfo;
	}

	public MachInfo getCurrentMachine() {
		return machInfo;
	}

	// ---------- 商户 ----------

	public OADMerchantBaseInfo getMerchantInfo() {
		return merchantInfo;
	}

	public void setMerchantBaseInfo(OADMerchantBaseInfo merchantInfo) {
		// Replaces, at once, the object behind getMerchantInfo, getAuditInfo, getBankAccountInfo,
		// getFastpayInfo, getMerchantConfig and getSwitchConfig.
		this.merchantInfo = merchantInfo;
	}

	public OADMerchantBaseInfo getAuditInfo() {
		return merchantInfo;
	}

	public OADMerchantBaseInfo getBankAccountInfo() {
		return merchantInfo;
	}

	public OADMerchantBaseInfo getFastpayInfo() {
		return merchantInfo;
	}

	public OADMerchantBaseInfo getMerchantConfig() {
		return merchantInfo;
	}

	public OADMerchantBaseInfo getSwitchConfig() {
		return merchantInfo;
	}

	public MerchantDataBean getMerchantData() {
		return merchantData;
	}

	public MerchantDataBean getMerchantDataBean() {
		return merchantData;
	}

	public void setMerchantData(MerchantDataBean merchantData) {
		// setMerchantData and setMerchantDataBean store the same field, read by getMerchantData
		// and getMerchantDataBean.
		this.merchantData = merchantData;
	}

	public void setMerchantDataBean(MerchantDataBean merchantData) {
		this.merchantData = merchantData;
	}

	public LimitDetailBean getLimitDetail() {
		return limitDetail;
	}

	public LimitDetailBean getLimitDetailBean() {
		return limitDetail;
	}

	public void setLimitDetail(LimitDetailBean limitDetail) {
		// setLimitDetail and setLimitDetailBean are interchangeable; getLimitDetail and
		// getLimitDetailBean both read the one field.
		this.limitDetail = limitDetail;
	}

	public void setLimitDetailBean(LimitDetailBean limitDetail) {
		this.limitDetail = limitDetail;
	}

	public MyCommissionBean getCommissionInfo() {
		return myCommission;
	}

	public MyCommissionBean getMyCommissionBean() {
		return myCommission;
	}

	public void setMyCommission(MyCommissionBean myCommission) {
		this.myCommission = myCommission;
	}

	public void setMyCommissionBean(MyCommissionBean myCommission) {
		this.myCommission = myCommission;
	}

	public QueryAppConfigResultBean getAppConfig() {
		return appConfig;
	}

	public void setAppConfig(QueryAppConfigResultBean appConfig) {
		// setAppConfig, initFromAppConfig, applyAppConfig and applyCommConfig each only replace
		// this one reference, which getAppConfig and eight other getters return.
		this.appConfig = appConfig;
	}

	public void initFromAppConfig(QueryAppConfigResultBean appConfig) {
		this.appConfig = appConfig;
	}

	public void applyAppConfig(QueryAppConfigResultBean appConfig) {
		this.appConfig = appConfig;
	}

	/** 通信参数（音量、相位等）由调用方按配置设到读卡器上，这里只保存配置 */
	public void applyCommConfig(QueryAppConfigResultBean appConfig) {
		this.appConfig = appConfig;
	}

	public QueryAppConfigResultBean getMerchantStatus() {
		return appConfig;
	}

	public QueryAppConfigResultBean getLevelConfig() {
		return appConfig;
	}

	public QueryAppConfigResultBean getUserConfig() {
		return appConfig;
	}

	public QueryAppConfigResultBean getUnionQrConfig() {
		return appConfig;
	}

	public QueryAppConfigResultBean getQrCodeConfig() {
		return appConfig;
	}

	public QueryAppConfigResultBean getTerminalInfo() {
		return appConfig;
	}

	public QueryAppConfigResultBean getCouponUsage() {
		return appConfig;
	}

	public QueryAppConfigResultBean getSettings() {
		return appConfig;
	}

	// ---------- 快捷支付 ----------

	public RespQpayConfigBean.QpayConfigData getQpayLimitInfo() {
		return qpayConfig;
	}

	public RespQpayConfigBean.QpayConfigData getActiveTipConfig() {
		return qpayConfig;
	}

	public void setQpayConfig(RespQpayConfigBean.QpayConfigData qpayConfig) {
		// setQpayConfig and setQpayConfigData write the field that getQpayLimitInfo and
		// getActiveTipConfig return.
		this.qpayConfig = qpayConfig;
	}

	public void setQpayConfigData(RespQpayConfigBean.QpayConfigData qpayConfig) {
		this.qpayConfig = qpayConfig;
	}

	public void setQpayList(ArrayList qpayList) {
		this.qpayList = qpayList;
	}

	public ArrayList<ReqBoundQpayBankCardBean.BoundQpayBankCardItem> getBoundCardInfo() {
		return boundCardList;
	}

	public ArrayList<ReqBoundQpayBankCardBean.BoundQpayBankCardItem> getBoundCardData() {
		return boundCardList;
	}

	public void setBoundCardList(ArrayList<ReqBoundQpayBankCardBean.BoundQpayBankCardItem> boundCardList) {
		// The list reference itself is stored, so the caller, getBoundCardInfo and
		// getBoundCardData share one list, and later changes to it show through all of them.
		// setBankCardList does the same.
		this.boundCardList = boundCardList;
	}

	public void setBankCardList(ArrayList<ReqBoundQpayBankCardBean.BoundQpayBankCardItem> boundCardList) {
		this.boundCardList = boundCardList;
	}

	public ReqBoundQpayBankCardBean.BoundQpayBankCardItem getBindInfo() {
		return bindCard;
	}

	public ReqBoundQpayBankCardBean.BoundQpayBankCardItem getQpayBindInfo() {
		return bindCard;
	}

	public void setBindCard(ReqBoundQpayBankCardBean.BoundQpayBankCardItem bindCard) {
		this.bindCard = bindCard;
	}

	public void setBindCardRequest(ReqBindQpayBankCardBean bindCardRequest) {
		this.bindCardRequest = bindCardRequest;
	}

	public ReqSupportQpayBankListBean.SupportQpayBankItem getSelectedQpayBank() {
		return selectedQpayBank;
	}

	public void setSelectedQpayBank(ReqSupportQpayBankListBean.SupportQpayBankItem selectedQpayBank) {
		this.selectedQpayBank = selectedQpayBank;
	}

	public QpayBySwipeRequest getQpayRequest() {
		return qpayRequest;
	}

	// ---------- 当前交易 ----------

	public TransactionInfo getTransactionInfo() {
		return transactionInfo;
	}

	public void setTransactionInfo(TransactionInfo transactionInfo) {
		// A null argument is replaced by a fresh TransactionInfo, which keeps getTransactionInfo
		// and its aliases non-null.
		this.transactionInfo = transactionInfo == null ? new TransactionInfo() : transactionInfo;
	}

	public void clearTransaction() {
		// Fresh objects replace the old ones instead of resetting them, so a screen still holding
		// the previous TransactionInfo or CardInfoModel keeps its old values.
		transactionInfo = new TransactionInfo();
		cardInfo = new CardInfoModel();
	}

	public TransactionInfo getTradeInfo() {
		return transactionInfo;
	}

	public TransactionInfo getTransactionData() {
		return transactionInfo;
	}

	public TransactionInfo getTradeData() {
		return transactionInfo;
	}

	public TransactionInfo getOrderInfo() {
		return transactionInfo;
	}

	public TransactionInfo getPayInfo() {
		return transactionInfo;
	}

	public TransactionInfo getPayOrder() {
		return transactionInfo;
	}

	public TransactionInfo getPayOrderInfo() {
		return transactionInfo;
	}

	public TransactionInfo getPaymentInfo() {
		return transactionInfo;
	}

	public TransactionInfo getPrintData() {
		return transactionInfo;
	}

	public TransactionInfo getStateManager() {
		return transactionInfo;
	}

	public PaySubType getPaySubType() {
		return paySubType;
	}

	public CardInfoModel getCardInfo() {
		return cardInfo;
	}

	/** 读到的卡：确认页等按当前交易的卡号显示它 */
	public void setCardInfo(CardInfoModel cardInfo) {
		// The card is stored first, then its PAN goes to setMaskedCardNo on the transactionInfo
		// present at this call; a later clearTransaction or setTransactionItem drops that value. A
		// null card throws at getPan after the field is already replaced.
		this.cardInfo = cardInfo;
		transactionInfo.setMaskedCardNo(cardInfo.getPan());
	}

	public CardInfoModel getCardData() {
		return cardInfo;
	}

	public CardInfoModel getMerchantSession() {
		return cardInfo;
	}

	public TransactionItemBean getTransactionItem() {
		return transactionItem;
	}

	/**
	 * 旧订单中心选中的一笔：保留原记录，并换上按其字段填的 TransactionInfo，旧的订单详情页（及其撤销、打印）从 getTransactionData 读它
	 */
	public void setTransactionItem(TransactionItemBean transactionItem) {
		// The chosen row is kept and a new TransactionInfo is built from it, so nothing set on the
		// previous one carries over. A null row throws at its first getter, after transactionItem
		// has already been set to null.
		this.transactionItem = transactionItem;
		transactionInfo = new TransactionInfo();
		// pay_order_id fills both the order query number and the batch number, and the amount goes
		// through setAmountScaled with 1 as its second argument.
		transactionInfo.setOrderQueryNo(transactionItem.getPay_order_id());
		transactionInfo.setBatchNo(transactionItem.getPay_order_id());
		transactionInfo.setAmountScaled(transactionItem.getAmount(), 1);
		transactionInfo.setTradeTime(transactionItem.getTime());
		transactionInfo.setWxFlag(transactionItem.getWx_flag());
		transactionInfo.setT0Flag(transactionItem.getT0_flag());
		transactionInfo.setTransactionType(transactionItem.getWx_flag_text());
		transactionInfo.setMaskedCardNo(transactionItem.getCard_id());
		transactionInfo.setReferenceId(transactionItem.getReference_number());
		transactionInfo.setAuthCode(transactionItem.getAuthorize_code());
		transactionInfo.setBatchId(transactionItem.getBatch_id());
	}

	/**
	 * 订单列表选中的一笔：保留原记录，并按其字段换上当前交易（TransactionInfo），订单详情显示它，撤销、补签也对它做；
	 * 商户编号、终端编号取自登录
	 */
	public void setCurrentTransaction(TransactionItemBean transactionItem) {
		this.transactionItem = transactionItem;
		// Follows the same pattern as setTransactionItem but with this row's own field names
		// (orderid, date_time, card_bank, trans_seq). It sets no order query number and passes the
		// reference number to setRefNo instead of setReferenceId.
		transactionInfo = new TransactionInfo();
		transactionInfo.setAmountScaled(transactionItem.getAmount(), 1);
		transactionInfo.setBatchNo(transactionItem.getOrderid());
		transactionInfo.setTradeTime(transactionItem.getDate_time());
		transactionInfo.setWxFlag(transactionItem.getWx_flag());
		transactionInfo.setT0Flag(transactionItem.getT0_flag());
		transactionInfo.setBatchId(transactionItem.getBatch_id());
		transactionInfo.setMaskedCardNo(transactionItem.getCard_id());
		transactionInfo.setRefNo(transactionItem.getReference_number());
		transactionInfo.setAuthCode(transactionItem.getAuthorize_code());
		transactionInfo.setBankName(transactionItem.getCard_bank());
		transactionInfo.setTraceSn(transactionItem.getTrans_seq());
		// The merchant id from userInfo and the terminal id from sessionInfo are copied at this
		// call, from the current login.
		transactionInfo.setPointsBalance(userInfo.getMerchantId());
		transactionInfo.setTerminalId(sessionInfo.getTerminalId());
	}

	public TransactionInfo getCurrentTransaction() {
		// Same object as getTransactionInfo and its other aliases, so it is never null.
		return transactionInfo;
	}

	public ApplicationPayRecordItemBean getPayRecordItem() {
		return payRecordItem;
	}

	public void setPayRecordItem(ApplicationPayRecordItemBean payRecordItem) {
		// The row stored here is read back by both getPayRecordItem and getSelectedPayRecord.
		this.payRecordItem = payRecordItem;
	}

	public ApplicationPayRecordItemBean getSelectedPayRecord() {
		return payRecordItem;
	}

	public CardTranOrderItem getTransferResult() {
		return cardTranOrderItem;
	}

	public String getQueryResult() {
		return queryResult;
	}

	public void setQueryResult(String queryResult) {
		this.queryResult = queryResult;
	}

	public void setCardTranOrderItem(CardTranOrderItem cardTranOrderItem) {
		// Read back through getTransferResult.
		this.cardTranOrderItem = cardTranOrderItem;
	}

	public ApiResult getTransactionDetail() {
		return transactionDetail;
	}

	public void setTransactionDetail(ApiResult transactionDetail) {
		this.transactionDetail = transactionDetail;
	}

	public void setLastResult(ApiResult lastResult) {
		this.lastResult = lastResult;
	}

	public ApiResult getAccountResult() {
		return lastResult;
	}

	public void saveResponse(ServerResponse savedResponse) {
		this.savedResponse = savedResponse;
	}

	public ServerResponse getSavedResponse() {
		return savedResponse;
	}

	/** 退货选中的一笔：交易查询详情（queryTransById）存下的那笔 */
	public ServerResponse getSelectedOrder() {
		// A new ServerResponse tagged queryTransById is built around the stored detail on each
		// call; the result is null while no detail has been set.
		return transactionDetail == null ? null : new ServerResponse("queryTransById", transactionDetail);
	}

	public GetWechatPayTdCodeResultBean getWechatPayTdCodeResult() {
		return payTdCodeResult;
	}

	public void setPayTdCodeResult(GetWechatPayTdCodeResultBean payTdCodeResult) {
		this.payTdCodeResult = payTdCodeResult;
	}

	public GetWechatOpenFeeInfoResultBean getWechatOpenFeeInfoResult() {
		return wechatOpenFeeInfoResult;
	}

	/** 开通微信支付的费用（getWechatOpenFeeInfo 的结果），开通界面打开前设置 */
	public void setWechatOpenFeeInfoResult(GetWechatOpenFeeInfoResultBean wechatOpenFeeInfoResult) {
		this.wechatOpenFeeInfoResult = wechatOpenFeeInfoResult;
	}

	public O2OPrintOrderInfo getO2OPrintOrderInfo() {
		return o2oPrintOrderInfo;
	}

	public void setO2OPrintOrderInfo(O2OPrintOrderInfo o2oPrintOrderInfo) {
		this.o2oPrintOrderInfo = o2oPrintOrderInfo;
	}

	// ---------- 广告 ----------

	public AdvertiseBean getAdvertiseBean() {
		return advertiseBean;
	}

	public void setAdvertiseBean(AdvertiseBean advertiseBean) {
		this.advertiseBean = advertiseBean;
	}

	public void setAdvertiseList(ArrayList advertiseList) {
		this.advertiseList = advertiseList;
	}

	public void setGeneralAd(GeneralAdBean generalAd) {
		this.generalAd = generalAd;
	}

	public LedAdInfoBean getLedInfo() {
		return ledAdInfo;
	}

	public void setLedAdInfo(LedAdInfoBean ledAdInfo) {
		this.ledAdInfo = ledAdInfo;
	}

	// ---------- 消息与计数 ----------

	public NoticeAndSysNewsBean getNoticeData() {
		return noticeAndSysNews;
	}

	public NoticeAndSysNewsBean getAppData() {
		return noticeAndSysNews;
	}

	public NoticeAndSysNewsBean getNewsManager() {
		return noticeAndSysNews;
	}

	public NoticeAndSysNewsBean getNoticeAndSysNews() {
		return noticeAndSysNews;
	}

	public NoticeAndSysNewsBean getNotificationCenter() {
		return noticeAndSysNews;
	}

	public NoticeAndSysNewsBean getNewsData() {
		return noticeAndSysNews;
	}

	public NoticeAndSysNewsBean getNoticeStore() {
		return noticeAndSysNews;
	}

	public void setNoticeAndSysNews(NoticeAndSysNewsBean noticeAndSysNews) {
		this.noticeAndSysNews = noticeAndSysNews == null ? new NoticeAndSysNewsBean() : noticeAndSysNews;
	}

	public ProblemBean getProblemBean() {
		return problemBean;
	}

	public ProblemBean getProblemData() {
		return problemBean;
	}

	public void setProblemBean(ProblemBean problemBean) {
		this.problemBean = problemBean;
	}

	/** 意见反馈的新回复数 */
	public String getNewReplyCount() {
		return newReplyCount;
	}

	public void setNewReplyCount(String newReplyCount) {
		this.newReplyCount = newReplyCount;
	}

	public String getReplyCount() {
		return newReplyCount;
	}

	public String getUnreadReplyCount() {
		return newReplyCount;
	}

	public String getFeedbackUnreadCount() {
		return newReplyCount;
	}

	/** 未读消息数 */
	public void setUnreadMessageCount(int count) {
		this.unreadMessageCount = String.valueOf(count);
	}

	public String getPendingCount() {
		return unreadMessageCount;
	}

	public String getExtraUnreadCount() {
		return unreadMessageCount;
	}

	public int getNewsCount() {
		return newsCount;
	}

	public void setNewsCount(int newsCount) {
		// setNewsCount and setUnreadNewsCount are interchangeable; the value starts at 0 and is
		// not range-checked.
		this.newsCount = newsCount;
	}

	public void setUnreadNewsCount(int newsCount) {
		this.newsCount = newsCount;
	}

	public int getTuituiMsgCount() {
		return tuituiMsgCount;
	}

	public void setTuituiMsgCount(int tuituiMsgCount) {
		// setTuituiMsgCount and setTuituiNewCount write the same field, read by getTuituiMsgCount.
		this.tuituiMsgCount = tuituiMsgCount;
	}

	public void setTuituiNewCount(int tuituiMsgCount) {
		this.tuituiMsgCount = tuituiMsgCount;
	}

	/** 待付款的 O2O 订单数 */
	public int getO2OOrderCount() {
		return o2oOrderCount;
	}

	public int getCanPayOrderCount() {
		return o2oOrderCount;
	}

	public void setO2OPayingNum(int count) {
		// setO2OPayingNum and setPayingO2OOrderCount both write the count returned by
		// getO2OOrderCount and getCanPayOrderCount; neither touches the changed flag.
		this.o2oOrderCount = count;
	}

	public void setPayingO2OOrderCount(int count) {
		this.o2oOrderCount = count;
	}

	public void setO2OPayingNumFlag(boolean changed) {
		this.o2oOrderCountChanged = changed;
	}

	public void setO2OOrderCountChanged(boolean changed) {
		this.o2oOrderCountChanged = changed;
	}

	// ---------- 贷款（快速贷款的申请与订单都在 QuickenLoansInfoBean 里） ----------

	public QuickenLoansInfoBean getLoanInfo() {
		return quickenLoansInfo;
	}

	public QuickenLoansInfoBean getQuickLoanInfo() {
		return quickenLoansInfo;
	}

	public QuickenLoansInfoBean getQuickenLoansOrder() {
		return quickenLoansInfo;
	}

	public QuickenLoansInfoBean getMessageState() {
		return quickenLoansInfo;
	}

	public QuickenLoansInfoBean getMsgInfo() {
		return quickenLoansInfo;
	}

	public QuickenLoansInfoBean getQuickenLoansInfo() {
		return quickenLoansInfo;
	}

	public void setQuickenLoansInfo(QuickenLoansInfoBean quickenLoansInfo) {
		this.quickenLoansInfo = quickenLoansInfo;
	}

	public LoanStatusResponse getLoanStatusResponse() {
		return loanStatusResponse;
	}

	public LoanStatusResponse getLoanApplyInfo() {
		return loanStatusResponse;
	}

	public void setLoanStatusResponse(LoanStatusResponse loanStatusResponse) {
		// setLoanStatusResponse and setLoanStatus store the same field, read by
		// getLoanStatusResponse and getLoanApplyInfo.
		this.loanStatusResponse = loanStatusResponse;
	}

	public void setLoanStatus(LoanStatusResponse loanStatusResponse) {
		this.loanStatusResponse = loanStatusResponse;
	}

	/**
	 * Inner (non-static) class, so each instance reads the sessionData map of the application
	 * object that created it. getValue gives null both for a missing key and for a key mapped to
	 * null, and callers cast the Object themselves.
	 */
	public class SessionCache {
		public Object getValue(String key) {
			return sessionData.get(key);
		}
	}
}
