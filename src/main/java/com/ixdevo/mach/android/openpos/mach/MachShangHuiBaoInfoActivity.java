/*
 * Shows a merchant status screen with four rows, of which only the photo row opens another screen
 * here. The status label is worked out from the merchant info held by myApplication. It is set
 * once when the views are built and again whenever the photo upload screen returns RESULT_OK, so a
 * finished upload shows without reopening the page.
 */
package com.ixdevo.mach.android.openpos.mach;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.common.BaseUploadPhotoActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.widget.topBar.TopBar;

/**
 * 商汇宝相关页面
 *
 */
public class MachShangHuiBaoInfoActivity extends BaseActivity {
		
	private RelativeLayout machNameLayout, goodsTypeLayout, payInfoLayout, photoLayout;

	private TopBar topBar;

	private TextView statusText;
	
	private final int codeMachName = 9;
	private final int codeGoodsType = 10;
	private final int REQUEST_UPLOAD_PHOTO = 11;
	private final int codePayInfo = 12;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mach_shanghuibao_info);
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
		
		// initViews must run before setClickListeners, because the listeners are attached to the
		// layout fields that initViews looks up.
		initViews();
		setClickListeners();
	}

	public void initViews() {
		machNameLayout = (RelativeLayout) findViewById(R.id.relativeLayoutMachName);
		goodsTypeLayout =  (RelativeLayout) findViewById(R.id.relativeLayoutGoodsType);
		payInfoLayout =  (RelativeLayout) findViewById(R.id.relativeLayoutPayInfo);
		photoLayout =  (RelativeLayout) findViewById(R.id.relativeLayoutShangHuiBaoPhoto);

		statusText = (TextView) findViewById(R.id.textViewShangHuiBaoPhoto);

		refreshStatus();
	}
	
	private void setClickListeners() {
		machNameLayout.setOnClickListener(this);
		goodsTypeLayout.setOnClickListener(this);
		payInfoLayout.setOnClickListener(this);
		photoLayout.setOnClickListener(this);
	}

	/**
	 * 刷新商汇宝状态
	 */
	private void refreshStatus() {
		// The checks run in a fixed order: an empty lb305_state comes first, then the review flag,
		// then the state value itself. For example, state "2" with isSHBVerify() true shows 审核中
		// (under review), not 未通过, and any value other than "1" or "2" falls back to 未完善, as the
		// empty case does.
		String lb305_state = myApplication.getMerchantInfo().getLb305_state();
		if(TextUtils.isEmpty(lb305_state)) {
			statusText.setText("未完善");
			statusText.setTextColor(0xffa3a3a3);
		} else {
			if(myApplication.getMerchantInfo().isSHBVerify()) {
				statusText.setText("审核中");
				statusText.setTextColor(0xffffae00);
			} else {
				if(lb305_state.equals("1")) {
					statusText.setText("已通过");
					statusText.setTextColor(0xff0074c6);
				} else if(lb305_state.equals("2")) {
					statusText.setText("未通过");
					statusText.setTextColor(0xffff0000);
				} else {
					statusText.setText("未完善");
					statusText.setTextColor(0xffa3a3a3);
				}
			}
		}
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
	}
	
	@Override
	public void onClick(View v) {
		// The two title bar ids also close the screen. The name, goods type and pay info rows have
		// listeners but reach default, so they do nothing in this method.
		switch (v.getId()) {
			case R.id.layoutTitleBarLeft:
			case R.id.topBar_left_bt:
				finish();
				break;
			case R.id.relativeLayoutShangHuiBaoPhoto:
				openPhotoUpload();
				break;
			default:
				break;
		}
	}

	@Override
	public void handleCommand(ApiResult result) {

	}

	/**
	 * 拍照上传页面
	 */
	private void openPhotoUpload() {
		Intent intent = new Intent();
		intent.setClass(MachShangHuiBaoInfoActivity.this, BaseUploadPhotoActivity.class);
		// With FLAG_ACTIVITY_CLEAR_TOP, if the upload activity is already in the task, the
		// activities above it are cleared instead of a second copy being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("uploadType", 1);
		startActivityForResult(intent, REQUEST_UPLOAD_PHOTO);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
		case REQUEST_UPLOAD_PHOTO:
			// Only a successful return refreshes the label; a cancelled upload leaves it as it
			// was.
			if (resultCode == RESULT_OK) {
				refreshStatus();
			}
			break;
		default:
			break;
		}
	}

}
