/*
 * Shows the merchant's menu of tiles. Each click either opens another screen or builds a web URL
 * from the merchant id, user name and session id, stores it in MachInfoWebViewActivity's static
 * url field and then starts that activity. Several tiles open only for a main account, meaning the
 * flag equals "1". On each resume the screen starts a background order-count query and shows the
 * cached count at once. It also reloads the cached ad image and, when the device is in the
 * callType 0 / callFor 3 state, jumps straight to the order list. Results from background work
 * come back through handleCommand, matched by tag name, and update the badge, show push dialogs or
 * report results.
 */
package com.ixdevo.mach.android.openpos.mach;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.H5PageInfo;
import com.ixdevo.mach.android.openpos.bean.H5PageList;
import com.ixdevo.mach.android.openpos.coupon.CouponCloudStoreActivity;
import com.ixdevo.mach.android.openpos.income.ShangHuiBaoActivity;
import com.ixdevo.mach.android.openpos.mall.CardAssistantActivity;
import com.ixdevo.mach.android.openpos.wechatShake.BeaconShakeManagerActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.CommonActionBar;
import com.ixdevo.mach.android.widget.CommonChooseDialog;

import java.net.URLEncoder;

public class MachPublishInfoActivity extends BaseActivity {
	/**
	 * The clickable tile layouts; initListeners sends clicks from each of them to this activity's
	 * onClick.
	 */
	private RelativeLayout publishGoodsLayout, publishAdLayout, orderQueryLayout, myIncomeLayout, shopInfoLayout, adInfoLayout, ledLayout, iBeaconLayout;
	private DisplayMetrics displayMetrics;
	private Button closeAdButton;
	private ImageView adImageView;
	private TextView canPayOrderNumberText;
	private String h5PageType;

	private String logTag = "MachPublishInfoActivity";

	/**
	 * Per-user image cache directory, set in onCreate as the ".lepos" storage dir plus "/o2o/";
	 * loadAdImage appends the user name and a file suffix to it.
	 */
	private String o2oDir = "";
	
	boolean isLoading = false;

