package com.ixdevo.mach.android.openpos.mach;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.db.BankInfoDbHelper;
import com.ixdevo.mach.android.db.UserNewsDbHelper;
import com.ixdevo.mach.android.openpos.MyActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.account.AccountModifyPassActivity;
import com.ixdevo.mach.android.openpos.application.CardTransDataSaveThread;
import com.ixdevo.mach.android.openpos.bean.QueryCardTransBankListBean;
import com.ixdevo.mach.android.openpos.cancel.OrderCenter;
import com.ixdevo.mach.android.openpos.help.HelpFeedBackActivity;
import com.ixdevo.mach.android.openpos.merchantdata.MerchLimitActivity;
import com.ixdevo.mach.android.openpos.other.OtherAboutActivity;
import com.ixdevo.mach.android.openpos.systemSet.ChooseConnectTypeActivity;
import com.ixdevo.mach.android.openpos.systemSet.SystemSetPrintMainActivity;
import com.ixdevo.mach.android.util.CommandTask;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ServerResponse;
import com.ixdevo.mach.android.widget.LoadingDialog;
import com.ixdevo.mach.android.widget.OneButtonDialog;
import com.ixdevo.mach.android.widget.BottomBar.BottomBar;
import com.ixdevo.mach.android.widget.BottomBar.BottomBarListener;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.io.File;
import java.net.URLEncoder;

public class MachInfoActivity extends MyActivity {

	private RelativeLayout settleQueryLayout;
	private RelativeLayout cardLimitQueryLayout;
	private RelativeLayout modifyPasswordLayout;
	private RelativeLayout printSetLayout;
	private RelativeLayout updateLayout;
	private RelativeLayout helpLayout;
	private RelativeLayout systemNewsLayout;
	private RelativeLayout aboutMeLayout;
	private RelativeLayout bindDeviceLayout;
	private RelativeLayout volumeLayout;
	private RelativeLayout cardTransUpdateLayout;
	private RelativeLayout connectTypeLayout;
	private RelativeLayout orderCenterLayout;
	private RelativeLayout machInfoLayout;
	private RelativeLayout feedBackLayout;;//帮助与反馈

	private BottomBar bottomBar;
	private BottomBarListener bottomBarListener;
	private TopBar topBar;

	private DisplayMetrics displayMetrics;

	private TextView machNameText;
	private TextView userNameText;
	private TextView machIdText;

	private ImageView newsBadgeSingle;//新消息图标个位数
	private ImageView newsBadgeDouble;//新消息图标十位数
	private ImageView newsBadgeExtra;
	private TextView newsCountText;

	private Handler handler = new Handler();

