/*
 * Runs the startup screen for an externally called session: it loads the app configuration, logs
 * in with the stored credentials and then opens IncomeInputActivity. onCreate picks the layout,
 * clears the logged-in flag, shows a loading dialog and starts AppConfigTask with commHandler;
 * results then come back to handleCommand by tag. A "getCommunicationPara" result applies the
 * configuration and the device's volume, phase and algorithm settings, then starts "userLogin" on
 * a ReflectInvokeThread. A "copyDataBaseFile" result starts "getCommunicationPara", and
 * handleLoginResult fills the shared user info and preferences and starts sync threads and push
 * before switching screens.
 */
package com.ixdevo.mach.android.openpos;

import android.app.Activity;
import android.app.Notification;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.ixdevo.mach.android.DB.NewsDbHelper;
import com.ixdevo.mach.android.openpos.application.AppConfigTask;
import com.ixdevo.mach.android.openpos.bean.QueryAppConfigResultBean;
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.openpos.mach.MachPublishInfoActivity;
import com.ixdevo.mach.android.openpos.user.login2.LoginManager;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.ApplicationInitializer;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LocationUtil;
import com.ixdevo.mach.android.util.MetaDataUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;

public class CallFromAppO2OPushInfo extends BaseActivity {
	String o2oDirPath = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("LEPOS", "CallFromAppO2OPushInfo onCreate");
		super.onCreate(savedInstanceState);

		this.o2oDirPath=DialogUtil.getStorageDir(context,".lepos").getAbsolutePath() + "/o2o/";

