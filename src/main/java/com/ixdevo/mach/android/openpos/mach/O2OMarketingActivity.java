/*
 * Presents a menu of three rows, each with a status label read from myApplication's device and
 * merchant info. The ad and beacon labels are set once in initViews. The first row's label is
 * recomputed by refreshShangHuiBaoStatus both at creation and on every onResume, so a change made
 * on a screen opened from here shows when the user comes back.
 */
package com.ixdevo.mach.android.openpos.mach;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseMenuActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.wechatShake.BeaconShakeManagerActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class O2OMarketingActivity extends BaseMenuActivity {
		
	private RelativeLayout shangHuiBaoLayout, adLayout, iBeaconLayout;

	private TopBar topBar;
	
	private TextView shangHuiBaoStatus, adStatus, iBeaconStatus;

	private String logTag = "O2OMarketingActivity";
		
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.o2omarketing);
		dm = getResources().getDisplayMetrics();
		
		this.topBar = (TopBar)findViewById(R.id.topBar);
		this.topBar.setTopBarListener(new TopBar.TopBarListener() {
			
			@Override
			public void onRightBtClick() {
				
			}
			@Override
			public void onLeftBtClick() {
				finish();
			}
		});
		
		initViews();
		setClickListeners();
	}

	public void initViews() {
		shangHuiBaoLayout = (RelativeLayout) findViewById(R.id.relativeLayoutShangHuiBao);
		adLayout =  (RelativeLayout) findViewById(R.id.relativeLayoutAd);
		iBeaconLayout =  (RelativeLayout) findViewById(R.id.relativeLayoutIBeacon);
		shangHuiBaoStatus = (TextView) findViewById(R.id.textViewShangHuiBaoStatue);
		adStatus = (TextView) findViewById(R.id.textViewAdStatue);
		iBeaconStatus = (TextView) findViewById(R.id.textViewIbeaconStatue);
		adStatus.setText(myApplication.getMachInfo().getAdStatusText());
		iBeaconStatus.setText(myApplication.getMachInfo().getIBeaconStatusText());
		refreshShangHuiBaoStatus();
	}

	/**
	 * 刷新商汇宝状态
	 */
	private void refreshShangHuiBaoStatus() {
		// The opened status wins: the merchant's review flag is checked only when
		// isShangHuiBaoOpened() is false, which gives one of three labels.
		if(myApplication.getMachInfo().isShangHuiBaoOpened()){
			shangHuiBaoStatus.setText("已开通");
			shangHuiBaoStatus.setTextColor(0xff0074c6);
		}
		else{
			if(myApplication.getMerchantInfo().isSHBVerify()) {
				shangHuiBaoStatus.setText("审核中");
				shangHuiBaoStatus.setTextColor(0xffffae00);
			} else {
				shangHuiBaoStatus.setText("未开通");
				shangHuiBaoStatus.setTextColor(0xffa3a3a3);
			}
		}
	}
	
	private void setClickListeners() {
		shangHuiBaoLayout.setOnClickListener(this);
		adLayout.setOnClickListener(this);
		iBeaconLayout.setOnClickListener(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// This also runs right after onCreate, so on first display the label is computed twice.
		// This pass is the one that picks up changes made while another screen was in front.
		refreshShangHuiBaoStatus();
	}

	@Override
	public void handleCommand(ApiResult result) {
		
	}
	
	@Override
	public void onClick(View v) {
		// The ad row has a listener but reaches default, so tapping it does nothing in this
		// method.
		switch (v.getId()) {
		case R.id.relativeLayoutShangHuiBao:
			startShanghuibao();
			break;
		case R.id.relativeLayoutIBeacon:
			startActivity(BeaconShakeManagerActivity.class);
			break;
		default:
			break;
		}
	}
}
