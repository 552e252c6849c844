/*
 * Menu screen for the shake-to-win tools: each row either opens a screen directly or starts a
 * background query whose reply decides which screen to open. Queries run on a ReflectInvokeThread,
 * and their replies come back to handleCommand, matched by the same method-name string used as the
 * tag. For H5 page queries, the requested page type is stored in pendingPageType before the thread
 * starts, so that handleH5PageInfo can pick the cloud store, shake page or coupon screen. Target
 * screens receive their data through static fields, which must be set before startActivity.
 */
package com.ixdevo.mach.android.openpos.wechatShake;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.H5PageInfo;
import com.ixdevo.mach.android.openpos.bean.H5PageList;
import com.ixdevo.mach.android.openpos.bean.WechatShakeStatueBean;
import com.ixdevo.mach.android.openpos.coupon.CouponCloudStoreActivity;
import com.ixdevo.mach.android.openpos.coupon.CouponCustomPageActivity;
import com.ixdevo.mach.android.openpos.coupon.CouponPreviewActivity;
import com.ixdevo.mach.android.openpos.coupon.CouponPublishActivity;
import com.ixdevo.mach.android.openpos.mach.MachInfoWebViewActivity;
import com.ixdevo.mach.android.openpos.mall.EffectMonitorActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.CommonChooseDialog;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class BeaconShakeManagerActivity extends BaseActivity {

	/**
	 * True from the moment queryH5Page starts a request until handleCommand handles its reply,
	 * whether that reply is a success or an error.
	 */
	private boolean waitingH5Page;
	/**
	 * Page type of the latest H5 query: "1" opens the coupon screens, "2" the shake activity page
	 * and "3" the cloud store. A second tap before the reply arrives overwrites this value.
	 */
	private String pendingPageType;

	/* *********************************************************************************************
	 * UI
	 * *******************************************************************************************/
	private TopBar topBar;
	
	private RelativeLayout editMachInfoLayout;

    private RelativeLayout shakeCouponLayout;

    private RelativeLayout initialActivityLayout;

    private RelativeLayout storeLayout;
	
	private ImageView advantageImage;
	
	private RelativeLayout wechatShakeHelperLayout;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beacon_shake_manager_activity);
		
		topBar = (TopBar)findViewById(R.id.topBar);
		// Clicks on the top bar are handled by TopBarClickListener, which is given this activity.
		topBar.setTopBarListener(new TopBarClickListener(this));
		
		editMachInfoLayout = (RelativeLayout)findViewById(R.id.relayoutEditMachInfo);
		// Each clickable row uses this activity as its listener, so every tap is routed through
		// onClick.
		editMachInfoLayout.setOnClickListener(this);

        shakeCouponLayout = (RelativeLayout) findViewById(R.id.layoutShakeCoupon);
        shakeCouponLayout.setOnClickListener(this);

        initialActivityLayout = (RelativeLayout) findViewById(R.id.layoutInitialActivity);
        initialActivityLayout.setOnClickListener(this);

        storeLayout = (RelativeLayout) findViewById(R.id.layoutStore);
        storeLayout.setOnClickListener(this);

        wechatShakeHelperLayout = (RelativeLayout)findViewById(R.id.relayoutWechatShakeHelper);
        wechatShakeHelperLayout.setOnClickListener(this);

        advantageImage = (ImageView)findViewById(R.id.imageViewWechatPayAdvantage);

        findViewById(R.id.layoutPerformanceMonitor).setOnClickListener(this);
        findViewById(R.id.layoutCustomPage).setOnClickListener(this);
        findViewById(R.id.layoutCloudStore).setOnClickListener(this);
        findViewById(R.id.layoutCoupon).setOnClickListener(this);

        findViewById(R.id.layoutDeviceManager).setOnClickListener(this);
		
		//根据手机的分辨率从 dp 的单位 转成为 px(像素)
    	ViewGroup.LayoutParams layoutParams = advantageImage.getLayoutParams();
    	// The image spans the screen width minus 20dp, converted to pixels.
    	layoutParams.width = dm.widthPixels - DialogUtil.dip2px(context, 20.0F);
    	// Height keeps a 663:407 width-to-height ratio, using integer math with the multiplication
    	// done first. Example: width 700 gives 700*407 = 284900, and 284900/663 = 429.
    	layoutParams.height = layoutParams.width*407/663;
    	advantageImage.setLayoutParams(layoutParams);
	}

	@Override
	public void onClick(View view) {
        // The three listed ids need a merchant id. When it is empty, only the prompt dialog
        // appears. layoutCoupon, layoutCloudStore and layoutCustomPage go straight to the switch
        // without this check.
        if ((view.getId() == R.id.layoutShakeCoupon || view.getId() == R.id.layoutInitialActivity || view.getId() == R.id.layoutShakeStore) && TextUtils.isEmpty(myApplication.getMerchantInfo().getMerchantId())) {

            new CommonChooseDialog(_this, R.layout.choose_dialog_with_title, new ChooseDialogListener(this), "提示", null, getString(R.string.please_complete_wechat), "确定", "取消").show();

        } else {

            // Rows map to page types: shake coupon and coupon send "1", initial activity and
            // custom page send "2", and store and cloud store send "3".
            switch (view.getId()) {
                case R.id.relayoutEditMachInfo:
                    queryShakeStatus();
                    break;
                case R.id.layoutShakeCoupon:
                    queryH5Page("1");
                    break;
                case R.id.layoutInitialActivity:
                    queryH5Page("2");
                    break;
                case R.id.layoutStore:
                    queryH5Page("3");
                    break;
                case R.id.layoutDeviceManager:
                    startActivity(WechatShakeDeviceManagerActivity.class);
                    break;
                case R.id.relayoutWechatShakeHelper:
                    // 硬件不支持 BLE 时提示后返回
                    if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                        DialogUtil.showTip(context, "此功能只支持安卓系统4.3.3以上或IOS系统在7.0以上的手机使用。");
                        return;
                    }

                    BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                    BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
                    // A null adapter means the device has no Bluetooth. An adapter that exists but
                    // is switched off still passes this check.
                    if (bluetoothAdapter == null) {
                        DialogUtil.showTip(context, "请检查手机蓝牙是否可用。");
                        return;
                    }
                    startActivity(WechatShakeAssistantActivity.class);
                    break;
                case R.id.layoutCoupon:
                    queryH5Page("1");
                    break;
                case R.id.layoutCloudStore:
                    queryH5Page("3");
                    break;
                case R.id.layoutCustomPage:
                    queryH5Page("2");
                    break;
                case R.id.layoutPerformanceMonitor:
                    startActivity(EffectMonitorActivity.class);
                    break;
            }
        }

    }


    /**
     * networkState is true when the server returned a page with an id, and false when it returned
     * no pages. In that false case, the local CouponCustomPageActivity opens instead.
     */
    private void openShakePage(boolean networkState,
                               String link) {
        if (networkState) {
            if(!TextUtils.isEmpty(link)
                    && !link.startsWith("http")) {
                link = "http://" + link;
            }
            // MachInfoWebViewActivity reads its URL and title from static fields, so these must be
            // assigned before the activity starts.
            MachInfoWebViewActivity.url = link;
            MachInfoWebViewActivity.titleName = "摇一摇发活动";
            Intent intent = new Intent();
            intent.setClass(BeaconShakeManagerActivity.this, MachInfoWebViewActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP reuses an instance of the target that is already in this
            // task and closes the activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("isSuccess", true);
            intent.putExtra("h5PageType", "2");
            startActivity(intent);
        } else {
            startActivity(CouponCustomPageActivity.class);
        }
    }
    
    private void openCloudStore(boolean networkState) {
        if (networkState) {
            String merchantID = myApplication.getMerchantInfo().getMerchantId();

            // The merchant id is appended unencoded. Merchant "M1" gives WECHAT_SHAKE_CLOUD_STORE
            // + "?merchant_id=M1".
            MachInfoWebViewActivity.url = MachInfoWebViewActivity.WECHAT_SHAKE_CLOUD_STORE
                    + "?merchant_id=" + merchantID;
            Intent intent = new Intent();
            intent.setClass(BeaconShakeManagerActivity.this, MachInfoWebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("isSuccess", true);
            intent.putExtra("h5PageType", "3");
            startActivity(intent);
        } else {
            startActivity(CouponCloudStoreActivity.class);
        }
    }

    private void openCouponPage(boolean networkState) {
        // With page data present, the coupon preview opens in network mode. Without it, the local
        // publishing screen opens.
        if (networkState) {
            Intent intent = new Intent();
            intent.setClass(BeaconShakeManagerActivity.this, CouponPreviewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("isNetShow", true);
            startActivity(intent);
        } else {
            startActivity(CouponPublishActivity.class);
        }
    }
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
    
    /* *********************************************************************************************
     * Query
     * *******************************************************************************************/
	private void queryShakeStatus()
	{
		// The progress dialog is shown before the thread starts. The reply is handled in
		// handleCommand under the tag "queryMachWechatShakeStatue".
		DialogUtil.showProgressDialog(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
		ReflectInvokeThread reflectInvokeThread = new ReflectInvokeThread(device, commHandler, 
				"queryMachWechatShakeStatue", myApplication.getMerchantInfo().getMerchantId());
		reflectInvokeThread.start();
	}

    private void queryH5Page(String pageType) {
        // Both fields are set before the thread starts, so that the reply handler finds the page
        // type that belongs to this request.
        waitingH5Page = true;
        pendingPageType = pageType;
        DialogUtil.showProgressDialog(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
        ReflectInvokeThread reflectInvokeThread = new ReflectInvokeThread(device, commHandler,
                "wechatShakeQueryH5PageInfo", myApplication.getMerchantInfo().getMerchantId(), pageType);
        reflectInvokeThread.start();
    }
	
	/* *********************************************************************************************
     * handleCommand
     * *******************************************************************************************/
	@Override
	public void handleCommand(ApiResult apiResult) {
		if(apiResult.matchesTag("queryMachWechatShakeStatue")) {
			// A code of 0 means success. Any other code is shown through DialogUtil.showApiError.
			if(apiResult.getCode() == 0) {
                WechatShakeStatueBean shakeStatueBean = (WechatShakeStatueBean) apiResult.getBody();
				
				if(shakeStatueBean!=null && !TextUtils.isEmpty(shakeStatueBean.getVerifyStatus()))
				{
					// Status "4" opens the edit screen, while any other non-empty status opens the
					// result screen. A null body or an empty status only shows a busy tip.
					if(shakeStatueBean.getVerifyStatus().equals("4"))
					{
						// Clearing these static fields makes the edit screen start blank rather
						// than show values left from an earlier visit.
						WechatShakeEditActivity.mainTitle = "";
						WechatShakeEditActivity.subTitle = "";
						WechatShakeEditActivity.picUrl = "";
						WechatShakeEditActivity.verifyStatus = "";
						WechatShakeEditActivity.failedReason = "";
						startActivity(WechatShakeEditActivity.class);
					}
					else
					{
						// The result screen takes its values from these static fields, so they
						// must all be set before it starts.
						WechatShakeResultActivity.mainTitle = shakeStatueBean.getMainTitle();
						WechatShakeResultActivity.subTitle = shakeStatueBean.getSubTitle();
						WechatShakeResultActivity.picUrl = shakeStatueBean.getPicUrl();
						WechatShakeResultActivity.verifyStatus = shakeStatueBean.getVerifyStatus();
						WechatShakeResultActivity.failedReason = shakeStatueBean.getFailedReason();
						WechatShakeResultActivity.diyShopUrl = shakeStatueBean.getDIYShopUrl();
						WechatShakeResultActivity.extraInfo = "";
						// Records that the result screen was opened from this manager screen.
						WechatShakeResultActivity.source = WechatShakeResultActivity.SOURCE_SHAKE_MANAGER;
						startActivity(WechatShakeResultActivity.class);
					}
				}
				else
				{
					DialogUtil.showTip(context,"系统繁忙！");
				}
			} else {
				DialogUtil.showApiError(context, apiResult);
			}
		} else if (apiResult.matchesTag("wechatShakeQueryH5PageInfo")) {
            if(apiResult.getCode() == 0) {
                handleH5PageInfo(apiResult);
            } else {
                DialogUtil.showApiError(context, apiResult);
            }
            // Reset on both success and error, after the reply has been handled.
            waitingH5Page = false;
        }
	}

    /**
     * Only the first element of the page list is examined. A null body opens nothing. If the list
     * is non-empty but its first entry is null or has no page id, nothing opens and no message is
     * shown.
     */
    private void handleH5PageInfo(ApiResult apiResult) {
        H5PageList pageList = (H5PageList)apiResult.getBody();
        if(pageList != null) {
            if(pageList.getData() != null && pageList.getData().size() > 0) {
                H5PageInfo h5PageInfo = pageList.getData().get(0);
                if (h5PageInfo != null && !TextUtils.isEmpty(h5PageInfo.getPageId())) {
                    // Type "3" opens the cloud store. Type "2" also needs a link in the page
                    // content, and shows an error tip without one. Type "1" opens the coupon
                    // preview.
                    if (pendingPageType.equals("3")) {
                        openCloudStore(true);
                    } else if (pendingPageType.equals("2")) {
                        //摇活动
                        if (h5PageInfo != null && h5PageInfo.getContent() != null
                                && !TextUtils.isEmpty(h5PageInfo.getContent().getLinkURL())) {
                            openShakePage(true, h5PageInfo.getContent().getLinkURL());
                        } else {
                            DialogUtil.showErrorTip(context, "网络数据异常！");
                        }
                    } else if (pendingPageType.equals("1")) {
                        openCouponPage(true);
                    }
                }
            } else {
                // When the server returned no pages, each type falls back to its local screen: "3"
                // the cloud store, "2" the custom page, and "1" the coupon publishing screen.
                if (pendingPageType.equals("3")) {
                    openCloudStore(false);
                } else if (pendingPageType.equals("2")) {
                    //摇活动
                    openShakePage(false, "");
                } else if (pendingPageType.equals("1")) {// 优惠券中心
                    openCouponPage(false);
                }
            }
        }
    }
}
