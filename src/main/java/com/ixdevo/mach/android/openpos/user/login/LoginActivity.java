/*
 * Runs the merchant login sequence behind the login screens. login() records the mode and starts
 * an app-config request. handleCommand routes results by tag: it applies the config and audio
 * settings, then starts the password or verify-code login call, whose result handleLoginResult
 * branches on by code. On success, saveLoginInfo persists credentials and session, fills the
 * application's user and session info, starts background fetch threads and opens the home screen.
 * The fields userName, password, verifyCode, passwordLogin and pendingUser carry state between
 * these asynchronous steps, and subclasses can override showMessage, onClick and onLoginComplete.
 */
package com.ixdevo.mach.android.openpos.user.login;

import android.app.Notification;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.EntranceGuard;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.advertise.AdvertiseManager;
import com.ixdevo.mach.android.openpos.application.AppConfigTask;
import com.ixdevo.mach.android.openpos.bean.QueryAppConfigResultBean;
import com.ixdevo.mach.android.openpos.bean.qpaybean.RespQpayConfigBean;
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.openpos.mach.MachInfoWebViewActivity;
import com.ixdevo.mach.android.openpos.mach.MachPublishInfoActivity;
import com.ixdevo.mach.android.openpos.pay.PayConfigManager;
import com.ixdevo.mach.android.openpos.pay.coupon.CouponManager;
import com.ixdevo.mach.android.openpos.pay.coupon.InsuranceCtrl;
import com.ixdevo.mach.android.openpos.pay.nightt0.NightT0Control;
import com.ixdevo.mach.android.openpos.user.login2.LoginManager;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.AnalyticsUtil;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LocationUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.MetaDataUtil;
import com.ixdevo.mach.android.util.PasswordEncryptor;
import com.ixdevo.mach.android.util.PayConfig;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.util.c.ApiClient;
import com.ixdevo.mach.android.util.net.ApiFactory;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

import java.net.URLEncoder;

public class LoginActivity extends BaseActivity {

	/**
	 * Tag passed to every LogUtil2 call in this class.
	 */
	protected String logTag = "user_login";
	/**
	 * Directory that the O2O threads download images into. It stays empty until onCreate fills it,
	 * and it ends with a slash so file names can be appended directly.
	 */
	protected String o2oDir = "";

	/**
	 * Set by each login() call and read by every later step to choose between password and
	 * verify-code behaviour, so it has to stay the same until that attempt's result has been
	 * handled.
	 */
	protected boolean passwordLogin = true; // 是否为密码登录
	protected String verifyCode; // 验证码
	/**
	 * Also read by SetPasswordDialogListener, which passes it on as the mobile number.
	 */
	public String userName; // 手机号
	/**
	 * Held as entered or as loaded from user_password_str. It is passed through PasswordEncryptor
	 * before it is sent to the device or stored under user_password.
	 */
	protected String password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Builds the o2o folder path under the app directory returned for ".lepos".
		o2oDir = DialogUtil.getAppDir(context, ".lepos").getAbsolutePath() + "/o2o/";
		// Marks the user as logged out on every creation; only saveLoginInfo sets the flag back to
		// true, after a successful login.
		settingsForNormal.edit().putBoolean("user_logined", false).apply();

