/*
 * Shows the merchant shop screen: a cached shop icon, an optional advertisement banner, a badge
 * with the count of payable orders, and rows that open web pages or other screens. Several rows
 * are open only to a main account, whose flag is "1", and show a tip to any other account. Every
 * resume starts a background order-count query, and its reply comes back through handleCommand.
 * handleCommand also receives the reply to the store-type query and a command named
 * UpdateLedDataAndGetRunInfo. The coupon trade row first asks which kind of store the merchant
 * has: queryWechatShakePage stores the requested page type in pendingTradeType, and
 * handleH5PageResult reads it when the reply arrives.
 */
package com.ixdevo.mach.android.openpos.posorled;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.H5PageInfo;
import com.ixdevo.mach.android.openpos.bean.H5PageList;
import com.ixdevo.mach.android.openpos.coupon.CouponCloudStoreActivity;
import com.ixdevo.mach.android.openpos.hongbao.HongBaoListActivity;
import com.ixdevo.mach.android.openpos.income.ShangHuiBaoActivity;
import com.ixdevo.mach.android.openpos.mach.MachInfoWebViewActivity;
import com.ixdevo.mach.android.openpos.mach.MachPublishAdWebViewActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DeviceUtil;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.CommonChooseDialog;

import java.net.URLEncoder;

public class MyShopActivity extends BaseActivity {

