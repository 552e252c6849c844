/*
 * Offers three tiles: the settlement list, the limit query and a bank data refresh. The first two
 * need a merchant id. The refresh is a chain of background calls that report back through
 * handleCommand by tag. The stored version is checked first. If it changed, settle times are
 * fetched and saved. After that save, branch data is requested once for each distinct bank code in
 * the local database. isUpdating blocks a second run, and isUpdateDone makes sure completion is
 * announced only once.
 */
package com.ixdevo.mach.android.openpos.mach;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixdevo.mach.android.DB.DatabaseHelper;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.application.AppConfigTask;
import com.ixdevo.mach.android.openpos.bean.QueryCardTransBankListBean;
import com.ixdevo.mach.android.openpos.merchantdata.MerchLimitActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.CommonChooseDialog;
import com.ixdevo.mach.android.widget.ComonProgressDialog;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class MachQueryActivity extends BaseActivity {
	private TopBar topBar;
	private RelativeLayout settleQueryLayout, limitQueryLayout, bankInfoUpdateLayout;
	private ComonProgressDialog progressDialog;
	/**
	 * True from the start of a refresh until it fails, finds the data already current, or
	 * succeeds.
	 */
	boolean isUpdating = false;
	/**
	 * Set once the first branch save succeeds in a round; reset when a new round starts.
	 */
	private boolean isUpdateDone = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mach_query);
		dm = this.getResources().getDisplayMetrics();
		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.setTopBarListener(new TopBarListener(this));
		
		initViews();
		initListeners();
	}
	
	public void initViews(){
		settleQueryLayout = (RelativeLayout) findViewById(R.id.relativeLayoutSettleQuery);
		limitQueryLayout = (RelativeLayout) findViewById(R.id.relativeLayoutLimitQeury);
		bankInfoUpdateLayout = (RelativeLayout) findViewById(R.id.relativeLayoutBankInfoUpdate);
	}
	
	private void initListeners(){
		settleQueryLayout.setOnClickListener(this);
		limitQueryLayout.setOnClickListener(this);
		bankInfoUpdateLayout.setOnClickListener(this);
	}
	
	@Override
	public void onStop(){
		super.onStop();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	@Override
    public void onClick(View v){
	    switch (v.getId()) {
		case R.id.relativeLayoutSettleQuery: //查询列表
			// With no merchant id, a prompt opens instead of the settlement list; the limit query
			// below works the same way.
			if(TextUtils.isEmpty(myApplication.getUserInfo().getMerchantId()))
				new CommonChooseDialog(_this, R.layout.choose_dialog_with_title, new SettleQueryDialogListener(this), "提示", null, getString(R.string.please_complete_wechat), "确定", "取消").show();
			else 
				startActivity(MachSettleMentList.class);
			break;
		case R.id.relativeLayoutLimitQeury: //查限额
			if(TextUtils.isEmpty(myApplication.getUserInfo().getMerchantId()))
				new CommonChooseDialog(_this, R.layout.choose_dialog_with_title, new SettleQueryDialogListener(this), "提示", null, getString(R.string.please_complete_wechat), "确定", "取消").show();
			else 
				startActivity(MerchLimitActivity.class);
			break;
		case R.id.relativeLayoutBankInfoUpdate: //更新银行信息
			startBankInfoUpdate();
			break;
		default:
			break;
		}
    }
	
	private void startBankInfoUpdate(){
		if(isUpdating){
			DialogUtil.showMessage(_this, "数据正在更新中，请勿重复更新!");
			return;
		}
		
		// On a non-wifi network only a confirmation dialog appears; the refresh is not started
		// here.
		if(!device.isWifiEnabled){
			new CommonChooseDialog(_this, R.layout.choose_dialog_with_title, new WifiWarningDialogListener(this), "提示", null, "检测到您的网络不是wifi网络，此次上传可能耗费大量流量，确定继续么？", "取消", "确定").show();
			return;
		}
		
		// Falls back to "1" when no version is stored; handleBankListInfo compares against the
		// same key.
		String bankListVersion = settingsForNormal.getString("card_trans_info_version", "1");
		
		DialogUtil.showProgressDialog(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
		new ReflectInvokeThread(device, commHandler, "queryCardTransBankList", bankListVersion).start();
		isUpdating = true;
	}
	
	
	@Override
	public void handleCommand(ApiResult apiResult) {
		// The tags arrive in chain order: bank list, settle time, settle-time save, branch info,
		// branch save.
		if(apiResult.matchesTag("queryCardTransBankList")){//收到查询本地支持银行返回API
			handleBankListInfo(apiResult);
		}else if(apiResult.matchesTag("queryCardTransBankSettleTimeInfo")){//收到查询支持银行到账时间返回API
			if(apiResult.getCode() != 0){
				isUpdating = false;
				if(progressDialog != null){
					progressDialog.cancel();
					progressDialog = null;
				}
				DialogUtil.showErrorResult(_this, apiResult);
			}else{
				handleSettleTimeInfo(apiResult);
			}
		}else if(apiResult.matchesTag("saveCardTransBankSettleTimeData")){//收到到账时间保存API
			// The settle-time save result starts the branch requests without checking its code.
			requestBankBranchInfo();
		}else if(apiResult.matchesTag("queryCardTransBankSpecificBankBranchInfo")){//收到查支行信息返回API
			handleBankBranchInfo(apiResult);
		}else if(apiResult.matchesTag("saveCardTransBankSpecificBankBranchData")){//收到支行信息保存API
			if(apiResult.getCode() == 0)
				onBankInfoUpdateSuccess();
			else{
				isUpdating = false;
				if(progressDialog != null){
					progressDialog.cancel();
					progressDialog = null;
				}
				DialogUtil.showErrorResult(_this, apiResult);
			}
		}
	}
	
	private void handleBankBranchInfo(ApiResult apiResult) {
		if(apiResult.getCode() != 0){
			isUpdating = false;
			if(progressDialog != null){
				progressDialog.cancel();
				progressDialog = null;
			}
			DialogUtil.showErrorResult(this, apiResult);
		}else{
			 new AppConfigTask(_this, apiResult, 5, commHandler).start();
		}
	}


	private void requestBankBranchInfo() {
		DatabaseHelper dbHelper = new DatabaseHelper(_this.getApplicationContext());
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Grouping by "bv" gives one row per distinct bank code. An empty table ends the refresh
		// as a failure.
		Cursor cursor = db.query("bank_list_info", new String[]{"bv"}, null, null, "bv", null, null);
		if (cursor.getCount() <= 0){
			isUpdating = false;
			if(progressDialog != null){
				progressDialog.cancel();
				progressDialog = null;
			}
			DialogUtil.showMessage(_this, "数据更新失败!");
			cursor.close();
			db.close();
			return;
		}
		
		
		String bankvalue;
		int bankColumnIndex = cursor.getColumnIndex("bv");
		if (cursor.moveToFirst()) {
			do {
				bankvalue = cursor.getString(bankColumnIndex);
				// Starts one request per bank. With 3 banks there are 3 queries, 3 AppConfigTask
				// saves and 3 save results; only the first success is announced.
				new ReflectInvokeThread(device, commHandler, "queryCardTransBankSpecificBankBranchInfo", bankvalue).start();
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
	}



	private void handleSettleTimeInfo(ApiResult apiResult) {
		new AppConfigTask(_this, apiResult, 4, commHandler).start();
	}



	private void onBankInfoUpdateSuccess() {
		// Later branch saves in the same round end up here again, and this guard keeps the success
		// message from repeating.
		if(isUpdateDone)
			return;
		
		isUpdating = false;
		isUpdateDone = true;
		if(progressDialog != null){
			progressDialog.cancel();
			progressDialog = null;
		}
		DialogUtil.showMessage(_this, "数据更新成功!");
	}
	
	private void handleBankListInfo(ApiResult apiResult) {
		if(apiResult.getCode() != 0){
			isUpdating = false;
			DialogUtil.showErrorResult(this, apiResult);
			return;
		}
		QueryCardTransBankListBean bean = (QueryCardTransBankListBean)apiResult.getBody();
		String version = bean.getVer();
		// Case-insensitive version match; the same version means there is nothing to download.
		if(version.equalsIgnoreCase(settingsForNormal.getString("card_trans_info_version", "1"))){
			isUpdating = false;
			DialogUtil.showMessage(context, "您的本地转账银行信息是最新的！");
			return;
		}
		progressDialog = new ComonProgressDialog(_this);
		progressDialog.setCancelable(true);
		progressDialog.setTitleText(getString(R.string.deal_with_title));
		progressDialog.setContentText(getString(R.string.deal_with_content));
		progressDialog.show();
		
		new ReflectInvokeThread(device, commHandler, "queryCardTransBankSettleTimeInfo").start();
		// The settle-time query and the bank-list save run at the same time.
		new AppConfigTask(_this, apiResult, 1, commHandler).start();
		// Cleared so that the first branch save of this new round can report success.
		isUpdateDone = false;
	}

}