	public static boolean isActive = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mach_publish_info);

		o2oDir = DialogUtil.getStorageDir(context, ".lepos").getAbsolutePath() + "/o2o/";

		// Kept so that loadAdImage can stretch the ad to the full screen width.
		displayMetrics = getResources().getDisplayMetrics();
		
		initViews();
		initListeners();

		Log.d(logTag, " id= " + this.toString());
	}

	public void initViews() {
		publishGoodsLayout = (RelativeLayout)findViewById(R.id.relativePublishGoods);
		publishAdLayout = (RelativeLayout)findViewById(R.id.relativeLayoutPublishAd);
		orderQueryLayout = (RelativeLayout)findViewById(R.id.relativeLayoutOrderQuery);
		myIncomeLayout = (RelativeLayout)findViewById(R.id.relativeLayoutMyIncome);
		shopInfoLayout = (RelativeLayout)findViewById(R.id.relativeShopInfo);
		adInfoLayout = (RelativeLayout)findViewById(R.id.relativeAdInfo);
		iBeaconLayout = (RelativeLayout)findViewById(R.id.relativeLayoutIBeacon);

		ledLayout = (RelativeLayout)findViewById(R.id.relativeLayoutLed);

		adImageView = (ImageView)findViewById(R.id.imageViewAd);
		closeAdButton = (Button)findViewById(R.id.buttonCloseAd);
		
		canPayOrderNumberText = (TextView)findViewById(R.id.textViewCanPayOrderNumber);
		// The unpaid-order badge stays hidden until updateOrderCount receives a positive count.
		canPayOrderNumberText.setVisibility(View.GONE);
		
		// The coupon-trade tile is wired here rather than in initListeners; its clicks still go to
		// onClick.
		findViewById(R.id.relativeCouponTrade).setOnClickListener(this);
	}

	private void initListeners() {
		((CommonActionBar)findViewById(R.id.actionbar)).setActionBarListener(new ActionBarListener(this));
		
		publishGoodsLayout.setOnClickListener(this);
		publishAdLayout.setOnClickListener(this);
		orderQueryLayout.setOnClickListener(this);
		myIncomeLayout.setOnClickListener(this);
		closeAdButton.setOnClickListener(this);
		adImageView.setOnClickListener(this);
		shopInfoLayout.setOnClickListener(this);
		adInfoLayout.setOnClickListener(this);

		ledLayout.setOnClickListener(this);
		iBeaconLayout.setOnClickListener(this);

		findViewById(R.id.rl_O2OMarket).setOnClickListener(this);
	}

	/**
	 * 从本地文件中读取商户头像，图片
	 */
	private void loadAdImage() {
		// Decode failures, including OutOfMemoryError, are swallowed, so a bad or oversized shop
		// icon simply leaves bm_0 null.
		Bitmap bm_0 = null;
		try {
			bm_0 = BitmapFactory.decodeFile(o2oDir + myApplication.getUserInfo().getUserName() + "_shop_ico.png");
		} catch(Exception e) {
		} catch(OutOfMemoryError e) {
		}

		String ad_jump_url = settingsForNormal.getString(
				myApplication.getUserInfo().getUserName() + "_o2o_ad_jump_url", "");

		// bm keeps the shop icon only if decoding the ad file throws; if the ad file is just
		// missing, decodeFile returns null and bm becomes null.
		Bitmap bm = bm_0;
		try{
			bm = BitmapFactory.decodeFile(o2oDir + myApplication.getUserInfo().getUserName() + "_ad.png");
		} catch(Exception e) {
		} catch(OutOfMemoryError e) {
		}

		if(bm != null){
			adImageView.setBackgroundDrawable(bitmapToDrawable(bm));

			int w, h;
			w = bm.getWidth();
			h = bm.getHeight();

			ViewGroup.LayoutParams lp = adImageView.getLayoutParams();
			lp.width = displayMetrics.widthPixels;
			// Keeps the aspect ratio at full screen width: a 600x300 bitmap on a 1080 px screen
			// gives 1080*300/600 = 540. Multiplying before dividing avoids losing precision to
			// integer division.
			lp.height = lp.width * h / w;

			adImageView.setLayoutParams(lp);
		}

		// The ad tile shows only when the per-user flag is true and a bitmap was decoded; the
		// close button sets that flag to false, so the tile stays hidden on later resumes.
		if(!settingsForNormal.getBoolean(myApplication.getUserInfo().getUserName() + "_need_show_o2o_ad", false)) {
			adInfoLayout.setVisibility(View.GONE);
		} else {
			if (bm != null) {
				adInfoLayout.setVisibility(View.VISIBLE);
			} else {
				adInfoLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 更新deals数量
	 */
	private void updateOrderCount(int count) {
		String strOrderCount;
		// Zero or negative counts hide the badge; larger counts are capped, so 5 shows "5" and 150
		// shows "99".
		if(count <= 0) {
			canPayOrderNumberText.setVisibility(View.GONE);
		} else
		{
			if(count >= 99){
				strOrderCount = "99";
			} else {
				strOrderCount = "" + count;
			}

			canPayOrderNumberText.setText(strOrderCount);
			canPayOrderNumberText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * bitmap转drawable的方法
	 */
	public static Drawable bitmapToDrawable(Bitmap bm){
		BitmapDrawable bd = new BitmapDrawable(bm);
		return bd;
	}

	@Override
	public void onStop(){
		super.onStop();

	}

	@Override
	public void onPause(){
		super.onPause();

	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	@Override
	public boolean checkCanAutoPrintO2OOrder() {
		// Returns false in exactly the state where onResume redirects to the order list.
		if (device.callType == 0 && device.callFor == 3) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		//查询deals个数，并更新UI
		new ReflectInvokeThread(device, commHandler, "queryO2OOrderCount",
				myApplication.getUserInfo().getMerchantId(),
				myApplication.getUserInfo().getUserName(),
				myApplication.getUserInfo().getSessionId()).start();

		// Shows the last known count straight away, without waiting for the query.
		updateOrderCount(myApplication.getO2OOrderCount());

		//更新O2O广告APP头像，图片
		loadAdImage();

		// For example, this produces HOME_URL?merchant_id=M&username=U&session_id=S&url=deal_list,
		// with each value URL-encoded.
		if (device.callType == 0 && device.callFor == 3) {

			String url = MachInfoWebViewActivity.LEPOS_O2O_HOME_URL +
					"?merchant_id=" +
					URLEncoder.encode(myApplication.getUserInfo().getMerchantId()) +
					"&username=" + URLEncoder.encode(myApplication.getUserInfo().getUserName()) +
					"&session_id=" + URLEncoder.encode(myApplication.getUserInfo().getSessionId());
			url += "&url=deal_list";
			MachInfoWebViewActivity.url = url;

			startActivity(MachInfoWebViewActivity.class);
			// Resetting callFor stops every later onResume from redirecting again.
			device.callFor = 0; //每次调用成功后，都要恢复成0
			settingsForNormal.edit().putBoolean("need_show_o2o_push_order_info", false).commit();
		}
    }

	@Override
    public void onClick(View v){
		// The shared base URL is built once per click; each web branch then appends its own "url"
		// parameter.
		String url = MachInfoWebViewActivity.LEPOS_O2O_HOME_URL +
				"?merchant_id=" +
				URLEncoder.encode(myApplication.getUserInfo().getMerchantId()) +
				"&username=" + URLEncoder.encode(myApplication.getUserInfo().getUserName()) +
				"&session_id=" + URLEncoder.encode(myApplication.getUserInfo().getSessionId());
		switch(v.getId()) {
			case R.id.relativePublishGoods: //商品发布
				// Every gate like this compares the main-account flag with "1"; any other account
				// only gets a message.
				if (!myApplication.getUserInfo().getMainAccountFlag().equals("1")) {
					DialogUtil.showMessage(context, "您不是商户主账号，暂时无法使用此功能。");
				} else {
					url += "&url=commodity_list&version=10001";
					MachInfoWebViewActivity.url = url;
					startActivity(MachInfoWebViewActivity.class);
				}
				
				break;
			case R.id.relativeLayoutPublishAd:
				if (!myApplication.getUserInfo().getMainAccountFlag().equals("1")) {
					DialogUtil.showMessage(context, "您不是商户主账号，暂时无法使用此功能。");
				}else{
					// This page goes to a different activity and sends the user name and password
					// instead of the session id.
					MachPublishAdWebViewActivity.url = MachPublishAdWebViewActivity.MACH_PUBLISH_AD_URL + "" +
							"?username="+ URLEncoder.encode(myApplication.getUserInfo().getUserName()) + "" +
							"&userpwd=" + URLEncoder.encode(myApplication.getUserInfo().getPassword()) + "" +
							"&version=10001";
					startActivity(MachPublishAdWebViewActivity.class);
				}
				
				break;
			case R.id.relativeLayoutLed:
				Intent intent = new Intent(this, ShangHuiBaoActivity.class);
				// Asks ShangHuiBaoActivity to open on tab content 1.
				intent.putExtra("tabcontent", 1);
				startActivity(intent);
				break;
			case R.id.relativeLayoutIBeacon:
				startActivity(BeaconShakeManagerActivity.class);
				break;
			case R.id.relativeLayoutOrderQuery: //我的订单
				if (!myApplication.getUserInfo().getMainAccountFlag().equals("1")) {
					DialogUtil.showMessage(context, "您不是商户主账号，暂时无法使用此功能。");
				} else {
					url += "&url=deal_list";
					MachInfoWebViewActivity.url = url;
					startActivity(MachInfoWebViewActivity.class);
				}
				break;
			case R.id.relativeLayoutMyIncome:
				if (!myApplication.getUserInfo().getMainAccountFlag().equals("1")) {
					DialogUtil.showMessage(context, "您不是商户主账号，暂时无法使用此功能。");
				} else {
					url += "&url=income";
					MachInfoWebViewActivity.url = url;
					startActivity(MachInfoWebViewActivity.class);
				}
				break;
			case R.id.relativeShopInfo:
				if (!myApplication.getUserInfo().getMainAccountFlag().equals("1")) {
					DialogUtil.showMessage(context, "您不是商户主账号，暂时无法使用此功能。");
				} else {
					url += "&url=info";
					MachInfoWebViewActivity.url = url;
					startActivity(MachInfoWebViewActivity.class);
				}
				break;
			case R.id.buttonCloseAd:
				// Saves the hidden state per user, so loadAdImage keeps the tile hidden after
				// later resumes.
				settingsForNormal.edit().putBoolean(myApplication.getUserInfo().getUserName() + "_need_show_o2o_ad",
						false).commit();
				adInfoLayout.setVisibility(View.GONE);
				break;
			case R.id.imageViewAd:
				if (!myApplication.getUserInfo().getMainAccountFlag().equals("1")) {
					DialogUtil.showMessage(context, "您不是商户主账号，暂时无法使用此功能。");
				} else {
					String ad_jump_url = settingsForNormal.getString(
							myApplication.getUserInfo().getUserName() + "_o2o_ad_jump_url", "");
					// An empty or missing jump URL makes the tap do nothing.
					if (ad_jump_url != null && !ad_jump_url.equals("")) {
						MachInfoWebViewActivity.url = ad_jump_url;
						startActivity(MachInfoWebViewActivity.class);
					}
				}
				break;

			case R.id.relativeCouponTrade:	//点击POS卡助手优惠券交易页
				startActivity(CardAssistantActivity.class);
				break;

			case R.id.rl_O2OMarket:			//点击O2O营销页
				startActivity(O2OMarketingActivity.class);
				break;

			default:
				break;
		}
	}
	
	//推送消息提示框
	private CommonChooseDialog chooseDialog = null;

	@Override
	public void handleCommand(ApiResult apiResult) {
		// Each background call reports back here, and its tag name selects the branch.
		if(apiResult.matchesTag("queryO2OOrderCount")){ //查询deals个数
			updateOrderCount(myApplication.getO2OOrderCount());
		} else if(apiResult.matchesTag("onBaiduPushMessage")) {
			String message = apiResult.getString("showMessage");

			if(chooseDialog != null) {
				chooseDialog.dismiss();
			}
			
			String showTitle = "提示";
			String showOkButton = "确定";
			String showCancelButton = "取消";

			chooseDialog = new CommonChooseDialog(_this, R.layout.choose_dialog_with_title,
					new PushMessageDialogListener(this),
					showTitle, null, message, showOkButton, showCancelButton);
			chooseDialog.show();

		} else if(apiResult.matchesTag("UpdateLedDataAndGetRunInfo")){
			// Code 0 means success. Code -2 shows the server's error only when both the tip and
			// the message are present, and a generic network message otherwise. Other codes are
			// ignored.
			if (apiResult.getCode() == 0) {
				DialogUtil.showSuccessMessage(context, "更新广告成功！");
			} else if(apiResult.getCode() == -2) {
				if(!TextUtils.isEmpty(apiResult.getTip()) && !TextUtils.isEmpty(apiResult.getMessage()))
					DialogUtil.showErrorResult(context, apiResult);
				else
					DialogUtil.showMessage(context, "网络错误，请稍后再试！");
			}
		} else if(apiResult.matchesTag("wechatShakeQueryH5PageInfo")) {
			if(apiResult.getCode() == 0) {
				handleH5PageInfo(apiResult);
			} else {
				DialogUtil.showErrorResult(context, apiResult);
			}
		}
	}

	/**
	 * Looks only at the first page entry, and acts only when h5PageType is "3". A non-empty page
	 * id opens the shake cloud store, and an empty list opens the coupon cloud store. A null list,
	 * a null first entry or an empty page id leaves the screen unchanged.
	 */
	private void handleH5PageInfo(ApiResult apiResult) {
		H5PageList data = (H5PageList)apiResult.getBody();
		if(data != null) {
			if (data.getData() == null || data.getData().size() <= 0) {
				if(this.h5PageType.equals("3")) {
					openShakeOrCouponStore(false);
				}
			} else {
				H5PageInfo info = (H5PageInfo)data.getData().get(0);
				if (info != null && !TextUtils.isEmpty(info.getPageId())) {
					if(this.h5PageType.equals("3")) {
						openShakeOrCouponStore(true);
					}
				}
			}
		}
	}
	
	private void openShakeOrCouponStore(boolean hasWechatShakeHasH5Page) {
		if (hasWechatShakeHasH5Page) {
			String url = "";
			url = myApplication.getUserInfo().getMerchantId();
			// The shake store URL carries only the merchant id, without encoding or a session.
			MachInfoWebViewActivity.url = MachInfoWebViewActivity.WECHAT_SHAKE_CLOUD_STORE + "?merchant_id=" + url ;

			Intent intent = new Intent();
			intent.setClass(this, MachInfoWebViewActivity.class);
			// CLEAR_TOP reuses an existing web view instance in the task and finishes any
			// activities stacked above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("isSuccess", true);
			intent.putExtra("h5PageType", "3");
			startActivity(intent);

		} else {
			startActivity(CouponCloudStoreActivity.class);
		}
	}

}
