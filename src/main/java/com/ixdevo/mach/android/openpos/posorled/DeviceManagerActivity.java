/*
 * Shows the logged-in machine name, user name and machine id, with entries that open other
 * screens. It also tracks whether a handheld photo of the device has been accepted. On create, and
 * when the upload area is tapped, it sends a "ledCheckOpen" request through ReflectInvokeThread.
 * handleCommand uses the result code to set uploadState, show or hide the upload area with a
 * matching hint, and load the photo. Only a tap-triggered check opens the upload web page. The
 * back key shows a device dialog instead of leaving.
 */
package com.ixdevo.mach.android.openpos.posorled;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.LedCheckOpenBean;
import com.ixdevo.mach.android.openpos.bean.LedHandheldPhotoBean;
import com.ixdevo.mach.android.openpos.income.ShangHuiBaoActivity;
import com.ixdevo.mach.android.openpos.mach.MachInfoWebViewActivity;
import com.ixdevo.mach.android.openpos.mall.CardAssistantActivity;
import com.ixdevo.mach.android.openpos.systemSet.ShanghuiBaoDeviceManagerActivity;
import com.ixdevo.mach.android.openpos.wechatShake.BeaconShakeManagerActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.util.image.ImageLoader2;
import com.ixdevo.mach.android.widget.CommonChooseDialog;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.net.URLEncoder;

public class DeviceManagerActivity extends BaseActivity {

	ImageView handheldLedImage;
	// 上传手持商惠宝照片 ui
	private View uploadLayout;
	private TextView uploadHint;

	private ImageLoader2 imageLoader;