    private ImageView adImage;
    /**
     * Folder for per-user cached images. onCreate sets it to the app's ".lepos" directory plus
     * "/o2o/", and file names such as <username>_ad.png are appended to it.
     */
    private String cacheDir = "";
    private RelativeLayout adInfoLayout;
    private LinearLayout shopInfoRoot;
    private TextView orderCountText;
    private ImageView orderCountIcon;
    private String pendingTradeType; // 记录查询的H5页面类型

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_shop_activity);
        cacheDir = DialogUtil.getAppDir(context, ".lepos").getAbsolutePath() + "/" + "o2o" + "/";
        // initViews reads cacheDir, so the directory has to be set before this call.
        initViews();
    }

    private void initViews() {
        // Every tappable view shares this activity as its click listener, and onClick dispatches
        // on the view id.
        Button button = (Button) findViewById(R.id.btnLed);
        button.setOnClickListener(this);
        ((Button) findViewById(R.id.btnMyShop)).setOnClickListener(this);
        ((Button) findViewById(R.id.btnDeviceManager)).setOnClickListener(this);

        adInfoLayout = (RelativeLayout) findViewById(R.id.relativeAdInfo);
        adImage = (ImageView) findViewById(R.id.imageViewAd);
        adImage.setOnClickListener(this);
        ((Button) findViewById(R.id.buttonCloseAd)).setOnClickListener(this);

        shopInfoRoot = (LinearLayout) findViewById(R.id.linearLayoutShopInfoRoot);
        //点击商户信息
        ((RelativeLayout) findViewById(R.id.relativeShopInfo)).setOnClickListener(this);

        ImageView shopIcon = (ImageView) findViewById(R.id.imageViewShopIco);
        // The icon is optional: decodeFile returns null when the cached file is missing or cannot
        // be decoded, and the layout's default then stays.
        Bitmap iconBmp = BitmapFactory.decodeFile(cacheDir + myApplication.getUserInfo().getUsername() + "_shop_ico.png");
        if (iconBmp != null) {
            shopIcon.setBackgroundDrawable(DialogUtil.bitmapToDrawable(iconBmp));
        }

        String adInfoJumpUrl = settingsForNormal.getString(myApplication.getUserInfo().getUsername() + "_o2o_ad_jump_url", "");
        Bitmap adInfoBmp = BitmapFactory.decodeFile(cacheDir + myApplication.getUserInfo().getUsername() + "_ad.png");
        if (adInfoBmp != null) {
            adImage.setBackgroundDrawable(DialogUtil.bitmapToDrawable(adInfoBmp));
            int width = adInfoBmp.getWidth();
            int height = adInfoBmp.getHeight();
            ViewGroup.LayoutParams params = adImage.getLayoutParams();
            params.width = dm.widthPixels;
            // The banner keeps the bitmap's aspect ratio at full screen width. For example, a
            // 640×200 bitmap on a screen 1080 pixels wide gives 1080*200/640 = 337 after integer
            // division, and multiplying first keeps that precision.
            params.height = params.width * height / width;
            adImage.setLayoutParams(params);
        }

        // The banner shows only when the per-user flag "<username>_need_show_o2o_ad" is true and a
        // cached ad bitmap exists. When the flag is false, the shop info block is also given a 10
        // dp top margin in place of the banner.
        if (!settingsForNormal.getBoolean(myApplication.getUserInfo().getUsername() + "_need_show_o2o_ad", false)) {
            adInfoLayout.setVisibility(View.GONE);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, DeviceUtil.dpToPx(context, 10.0F), 0, 0);
            shopInfoRoot.setLayoutParams(layoutParams);
        } else {
            if (adInfoBmp != null) {
                adInfoLayout.setVisibility(View.VISIBLE);
            } else {
                adInfoLayout.setVisibility(View.GONE);
            }
        }

        findViewById(R.id.relativePublishGoods).setOnClickListener(this);
        findViewById(R.id.relativeLayoutPublishAd).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.relativeLayoutHongBao)).setOnClickListener(this);
        findViewById(R.id.relativeLayoutOrderQuery).setOnClickListener(this);
        orderCountText = (TextView) findViewById(R.id.textViewCanPayOrderNumber);
        orderCountIcon = (ImageView) findViewById(R.id.imageViewCanPayOrderNumber);
        // Fills the badge from the count the application already holds, and onResume then asks for
        // a fresh one.
        refreshOrderCount(myApplication.getCanPayOrderCount());
        findViewById(R.id.relativeLayoutMyIncome).setOnClickListener(this);

        //折扣券交易
        findViewById(R.id.relativeCouponTrade).setOnClickListener(this);
    }

    /**
     * Hides both the badge text and its icon for zero or negative counts, so the badge appears
     * only when there is something to pay.
     */
    private void refreshOrderCount(int count) {
        String countText;
        if (count <= 0) {
            orderCountText.setVisibility(View.GONE);
            orderCountIcon.setVisibility(View.GONE);
            return;
        }

        // Counts are capped for display: 150 shows as "99", and 7 shows as "7".
        if (count >= 99) {
            countText = "99";
        } else {
            countText = count + "";
        }

        orderCountText.setText(countText);
        orderCountText.setVisibility(View.VISIBLE);
        orderCountIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs queryO2OOrderCount on a background thread with the merchant id, username and
        // session id. Its reply reaches handleCommand, which re-reads the count from the
        // application rather than from the result.
        new ReflectInvokeThread(device, commHandler, "queryO2OOrderCount", myApplication.getUserInfo().getMerchantId(), myApplication.getUserInfo().getUsername(), myApplication.getUserInfo().getSessionId()).start();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Shared base for the shop info, goods, order and income pages. The merchant id, username
        // and session id are URL-encoded, and each case appends its own page name, for example
        // "&url=income".
        String static_url = MachInfoWebViewActivity.LEPOS_O2O_HOME_URL + "?merchant_id=" + URLEncoder.encode(myApplication.getUserInfo().getMerchantId()) + "&username=" + URLEncoder.encode(myApplication.getUserInfo().getUsername()) + "&session_id=" + URLEncoder.encode(myApplication.getUserInfo().getSessionId());
        switch (v.getId()) {
            case R.id.btnLed:
                intent.setClass(MyShopActivity.this, ShangHuiBaoActivity.class);
                intent.putExtra("tabcontent", 1);
                startActivity(intent);
                break;
            case R.id.relativeShopInfo:
                // Main-account check used by most rows: the flag must equal "1", and otherwise a
                // tip says the user is not the merchant's main account.
                if (myApplication.getUserInfo().getMainAccountFlag().equals("1")) {
                    // The page target is handed over through the static
                    // MachInfoWebViewActivity.url field, set just before startActivity, not
                    // through intent extras.
                    MachInfoWebViewActivity.url = static_url + "&url=info";
                    startActivity(MachInfoWebViewActivity.class);
                } else {
                    DialogUtil.showTip(context, "您不是商户主账号，暂时无法使用此功能。");
                }
                break;
            case R.id.btnDeviceManager:
                startActivity(DeviceManagerActivity.class);
                break;
            case R.id.imageViewAd:
                if (myApplication.getUserInfo().getMainAccountFlag().equals("1")) {
                    // The jump URL is read from preferences again at tap time, so an empty or
                    // missing entry makes the tap do nothing.
                    String adInfoJumpUrl = settingsForNormal.getString(myApplication.getUserInfo().getUsername() + "_o2o_ad_jump_url", "");
                    if (adInfoJumpUrl != null && !adInfoJumpUrl.equals("")) {
                        MachInfoWebViewActivity.url = adInfoJumpUrl;
                        startActivity(MachInfoWebViewActivity.class);
                    }
                } else {
                    DialogUtil.showTip(context, "您不是商户主账号，暂时无法使用此功能。");
                }
                break;
            case R.id.buttonCloseAd:
                // Closing saves the flag as false, so initViews keeps the banner hidden on later
                // launches for this user.
                settingsForNormal.edit().putBoolean(myApplication.getUserInfo().getUsername() + "_need_show_o2o_ad", false).commit();
                adInfoLayout.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, DeviceUtil.dpToPx(context, 10.0F), 0, 0);
                shopInfoRoot.setLayoutParams(layoutParams);
                break;
            case R.id.relativePublishGoods:
                if (myApplication.getUserInfo().getMainAccountFlag().equals("1")) {
                    MachInfoWebViewActivity.url = static_url + "&url=commodity_list&version=10001";
                    startActivity(MachInfoWebViewActivity.class);
                } else {
                    DialogUtil.showTip(context, "您不是商户主账号，暂时无法使用此功能。");
                }
                break;
            case R.id.relativeLayoutPublishAd:
                if (myApplication.getUserInfo().getMainAccountFlag().equals("1")) {
                    // The publish-ad page uses its own base URL and sends the username and
                    // password as query parameters instead of the session id.
                    MachPublishAdWebViewActivity.url = MachPublishAdWebViewActivity.MACH_PUBLISH_AD_URL + "?username=" + URLEncoder.encode(myApplication.getUserInfo().getUsername()) + "&userpwd=" + URLEncoder.encode(myApplication.getUserInfo().getPassword()) + "&version=10001";
                    startActivity(MachPublishAdWebViewActivity.class);
                } else {
                    DialogUtil.showTip(context, "您不是商户主账号，暂时无法使用此功能。");
                }
                break;
            case R.id.relativeLayoutOrderQuery:
                if (myApplication.getUserInfo().getMainAccountFlag().equals("1")) {
                    MachInfoWebViewActivity.url = static_url + "&url=deal_list";
                    startActivity(MachInfoWebViewActivity.class);
                } else {
                    DialogUtil.showTip(context, "您不是商户主账号，暂时无法使用此功能。");
                }
                break;
            case R.id.relativeLayoutMyIncome:
                if (myApplication.getUserInfo().getMainAccountFlag().equals("1")) {
                    MachInfoWebViewActivity.url = static_url + "&url=income";
                    startActivity(MachInfoWebViewActivity.class);
                } else {
                    DialogUtil.showTip(context, "您不是商户主账号，暂时无法使用此功能。");
                }
                break;
            case R.id.relativeCouponTrade:
                // An empty or null merchant id opens a confirm dialog handled by
                // WechatBindDialogListener. Any other id starts the store-type query with page
                // type "3", which handleH5PageResult later turns into a coupon store page.
                if (TextUtils.isEmpty(myApplication.getUserInfo().getMerchantId())) {
                    // 商户号为空，弹出微信绑定弹框
                    new CommonChooseDialog(
                            _this,
                            R.layout.choose_dialog_with_title,
                            new WechatBindDialogListener(this),
                            "提示",
                            null,
                            getString(R.string.please_complete_wechat),
                            "确定",
                            "取消"
                    ).show();
                } else {
                    // 不弹框，调用查询接口
                    // 查询是云卡券门店还是商户门店
                    queryWechatShakePage("3");
                }
                break;
            case R.id.relativeLayoutHongBao:
                if (myApplication.getUserInfo().getMainAccountFlag().equals("1")) {
                    startActivity(HongBaoListActivity.class);
                } else {
                    DialogUtil.showTip(context, "您不是商户主账号，暂时无法使用此功能。");
                }
                break;
        }
    }

    // 查询微信摇一摇H5页面信息
    private void queryWechatShakePage(String h5PageType) {
        // 记录H5页面类型
        pendingTradeType = h5PageType;
        DialogUtil.showDealWithDialog(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
        // The reply arrives in handleCommand under the same command name,
        // "wechatShakeQueryH5PageInfo".
        new ReflectInvokeThread(device, commHandler, "wechatShakeQueryH5PageInfo", myApplication.getUserInfo().getMerchantId(), h5PageType).start();
    }

    @Override
    public void handleCommand(ApiResult result) {
        // Code 0 shows a success toast. Code -2 shows the API error when both the error message
        // and the error code are present, and a generic network-error tip otherwise. Any other
        // code offers a dialog, handled by ConnectDialogListener, that points the user to
        // connecting the terminal.
        if (result.isCommand("UpdateLedDataAndGetRunInfo")) {
            if (result.getCode() == 0) {
                DialogUtil.showToast(context, "更新广告成功！");
            } else if (result.getCode() == -2) {
                if (!TextUtils.isEmpty(result.getErrorMessage()) && !TextUtils.isEmpty(result.getErrorCode())) {
                    DialogUtil.showApiError(context, result);
                } else {
                    DialogUtil.showTip(context, "网络错误，请稍后再试！");
                }
            } else {
                new CommonChooseDialog(
                        _this,
                        R.layout.choose_dialog_with_title_and_long_text,
                        new ConnectDialogListener(this),
                        "商惠宝提示",
                        "您还未连接商惠宝终端",
                        "1、如您已有商惠宝，请去商户管理-连接机具-商惠宝连接进行连接操作；\n" +
                                "2、如无商惠宝，请联系代理商或示例支付客服。",
                        "连接",
                        "返回"
                ).show();
            }
        } else if (result.isCommand("queryO2OOrderCount")) {
            refreshOrderCount(myApplication.getCanPayOrderCount());
        } else if (result.isCommand("wechatShakeQueryH5PageInfo")) {
            if (result.getCode() == 0) {
                // 处理查询H5页面成功的结果
                handleH5PageResult(result);
            } else {
                // 处理查询失败的结果
                DialogUtil.showApiError(context, result);
            }
        }
    }

    /**
     * 处理H5页面查询结果
     * 
     * @param result API返回结果
     */
    private void handleH5PageResult(ApiResult result) {
        // The result data must be an H5PageList or null; any other type fails this cast.
        H5PageList h5PageList = (H5PageList) result.getData();
        if (h5PageList != null) {
            // A non-empty list whose first entry has a page id means a merchant store, and an
            // empty or missing list means a cloud coupon store. A first entry that is null or has
            // no page id matches neither case, so nothing opens, and a null list object opens
            // nothing either.
            if (h5PageList.getData() != null && h5PageList.getData().size() > 0) {
                // 判断为商户门店（配置了H5pageid）
                H5PageInfo h5PageInfo = h5PageList.getData().get(0);
                if (h5PageInfo != null && !TextUtils.isEmpty(h5PageInfo.getPageId())) {
                    // 商户门店已开通，直接跳转
                    if (pendingTradeType.equals("3")) {
                        // 跳转到商户门店的折扣券交易
                        openCloudStore(true);
                    }
                }
            } else {
                // 判断为云卡券（没有配置H5pageid）
                if (pendingTradeType.equals("3")) {
                    // 跳转到云卡券门店的折扣券交易
                    openCloudStore(false);
                }
            }
        }
    }

    /**
     * 打开云卡券门店或商户门店页面
     * 
     * @param isMerchantStore true: 商户门店, false: 云卡券门店
     */
    private void openCloudStore(boolean isMerchantStore) {
        // On the merchant store path only the merchant id is appended, so id 123 gives
        // WECHAT_SHAKE_CLOUD_STORE + "?merchant_id=123".
        if (isMerchantStore) {
            // 商户门店
            String static_url = myApplication.getUserInfo().getMerchantId();
            MachInfoWebViewActivity.url = MachInfoWebViewActivity.WECHAT_SHAKE_CLOUD_STORE + "?merchant_id=" + static_url;
            Intent intent = new Intent();
            intent.setClass(MyShopActivity.this, MachInfoWebViewActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing web view activity in the task and closes
            // the activities above it. The extras isSuccess=true and h5PageType="3" go with the
            // intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("isSuccess", true);
            intent.putExtra("h5PageType", "3");
            startActivity(intent);
        } else {
            // 云卡券
            startActivity(CouponCloudStoreActivity.class);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the exit confirmation instead of finishing this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogUtil.showExitConfirm(this, MyShopActivity.this, device, deviceIndex);
        }
        // Returning true for every key, back or not, marks all key-down events as consumed, so the
        // default key handling never runs on this screen.
        return true;
    }

}
