package com.ixdevo.mach.android.openpos.income;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.AppNavigator;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.appcenter.HomeFragment;
import com.ixdevo.mach.android.openpos.appcenter.IncomeInputFragment;
import com.ixdevo.mach.android.openpos.appcenter.MerchantManageFragment;
import com.ixdevo.mach.android.openpos.appcenter.SwipeCouponFragment;
import com.ixdevo.mach.android.openpos.bean.NoticeAndSysNewsBean;
import com.ixdevo.mach.android.openpos.mach.MachPublishInfoActivity;
import com.ixdevo.mach.android.openpos.merchantdata.PaymentType;
import com.ixdevo.mach.android.openpos.notification.PushNotificationManager;
import com.ixdevo.mach.android.openpos.systemSet.ChooseConnectTypeActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.ApplicationInitializer;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.OnlineServiceHelper;
import com.ixdevo.mach.android.util.c.ApiClient;
import com.ixdevo.mach.android.util.d.PosDevConfig;
import com.ixdevo.mach.android.util.net.ApiFactory;
import com.ixdevo.mach.android.widget.BottomBar.BottomBar;
import com.ixdevo.mach.android.widget.BottomBar.BottomBarListener;
import com.ixdevo.mach.android.mpos.PosManager;

import im.baida.ui.OnlineServiceManager;
import im.baida.ui.util.BaidaMsg;

/**
 * Home screen with four bottom-bar tabs. It manages the POS connection across resume and pause,
 * and combines unread counts for the badge.
 */
public class IncomeInputActivity extends BaseActivity implements OnlineServiceManager.IBaidaMsgListener{
	
	private static final String TAG = "LePOS_HOME";

	public static boolean sFirstLaunch = true;
		
	private BottomBarListener bottomBarListener;
	private BottomBar bottomBar;
	private IncomeInputFragment homeFragment;
	private SwipeCouponFragment serviceFragment;
	private HomeFragment mineFragment;
	private MerchantManageFragment moreFragment;
	
	private UnreadListener unreadListener;
	
	private Handler handler = new IncomeInputMessageHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LogUtil2.logDebug(TAG, "A onCreate");
		
		// Keeps the screen on for as long as this activity's window is shown.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
								  WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			
		// The layout must be set before initViews, which looks up the bottom bar and the fragment
		// container.
		setContentView(R.layout.activity_home);
		