	/**
	 * uploadState holds one of these three values and stays at stateInit until the first
	 * ledCheckOpen result arrives.
	 */
	private final int stateInit = 0;
	private final int stateOpened = 1;
	private final int stateNeedUpload = 2;
	private int uploadState = stateInit;
	/**
	 * Set only by a tap on the upload area and cleared when handleCommand consumes it, so the
	 * automatic check from onCreate never opens the upload page.
	 */
	private boolean uploadRequested;// 请求上传手持商惠宝照片

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.device_manager_activity);

		imageLoader = ImageLoader2.getInstance(this);

		bindViews();

    	/* topBar相关 */
		TopBar topBar = (TopBar) findViewById(R.id.topBar);
		topBar.setTopBarListener(new DeviceManagerTopBarListener(this));

		uploadRequested = false;

		// Starts the first status check; its result decides whether the upload area is shown.
		requestLedCheck();


	}
	
	
	private void bindViews(){
    	((Button)findViewById(R.id.btnLed)).setOnClickListener(this);
    	((Button)findViewById(R.id.btnMyShop)).setOnClickListener(this);
		((Button)findViewById(R.id.btnDeviceManager)).setOnClickListener(this);
    	handheldLedImage = (ImageView) findViewById(R.id.imgHandheldLed);
    	uploadLayout = findViewById(R.id.layoutNeedUploadLedPic);
		uploadLayout.setOnClickListener(this);
    	uploadHint = (TextView) findViewById(R.id.textNeedUploadLedPic);

		// Despite their variable names, these views show the machine name, user name and machine
		// id from the login info.
		TextView latestVersionView = (TextView) findViewById(R.id.textViewMachName);
		TextView versionTextView = (TextView) findViewById(R.id.textViewUserName);
		TextView machIdView = (TextView) findViewById(R.id.textViewMachId);

		latestVersionView.setText(myApplication.getLoginInfo().getMachName());
		versionTextView.setText(myApplication.getLoginInfo().getUserName());
		machIdView.setText(myApplication.getLoginInfo().getMachId());

		findViewById(R.id.relativeCardDestroy).setOnClickListener(this);
		findViewById(R.id.relativeLayoutConnectType).setOnClickListener(this);
		findViewById(R.id.relativeWechatShake).setOnClickListener(this);
	}

	final void showExitDialog() {
		// The confirm choice in this sign-out confirmation dialog is handled by LogoutHandler.
		new CommonChooseDialog(
				_this,
				R.layout.choose_dialog_with_title,
				new LogoutHandler(this),
				"提示", "您确定要签退吗？", null, "确定", "取消"
		).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnLed: {// 商汇宝
				Intent intent = new Intent();

				intent.setClass(this, ShangHuiBaoActivity.class);
				intent.putExtra("tabcontent", 1);

				startActivity(intent);

				break;
			}
			case R.id.btnMyShop:// 我的小店
				startActivity(MyShopActivity.class);
				break;

			case R.id.layoutNeedUploadLedPic: // 上传终端照片
				// Taps are ignored once the state is stateOpened. In stateInit a tap still starts
				// a new check, even if the first one has not returned.
				if (uploadState == stateNeedUpload || uploadState == stateInit) {
					uploadRequested = true;
					requestLedCheck();
				}
				break;
			case R.id.relativeLayoutConnectType: {
				startActivity(ShanghuiBaoDeviceManagerActivity.class);
				break;
			}
			case R.id.relativeWechatShake:
				startActivity(BeaconShakeManagerActivity.class);
				break;
			case R.id.relativeCardDestroy:
				openCardAssistant();
				break;
		}
	}

	private void openCardAssistant() {
		startActivity(CardAssistantActivity.class);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returns true for every key, so none reaches default handling; back opens the device
		// dialog instead of finishing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DialogUtil.showDeviceDialog(this, this, device, deviceIndex);
		}
		return true;
	}

	@Override
	public void handleCommand(ApiResult apiResult) {
		// A successful "ledCheckMerchantPic" result shows its photo; any other code shows an error
		// dialog.
		if (apiResult.matchesTag("ledCheckMerchantPic")) {
			if (apiResult.getCode() == 0) {
				onLedPhotoResult(apiResult);
			} else {
				DialogUtil.showError(context, apiResult);
			}
		} else if (apiResult.matchesTag("ledCheckOpen")) {
			// Code 0 means opened. Codes -1 to -4 need an upload, with a hint chosen by code: -1
			// asks for an upload, -2 or -3 say the photo is under review, and -4 says it was
			// rejected. For example, -3 sets stateNeedUpload and shows "under review", and a tap
			// still opens the upload page. Any other code shows an error dialog.
			if (apiResult.getCode() == 0) {
				this.uploadState = stateOpened;
				uploadLayout.setVisibility(View.GONE);
				onLedCheckOpened(apiResult);
			} else if (apiResult.getCode() >= -4 && apiResult.getCode() <= -1) {
				this.uploadState = stateNeedUpload;
				uploadLayout.setVisibility(View.VISIBLE);
				if (apiResult.getCode() == -1) {
					uploadHint.setText("点击上传手持商惠宝照片");
				} else if (apiResult.getCode() == -2 || apiResult.getCode() == -3) {
					uploadHint.setText("您上传的照片正在审核中");
				} else if (apiResult.getCode() == -4) {
					uploadHint.setText("照片不符合要求，请重新上传");
				}
				if (uploadRequested) {
					uploadRequested = false;
					// MachInfoWebViewActivity reads this static url, so it must be set before
					// startActivity. The merchant id, user name and session id are URL-encoded
					// into the query, which ends with url=led_idcard_upload.
					MachInfoWebViewActivity.url = MachInfoWebViewActivity.LEPOS_O2O_HOME_URL + "?merchant_id=" +
							URLEncoder.encode(myApplication.getLoginInfo().getMachId()) +
							"&username=" +
							URLEncoder.encode(myApplication.getLoginInfo().getUserName())
							+ "&session_id=" +
							URLEncoder.encode(myApplication.getLoginInfo().getSessionId()) +
							"&url=" + "led_idcard_upload";
					startActivity(MachInfoWebViewActivity.class);
				}
			} else {
				DialogUtil.showError(context, apiResult);
			}
		}
	}
	
	private void requestLedCheck() {
		// Shows a loading dialog, then calls the device's "ledCheckOpen" with the machine id on a
		// background thread. The tagged result is handled in handleCommand.
		DialogUtil.showLoading(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
		new ReflectInvokeThread(device, commHandler, "ledCheckOpen", myApplication.getLoginInfo().getMachId()).start();
	}

	private void onLedPhotoResult(ApiResult result) {
		if (result.getCode() == 0) {
			// Casts the body to LedHandheldPhotoBean; its img string is the photo to show.
			LedHandheldPhotoBean bean = (LedHandheldPhotoBean) result.getBody();
			String photo = bean.getimg();
			showLedPhoto(photo);
		}
	}

	private void onLedCheckOpened(ApiResult result) {
		if (result.getCode() == 0) {
			// Casts the body to LedCheckOpenBean; its pic string is the photo to show.
			LedCheckOpenBean bean = (LedCheckOpenBean) result.getBody();
			String photo = bean.getpic();
			showLedPhoto(photo);
		}
	}

	private void showLedPhoto(String photo) {
		// A null or empty photo leaves the image view unchanged.
		if (!TextUtils.isEmpty(photo)) {
			handheldLedImage.setTag(photo + "1");
			Bitmap bitmap = imageLoader.loadBitmap(photo, 1, new BitmapLoadListener(this));
			// A bitmap returned at once is used right away; otherwise nothing is set here, and
			// BitmapLoadListener, which was handed to loadBitmap, gets the load.
			if (bitmap != null) {
				BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
				handheldLedImage.setBackgroundDrawable(drawable);
			}
		}
	}
}