		loadSavedCredentials();
	}

	private void loadSavedCredentials() {
		// Missing keys give empty strings, so userName and password are not null after onCreate.
		userName = settingsForNormal.getString("user_name", "");
		password = settingsForNormal.getString("user_password_str", "");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Requests a location refresh on each resume, passing no callback.
		LocationUtil.requestLocation(myApplication, null);

		myApplication.getAudioController().start();
	}

	protected void showMessage(String message) {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		manageBlutoothConnection(3, null);
		// Stops the audio controller that onResume starts.
		myApplication.getAudioController().stop();
	}

	protected void onLoginComplete() {

	}

	/**
	 * Stores the mode, copies userName into the user info and starts the app-config request, which
	 * reports back through commHandler. The loading dialog is shown here only for automatic
	 * logins. The password or verify-code call itself starts later, in handleCommand, once the
	 * config result has been applied.
	 */
	protected void login(boolean passwordLogin, boolean isAutoLogin) {
		this.passwordLogin = passwordLogin;
		myApplication.getUserInfo().setAccountName(userName);

		if (isAutoLogin) {
			DialogUtil.showLoading(this, getString(R.string.login_title), getString(R.string.login_content));
		}
		new AppConfigTask(_this, null, 6, commHandler).start();
	}

	@Override
	public void handleCommand(final ApiResult result) {
		// Each result posted to commHandler is matched by its tag. The config result leads to a
		// login call, and both login calls are handled by handleLoginResult.
		if (result.matchesTag("getCommunicationPara")) {
			LogUtil2.logDebug(logTag, "getCommunicationPara");
			if (result.getCode() == 0) {
				QueryAppConfigResultBean configBean = (QueryAppConfigResultBean) result.getBody();

				// With a successful code but no config body, loading is dismissed, a busy message
				// is shown and no login call is made.
				if (configBean != null) {
					// A parse failure anywhere below is caught and printed. It skips the audio
					// settings that follow it, but the login call after the try block still runs.
					try {
						myApplication.applyAppConfig(configBean);
						myApplication.applyCommConfig(configBean);
						// A stored volume in (0, 1] takes priority over the server value; 0 or an
						// out-of-range value falls back to the config. Example: with stored 0.0,
						// config volume "0.5" and noise "800" give setVolume(0.5, 800), while a
						// config volume of "" parses as 0 and falls to the default of 0.8 with
						// noise 1000.
						float tempVolume = settingsForNormal.getFloat("device_volume", 0.0f);
						short tempNoise = (short) settingsForNormal.getInt("device_noise_volume", 0);
						if (tempVolume <= 0 || tempVolume > 1) {
							float volumeNum;
							if (!configBean.getQuery_result().getVolume_value().equals("")) {
								volumeNum = Float.parseFloat(configBean.getQuery_result().getVolume_value());
							} else {
								volumeNum = Float.parseFloat("0");
							}
							short noiseNum;
							if (!configBean.getQuery_result().getNoise_value().equals("")) {
								noiseNum = Short.parseShort(configBean.getQuery_result().getNoise_value());
							} else {
								noiseNum = Short.parseShort("0");
							}
							if (volumeNum > 0 && volumeNum <= 1 && noiseNum > 0) {
								myApplication.getAudioController().setVolume(volumeNum, noiseNum);
							} else {
								myApplication.getAudioController().setVolume(0.8f, (short) 1000);
							}
						} else {
							// Example: a stored volume of 0.6 with no stored noise (0) gives
							// setVolume(0.6, 1000).
							if (tempNoise > 0) {
								myApplication.getAudioController().setVolume(tempVolume, tempNoise);
							} else {
								myApplication.getAudioController().setVolume(tempVolume, (short) 1000);
							}
						}
						// Empty config fields parse as 0, which selects the defaults below. For
						// example, a phase_x of "" leads to setPhase(4).
						int phaseX;
						int algorithm = 0;
						if (!configBean.getQuery_result().getPhase_x().equals("")) {
							phaseX = Integer.parseInt(configBean.getQuery_result().getPhase_x());
						} else {
							phaseX = Integer.parseInt("0");
						}
						if (!configBean.getQuery_result().getPhase_y().equals("")) {
							Integer.parseInt(configBean.getQuery_result().getPhase_y());
						} else {
							Integer.parseInt("0");
						}
						if (!configBean.getQuery_result().getAlgorithm().equals("")) {
							algorithm = Integer.parseInt(configBean.getQuery_result().getAlgorithm());
						} else {
							algorithm = Integer.parseInt("0");
						}
						if (phaseX > 0) {
							myApplication.getAudioController().setPhase(phaseX);
						} else {
							myApplication.getAudioController().setPhase(4);
						}
						// Only an algorithm value of exactly 1 disables the algorithm; 0, an empty
						// field or any other number leaves it enabled.
						if (algorithm == 1) {
							myApplication.getAudioController().setAlgorithmEnabled(false);
						} else {
							myApplication.getAudioController().setAlgorithmEnabled(true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// The login call starts only after the config has been applied. The encrypted
					// password is both sent and kept in the user info, where the -1 branch later
					// reads it.
					if (passwordLogin) {

						new ReflectInvokeThread(device, commHandler, "userLogin", userName,
								PasswordEncryptor.encrypt(password)).start();
						myApplication.getUserInfo().setPassword(PasswordEncryptor.encrypt(password));
					} else if (!passwordLogin) {
						// A user name found by queryAccount replaces the typed one for this
						// attempt only, and clearing pendingUser keeps it out of later attempts.
						// Example: typed "13800000000" with pendingUser "shopA" logs in as
						// "shopA".
						userName = TextUtils.isEmpty(pendingUser) ? userName : pendingUser;
						pendingUser = null;
						new ReflectInvokeThread(device, commHandler, "userLoginByVerifyCode", userName, verifyCode)
								.start();
						// A verify-code login leaves an empty password in the user info.
						myApplication.getUserInfo().setPassword("");
					}

				} else {
					DialogUtil.dismissLoading();
					showMessage("系统繁忙，请稍后再试！");
				}
			} else {
				DialogUtil.dismissLoading();
				showMessage(result.getErrorText());
			}
		} else if (result.matchesTag("userLogin")) {
			handleLoginResult(result);
		} else if (result.matchesTag("userLoginByVerifyCode")) {
			handleLoginResult(result);
		} else if (result.matchesTag("copyDataBaseFile")) {

			// commit writes the version synchronously before the request starts. The fetched
			// parameters come back into this method under the getCommunicationPara tag.
			settingsForNormal.edit().putString("card_trans_info_version", "1004").commit();

			new ReflectInvokeThread(device, commHandler, "getCommunicationPara").start();
		}
	}

	/**
	 * Handles both login calls in the same way, by result code. Code 0 completes the login. Each
	 * other listed code leads to a specific dialog or screen, and codes not listed show the
	 * server's error text. Every branch except the -4016 one dismisses the loading dialog.
	 */
	private void handleLoginResult(ApiResult result) {
		if (result.matchesTag("userLogin") || result.matchesTag("userLoginByVerifyCode")) {
			if (result.getCode() == 0) {
				saveLoginInfo(result);
			} else if (result.getCode() == -1) {

				// Code -1 saves credentials much as a success does, then opens the web info page
				// instead of the home screen. The user name and password from the user info are
				// added to its URL as URL-encoded query parameters. After a verify-code login that
				// password is empty, so the URL ends with "userpwd=".
				showMessage("");
				DialogUtil.dismissLoading();
				settingsForNormal.edit().putString("user_name", userName).apply();
				settingsForNormal.edit().putString("user_password_str", LoginActivity.this.password).apply();
				if (passwordLogin) {
					settingsForNormal.edit().putString("user_password", PasswordEncryptor.encrypt(password)).apply();
					settingsForNormal.edit().putBoolean("save_user", true).apply();
					settingsForNormal.edit().putBoolean("ENABLE_AUTO_LOGIN", true).apply();
				} else if (!passwordLogin) {
					settingsForNormal.edit().putString("user_password", "").apply();
					settingsForNormal.edit().putBoolean("save_user", false).apply();
					settingsForNormal.edit().putBoolean("ENABLE_AUTO_LOGIN", false).apply();
				}

				// This sets a static field on MachInfoWebViewActivity, so the URL has to be
				// assigned before that activity is started.
				MachInfoWebViewActivity.url = MachInfoWebViewActivity.DEFAULT_URL + "?username="
						+ URLEncoder.encode(myApplication.getUserInfo().getUserName()) + "&userpwd="
						+ URLEncoder.encode(myApplication.getUserInfo().getPassword());

				startActivity(MachInfoWebViewActivity.class);
			} else if (result.getCode() == -1003) {
				// For code -1003 a dialog is shown whose right button reopens login through
				// EntranceGuard.
				showMessage("");
				DialogUtil.dismissLoading();

				CustomConfirmDialog.DefaultConfirmListener listener = new AccountTypeErrorDialogListener(this);

				MessageUtils.showConfirmDialog(_this, "提示", getString(R.string.msg_account_type_error), "返回", "免费注册",
						listener);
			} else if (result.getCode() == -4015) {
				// For code -4015, a password login shows the account-not-registered dialog. A
				// verify-code login instead looks the number up with queryAccount, whose result
				// reaches onUserNameFound and sets pendingUser for the next attempt.
				showMessage("");
				DialogUtil.dismissLoading();

				if (passwordLogin) {
					showAccountNotRegistered();
				} else if (!passwordLogin) {
					queryAccount(userName);
				}

			} else if (result.getCode() == -1036) {
				// Code -1036 shows the same not-registered dialog for a password login. For a
				// verify-code login it shows a dialog that leads to setting a password.
				showMessage("");
				DialogUtil.dismissLoading();
				if (passwordLogin) {
					showAccountNotRegistered();
				} else if (!passwordLogin) {
					// 该用户未设置密码
					MessageUtils.showConfirmDialog(_this, "", getString(R.string.User_PasswordIsNonExistent), "确定",
							new SetPasswordDialogListener(this));
				}
			} else if (settingsForNormal.getBoolean("ENABLE_AUTO_LOGIN", true) && passwordLogin
					&& result.getCode() == -4016) {

				// Auto-login counts as enabled when its key is absent. So a -4016 on a password
				// login clears the saved credentials and returns to UserLoginActivity, while with
				// auto-login off a -4016 falls through to the generic error branch.
				clearSavedPassword();
			} else {
				DialogUtil.dismissLoading();
				showMessage(result.getErrorText());
			}
		}
	}

	/**
	 * Shared by the -4015 and -1036 branches for password logins.
	 */
	private void showAccountNotRegistered() {
		MessageUtils.showConfirmDialog(_this, "您输入的帐号尚未注册", getString(R.string.User_PwdLogin_AccoutIsNonExisten),
				"重新输入", "去注册", new NonExistentAccountDialogListener(this));
	}

	/**
	 * Wipes every stored form of the password and turns off saving and auto-login, then opens
	 * UserLoginActivity. CLEAR_TOP closes any activities above it if it is already in the back
	 * stack. NonExistentAccountDialogListener also calls this method.
	 */
	void clearSavedPassword() {
		settingsForNormal.edit().putString("user_password_str", "").apply();
		settingsForNormal.edit().putString("user_password", "").apply();
		settingsForNormal.edit().putString("share_login_user_password", "").apply();
		settingsForNormal.edit().putBoolean("save_user", false).apply();
		settingsForNormal.edit().putBoolean("ENABLE_AUTO_LOGIN", false).apply();
		Intent intent = new Intent();
		intent.setClass(LoginActivity.this, UserLoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Completes a successful login in a fixed order. It persists credentials and session,
	 * configures the device and crash reporting, copies every server field into the user and
	 * session info, and marks the login in preferences and in EntranceGuard. Only then does it
	 * start the background threads and follow-up requests, because they read the merchant id, user
	 * name and session id from the user info.
	 */
	private void saveLoginInfo(ApiResult result) {
		settingsForNormal.edit().putString("user_name", userName).apply();
		settingsForNormal.edit().putString("share_login_user_name", userName).apply();
		settingsForNormal.edit().putString("user_password_str", LoginActivity.this.password).apply();
		// A password login stores the encrypted password and enables auto-login. A verify-code
		// login clears them, so the next launch does not auto-login with an old password.
		if (passwordLogin) {
			settingsForNormal.edit().putString("user_password", PasswordEncryptor.encrypt(password)).apply();
			settingsForNormal.edit().putString("share_login_user_password", PasswordEncryptor.encrypt(password))
					.apply();
			settingsForNormal.edit().putBoolean("save_user", true).apply();
			settingsForNormal.edit().putBoolean("ENABLE_AUTO_LOGIN", true).apply();
		} else if (!passwordLogin) {
			settingsForNormal.edit().putString("user_password", "").apply();
			settingsForNormal.edit().putString("share_login_user_password", "").apply();
			settingsForNormal.edit().putBoolean("save_user", false).apply();
			settingsForNormal.edit().putBoolean("ENABLE_AUTO_LOGIN", false).apply();
		}
		settingsForNormal.edit().putString("share_login_statue", "1").apply();
		settingsForNormal.edit().putString("session_id", result.getString("session_id")).apply();
		settingsForNormal.edit().putString("merchant_id", result.getString("merchant_id")).apply();
		CrashReport.setUserId(result.getString("merchant_id"));
		CrashReport.setUserSceneTag(getApplicationContext(), 3595);
		// Gives the shared device this session's identity before any background thread calls it.
		device.setUserName(userName);
		device.setMerchantId(result.getString("merchant_id"));
		device.setSessionID(result.getString("session_id"));
		// The analytics account is "<login_mach_id>_<userName>", for example "M01_shopA".
		AnalyticsUtil.setAccount(
				result.getString("login_mach_id") + "_" + userName);
		myApplication.getUserInfo().setSessionId(result.getString("session_id"));
		// The same login_mach_id is used for both the mach id and the terminal id.
		myApplication.getSessionInfo().setMachId(result.getString("login_mach_id"));
		myApplication.getSessionInfo().setTerminalId(result.getString("login_mach_id"));
		myApplication.getMachInfo().setPosSn(result.getString("merchant_myself_name"));
		myApplication.getSessionInfo().setOperatorName(userName);
		myApplication.getSessionInfo().setOperatorPassword(PasswordEncryptor.encrypt(password));
		// Only the exact string "1" makes the session a manager session.
		myApplication.getSessionInfo().setManager("1".equals(result.getString("is_manager")));
		myApplication.getUserInfo().setMerchantId(result.getString("merchant_id"));
		myApplication.getUserInfo().setMerchantName(result.getString("merchant_myself_name"));
		// The server's user_name replaces the account name that login() set from the typed
		// userName.
		myApplication.getUserInfo().setAccountName(result.getString("user_name"));
		myApplication.getUserInfo().setMerchantType(result.getString("merchant_type"));
		myApplication.getUserInfo().setWxMerchantFlag(result.getString("wx_merchant_flag"));
		myApplication.getUserInfo().setMerchantStatus(result.getString("merchant_statue"));
		myApplication.getUserInfo().setMerchantDevType(result.getString("merchant_dev_type"));
		myApplication.getUserInfo().setWxMerchant1Flag(result.getString("wx_merchant_1_flag"));
		myApplication.getUserInfo().setReadCardFlag(result.getString("read_card_merchant_flag"));
		myApplication.getUserInfo().setSpecialMerchantType(result.getString("SpecialMerchantType"));
		myApplication.getUserInfo().setWxGoodsType(result.getString("wx_goods_type"));
		myApplication.getUserInfo().setT0Settle(result.getString("t0_settle"));
		myApplication.getUserInfo().setBankHolder(result.getString("bank_holder"));
		myApplication.getUserInfo().setPhoneNo(result.getString("phone_no"));
		myApplication.getUserInfo().setIdCard(result.getString("id_card"));
		myApplication.getUserInfo().setBankAccountType(result.getString("bank_account_type"));
		// The background threads read this user name when they build requests and preference keys.
		myApplication.getUserInfo().setUserName(result.getString("user_name"));
		myApplication.getUserInfo().setMobile(result.getString("mobile"));
		myApplication.getUserInfo().setShbStatus(result.getString("shb_status"));
		myApplication.getUserInfo().setIbeaconStatus(result.getString("ibeacon_status"));
		myApplication.getUserInfo().setAdvertiseStatus(result.getString("advertise_status"));
		myApplication.getUserInfo().setAgentSchema(result.getString("agent_schema"));
		myApplication.getUserInfo().setValueVoucher(result.getString("value_voucher"));
		myApplication.getUserInfo().setMiaodaoActivity(result.getString("miaodao_activity"));
		myApplication.getUserInfo().setT0CommissionAdd(result.getString("t0_commisson_add"));
		myApplication.getUserInfo().setWxClass(result.getString("wx_class"));
		myApplication.getUserInfo().setCategory(result.getString("category"));
		myApplication.getUserInfo().setPrecreate(result.getString("precreate"));
		myApplication.getUserInfo().setUploadSign(result.getString("uploadsign"));
		myApplication.getUserInfo().setOldCommission(result.getString("old_commisson"));
		myApplication.getUserInfo().setOldCommissionMax(result.getString("old_commisson_max"));
		myApplication.getUserInfo().setDebitT1Commission(result.getString("debit_t1_commisson"));
		myApplication.getUserInfo().setDebitT0Commission(result.getString("debit_t0_commisson"));
		myApplication.getUserInfo().setDebitT1CommissionMax(result.getString("debit_t1_commisson_max"));
		myApplication.getUserInfo().setDebitT0CommissionFix(result.getString("debit_t0_commisson_fix"));
		myApplication.getUserInfo().setCreditT1Commission(result.getString("credit_t1_commisson"));
		myApplication.getUserInfo().setCreditT0Commission(result.getString("credit_t0_commisson"));
		myApplication.getUserInfo().setCreditT0CommissionFix(result.getString("credit_t0_commisson_fix"));
		myApplication.getUserInfo().setOverseaT1Commission(result.getString("oversea_t1_commisson"));
		myApplication.getUserInfo().setOverseaT0Commission(result.getString("oversea_t0_commisson"));
		myApplication.getUserInfo().setScanYes(result.getString("scan_yes"));
		myApplication.getUserInfo().setDeductT1Commission(result.getString("deduct_t1_commisson"));
		myApplication.getUserInfo().setDeductT0Commission(result.getString("deduct_t0_commisson"));
		myApplication.getUserInfo().setNoCommissionLimit(result.getString("no_commisson_limit"));
		myApplication.getUserInfo().setUpsmFlag(result.getString("upsm_flag"));
		myApplication.getUserInfo().setUpqpFlag(result.getString("upqp_flag"));
		myApplication.getUserInfo().setPayCouponOn(result.getString("pay_coupon_on"));
		myApplication.getUserInfo().setCouponMaxCount(result.getString("coupon_max_count"));
		myApplication.getUserInfo().setRealNameT0Commission(result.getString("realname_t0_commisson"));
		myApplication.getUserInfo().setRealNameT1Commission(result.getString("realname_t1_commisson"));
		myApplication.getUserInfo().setMachId(result.getString("login_mach_id"));
		myApplication.getUserInfo().setMainAccountFlag(result.getString("is_manager"));
		LogUtil2.logInfo(logTag, myApplication.getUserInfo().toString());
		// An empty or null alipay_status is stored as "-1".
		if (TextUtils.isEmpty(result.getString("alipay_status"))) {
			settingsForNormal.edit().putString("alipay_status", "-1").apply();
		} else {
			settingsForNormal.edit().putString("alipay_status", result.getString("alipay_status")).apply();
		}
		settingsForNormal.edit().putBoolean("user_logined", true).apply();
		// Both this flag and the preference flag above are set before the home screen opens.
		EntranceGuard.getInstance().setLoggedIn(true);
		IncomeInputActivity.sFirstLaunch = true;
		MachPublishInfoActivity.isActive = true;

		// Runs after every user info setter above, because the threads read those values.
		startBackgroundTasks();

		initPush();

		// Hook for subclasses, called before the home screen opens.
		onLoginComplete();

		new LoginManager().loadMerchantData(null);

		openHomeActivity();
		// Clears saved pay settings before the T0 windows and the new account's configs are
		// loaded.
		PayConfigManager.getInstance().clearPreferences();
		PayConfig.initT0TimeWindows();
		loadQpayConfig();
		AdvertiseManager.recordLogin();
		CouponManager.getInst().resetAll();
		NightT0Control.requestNightT0Config();
		InsuranceCtrl.initConfig();
	}

	/**
	 * Starts four independent threads that fetch merchant base info, O2O ad, O2O shop and LED
	 * data. Nothing waits for them, and they can finish in any order.
	 */
	private void startBackgroundTasks() {
		(new MerchantBaseInfoThread(this)).start();
		(new O2OAdInfoThread(this)).start();
		(new O2OShopInfoThread(this)).start();
		(new LedAdInfoThread(this)).start();
	}

	/**
	 * The api key comes from manifest meta-data. The layout, view and drawable ids are looked up
	 * by name at runtime, and getIdentifier returns 0 for a name it cannot find. The custom
	 * builder is registered under id 1.
	 */
	private void initPush() {
		Resources resource = getResources();
		String pkgName = getPackageName();
		PushManager.startWork(getApplicationContext(), 0,
				MetaDataUtil.getMetaData(this, "api_key"));
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
				resource.getIdentifier("notification_custom_builder", "layout", pkgName),
				resource.getIdentifier("notification_icon", "id", pkgName),
				resource.getIdentifier("notification_title", "id", pkgName),
				resource.getIdentifier("notification_text", "id", pkgName));
		// Notifications cancel themselves when tapped and use the default sound and vibration.
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
		cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
		cBuilder.setLayoutDrawable(resource.getIdentifier("simple_notification_icon", "drawable", pkgName));
		PushManager.setNotificationBuilder(this, 1, cBuilder);
	}

	private void openHomeActivity() {
		Intent intent = new Intent();
		intent.setClass(_this, IncomeInputActivity.class);
		// Tells the home screen that it is being opened straight after login.
		intent.putExtra("home_first_open", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/**
	 * Clears the advertise list and the quick-pay config before the async request, so values from
	 * an earlier account do not remain if the request fails.
	 */
	private void loadQpayConfig() {
		myApplication.setAdvertiseList(null);
		myApplication.setQpayConfig(null);

		ApiClient.createService(Device.IXDEVO_WEB_HOST)
				.queryQpayConfig(myApplication.getUserInfo().getMerchantId(), new QpayConfigCallback(this));
	}

	/**
	 * User name found by the account lookup. handleCommand uses it once for the next verify-code
	 * login and then clears it; null or empty means userName is used.
	 */
	private String pendingUser;

	protected void setPendingUser(String pendingUser) {
		this.pendingUser = pendingUser;
	}

	/**
	 * Asynchronous lookup of the account by the entered number; the result arrives later through
	 * UserNameLookupCallback.
	 */
	protected void queryAccount(String account) {
		ApiFactory.createApi(Device.IXDEVO_WEB_HOST).lookupUserName(account)
				.enqueue(new UserNameLookupCallback(this, false));
	}

	/**
	 * 按手机号查到唯一的用户名后，以该用户名继续验证码登录（验证码登录页随即向它发送验证码）。
	 */
	void onUserNameFound(String foundUserName) {
		setPendingUser(foundUserName);
	}
}