		// CallFromApp sets callType to 1 and takes callScreenShowType from its screen_show_type
		// extra, so a caller that passes "0" gets the landscape layout.
		if ((device.callType == 1 || device.callType == 2) && device.callScreenShowType == 0) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			this.setContentView(R.layout.welcome_land);
		} else {
			this.setContentView(R.layout.welcome);
		}
		
		// Sets the caller's result intent early, so it is returned if this screen ends before
		// login.
		this.setResult(Activity.RESULT_OK, myApplication.getResultIntent());
		
		ApplicationInitializer.init(myApplication.getDeviceFactory(), myApplication);
		// Stays false until handleLoginResult sets it after a successful login.
		settingsForNormal
				.edit().putBoolean("user_logined", false).commit();
		DialogUtil.showLoadingDialog(this, this.getString(R.string.login_title),
				this.getString(R.string.login_content));

		//在启动页中启动配置信息读取线程
		AppConfigTask task = new AppConfigTask(_this, null, 6,
				this.commHandler);
		task.start();

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		Log.d("LEPOS", "CallFromAppO2OPushInfo onDestroy");
		super.onDestroy();

		// Stops the device factory that onResume resumes each time the screen returns to the
		// foreground.
		myApplication.getDeviceFactory().stop();
	}

	@Override
	public void onResume() {
		Log.d("LEPOS", "CallFromAppO2OPushInfo onResume");
		super.onResume();


		// Location is started again on every resume, alongside the device factory.
		LocationUtil.startLocation(myApplication,null);
		myApplication.getDeviceFactory().resume();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void handleCommand(ApiResult apiResult) {
		//参数通讯结果返回处理
		if(apiResult.matchesTag("getCommunicationPara")){
			if (apiResult.getCode() == 0) {
				QueryAppConfigResultBean bean = (QueryAppConfigResultBean) apiResult.getBody();
				if (bean != null){// 正常返回，值不为空
					try {
						//初始化功检完成处理
						this.myApplication.setAppConfig(bean);

						// The config is stored and applied before the device settings derived from
						// it. A parse failure in the block below skips the remaining settings, but
						// login still starts afterwards.
						this.myApplication.applyAppConfig(bean);

						float volume = settingsForNormal.getFloat("device_volume",0.f);
						short noise_volume = (short)settingsForNormal.getInt("device_noise_volume",0);

						// A stored volume counts only within (0, 1]. When it is outside that
						// range, the configured pair is used if valid, otherwise 0.8 and 1000. For
						// example, stored 0 with config "0.6" and "500" gives setVolume(0.6, 500),
						// while config "1.5" gives (0.8, 1000).
						if (volume <=0 || volume > 1){//无效
							float inner_volume = Float.parseFloat(bean.getQuery_result().getVolume_value());
							short inner_noise = Short.parseShort(bean.getQuery_result().getNoise_value());

							if (inner_volume > 0 && inner_volume <=1 && inner_noise > 0){//有取到有效的内置值
								this.myApplication.getDeviceFactory().setVolume(inner_volume,inner_noise);
							}else {
								this.myApplication.getDeviceFactory().setVolume(0.8F,1000);
							}
						}else {//使用用户输入值
							// A user volume with no positive noise value, such as 0.5 with 0,
							// gives setVolume(0.5, 1000).
							if (noise_volume > 0){
								this.myApplication.getDeviceFactory().setVolume(volume,noise_volume);
							}else {//无效值
								this.myApplication.getDeviceFactory().setVolume(volume,1000);
							}
						}

						// These parses throw on empty or non-numeric text, and the catch below
						// then leaves phase and algorithm unchanged.
						int inner_x = Integer.parseInt(bean.getQuery_result().getPhase_x());
						int inner_y = Integer.parseInt(bean.getQuery_result().getPhase_y());
						int algorithm = Integer.parseInt(bean.getQuery_result().getAlgorithm());

						// A phase x of zero or below falls back to 4.
						if (inner_x > 0){
							this.myApplication.getDeviceFactory().setPhaseX(inner_x);
						} else {
							this.myApplication.getDeviceFactory().setPhaseX(4);
						}

						if (inner_y == 0){
							this.myApplication.getDeviceFactory().setPhaseY(0);
						}else {
							this.myApplication.getDeviceFactory().setPhaseY(inner_y);
						}

						// Only algorithm 1 turns it off; every other value, including 0, enables
						// it.
						if (algorithm == 1){
							this.myApplication.getDeviceFactory().setAlgorithm(false);
						}else {
							this.myApplication.getDeviceFactory().setAlgorithm(true);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					// Logs in with the credentials saved in preferences; an empty pair is still
					// sent.
					String str_name = settingsForNormal.getString("user_name", "");
					String str_Password = settingsForNormal.getString("user_password", "");
					new ReflectInvokeThread(device, commHandler, "userLogin",
							str_name, str_Password).start();
				}else {
					// A null config body clears the need_show_o2o_push_order_info flag and shows a
					// busy error.
					settingsForNormal.edit().putBoolean("need_show_o2o_push_order_info", false).commit();
					DialogUtil.showErrorDialog(context, "系统繁忙!", _this, device, deviceIndex);
				}
			}else {
				settingsForNormal.edit().putBoolean("need_show_o2o_push_order_info", false).commit();
				DialogUtil.dismissLoadingDialog();
				DialogUtil.showErrorDialog(context,apiResult.getMessage()+apiResult.getTip(), _this, device, deviceIndex);
			}
		}
		else if (apiResult.matchesTag("userLogin")) {
			handleLoginResult(apiResult);
		}
		else if (apiResult.matchesTag("copyDataBaseFile")) {
			new ReflectInvokeThread(device, commHandler, "getCommunicationPara").start();
		}
	}
	/**
	 * 扩展基类中的 检查o2o推送订单过程中的打印， 不进行处理
	 */
	@Override
	public boolean checkCanAutoPrintO2OOrder(){
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens an exit confirmation. Returning true consumes this key and every other key,
		// so none reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 确认退出
			DialogUtil.showExitDialog(this, this, device, deviceIndex);
		}

		return true;
	}

	/**
	 * 处理登录结果
	 *
	 * @param apiResult
	 */
	private void handleLoginResult(ApiResult apiResult) {
		if (apiResult.getCode() == 0) {
			// The password comes from preferences, not from the reply. It is copied into the
			// shared-login entries and the user info.
			String username = settingsForNormal.getString("user_name", "");
			String password = settingsForNormal.getString("user_password", "");

			settingsForNormal.edit().putString("share_login_user_password",password).commit();
			settingsForNormal.edit().putString("share_login_statue","1").commit();

			device.setUserName(username);

			device.setMerchantId(apiResult.getString("merchant_id"));
			device.setSessionID(apiResult.getString("session_id"));

			// The session and merchant ids are set both on the device and on the shared user info.
			myApplication.getUserInfo().setSessionId(apiResult.getString("session_id"));
			myApplication.getUserInfo().setMerchantId(apiResult.getString("merchant_id"));
			myApplication.getUserInfo().setMerchantName(apiResult.getString("merchant_myself_name"));
			myApplication.getUserInfo().setUserName(apiResult.getString("user_name"));
			myApplication.getUserInfo().setUserPassword(password);
			myApplication.getUserInfo().setMerchantType(apiResult.getString("merchant_type"));
			myApplication.getUserInfo().setWxMerchantFlag(apiResult.getString("wx_merchant_flag"));
			myApplication.getUserInfo().setMerchantStatus(apiResult.getString("merchant_statue"));
			myApplication.getUserInfo().setMerchantDevType(apiResult.getString("merchant_dev_type"));
			myApplication.getUserInfo().setWxMerchant1Flag(apiResult.getString("wx_merchant_1_flag"));
			myApplication.getUserInfo().setReadCardFlag(apiResult.getString("read_card_merchant_flag"));
			myApplication.getUserInfo().setSpecialMerchantType(apiResult.getString("SpecialMerchantType"));
			myApplication.getUserInfo().setWxGoodsType(apiResult.getString("wx_goods_type"));
			myApplication.getUserInfo().setT0Settle(apiResult.getString("t0_settle"));

			myApplication.getUserInfo().setLoginName(apiResult.getString("user_name"));
			myApplication.getUserInfo().setMobile(apiResult.getString("mobile"));
			myApplication.getUserInfo().setShbStatus(apiResult.getString("shb_status"));
			myApplication.getUserInfo().setIbeaconStatus(apiResult.getString("ibeacon_status"));
			myApplication.getUserInfo().setAdvertiseStatus(apiResult.getString("advertise_status"));
			myApplication.getUserInfo().setAgentSchema(apiResult.getString("agent_schema"));
			myApplication.getUserInfo().setValueVoucher(apiResult.getString("value_voucher"));
			myApplication.getUserInfo().setMiaodaoActivity(apiResult.getString("miaodao_activity"));
			myApplication.getUserInfo().setT0CommissionAdd(apiResult.getString("t0_commisson_add"));
			myApplication.getUserInfo().setWxClass(apiResult.getString("wx_class"));

			// An empty or missing alipay_status is stored as "-1" so later reads find a value.
			// apply() writes asynchronously, unlike the commit() calls around it.
			if(TextUtils.isEmpty(apiResult.getString("alipay_status"))){
				settingsForNormal.edit().putString("alipay_status","-1").apply();
			}else{
				settingsForNormal.edit().putString("alipay_status",apiResult.getString("alipay_status")).apply();
			}
			
			// Set only after the user info is filled, and before the static flags and background
			// work that follow.
			settingsForNormal.edit().putBoolean("user_logined", true).commit();

			IncomeInputActivity.sFirstLaunch = true;
			MachPublishInfoActivity.isActive = true;

			loadUnreadNewsCount();

			LoginManager loginManager = new LoginManager();
			loginManager.loadMerchantData(null);

			// 开始执行同步任务
			this.startSyncTasks();

			// 初始化推送
			this.initPush();

			// Navigation comes last, after the sync threads and push setup have been started.
			this.startActivity(IncomeInputActivity.class);
		} else {
			// A login failure clears the O2O push flag and shows the server message with its tip.
			settingsForNormal.edit().putBoolean("need_show_o2o_push_order_info", false).commit();
			DialogUtil.showErrorDialog(context,apiResult.getMessage()+apiResult.getTip(), _this, device, deviceIndex);
		}
	}

	/**
	 * 初始化推送
	 */
	private void initPush() {
		Resources resource = this.getResources();
		String pkgName = this.getPackageName();
		// The push API key is read from the manifest meta-data entry named api_key.
		String api_key = MetaDataUtil.getMetaValue(this, "api_key");

		PushManager.startWork(getApplicationContext(),
				0, api_key);

		// Layout and view ids are resolved by name at run time; getIdentifier returns 0 for any
		// name it cannot find.
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
				resource.getIdentifier("notification_custom_builder", "layout",
						pkgName),
				resource.getIdentifier("notification_icon", "id", pkgName),
				resource.getIdentifier("notification_title", "id", pkgName),
				resource.getIdentifier("notification_text", "id", pkgName));

		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE);

		cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);

		cBuilder.setLayoutDrawable(resource.getIdentifier(
				"simple_notification_icon", "drawable", pkgName));

		// The builder is registered under id 1, with notifications that cancel on tap and use the
		// default sound and vibration.
		PushManager.setNotificationBuilder(this, 1, cBuilder);
	}

	/**
	 * 开始同步任务
	 */
	private void startSyncTasks() {
		// The three fetch threads start together and are not joined, so their work may finish
		// after IncomeInputActivity is open.
		FetchAdInfoThread fetchadInfoThread = new FetchAdInfoThread(this);
		fetchadInfoThread.start();

		FetchShopInfoThread fetchShopInfoThread = new FetchShopInfoThread(this);
		fetchShopInfoThread.start();

		FetchMerchantInfoThread fetchMerchantInfoThread = new FetchMerchantInfoThread(
				this);
		fetchMerchantInfoThread.start();
	}

	/**
	 * 读取未读消息数
	 */
	private void loadUnreadNewsCount() {
		// Runs on the calling thread and counts rows in user_news whose readflag is "0"; for
		// example, three such rows set the unread count to 3. The cursor is closed before the
		// database.
		NewsDbHelper newsDbHelper = new NewsDbHelper(_this
				.getApplicationContext());
		SQLiteDatabase db = newsDbHelper.getReadableDatabase();
		Cursor cursor = db.query("user_news", null, "readflag = ?",
				new String[] { "0" }, null, null, null);
		int unreadCount = cursor.getCount();
		myApplication.setUnreadNewsCount(unreadCount);

		cursor.close();

		db.close();
	}
}
