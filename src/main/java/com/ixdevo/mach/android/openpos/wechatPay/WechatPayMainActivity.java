/*
 * Shows the WeChat pay QR code for the current transaction amount and watches for payment.
 * onCreate turns the stored td_code string into a bitmap, shows the scanning layouts with the
 * scan-ok layouts hidden, and starts a PayStatusPoller. onResume sizes the code image and inner
 * layouts from the screen width captured in onCreate, and onDestroy stops the poller. The
 * payResultHandler field is built with the activity object itself, ahead of onCreate.
 */
package com.ixdevo.mach.android.openpos.wechatPay;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.MyActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.GetWechatPayTdCodeResultBean;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.QrCodeUtil;
import com.ixdevo.mach.android.util.ServerResponse;
import com.ixdevo.mach.android.widget.topBar.TopBar;
import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

public class WechatPayMainActivity extends MyActivity {
	private View rootView;
	private TopBar topBar;
	private TopBarActionListener topBarListener;
	private TextView amountView;
	private ImageView qrCodeView;
	private PayStatusPoller pollingThread;
	RelativeLayout scanningImageLayout;
	RelativeLayout scanOkImageLayout;
	RelativeLayout scanningTextLayout;
	RelativeLayout scanOkTextLayout;
	private RelativeLayout innerScanningImageLayout;
	private RelativeLayout innerScanOkImageLayout;
	private DisplayMetrics displayMetrics;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wechat_pay_main);

		displayMetrics = new DisplayMetrics();
		// Screen metrics are captured once here because onResume, which runs after onCreate, reads
		// widthPixels from this field.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		rootView = ((ViewGroup) getWindow().getDecorView().findViewById(
				android.R.id.content)).getChildAt(0);

		topBar = (TopBar) findViewById(R.id.topBar);

		topBarListener = new TopBarBackListener(this);

		topBar.setLeftText("返回");
		topBar.setTopBarListener(topBarListener);

		amountView = (TextView) findViewById(R.id.textViewAmount);

		amountView.setText("¥" + myApplication.getTransactionInfo().getAmount());

		qrCodeView = (ImageView) findViewById(R.id.wechat_tr_code);
		scanningImageLayout = (RelativeLayout) findViewById(R.id.layoutScaningImage);
		scanOkImageLayout = (RelativeLayout) findViewById(R.id.layoutScanOkImage);
		scanningTextLayout = (RelativeLayout) findViewById(R.id.layoutScaningTextView);
		scanOkTextLayout = (RelativeLayout) findViewById(R.id.layoutScanOkTextView);
		innerScanningImageLayout = (RelativeLayout) findViewById(R.id.layoutInnerScaningImage);
		innerScanOkImageLayout = (RelativeLayout) findViewById(R.id.layoutInnerScanOkImage);
		
		// Starts in the scanning state: the scanning image and text are visible, and the scan-ok
		// image and text are gone.
		scanningImageLayout.setVisibility(View.VISIBLE);
		scanningTextLayout.setVisibility(View.VISIBLE);
		scanOkImageLayout.setVisibility(View.GONE);
		scanOkTextLayout.setVisibility(View.GONE);
		
		Bitmap qrCodeBitmap = null;
		GetWechatPayTdCodeResultBean getWechatPayTdCodeResultBean = myApplication.getWechatPayTdCodeResult();
		// A missing result and an empty or null td_code both end with the same busy message and no
		// bitmap.
		if(getWechatPayTdCodeResultBean != null){
			if(getWechatPayTdCodeResultBean.getTd_code() != null && !getWechatPayTdCodeResultBean.getTd_code().equals("")){
				qrCodeBitmap = QrCodeUtil.createQrCode(getWechatPayTdCodeResultBean.getTd_code());
				
			}else{
				DialogUtil.showMessage(_this,"系统繁忙!");
			}
		}else {
			DialogUtil.showMessage(_this,"系统繁忙!");
		}
		
		// With no bitmap, the screen asks to finish.
		if (qrCodeBitmap == null) {
			WechatPayMainActivity.this.finish();
		}

		qrCodeView.setBackgroundDrawable(new BitmapDrawable(qrCodeBitmap));

		if (pollingThread != null) {
			pollingThread.stopPolling();
			pollingThread.release();
			pollingThread = null;
		}

		// The poller is given this activity and started here; onDestroy stops it and clears the
		// reference.
		pollingThread = new PayStatusPoller(this);
		pollingThread.start();
	}

	/**
	 * Initialized when the activity object is constructed, so it already exists by the time
	 * onCreate starts the poller.
	 */
	Handler payResultHandler = new PayResultHandler(this);

	@Override
	public void handleCommand(ServerResponse serverResponse) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		if (pollingThread != null) {
			pollingThread.stopPolling();
			pollingThread = null;
		}

		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The code image is made square: width is screen width minus 80dp, and height equals
		// width. For example, a 1080-pixel-wide screen at density 3 gives 80dp = 240px, so the
		// image is 840 by 840 pixels.
		ViewGroup.LayoutParams layoutParams = qrCodeView.getLayoutParams();
		layoutParams.width = (int) (displayMetrics.widthPixels - TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics()));
		layoutParams.height = layoutParams.width;
		qrCodeView.setLayoutParams(layoutParams);
		
		// Both inner image layouts get the same width as the code image but keep their own height.
		ViewGroup.LayoutParams layoutParams2 = innerScanningImageLayout.getLayoutParams();
		layoutParams2.width = (int) (displayMetrics.widthPixels - TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics()));
		innerScanningImageLayout.setLayoutParams(layoutParams2);
		
		ViewGroup.LayoutParams layoutParams3 = innerScanOkImageLayout.getLayoutParams();
		layoutParams3.width = (int) (displayMetrics.widthPixels - TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics()));
		innerScanOkImageLayout.setLayoutParams(layoutParams3);
	}

}