		initIntent();
		initViews();
		initData();
	}

	
	/**
	 * 处理intent
	 */
	private void initIntent() {
		AppNavigator.getInstance().setHomeActive(true);
		
		// A missing PUSH_ID is passed on as -1.
		PushNotificationManager.selectPush(this.getIntent().getIntExtra("PUSH_ID", -1));
		PushNotificationManager.dismissPush(this, PushNotificationManager.getCurrentPush());
		
		// Starts MachPublishInfoActivity only for this exact callType and callFor pair.
		if (device.callType == 0 && device.callFor == 3) {
	        this.startActivity(MachPublishInfoActivity.class);
	    }
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		requestNotice();
		requestBanner();

		// The online service is initialised only once per process state; later launches reuse it.
		if(!OnlineServiceManager.getInstance().isInitFlag()) {
			OnlineServiceHelper.initOnlineService(this.myApplication);
		}
		
		// The listener is registered before the unread count is requested, so the count callback
		// reaches onUnReadBaidaMsgCount. It is removed again in onDestroy.
		OnlineServiceManager.getInstance().addListener(this);
		
		// 取一下最新的未读消息数目
		OnlineServiceManager.getInstance().getNoReadMsgNumFromBaida();
		
	}
	
	public interface UnreadListener {
		void onUnreadChanged();
	}
	

	/**
	 * 初始化图层
	 */
	private void initViews() {
	    //设置底部bottombar监听事件
	    bottomBar = (BottomBar) findViewById(R.id.bottomBar);
	    bottomBarListener = new IncomeInputBottomBarListener(this);
	    bottomBar.setListener(bottomBarListener);
	    
	    // 读取初始化指示器
		int indicator = getIntent().getIntExtra("KEY_HOME_INDICATOR", 0);
		int continueFlag = getIntent().getIntExtra("KEY_HOME_CONTINUE",-1);
		
		LogUtil2.logDebug(TAG, "indicator = " + indicator);
		// Only 0 to 3 are valid tabs; any other indicator falls back to tab 0.
		switch (indicator) {
			case 0:
			case 1:
			case 2:
			case 3:
				showTab(indicator);
				break;
			default:
				showTab(0);
				break;
		}
		
		// A continue flag of 200 opens the swipe-card merchant data page on top of the tab just
		// shown.
		if (continueFlag == 200) {
			gotoMerchDataHome(PaymentType.SWIP_CARD_PAY);
		}
	}

	/**
	 * 切换底部bottombar对应的页面
	 */
	public void showTab(int tabindex) {
		// Fragments are created lazily on first selection and afterwards only hidden or shown,
		// never removed, so each tab keeps its state. Every visible fragment other than the target
		// is hidden first. An index outside 0 to 3 still moves the bottom bar indicator but shows
		// no fragment. Any exception is logged and swallowed.
		try {
			FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();

			if (this.homeFragment != null && !this.homeFragment.isHidden() && tabindex != 0) {
				ft.hide(this.homeFragment);
			}
			
			if (this.serviceFragment != null && !this.serviceFragment.isHidden() && tabindex != 1) {
				ft.hide(this.serviceFragment);
			}
			
			if (this.mineFragment != null && !this.mineFragment.isHidden() && tabindex != 2) {
				ft.hide(this.mineFragment);
			}
			
			if (this.moreFragment != null && !this.moreFragment.isHidden() && tabindex != 3) {
				ft.hide(this.moreFragment);
			}

			// 切换底部bottombar的indicator
			bottomBar.setCurrentTab(tabindex);

			switch (tabindex) {
			case 0:
				if (this.homeFragment == null) {
					this.homeFragment = new IncomeInputFragment();
					ft.add(R.id.rl_fragment_root, homeFragment);
				} else {
					if (this.homeFragment.isHidden()) {
						ft.show(this.homeFragment);
					}
				}
				break;
			case 1:
				if (this.serviceFragment == null) {
					this.serviceFragment = new SwipeCouponFragment();
					ft.add(R.id.rl_fragment_root, serviceFragment);
				} else {
					if (this.serviceFragment.isHidden()) {
						ft.show(this.serviceFragment);
					}
				}
				break;
			case 2:
				if (this.mineFragment == null) {
					this.mineFragment = new HomeFragment();
					ft.add(R.id.rl_fragment_root, mineFragment);
				} else {
					if (this.mineFragment.isHidden()) {
						ft.show(this.mineFragment);
					}
				}
				break;
			case 3:
				if (this.moreFragment == null) {
					this.moreFragment = new MerchantManageFragment();
					ft.add(R.id.rl_fragment_root, moreFragment);
				} else {
					if (this.moreFragment.isHidden()) {
						ft.show(this.moreFragment);
					}
				}
				break;
		
			default:
				break;
			}
			ft.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called on every resume. onPause undoes it by clearing the handler and stopping
	 * auto-reconnect.
	 */
	private void refreshConnection() {
		// Legacy devices drop the current connection and driver, turn off Bluetooth mode, and rely
		// on PosManager auto-reconnect instead of an explicit connect.
		if (PosDevConfig.getInstance().isLegacyPosDevice()) {
			ApplicationInitializer.closeConnection();
			ApplicationInitializer.releaseDriver();
			PosManager.getInstance().bindHandler(null);
			this.myApplication.getDeviceConfig().setBluetoothMode(false);
			PosManager.getInstance().startAutoReconnect();
		}else{
			manageBlutoothConnection(2, null);
			ApplicationInitializer.initDriver(myApplication.getDeviceConfig(), myApplication);
			// Bluetooth mode is enabled only after a reader was bound and the connect type is 3.
			if((ChooseConnectTypeActivity.bindSucceeded) && myApplication.getDeviceConfig().getConnectType() == 3) {
				myApplication.getDeviceConfig().setBluetoothMode(true);
			}
			// The connect handler is set before connect() so that connection results are delivered
			// to this activity.
			ApplicationInitializer.setConnectHandler(handler);
			//连接
			ApplicationInitializer.connect();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtil2.logDebug(TAG, "A onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil2.logDebug(TAG, "A onResume");
		
		refreshConnection();
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil2.logDebug(TAG, "A onPause");
		ApplicationInitializer.setHandler(null);
		PosManager.getInstance().stopAutoReconnect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtil2.logDebug(TAG, "A onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil2.logDebug(TAG, "A onDestroy");
		// Unregisters the listener added in initData, so the manager stops calling back into a
		// destroyed activity.
		OnlineServiceManager.getInstance().removeListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back opens the exit dialog. Every key, back or not, returns true, so no key reaches
		// default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){	
			DialogUtil.showExitDialog(this, this, device, deviceIndex);
		}
		return true;
	}
	
	@Override
	public void handleCommand(ApiResult result) {
		
	}
	
	public void refreshBadgeCount() {
		// The badge total is notices plus system news, plus the extra unread count, plus online
		// service messages.
		int unreadCount = myApplication.getNoticeAndSysNews().getAllUnreadNewsOrNotice() + getExtraBadgeCount() 
				+ OnlineServiceManager.getInstance().getNoReadMsgNum();
		if (bottomBar != null) {
			bottomBar.setSystemNewsCount(unreadCount, false);
		}
		
		// The listener is notified even when the bottom bar is absent.
		if (unreadListener != null) {
			unreadListener.onUnreadChanged();
		}
	}

	/**
	 * 获取其他消息的未读条数
	 */
	private int getExtraBadgeCount() {
		int extraBadgeCount = 0;
		try {
			// A null or non-numeric extra count contributes 0.
			if (myApplication.getExtraUnreadCount() != null) {
				extraBadgeCount = Integer.valueOf(myApplication.getExtraUnreadCount());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return extraBadgeCount;
	}

	/**
	 * 取公告及最新消息
	 */
	private void requestNotice() {
		// The cached notices are cleared before the request, so they read as null until
		// NoticeAndNewsCallback stores a new result.
		myApplication.setNoticeAndSysNews(null);
		ApiClient.create(Device.NOTICE_SYSNEWS_HOST).requestNoticeAndSysNews(this.myApplication.getLoginInfo().getAccountId(), "0", "0",
				new NoticeAndNewsCallback(this));
	}
	
	//  请求是否有回复信息
	private void requestBanner() {
		ApiFactory.createApi(Device.IXDEVO_WEB_HOST).queryHasNewReply(this.myApplication.getLoginInfo().getAccountId()).enqueue(new HasNewReplyCallback(this));
	}
	
	public void setUnreadListener(UnreadListener unreadListener) {
		this.unreadListener = unreadListener;
	}

	@Override
	public void onNewBaidaMsg(BaidaMsg msg, String extra) {
		
	}

	@Override
	public void onUnReadBaidaMsgCount(int count) {
		// The count argument is not used; the badge re-reads getNoReadMsgNum and recomputes the
		// full total.
		refreshBadgeCount();
	}
	
}