	private void updateNewsBadge(ServerResponse sr) {
		if (sr.resultCode == 0) {
			UserNewsDbHelper userNewsDbHelper = new UserNewsDbHelper(
					_this.getApplicationContext());
			SQLiteDatabase db = userNewsDbHelper.getReadableDatabase();
			Cursor cursor = db.query("user_news", null, "readflag = ?",
					new String[] { "0" }, null, null, null); // "0"未读
			int newsCount = cursor.getCount();
			myApplication.setNewsCount(newsCount);
			bottomBar.showNewsCount(myApplication.getNewsCount());
			cursor.close();
			db.close();
			newsCountText.setVisibility(View.GONE);
			newsBadgeSingle.setVisibility(View.GONE);
			newsBadgeDouble.setVisibility(View.GONE);
			newsBadgeExtra.setVisibility(View.GONE);
			if (newsCount != 0) {
				if (newsCount <= 9) {
					newsBadgeSingle.setVisibility(View.VISIBLE);
					newsCountText.setText(newsCount + "");//消息条数
				} else if (newsCount <= 99 && newsCount > 9) {
					newsBadgeDouble.setVisibility(View.VISIBLE);
					newsCountText.setText(newsCount + "");//消息条数
				} else {
					newsBadgeDouble.setVisibility(View.VISIBLE);
					newsCountText.setText("99");//消息条数
				}
				newsCountText.setVisibility(View.VISIBLE);
				//540 x 960屏幕
				if (displayMetrics.widthPixels == 540 && displayMetrics.heightPixels == 960) {
					int pxmargin = Math.round( TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics() ) );
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)newsCountText.getLayoutParams();

					params.leftMargin = pxmargin;//dp转换后的px
					pxmargin = Math.round( TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics() ) );
					params.topMargin = pxmargin;
					newsCountText.setLayoutParams(params);
				}
			}
		} else
			DialogUtil.showResponseError(this, sr);
	}


	/*
     *  表示正在升级转账银行信息,防止用户在升级转账银行信息时多次点击重复升级
     */
	boolean transInfoUpdating = false;
    private boolean bankBranchSaved = false;
	private LoadingDialog bankInfoDialog;

	void showLogoutDialog() {
		new OneButtonDialog(_this, R.layout.choose_dialog_with_title,
				new LogoutDialogListener(this), "提示", "您确定要签退吗？", null,
				"确定", "取消").show();
	}

	final void postRefresh() {
		handler.post(new RefreshRunnable(this));
	}

	final void startDownload(String u) {
		progressDialog.show();
		new ApkDownloadThread(this, u).start();
	}

	final void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File("/sdcard/lepos.apk")), "application/vnd.android.package-archive");
		startActivity(intent);
		DialogUtil.exitApp(this, this.device);	
	}

	@Override
	public void handleCommand(ServerResponse sr) {
		int errorCode = sr.resultCode;
		if (sr.isCommand("userLogout") ) {
			;
		} else if (sr.isCommand("queryUserPushInfo")) { //消息通知
			updateNewsBadge(sr);
		} else if (sr.isCommand("checkVersion")) { //检查升级
			if (errorCode == 0) {
				new OneButtonDialog(_this, 
						R.layout.choose_dialog_with_title_of_one_button,
						new LatestVersionDialogListener(this), "提示", "当前版本为最新版本", null,
						getResources().getString(R.string.ok_text),
						getResources().getString(R.string.cancel_text)).show();
			}
			else {
				if ((sr.getValue("updateTip") != null) && (!sr.getValue("updateTip").equals("")))
					new OneButtonDialog(_this, R.layout.choose_dialog_with_title,
							new UpdateDialogListener(this, sr.getValue("update_url")),
							getResources().getString(R.string.update_title), sr.getValue("updateTip"), null,
							getResources().getString(R.string.ok_text),
							getResources().getString(R.string.cancel_text)).show();				
				else 
					DialogUtil.showMessage(context, getString(R.string.net_connect_fail));
			}			
			
		}else if (sr.isCommand("queryCardTransBankList")) {
			if (errorCode != 0) {
				transInfoUpdating = false;
				DialogUtil.showResponseError(this, sr);
			} else {				
				QueryCardTransBankListBean bankDataBean = (QueryCardTransBankListBean)sr.getResultBean();

				if (bankDataBean.getVer().equalsIgnoreCase(settingsForNormal.getString("card_trans_info_version", "1"))) {
					transInfoUpdating = false;
					DialogUtil.showMessage(context, "您的本地转账银行信息是最新的！");
				}else {
					bankInfoDialog = new LoadingDialog(_this);
					bankInfoDialog.setCancelable(true);
					bankInfoDialog.setTitleText(getString(R.string.deal_with_title));
					bankInfoDialog.setMessageText(getString(R.string.deal_with_content));
					bankInfoDialog.show();
					new CommandTask(MachInfoActivity.this.device,
							MachInfoActivity.this.commHandler,"queryCardTransBankSettleTimeInfo").start();
					new CardTransDataSaveThread(_this,
							sr, 1,
							MachInfoActivity.this.commHandler).start();
					bankBranchSaved = false;
				}
			}
		}else if (sr.isCommand("queryCardTransBankSettleTimeInfo")) {
			if (errorCode != 0) {
				transInfoUpdating = false;
				if (bankInfoDialog != null) {
					bankInfoDialog.cancel();
					bankInfoDialog = null;
				}
				DialogUtil.showResponseError(_this, sr);
			} else
				new CardTransDataSaveThread(_this, sr, 4,
							MachInfoActivity.this.commHandler).start();
		}else if (sr.isCommand("saveCardTransBankSettleTimeData")) {
			SQLiteDatabase db = new BankInfoDbHelper(_this
					.getApplicationContext()).getReadableDatabase();
			Cursor bankBranchCursor = db.query("bank_list_info",
					new String[]{"bv"}, null, null,
					"bv", null, null);
			if (bankBranchCursor.getCount() <= 0) {
				//没有任何银行的数据,直接提示更新失败
				transInfoUpdating = false;
				if (bankInfoDialog != null) {
					bankInfoDialog.cancel();
					bankInfoDialog = null;
				}
				DialogUtil.showMessage(_this, "数据更新失败!");
			} else {
				int branchCodeColumnIndex = bankBranchCursor
						.getColumnIndex("bv");
				if (bankBranchCursor.moveToFirst()) {
					do {
						String branchCode = bankBranchCursor
								.getString(branchCodeColumnIndex);
						new CommandTask(MachInfoActivity.this.device,
								MachInfoActivity.this.commHandler,
								"queryCardTransBankSpecificBankBranchInfo", branchCode).start();
					} while (bankBranchCursor.moveToNext());
				}
			}
			bankBranchCursor.close();
			db.close();
			
		}else if (sr.isCommand("queryCardTransBankSpecificBankBranchInfo")) {

			if (errorCode != 0) {
				transInfoUpdating = false;
				if (bankInfoDialog != null) {
					bankInfoDialog.cancel();
					bankInfoDialog = null;
				}
				DialogUtil.showResponseError(MachInfoActivity.this, sr);
			} else
				new CardTransDataSaveThread(_this,
						sr, 5,
						MachInfoActivity.this.commHandler).start();
		}else if (sr.isCommand("saveCardTransBankSpecificBankBranchData")) {
			if (errorCode == 0 && bankBranchSaved == false) {
				transInfoUpdating = false;
				bankBranchSaved = true;
				if (bankInfoDialog != null) {
					bankInfoDialog.cancel();
					bankInfoDialog = null;
				}
				DialogUtil.showMessage(_this, "数据更新成功!");
			} else if (errorCode != 0) {
				transInfoUpdating = false;
				if (bankInfoDialog != null) {
					bankInfoDialog.cancel();
					bankInfoDialog = null;
				}
				DialogUtil.showResponseError(_this, sr);
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch(v.getId()) {
		case R.id.relativeLayoutMachInfo:
			MachInfoWebViewActivity.url = MachInfoWebViewActivity.DEFAULT_URL + "?username=" +
					URLEncoder.encode(myApplication.getUserInfo().getUserName()) + "&userpwd=" + URLEncoder.encode(myApplication.getUserInfo().getPassword());
			startActivity(MachInfoWebViewActivity.class);
			break;
		case R.id.relativeLayoutOrderCenter://进入订单中心
			startActivity(OrderCenter.class);
			break;
		case R.id.relativeLayoutConnectType://连接方式
			ChooseConnectTypeActivity.connectType = 1;
			startActivity(ChooseConnectTypeActivity.class);
			break;
		case R.id.relativeLayoutBindDevice://绑定情况
			bindType = 1;
			startActivity(MachBindLeposDeviceListActivity.class);
			break;
		case R.id.relativeLayoutSettMentQuery://结算查询
			startActivity(MachSettleMentList.class);
			break;
		case R.id.relativeLayoutCardLimitQuery://限额卡种
			startActivity(MerchLimitActivity.class);
			break;
		case R.id.relativeLayoutCardTransInfoUpdate://数据更新
			if (transInfoUpdating) {
				DialogUtil.showMessage(_this, "数据正在更新中，请勿重复更新!");
				break;
			}
			if (!device.isWifiEnabled) {//说明用户的网络不是WIFI网络
				new OneButtonDialog(_this,
						R.layout.choose_dialog_with_title,
						new WifiWarnDialogListener(this), "提示", null,
						"检测到您的网络不是wifi网络，" + "此次上传可能耗费大量流量，确定继续么？", "取消", "确定").show();
				break;
			}
			String verstr = settingsForNormal.getString("card_trans_info_version", "1");
			DialogUtil.showProgress(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
			new CommandTask(MachInfoActivity.this.device, commHandler,"queryCardTransBankList", verstr).start();
			transInfoUpdating = true;
			break;
		case R.id.relativeLayoutModifyPassword://修改密码
			startActivity(AccountModifyPassActivity.class);
			break;
		case R.id.relativeLayoutSystemNews://系统消息
			UserNewsDbHelper userNewsDbHelper = new UserNewsDbHelper(_this.getApplicationContext());
			SQLiteDatabase db = userNewsDbHelper.getReadableDatabase();

			Cursor cursor = db.query("user_news", null, "readflag = ?", new String[] { "0" }, null, null, null); //"0"未读
			int newsCount = cursor.getCount();

			int titleIndex = cursor.getColumnIndex("title");
			int idIndex = cursor.getColumnIndex("id");
			int messageIndex = cursor.getColumnIndex("message");
			int timeIndex = cursor.getColumnIndex("createTime");
			if(newsCount==1){
				cursor.moveToFirst();
				UserPushInfoDetailActivity.newsTitle = cursor.getString(titleIndex);
				UserPushInfoDetailActivity.newsMessage = cursor.getString(messageIndex);
				UserPushInfoDetailActivity.newsCreateTime = cursor.getString(timeIndex);
				UserPushInfoDetailActivity.newsId = String.valueOf(cursor.getInt(idIndex));
				startActivity(UserPushInfoDetailActivity.class);
			}else{
				startActivity(UserPushInfoActivity.class);
			}
			cursor.close();
			db.close();
			break;
		case R.id.relativeLayoutFeedBack://帮助与反馈
			startActivity(HelpFeedBackActivity.class);
			break;
		case R.id.relativeLayoutPintSet://打印设置
			SystemSetPrintMainActivity.entryFlag = false;
			startActivity(SystemSetPrintMainActivity.class);
			break;
		case R.id.relativeLayoutGetVolume://获取音量键
			if (!myApplication.getDeviceManager().isDeviceInserted()) {
				DialogUtil.showMessage(_this, "请先插入乐刷商务版！");
			} else {
				new OneButtonDialog(
						_this,
						R.layout.choose_dialog_with_title,
						new VolumeAdaptDialogListener(this), "提示", null, "适配将花费您大概十分钟，您是否仍然继续？",
						"继续","取消").show();
				break;
			}
			break;
		case R.id.relativeLayoutUpdate://检查升级
			DialogUtil.showProgress(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
			new CommandTask(MachInfoActivity.this.device, commHandler, "checkVersion", myApplication.getUserInfo().getUserName()).start();
			break;
		case R.id.relativeLayoutHelp://帮助中心
			startActivity(HelpCenterActivity.class);
			break;
		case R.id.relativeLayoutAboutMe://关于我们
			startActivity(OtherAboutActivity.class);
			break;
		default:
			break;
		}		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mach_info);
		
		displayMetrics =getResources().getDisplayMetrics();
		bankBranchSaved = false;
		transInfoUpdating = false;

        topBar = (TopBar)findViewById(R.id.topBar);
        topBar.setTopBarListener(new MachInfoTopBarListener(this));
        
        bottomBar = (BottomBar)findViewById(R.id.bottomBar);
		bottomBarListener = new MachInfoBottomBarListener(this);
		bottomBar.setBottomBarListener(bottomBarListener);
		bottomBar.selectMachInfoTab();

		settleQueryLayout = (RelativeLayout)findViewById(R.id.relativeLayoutSettMentQuery);
		feedBackLayout = (RelativeLayout)findViewById(R.id.relativeLayoutFeedBack);
		cardLimitQueryLayout = (RelativeLayout)findViewById(R.id.relativeLayoutCardLimitQuery);
		modifyPasswordLayout = (RelativeLayout)findViewById(R.id.relativeLayoutModifyPassword);
		printSetLayout = (RelativeLayout)findViewById(R.id.relativeLayoutPintSet);
		updateLayout = (RelativeLayout)findViewById(R.id.relativeLayoutUpdate);
		helpLayout = (RelativeLayout)findViewById(R.id.relativeLayoutHelp);
		systemNewsLayout = (RelativeLayout)findViewById(R.id.relativeLayoutSystemNews);
		aboutMeLayout = (RelativeLayout)findViewById(R.id.relativeLayoutAboutMe);
		bindDeviceLayout = (RelativeLayout)findViewById(R.id.relativeLayoutBindDevice);
		machInfoLayout = (RelativeLayout)findViewById(R.id.relativeLayoutMachInfo);
		volumeLayout = (RelativeLayout)findViewById(R.id.relativeLayoutGetVolume);//获得音量
		cardTransUpdateLayout = (RelativeLayout)findViewById(R.id.relativeLayoutCardTransInfoUpdate);
		connectTypeLayout = (RelativeLayout)findViewById(R.id.relativeLayoutConnectType);
		orderCenterLayout = (RelativeLayout)findViewById(R.id.relativeLayoutOrderCenter);

		machNameText = (TextView)findViewById(R.id.textViewMachName);
		userNameText = (TextView)findViewById(R.id.textViewUserName);
		machIdText = (TextView)findViewById(R.id.textViewMachId);

		machNameText.setText(myApplication.getUserInfo().getMachName());
		userNameText.setText(myApplication.getUserInfo().getUserName());
		machIdText.setText(myApplication.getUserInfo().getMachId());

		newsBadgeSingle = (ImageView)findViewById(R.id.imageViewSystemNewsNumber);
		newsCountText = (TextView)findViewById(R.id.textViewSystemNewsNumber);
		newsBadgeDouble = (ImageView)findViewById(R.id.imageViewSystemNewsNumber1);//十位数
		newsBadgeExtra = (ImageView)findViewById(R.id.imageViewSystemNewsNumber2);

		newsBadgeDouble.setVisibility(View.GONE);
		newsBadgeExtra.setVisibility(View.GONE);

		settleQueryLayout.setOnClickListener(this);
		feedBackLayout.setOnClickListener(this);
		cardLimitQueryLayout.setOnClickListener(this);
		modifyPasswordLayout.setOnClickListener(this);
		printSetLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		systemNewsLayout.setOnClickListener(this);
		aboutMeLayout.setOnClickListener(this);
		bindDeviceLayout.setOnClickListener(this);
		machInfoLayout.setOnClickListener(this);
		volumeLayout.setOnClickListener(this);		
		cardTransUpdateLayout.setOnClickListener(this);
		connectTypeLayout.setOnClickListener(this);
		orderCenterLayout.setOnClickListener(this);
	}
        
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DialogUtil.showExitDialog(this, this, this.device);
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		new CommandTask(MachInfoActivity.this.device, commHandler, "queryUserPushInfo").start();
		updateNewsBadge(new ServerResponse(0));
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
