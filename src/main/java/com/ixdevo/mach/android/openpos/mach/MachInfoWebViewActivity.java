/*
 * Shows one web page in a WebView and lets its script drive the app through the bridge object
 * registered as yeahkalepos: top-bar title and colour, photo capture and upload, payments, login,
 * sharing and location. The page comes from the static url field, which callers set before
 * starting the activity, and initWindow picks a title by its prefix before loading it. Bridge
 * calls arrive on a WebView thread, so view changes go through handler as MESSAGE_* codes or
 * through runOnUiThread. Server calls run on ReflectInvokeThread against device and come back to
 * handleCommand by tag. Child screens answer through onActivityResult by request code. Many
 * settings are static, so all live instances share them.
 */
package com.ixdevo.mach.android.openpos.mach;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.ixdevo.android.leshua.Device;
import com.ixdevo.android.lepos.Base64Encoder;
import com.ixdevo.mach.android.openpos.AppNavigator;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.BaseMenuActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.H5PageInfo;
import com.ixdevo.mach.android.openpos.bean.H5PageList;
import com.ixdevo.mach.android.openpos.bean.IbeaconWechatShake;
import com.ixdevo.mach.android.openpos.bean.IbeaconsShakeSubmit;
import com.ixdevo.mach.android.openpos.bean.LeshuaCreateLeposOrderResultBean;
import com.ixdevo.mach.android.openpos.common.CommonClipViewActivity;
import com.ixdevo.mach.android.openpos.common.CustomCommonClipViewActivity;
import com.ixdevo.mach.android.openpos.common.LocationOverlay;
import com.ixdevo.mach.android.openpos.common.ReadCardAndPasswordActivity;
import com.ixdevo.mach.android.openpos.coupon.CouponCloudStoreActivity;
import com.ixdevo.mach.android.openpos.coupon.CouponConfiguredDeviceActivity;
import com.ixdevo.mach.android.openpos.coupon.CouponCustomPageActivity;
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.openpos.income.IncomeInputAutographActivity;
import com.ixdevo.mach.android.openpos.merchantdata.PaymentType;
import com.ixdevo.mach.android.openpos.pay.nightt0.DeductCtrl;
import com.ixdevo.mach.android.openpos.tanpayNetOrderPay.PayCenterActivity;
import com.ixdevo.mach.android.openpos.user.login.UserLoginActivity;
import com.ixdevo.mach.android.openpos.user.presenter.LoginPresenter;
import com.ixdevo.mach.android.openpos.user.view.LoginView;
import com.ixdevo.mach.android.util.AnalyticsReporter;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.ApkDownloader;
import com.ixdevo.mach.android.util.BitmapSaver;
import com.ixdevo.mach.android.util.DataSyncUtil;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.openpos.EntranceGuard;
import com.ixdevo.mach.android.openpos.user.login2.LoginManager;
import com.ixdevo.mach.android.util.HttpDownloader;
import com.ixdevo.mach.android.util.LocationUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.util.UrlParams;
import com.ixdevo.mach.android.util.bluetooth.BluetoothScanner;
import com.ixdevo.mach.android.util.image.ImageLoader2;
import com.ixdevo.mach.android.widget.CommonChooseDialog;
import com.ixdevo.mach.android.widget.chooseDialog.MoreButtonChooseDialog;
import com.ixdevo.mach.android.widget.chooseDialog.WechatShareChooseDialog;
import com.ixdevo.mach.android.widget.clipView.CustomClipView;
import com.ixdevo.mach.android.widget.dialog.CommonShareDialog;
import com.ixdevo.mach.android.widget.dialog.ShadeDialog;
import com.ixdevo.mach.android.widget.popup.PopupMenuItem;
import com.ixdevo.mach.android.widget.popup.TitlePopup;
import com.ixdevo.mach.android.widget.topBar.TopBar;
import com.ixdevo.mach.android.widget.topBar.TopBarListenerAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自定义web内页弹出页面
 */
@SuppressLint("NewApi")
public class MachInfoWebViewActivity extends BaseMenuActivity implements LoginView, LoginManager.MerchantDataListener, TitlePopup.OnItemClickListener {
    // 颜色说明：0灰色，1金黄色，2浅灰，3铜色，4记录
    public static int ICO_TYPE_GREY = 0;
    /**
     * Together with the grey code above, these values are compared with the Integer that
     * setTopBarRightIco puts in a MESSAGE_CHANGE_ICO message. Any value outside 0 to 4
     * (setTopBarRightIco sends -1 for an unknown x) matches no branch in handler, so the right
     * image is cleared instead of changed.
     */
    public static int ICO_TYPE_GOLD = 1;
    public static int ICO_TYPE_SILVER = 2;
    public static int ICO_TYPE_COPPER = 3;
    public static int ICO_TYPE_RECORDS = 4;
    // 微信分享方式，与 WechatShareChooseDialog 回传的 arg1 一致
    public static final int WECHAT_SHARE_TIMELINE = WechatShareChooseDialog.SHARE_TIMELINE;
    /**
     * wechatShareHandlerH5Page compares the dialog's choice with only these two values. Any other
     * choice dismisses the dialog and shares nothing.
     */
    public static final int WECHAT_SHARE_COMMON = WechatShareChooseDialog.SHARE_SESSION;
    /**
     * Static and replaced by each instance's initWindow. Every loadUrl in this class goes through
     * this field, so while two instances are alive, script calls from either one reach the view of
     * the instance created last.
     */
    public static WebView webview;

    /**
     * Set by the uploadPhoto overloads and by openFrontCamera from the page's source number. 0
     * gives AD, 2 gives O2O, and 1 or any other value gives TUITUI. The two-argument uploadPhoto
     * has no O2O branch, so there 2 also gives TUITUI.
     */
    public static int UPlLOAD_PHOTO_FROM = 0;
    public static final int UPLOAD_PHOTO_FROM_AD = 0;
    public static final int UPLOAD_PHOTO_FROM_TUITUI = 1;
    public static final int UPLOAD_PHOTO_FROM_O2O = 2;
    /**
     * Passed to DialogUtil.compressBitmap in uploadPicture before the bytes are base64-encoded.
     * The unit of the limit is whatever compressBitmap uses.
     */
    private final int PHOTO_SIZE_LIMIT = 300;

    /**
     * The URL fields from here on start with the values written at their declarations, and most of
     * them are reassigned by the static block further down. initWindow compares the current url
     * against them to choose a title.
     */
    public static String DEFAULT_URL = "https://postest2.payments.example/leposweb/mobile/register.do";

    public static String GET_PASSWORD_URL = "https://postest2.payments.example/leposweb/mobile/forgetpassword.do";

    public static String CARD_TRANS_HELP_CENTER_URL = "https://postest2.payments.example/leposweb/mobile/transfer.do";

    public static String LESHUA_USER_REGISTE_URL = "https://postest2.payments.example/leposweb/mobile/to_register.do?FWeiFlag=2";

    //小微贷款地址
    public static String ICROFINANCE_HOME_URL = "https://postest2.payments.example/leposweb/credit/index.do";

    public static String ICROFINANCE_PAY_SUCCESS_URL = "https://postest2.payments.example/leposweb/credit/paysuccess.do";

    public static String HAVE_MERCHANT_REGISTER = "https://postest2.payments.example/leposweb/mobile/register.do";

    public static String HAVE_NO_MERCHANT_REGISTER = "https://postest2.payments.example/leposweb/mobile/regist_noagent.do";

    public static String LEARN_LEPOS_PAY_URL = "https://postest2.payments.example/leposweb/mobile/show_pospay.do";

    public static String UPDATE_WECHAT_URL = "https://postest2.payments.example/leposweb/mobile/weixin_upgrade.do";

    public static String UPDATE_WECHAT_AND_POS_URL = "https://postest2.payments.example/leposweb/mobile/weixin_and_pos_up.do";

    public static String OPEN_LEPOS_URL = "https://postest2.payments.example/leposweb/mobile/to_register.do?FWeiFlag=1";

    public static String OPEN_WECHAT_URL = "https://postest2.payments.example/leposweb/mobile/to_register.do?FWeiFlag=2";

    public static String LEARN_WECHAT_URL = "https://postest2.payments.example/leposweb/mobile/show_weixin.do";

    public static String LEARN_LEPOS_URL = "https://www.payments.example/wap/swiper/know_lepos.html";

    public static String REGISTE_URL = "https://postest2.payments.example/leposweb/mobile/show_registe.do";

    public static String TUITUI_URL = "https://businesstest.payments.example/recommend/home/postuituiregister.do";

    public static String TUITUI_LOTTERY_URL = "https://businesstest.payments.example/recommend/home/postuituitolottery.do";

    //活动规则
    public static String ALIPAY_EVENT_RULE_URL = "https://mobilepos.payments.example/app_rule_info.html";

    public static String LEPOS_O2O_HOME_URL = "https://wxs.payments.example/o2o/index/login.do";
    public static String LED_CHECK_OPEN = "https://wxs.payments.example/o2o/index/check_led_open.do";
    public static String LED_CHECK_MERCHANT_PIC = "https://wxs.payments.example/o2o/index/check_led_merchant_pic.do";

    public static String T0_TRADING_EXTRACT = "https://postest2.payments.example/leposweb/mobile/t0upload.do";

    public static String WECHAT_SHAKE_CLOUD_STORE = "https://wxs.payments.example/o2o/index/shop_view.do";

    public static String WECHAT_SHAKE_COUPON = "https://wxs.payments.example/o2o/coupon/page.do";

    public static String TUITUI_SHARE_POPULARIZE = "https://businesstest.payments.example/recommend/merchant/index_recommend_flow.do";

    public static String TUITUI_SHARE_AWARD = "https://businesstest.payments.example/recommend/home/benefit.do";

    public static String TUITUI_SHARE_EXPERIENCE = "https://businesstest.payments.example/recommend/merchant/index_recommend.do";

    //微信二维码
    public static String WX_QR_CODE = "https://wxs.payments.example/o2o/pay/wxQrCode.do";

    //连接POS帮助
    public static String CONNECT_POS_HELP = "https://www.payments.example/lepos/bluetooth_connection_help.html";

    //收款有礼
    public static String SHOU_KUAN_YOU_LI_URL = "https://www.payments.example/lepos/swiping_card_send_gift.html";
    public static String KUAI_XIAN_BAO = "http://p2p.payments.example/static/H5/financial/index.html";

    public static String WEB_UPLOAD_PARAM = "yeahkalepos://uploadphoto?";

    public static String LESHUA_OFFLINE_AGREMENT = "https://www.payments.example/lepos/agreement.html";
    public static String LESHUA_ENTRANCE_URL = "https://www.payments.example/download_qr_app8.html";
    public static String SUDAI_SHARE = "https://p2pre.payments.example/static/H5/recommend/index_app.html?channelId=102";
    public static String WEB_BANKCARD_DECRIPE = "https://www.payments.example/saopay/quick_payment/quota.html";

    /**
     * Passed to compressBitmap for share thumbnails, then checked against thumbData.length / 1024.
     * Integer division means 33,791 bytes (32 after dividing) still passes, while 33,792 bytes
     * (33) is refused with a toast.
     */
    private static final int WECHAT_SIZE_LIMIT = 32;
    static {
        // The selector is the literal 1, so only the first case runs when the class loads. Its
        // assignments overwrite the declared values. Fields it does not touch, such as
        // LESHUA_OFFLINE_AGREMENT, WEB_UPLOAD_PARAM and WEB_BANKCARD_DECRIPE, keep their declared
        // values.
        switch (1) {
            // 1：生产环境 2：预发布环境 3：测试环境
            case 1:
                DEFAULT_URL = "https://pos.payments.example/leposweb/mobile/register.do";
                GET_PASSWORD_URL = "https://pos.payments.example/leposweb/mobile/forgetpassword.do";
                CARD_TRANS_HELP_CENTER_URL = "https://pos.payments.example/leposweb/mobile/transfer.do";
                REGISTE_URL = "https://pos.payments.example/leposweb/mobile/show_registe.do";
                ICROFINANCE_HOME_URL = "https://pos.payments.example/leposweb/credit/index.do";
                ICROFINANCE_PAY_SUCCESS_URL = "https://pos.payments.example/leposweb/credit/paysuccess.do";
                HAVE_MERCHANT_REGISTER = "https://pos.payments.example/leposweb/mobile/register.do";
                HAVE_NO_MERCHANT_REGISTER = "https://pos.payments.example/leposweb/mobile/regist_noagent.do";
                LEARN_LEPOS_URL = "https://www.payments.example/wap/swiper/know_lepos.html";
                LEARN_LEPOS_PAY_URL = "https://pos.payments.example/leposweb/mobile/show_pospay.do";
                UPDATE_WECHAT_URL = "https://pos.payments.example/leposweb/mobile/weixin_upgrade.do";
                UPDATE_WECHAT_AND_POS_URL = "https://pos.payments.example/leposweb/mobile/weixin_and_pos_up.do";
                OPEN_LEPOS_URL = "https://pos.payments.example/leposweb/mobile/to_register.do?FWeiFlag=1";
                OPEN_WECHAT_URL = "https://pos.payments.example/leposweb/mobile/to_register.do?FWeiFlag=2";
                LEARN_WECHAT_URL = "https://pos.payments.example/leposweb/mobile/show_weixin.do";
                LESHUA_USER_REGISTE_URL = "https://pos.payments.example/leposweb/mobile/to_register.do?FWeiFlag=2";
                TUITUI_URL = "https://pos.payments.example/recommend/home/postuituiregister.do";
                TUITUI_LOTTERY_URL = "https://pos.payments.example/recommend/home/postuituitolottery.do";
                ALIPAY_EVENT_RULE_URL = "https://mobilepos.payments.example/app_rule_info.html";
                LEPOS_O2O_HOME_URL = "https://pos.payments.example/o2o/index/login.do";
                LED_CHECK_OPEN = "https://pos.payments.example/o2o/index/check_led_open.do";
                LED_CHECK_MERCHANT_PIC = "https://pos.payments.example/o2o/index/check_led_merchant_pic.do";
                T0_TRADING_EXTRACT = "https://pos.payments.example/leposweb/mobile/t0upload.do";
                WECHAT_SHAKE_CLOUD_STORE = "https://pos.payments.example/o2o/index/shop_view.do";
                WECHAT_SHAKE_COUPON = "https://pos.payments.example/o2o/coupon/page.do";
                TUITUI_SHARE_POPULARIZE = "https://pos.payments.example/recommend/merchant/index_recommend_flow.do";
                TUITUI_SHARE_AWARD = "https://pos.payments.example/recommend/home/benefit.do";
                TUITUI_SHARE_EXPERIENCE = "https://pos.payments.example/recommend/merchant/index_recommend.do";
                WX_QR_CODE = "https://pos.payments.example/o2o/pay/adapteScreenWxQrCode.do";
                CONNECT_POS_HELP = "https://www.payments.example/lepos/bluetooth_connection_help.html";
                SHOU_KUAN_YOU_LI_URL = "https://www.payments.example/lepos/swiping_card_send_gift.html";
                KUAI_XIAN_BAO = "https://p2p.payments.example/static/H5/financial/index.html";
                LESHUA_ENTRANCE_URL = "https://www.payments.example/download_qr_app8.html";
                SUDAI_SHARE = "https://p2p.payments.example/static/H5/recommend/index_app.html?channelId=111";
                break;
            case 2:
                DEFAULT_URL = "https://pospre.payments.example/leposweb/mobile/register.do";
                GET_PASSWORD_URL = "https://pospre.payments.example/leposweb/mobile/forgetpassword.do";
                CARD_TRANS_HELP_CENTER_URL = "https://pospre.payments.example/leposweb/mobile/transfer.do";
                REGISTE_URL = "https://pospre.payments.example/leposweb/mobile/show_registe.do";
                ICROFINANCE_HOME_URL = "https://pospre.payments.example/leposweb/credit/index.do";
                ICROFINANCE_PAY_SUCCESS_URL = "https://pospre.payments.example/leposweb/credit/paysuccess.do";
                HAVE_MERCHANT_REGISTER = "https://pospre.payments.example/leposweb/mobile/register.do";
                HAVE_NO_MERCHANT_REGISTER = "https://pospre.payments.example/leposweb/mobile/regist_noagent.do";
                LEARN_LEPOS_URL = "https://pospre.payments.example/leposweb/mobile/understandlepos.do";
                LEARN_LEPOS_PAY_URL = "https://pospre.payments.example/leposweb/mobile/show_pospay.do";
                UPDATE_WECHAT_URL = "https://pospre.payments.example/leposweb/mobile/weixin_upgrade.do";
                UPDATE_WECHAT_AND_POS_URL = "https://pospre.payments.example/leposweb/mobile/weixin_and_pos_up.do";
                OPEN_LEPOS_URL = "https://pospre.payments.example/leposweb/mobile/to_register.do?FWeiFlag=1";
                OPEN_WECHAT_URL = "https://pospre.payments.example/leposweb/mobile/to_register.do?FWeiFlag=2";
                LEARN_WECHAT_URL = "https://pospre.payments.example/leposweb/mobile/show_weixin.do";
                LESHUA_USER_REGISTE_URL = "https://pospre.payments.example/leposweb/mobile/to_register.do?FWeiFlag=2";
                TUITUI_URL = "https://pospre.payments.example/recommend/home/postuituiregister.do";
                TUITUI_LOTTERY_URL = "https://pospre.payments.example/recommend/home/postuituitolottery.do";
                ALIPAY_EVENT_RULE_URL = "http://mobilepos.payments.example/app_rule_info.html";
                LEPOS_O2O_HOME_URL = "https://o2opre2s.payments.example/o2o/index/login.do";
                LED_CHECK_OPEN = "https://o2opre2s.payments.example/o2o/index/check_led_open.do";
                LED_CHECK_MERCHANT_PIC = "https://o2opre2s.payments.example/o2o/index/check_led_merchant_pic.do";
                T0_TRADING_EXTRACT = "https://pospre.payments.example/leposweb/mobile/t0upload.do";
                WECHAT_SHAKE_CLOUD_STORE = "https://o2opre2s.payments.example/o2o/index/shop_view.do";
                WECHAT_SHAKE_COUPON = "https://o2opre2s.payments.example/o2o/coupon/page.do";
                TUITUI_SHARE_POPULARIZE = "https://pospre.payments.example/recommend/merchant/index_recommend_flow.do";
                TUITUI_SHARE_AWARD = "https://pospre.payments.example/recommend/home/benefit.do";
                TUITUI_SHARE_EXPERIENCE = "https://pospre.payments.example/recommend/merchant/index_recommend.do";
                WX_QR_CODE = "https://o2opre2s.payments.example/o2o/pay/adapteScreenWxQrCode.do";
                CONNECT_POS_HELP = "https://www.payments.example/lepos/bluetooth_connection_help.html";
                SHOU_KUAN_YOU_LI_URL = "https://www.payments.example/lepos/swiping_card_send_gift.html";
                KUAI_XIAN_BAO = "http:s//p2p.payments.example/static/H5/financial/index.html";
                LESHUA_ENTRANCE_URL = "https://www.payments.example/download_qr_app8.html";
                SUDAI_SHARE = "https://p2pre.payments.example/static/H5/recommend/index_app.html?channelId=111";
                break;
            case 3:
                DEFAULT_URL = "https://postest2.payments.example/leposweb/mobile/register.do";
                GET_PASSWORD_URL = "https://postest2.payments.example/leposweb/mobile/forgetpassword.do";
                CARD_TRANS_HELP_CENTER_URL = "https://postest2.payments.example/leposweb/mobile/transfer.do";
                LESHUA_USER_REGISTE_URL = "https://postest2.payments.example/leposweb/mobile/to_register.do?FWeiFlag=2";
                ICROFINANCE_HOME_URL = "https://postest2.payments.example/leposweb/credit/index.do";
                ICROFINANCE_PAY_SUCCESS_URL = "https://postest2.payments.example/leposweb/credit/paysuccess.do";
                HAVE_MERCHANT_REGISTER = "https://postest2.payments.example/leposweb/mobile/register.do";
                HAVE_NO_MERCHANT_REGISTER = "https://postest2.payments.example/leposweb/mobile/regist_noagent.do";
                LEARN_LEPOS_PAY_URL = "https://postest2.payments.example/leposweb/mobile/show_pospay.do";
                UPDATE_WECHAT_URL = "https://postest2.payments.example/leposweb/mobile/weixin_upgrade.do";
                UPDATE_WECHAT_AND_POS_URL = "https://postest2.payments.example/leposweb/mobile/weixin_and_pos_up.do";
                OPEN_LEPOS_URL = "https://postest2.payments.example/leposweb/mobile/to_register.do?FWeiFlag=1";
                OPEN_WECHAT_URL = "https://postest2.payments.example/leposweb/mobile/to_register.do?FWeiFlag=2";
                LEARN_WECHAT_URL = "https://postest2.payments.example/leposweb/mobile/show_weixin.do";
                LEARN_LEPOS_URL = "https://postest2.payments.example/leposweb/mobile/show_lepos.do";
                REGISTE_URL = "https://postest2.payments.example/leposweb/mobile/show_registe.do";
                TUITUI_URL = "https://businesstest.payments.example/recommend/home/postuituiregister.do";
                TUITUI_LOTTERY_URL = "https://postest2.payments.example/recommend/home/postuituitolottery.do";
                ALIPAY_EVENT_RULE_URL = "http://mobilepos.payments.example/app_rule_info.html";
                LEPOS_O2O_HOME_URL = "https://wxs.payments.example/o2o/index/login.do";
                LED_CHECK_OPEN = "https://wxs.payments.example/o2o/index/check_led_open.do";
                LED_CHECK_MERCHANT_PIC = "https://wxs.payments.example/o2o/index/check_led_merchant_pic.do";
                WX_QR_CODE = "https://wxs.payments.example/o2o/pay/wxQrCode.do";
                CONNECT_POS_HELP = "https://www.payments.example/lepos/bluetooth_connection_help.html";
                SHOU_KUAN_YOU_LI_URL = "https://www.payments.example/lepos/swiping_card_send_gift.html";
                KUAI_XIAN_BAO = "http:s//p2p.payments.example/static/H5/financial/index.html";
                LESHUA_ENTRANCE_URL = "https://www.payments.example/download_qr_app8.html";
                SUDAI_SHARE = "https://p2ptest.payments.example/static/H5/recommend/index_app.html?channelId=102";
                break;
            default:
                break;
        }

    }

    /**
     * Read by initWindow and reassigned by shareOKJump just before it starts a new instance.
     * onDestroy empties it. Starting this activity while it is null or empty makes initWindow
     * finish the activity at once.
     */
    public static String url;
    /**
     * Consumed by initWindow: whenever it becomes the title it is reset to empty, so it applies to
     * a single opening. Two exact title values also mark shake pages, and one of them triggers the
     * configured h5 page query.
     */
    public static String titleName = "";
    /**
     * When true and no URL prefix matches, initWindow adds a close button that runs doBack and
     * takes the title from titleName. Nothing in this class sets it back to false.
     */
    public static boolean isNeedUseTitle = false;
    /**
     * Set to true at the start of every onActivityResult. This class never clears it.
     */
    public static boolean bOnActivityResult = false;
    /**
     * When non-empty, uploadPicture posts to this address through upLoadFileToWebServer. When
     * empty, it uses upLoadFileToAdWebServer. The one- and two-argument uploadPhoto forms empty
     * it, so they always take the second path.
     */
    public static String picUpLoadUrl = "";
    public static String picTemplateUrl = "";
    /**
     * Written by updatenavigationbarcolor on the bridge thread and read on the UI thread by the
     * MESSAGE_TOPBAR_BACKGROUND_COLOR branch. Color.parseColor there throws
     * IllegalArgumentException for text it cannot parse.
     */
    public String topBarBackgroundColor;

    // 		1代表微信收藏 String. Optional.
    // 		2代表微信朋友圈分享 String. Optional.
    // 		3代表QQ空间分享 String. Optional.
    // 		4代表腾讯微博分享 String. Optional.
    // 		5代表新浪微博分享 String. Optional.
    // 		6代表QQ空间分享Native分享 String. Optional.
    // 		7代表短信分享 String. Optional.
    // 		8代表邮件分享 String. Optional.
    // 		9代表二维码分享 String. Optional.
    public static final int TUITUI_DO_WECHAT_SHARE = 1;
    public static final int TUITUI_DO_WECHAT_MOMENTS_SHARE = 2;
    public static final int TUITUI_DO_QQ_SHARE = 3;
    public static final int TUITUI_DO_TENCENT_WEIBO_SHARE = 4;
    public static final int TUITUI_DO_SINA_WEIBO_SHARE = 5;
    public static final int TUITUI_DO_QZONE_SHARE = 6;
    public static final int TUITUI_DO_SMS_SHARE = 7;
    public static final int TUITUI_DO_EMAIL_SHARE = 8;
    public static final int TUITUI_DO_QRCODE_SHARE = 9;

    /**
     * Read when MESSAGE_CHANGE_RIGHT_BUTTON is handled. 'false' hides the image, and true, gold,
     * silver, copper and orange each pick a drawable. Any other text leaves the current image
     * unchanged. It must be non-null by then, because equals is called on it.
     */
    public static String rightButtonVisableFlag = "false";
    /**
     * doRightBtnClick builds javascript:function('args') from these two fields. For example,
     * function 'refresh' with args 'a' loads javascript:refresh('a'). The args text is inserted
     * between single quotes exactly as received.
     */
    public static String rightButtonReturnFunction = "";
    public static String rightButtonReturnArgs = "";
    public static String rightButtonReturnButtonText = "";
    /**
     * When empty, shareOKJump reloads the lottery page in this WebView. When set, it becomes the
     * url of a new instance and is then cleared.
     */
    public static String tuituiShareOkJumpUrl = "";
    /**
     * When empty, a cancelled share is reported through tuituiCancleWechatShare. Otherwise
     * shareFailureJump calls the named page function once, with no arguments, and clears this
     * field.
     */
    public static String tuituiShareFailJumpFunction = "";

    public String tuituiShareDataInit;
    /**
     * doBack steps this back one stage: SHARE (101) becomes EXPERIENCE (100), and EXPERIENCE
     * becomes 1. 1 matches neither option, so further backs leave it at 1. It starts at 0, which
     * doBack also leaves alone.
     */
    public int TUITUI_SHARE_RIGHT_BUTTON_OPTION;
    public static final int TUITUI_SHARE_RIGHT_BUTTON_OPTION_EXPERIENCE = 100;
    public static final int TUITUI_SHARE_RIGHT_BUTTON_OPTION_SHARE = 101;
    public static final int TUITUI_SHARE_RIGHT_BUTTON_OPTION_CASH = 102;
    /**
     * onCreate sets isFromLedAd when the starting intent's 'from' extra equals this text.
     */
    public static final String FROM_LED_AD = "0";


    /**
     * Codes for handler. MESSAGE_TUITUI_SHARE_GET_ICO_SUCCESS and _FAILED reuse 1 and 2, the same
     * values as MESSAGE_CHANGE_ICO and MESSAGE_CHANGE_TITLE, so handler cannot tell them apart.
     */
    public static int MESSAGE_CHANGE_ICO = 1;
    public static int MESSAGE_CHANGE_TITLE = 2;
    public static int MESSAGE_TUITUI_SHARE = 3;
    public static int MESSAGE_UPLOAD_AND_MODIFY_PHOTO = 4;
    public static int MESSAGE_CHANGE_RIGHT_BUTTON = 5;
    public static int MESSAGE_TOPBAR_BACKGROUND_COLOR = 10;
    public static int MESSAGE_BACK = 6;
    public static int MESSAGE_CLEAR_ALL_AND_RELOAD = 7;
    public static int MESSAGE_TUITUI_SHARE_GET_ICO_SUCCESS = 1;
    public static int MESSAGE_TUITUI_SHARE_GET_ICO_FAILED = 2;
    /**
     * doBack checks this before anything else: it clears the flag, opens the login screen and
     * finishes. Nothing in this class sets it to true.
     */
    public static boolean goToUserLogin = false;// 是否直接跳到用户登录界面

    public static final String URL_OPERATOR_SERVICE_PASSWORD_FORGET_HELP = "http://www.payments.example/lepos/billLoan/forgetPsd.html";
    /**
     * Created on first use by showTitlePopup and kept for later calls.
     */
    private TitlePopup mTitlePopup;
    String TAG = "LePOS_WEB";
    TopBar topBar;
    private String mTitleStr;
    private String strShowText;

    /**
     * Built as an activity field, so it is bound to the UI thread's Looper. Bridge methods post
     * their view changes here. Each branch matches one MESSAGE_* code, and a code with no branch
     * is ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg == null) return;
            if (msg.what == MESSAGE_CHANGE_ICO) {
                // msg.obj is the Integer set by setTopBarRightIco. -1 or any unlisted code leaves
                // drawableToUse null, so the else branch clears the right image.
                int rec = (Integer) msg.obj;
                Drawable drawableToUse = null;
                if (rec == ICO_TYPE_GREY) {
                    drawableToUse = context.getResources()
                            .getDrawable(R.drawable.microfinance_grey_ico);
                } else if (rec == ICO_TYPE_GOLD) {
                    drawableToUse = context.getResources()
                            .getDrawable(R.drawable.microfinance_gold_ico);
                } else if (rec == ICO_TYPE_SILVER) {
                    drawableToUse = context.getResources()
                            .getDrawable(R.drawable.microfinance_silver_ico);
                } else if (rec == ICO_TYPE_COPPER) {
                    drawableToUse = context.getResources()
                            .getDrawable(R.drawable.microfinance_copper_ico);
                } else if (rec == ICO_TYPE_RECORDS) {
                    drawableToUse = context.getResources()
                            .getDrawable(R.drawable.microfinance_records_ico);
                }
                if (drawableToUse != null) {
                    topBar.setRightImage(drawableToUse);
                } else {
                    topBar.setRightImage(null);
                }

            } else if (msg.what == MESSAGE_CHANGE_TITLE) {
                // A null or empty title keeps the current one.
                String title = (String) msg.obj;
                if (title != null && !title.equals("")) {
                    topBar.setTitleText(title);
                }
            } else if (msg.what == MESSAGE_UPLOAD_AND_MODIFY_PHOTO) {
                // 0 opens the camera and 1 opens the gallery picker. Any other value does nothing.
                // Failures to start either screen are caught here, so they only print a stack
                // trace instead of escaping the handler.
                int type = (Integer) msg.obj;
                if (type == 0) {// 拍照
                    try {
                        LogUtil2.logInfo(TAG, "getting camera");
                        openCamera();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (type == 1) {// 图片库
                    try {
                        chosePic();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == MESSAGE_CHANGE_RIGHT_BUTTON) {
                // INVISIBLE hides the image but keeps its space in the bar, so the title does not
                // shift.
                if (rightButtonVisableFlag.equals("false")) {
                    topBar.setRightImageVisible(View.INVISIBLE);
                } else {
                    if (rightButtonVisableFlag.equals("true")) {
                        topBar.setRightImage(R.drawable.microfinance_grey_ico);
                    } else if (rightButtonVisableFlag.equals("gold")) {
                        topBar.setRightImage(R.drawable.microfinance_gold_ico);
                    } else if (rightButtonVisableFlag.equals("silver")) {
                        topBar.setRightImage(R.drawable.microfinance_silver_ico);
                    } else if (rightButtonVisableFlag.equals("copper")) {
                        topBar.setRightImage(R.drawable.microfinance_copper_ico);
                    } else if (rightButtonVisableFlag.equals("orange")) {
                        topBar.setRightImage(R.drawable.microfinance_records_ico);
                    }
                }
            } else if (msg.what == MESSAGE_TOPBAR_BACKGROUND_COLOR) {
                // The top bar and the state_bar view get the same colour. For example, '#336699'
                // parses to 0xFF336699 (opaque) for both. An empty colour leaves both unchanged.
                if (!TextUtils.isEmpty(topBarBackgroundColor)) {
                    int color = Color.parseColor(topBarBackgroundColor);
                    topBar.setBackgroundColor(color);
                    View stateBar = findViewById(R.id.state_bar);
                    stateBar.setBackgroundColor(color);
                }
            } else if (msg.what == MESSAGE_BACK) {
                // Reached only through back(). Its isHanlerBack guard lets one request per
                // instance through.
                doSubContentBack();
            } else if (msg.what == MESSAGE_CLEAR_ALL_AND_RELOAD) {
                // Handled by finishing this activity. No page is reloaded here.
                finish();
            }
        }
    };


    /**
     * Taken from device in onCreate. handleQueryBankSupport reads its bankSupportJson and fills
     * its bank tables from it.
     */
    private Device leshuaDevice;

    /**
     * The presenter is created first because doUserLogin, completeMerchData and onDestroy rely on
     * it. The intent extras are read before initWindow loads the page. showShadeDialog runs last,
     * so its dialog covers a page that is already set up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mach_info_webview);
        userLoginPresenter = new LoginPresenter(this);
        userLoginPresenter.cancelLogin();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String strFrom = bundle.getString("from");
                if (strFrom != null && strFrom.equals(FROM_LED_AD)) {
                    isFromLedAd = true;
                }
            }

            // getExtras() may return null, and the resulting NullPointerException is caught here,
            // leaving goBackTo at 0. A missing key also yields 0 from getInt.
            try {
                goBackTo = intent.getExtras().getInt("goBackTo");
            } catch (Exception e) {
                goBackTo = 0;
            }
        }
        this.leshuaDevice = device.getLeShuaDevice();

        // Used by getLogoBitmap to fetch the configured page picture for share thumbnails.
        mImageDownLoader = ImageLoader2.getInstance(this);
        initWindow();
        showShadeDialog();
    }

    /**
     * Request code for the device configuration screen. It differs from the photo codes 4 to 9 and
     * from REQUEST_SHARE (1001), so onActivityResult can tell the replies apart.
     */
    private final int REQUEST_SET_DEVICE = 10;


    /**
     * Wires the views, then either finishes when url is empty or titles the page by the first
     * matching prefix, configures the WebView and loads url. The checks run in order, so the
     * earlier branch wins when prefixes overlap. For example, after the static block
     * OPEN_WECHAT_URL equals LESHUA_USER_REGISTE_URL, so that page gets the register title from
     * the REGISTE_URL branch.
     */
    public void initWindow() {
        textSetDeviceNum = (TextView) findViewById(R.id.textSetDeviceNum);
        layoutSetDevice = findViewById(R.id.layoutSetDevice);
        layoutSetDevice.setOnClickListener(this);

        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTopBarListener(new TopBarListenerAdapter() {

            @Override
            public void onRightBtnClick() {
                doRightBtnClick();
            }

            @Override
            public void onCloseBtnClick() {
                doBack();
            }

            @Override
            public void onBackBtnClick() {
                doBack();
            }
        });

        webview = (WebView) findViewById(R.id.webview);

        // TextUtils.isEmpty treats null and "" alike, so both finish the activity without loading
        // anything.
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            // Only this branch compares the whole URL, ignoring case. All later branches use
            // startsWith, so extra query text after a known base still matches.
            if (url.equalsIgnoreCase(DEFAULT_URL)) {
                topBar.setTitleText("注册易收商务版帐号");
            } else if (url.startsWith(GET_PASSWORD_URL)) {
                topBar.setTitleText("忘记密码");
            } else if (url.startsWith(CARD_TRANS_HELP_CENTER_URL)) {
                topBar.setTitleText("易收汇款转账说明");
            } else if (url.startsWith(REGISTE_URL) || url.startsWith(LESHUA_USER_REGISTE_URL)) {
                topBar.setTitleText("注册易收商务版帐号");
            } else if (url.startsWith(ICROFINANCE_HOME_URL)) {
                topBar.setTitleText("小微贷款");
            } else if (url.startsWith(OPEN_LEPOS_URL)) {
                topBar.setTitleText("申请pos刷卡收款");
            } else if (url.startsWith(LEARN_LEPOS_URL)) {
                topBar.setTitleText("了解易收商务版");
            } else if (url.startsWith(OPEN_WECHAT_URL)) {
                topBar.setTitleText("开通微信支付收款");
            } else if (url.startsWith(LEARN_WECHAT_URL)) {
                topBar.setTitleText("了解微信支付功能");
            } else if (url.startsWith(UPDATE_WECHAT_URL)) {
                topBar.setTitleText("微信升级");
            } else if (url.startsWith(LEARN_LEPOS_PAY_URL)) {
                topBar.setTitleText("了解POS刷卡收款");
            } else if (url.startsWith(TUITUI_URL)) {
                topBar.setTitleText(this.getString(R.string.recommend_gift));
            } else if (url.startsWith(SHOU_KUAN_YOU_LI_URL)) {
                topBar.setTitleText(getString(R.string.shuakahaoli));
            } else if (url.startsWith(TUITUI_LOTTERY_URL)) {
                topBar.setTitleText("抽奖");
            } else if (url.startsWith(ALIPAY_EVENT_RULE_URL)) {
                topBar.setTitleText("活动规则");
            } else if (url.startsWith(T0_TRADING_EXTRACT)) {
                topBar.setTitleText(getString(R.string.instant_to_account_increase));
                // Turning this off stops onReceivedTitle from keeping the page title in mTitleStr
                // for sharing.
                bUseTitleName = false;
            } else if (url.startsWith(WECHAT_SHAKE_CLOUD_STORE)) {
                // The title is the shop name that seto2oshopinfo saved under the user name plus
                // '_o2o_shop_name'. For user 'abc' the key is 'abc_o2o_shop_name'. If that key is
                // missing or empty, a fixed title is shown instead.
                String titleStr = settingsForNormal
                        .getString(
                                myApplication.getUserInfo().getUserName() + "_o2o_shop_name",
                                "");
                if (titleStr != null && !titleStr.equals("")) {
                    topBar.setTitleText(titleStr);
                } else {
                    topBar.setTitleText("商户名称");
                }
                checkQueryH5PageInfo();
            } else if (url.startsWith(WX_QR_CODE)) {
                topBar.setTitleText("收款二维码");
            } else if (url.startsWith(CONNECT_POS_HELP)) {
                topBar.setTitleText("帮助");
            } else if (titleName != null && titleName.equals("摇一摇链接")) {
                topBar.setTitleText(titleName);
                titleName = "";
                bUseTitleName = true;
            } else if (titleName != null && titleName.equals("摇一摇发活动")) {
                topBar.setTitleText(titleName);
                titleName = "";
                bUseTitleName = true;
                checkQueryH5PageInfo();
            } else {
                if (isNeedUseTitle) {
                    topBar.setCloseButton("关闭", new TopBar.OnCloseClickListener() {

                        @Override
                        public void onClose() {
                            doBack();
                        }
                    });
                    topBar.setTitleText(titleName);
                    titleName = "";
                    bUseTitleName = true;
                } else {
                    // titleName is used once and cleared. Without one, a generic merchant-info
                    // title is shown.
                    if (titleName != null && !titleName.equals("")) {
                        topBar.setTitleText(titleName);
                        titleName = "";
                    } else {
                        topBar.setTitleText("商户信息");
                    }
                }
            }
            // Script has to be enabled for the bridge to work. On API 17 and later, page script
            // can call only the methods of this object that are marked @JavascriptInterface.
            webview.getSettings().setJavaScriptEnabled(true);
            webview.addJavascriptInterface(new JavaScriptInterface(),
                    "yeahkalepos");
            // The first page counts as not navigable back, so doBack finishes instead of calling
            // goBack until shouldOverrideUrlLoading has loaded another page.
            subContentIndex = CONTENT_CANNOT_GO_BACK;
            webview.getSettings().setDatabaseEnabled(true);
            // Geolocation permission data goes into the app's private 'database' directory. The
            // chrome client below grants every origin that asks.
            String databasePath = this.getApplicationContext()
                    .getDir("database", Context.MODE_PRIVATE).getPath();
            webview.getSettings().setGeolocationEnabled(true);
            webview.getSettings().setGeolocationDatabasePath(databasePath);
            webview.getSettings().setDomStorageEnabled(true);
            webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webview.setWebChromeClient(new MyWebChromeClient());
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Closes whatever DialogUtil progress is showing whenever a page finishes
                    // loading, including the progress shown before the first load. The error
                    // callback below does the same, so a failed load does not leave the dialog up.
                    DialogUtil.dismissProgress();
                    super.onPageFinished(view, url);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    DialogUtil.dismissProgress();
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                // Every branch returns true, so the WebView never navigates by itself and the last
                // branch has to call loadUrl. The steps run in order: credentials are added for
                // app hosts, then APK downloads are handled, then dialler links, then other hosts
                // go to the browser, and anything else loads in place.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String strURL) {

                    LogUtil2.logDebug(TAG, "shouldOverrideUrlLoading strUrl " + strURL);

                    String strQuery = "?";
                    // Only app-host URLs that already contain '?' get
                    // '&username=...&session_id=...' appended. For example, 'a.do?b=1' becomes
                    // 'a.do?b=1&username=<name>&session_id=<id>'. A URL without '?' is used
                    // unchanged.
                    if (strURL != null && strURL.contains(strQuery) && isAppHost(strURL)) {
                        strURL = completeUrl(strURL);
                    }

                    // A URL containing 'android_download' goes to checkIsDownloadApkUrl. If that
                    // returns false, control falls through to the branches below, so such a link
                    // that is not an app-host APK still loads.
                    if (strURL != null && strURL.contains("android_download")
                            && checkIsDownloadApkUrl(strURL)) {
                        return true;
                    } else if (strURL != null
                            && (strURL.startsWith("tel:") || strURL
                            .startsWith("sms:"))) {
                        // tel: and sms: links both go to ACTION_DIAL. The WebView stays on its
                        // current page.
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse(strURL));
                        startActivity(intent);
                        return true;
                    } else if (strURL != null && strURL.startsWith("http") && !isAppHost(strURL)) {
                        // a page of another host opens in the browser, away from this page's bridge
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strURL)));
                        return true;
                    } else {
                        // enterCount counts in-page hops so doSubContentBack knows when it is back
                        // at the first page. For example, two link taps make it 2, and two backs
                        // bring it to 0 and mark the page as not navigable back again.
                        enterCount++;
                        subContentIndex = CONTENT_CAN_GO_BACK;
                        view.loadUrl(strURL);
                    }
                    return true;
                }
            });
            DialogUtil.showProgress(context, getString(R.string.query_title),
                    getString(R.string.query_content));
            LogUtil2.logInfo(TAG, "onCreateUrl=" + url);
            webview.loadUrl(url);
        }
    }

    private boolean shareFromQQLogin = false;

    /**
     * Lower-cases the host with Locale.US and accepts the domain written here or any host ending
     * in a dot followed by it. A host that ends with the same letters without that dot fails. A
     * URI with no host, such as 'tel:123', returns false.
     */
    private boolean isAppHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        return host.equals("payments.example") || host.endsWith(".payments.example");
    }

    /**
     * Appends the user name and session id, each URL-encoded by the one-argument
     * URLEncoder.encode, which uses the platform default charset. The text starts with '&', which
     * is why shouldOverrideUrlLoading only calls this for URLs that already contain '?'.
     */
    private String completeUrl(String url) {
        StringBuilder sb = new StringBuilder(url);
        sb.append("&username=").append(URLEncoder.encode(myApplication.getUserInfo().getUserName()))
                .append("&session_id=").append(URLEncoder.encode(myApplication.getUserInfo().getSessionId()));
        return sb.toString();
    }

    private ShadeDialog shadeDialog;

    /**
     * Shows a full-screen blocking dialog only when the intent sets needCheckWePayOpen and
     * checkMerchIsOpenPay returns false. Its down button finishes the activity. The dialog is
     * built on first need and reused, and show is skipped while it is already up.
     */
    private void showShadeDialog() {
        Intent intent = getIntent();
        if (intent != null) {
            boolean isNeedShadeDialog = intent.getBooleanExtra("needCheckWePayOpen", false);

            if (isNeedShadeDialog){
                 boolean ret = checkMerchIsOpenPay();
                if(ret)
                    return;
            }else {
                return;
            }

            if (shadeDialog == null){
                shadeDialog = new ShadeDialog(MachInfoWebViewActivity.this,
                        new ShadeDialog.IShadeDialog() {
                            @Override
                            public void buttonDown() {
                                finish();
                            }

                            @Override
                            public void buttonUp() {
                            }

                            @Override
                            public void release() {
                            }
                        }
                );

                // dm holds the display metrics, so the dialog covers the whole screen.
                shadeDialog.setWidth(dm.widthPixels);
                shadeDialog.setHeight(dm.heightPixels);
                shadeDialog.setMessage(getString(R.string.please_complete_wechat));
            }

            if (!shadeDialog.isShowing()) {
                shadeDialog.show();
            }
        }

    }

    /**
     * Moves back one page inside the WebView and asks the page to refresh through freshpage().
     * With no history left, it finishes the activity instead. When enterCount drops to 0, the page
     * is marked as not navigable back, so the next doBack finishes.
     */
    public void doSubContentBack() {
        try {
            if (webview != null && webview.canGoBack()) {
                enterCount--;
                subContentIndex = CONTENT_CAN_GO_BACK;
                webview.goBack();
                loadJsFunction();
                // Clamps the counter. If the WebView had history the counter never saw, for
                // example from redirects, enterCount could go from 0 to -1; it is reset to 0 and
                // the page is treated as the first one.
                if (enterCount <= 0){
                    enterCount = 0;
                    subContentIndex = CONTENT_CANNOT_GO_BACK;
                }
            } else if (webview != null && !webview.canGoBack()) {
                subContentIndex = CONTENT_CANNOT_GO_BACK;
                _this.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * subContentIndex takes the base class's CONTENT_CAN_GO_BACK or CONTENT_CANNOT_GO_BACK and
     * decides, in doBack, between going back a page and finishing. enterCount is the number of
     * in-page hops not yet undone.
     */
    int subContentIndex;
    int enterCount;

    /**
     * Calls the page's global freshpage(). If the page defines no such function, the script error
     * stays inside the page.
     */
    private void loadJsFunction() {
        try {
            webview.loadUrl("javascript:freshpage()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Decides by the right image currently shown. The four medal icons show strShowText in an
     * alert. A configured h5 page opens the edit and share popup. The records icon loads
     * strShowText as a URL. Anything else calls the page's chosen function. The h5 test comes
     * before the records test, so once a page is configured even the records icon opens the popup.
     */
    final void doRightBtnClick() {
        int iResId = topBar.getRightImageResId();
        if (iResId == R.drawable.microfinance_grey_ico
                || iResId == R.drawable.microfinance_gold_ico
                || iResId == R.drawable.microfinance_silver_ico
                || iResId == R.drawable.microfinance_copper_ico) {
            DialogUtil.showAlert(context, strShowText);
        } else if (mH5PageInfo != null) {
            showTitlePopup(topBar);
        }else if (iResId == R.drawable.microfinance_records_ico) {//去申请记录查看记录
            topBar.setTitleText("贷款申请记录");
            // In this case strShowText holds an address, the third argument the page gave to
            // setTopBarRightIco.
            webview.loadUrl(strShowText);
        } else {
            if (webview != null) {
                webview.loadUrl("javascript:" + rightButtonReturnFunction
                        + "('" + rightButtonReturnArgs + "')");
            }
        }
    }

    /**
     * Runs for the hardware back key, the top bar's back and close buttons, and the close button
     * added in initWindow. The share-option step always runs first, then the login redirect, then
     * the goBackTo result, then in-page back or finish.
     */
    final void doBack() {
        if (TUITUI_SHARE_RIGHT_BUTTON_OPTION == TUITUI_SHARE_RIGHT_BUTTON_OPTION_SHARE) {// 从存钱回到分享
            TUITUI_SHARE_RIGHT_BUTTON_OPTION = TUITUI_SHARE_RIGHT_BUTTON_OPTION_EXPERIENCE;
        } else if (TUITUI_SHARE_RIGHT_BUTTON_OPTION == TUITUI_SHARE_RIGHT_BUTTON_OPTION_EXPERIENCE) {// 从分享回到体验
            TUITUI_SHARE_RIGHT_BUTTON_OPTION = 1;
        }

        if (goToUserLogin) {
            goToUserLogin = false;
            startActivity(UserLoginActivity.class);
            _this.finish();
        } else {
            if (goBackTo == 1) {
                this.setResult(RESULT_CANCELED);
                _this.finish();
            }
            // WebView做处理
            if (subContentIndex == CONTENT_CAN_GO_BACK) {
                doSubContentBack();
            } else {
                this.setResult(RESULT_CANCELED);
                _this.finish();
            }
        }
    }

    /**
     * Returns true for every key, so this activity consumes all key presses. Only BACK does
     * anything, through doBack.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {// 点击返回按钮
            doBack();
        }
        return true;
    }

    /**
     * Only the set-device row has an action. Clicks on any other view are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutSetDevice:
                enterSetDevice();
                break;
            default:
                break;
        }
    }

    /**
     * initWindow registers this activity as the row's click listener, and initH5PageView makes the
     * row visible after setting the mH5PageInfo read here. The chosen devices come back as
     * REQUEST_SET_DEVICE.
     */
    private void enterSetDevice() {

        Intent intent = new Intent();
        intent.setClass(this, CouponConfiguredDeviceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("h5PageType", mH5PageInfo.getH5type());
        startActivityForResult(intent, REQUEST_SET_DEVICE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Clearing the shared url means the next start needs a fresh one. An instance already running
     * read its url in initWindow, so it is not affected. Detaching the presenter stops login
     * callbacks from reaching this destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        url = "";
        userLoginPresenter.detachView();
    }

    /**
     * Page script calls these methods through the yeahkalepos object on a WebView thread, not the
     * UI thread. Methods that change views post to handler or use runOnUiThread. The others start
     * screens, dialogs or background calls from that thread.
     */
    final class JavaScriptInterface {

        /**
         * Logged-in users go to the income input screen, and the presenter's listener is cleared
         * after this activity finishes. Everyone else goes to the login screen.
         */
        @JavascriptInterface
        public void gotoswipe() {
            LogUtil2.logDebug(TAG, "gotoswipe ");
            if(AppNavigator.getInstance().isLoggedIn()) {
                startActivity(IncomeInputActivity.class);
                _this.finish();
                userLoginPresenter.setLoginListener(null);
            }
            else {
                startActivity(UserLoginActivity.class);
                _this.finish();
            }
        }

        /**
         * All five values are passed unchanged to DeductCtrl.startDeductToSwipe.
         */
        @JavascriptInterface
        public void deductSwipeCard(String userName, String passwordByMd5, String amount, String merchantId, String payOrderId) {

            DeductCtrl.startDeductToSwipe(_this, userName, passwordByMd5, amount, merchantId, payOrderId);
        }

        /**
         * Returns true as soon as a login is started, which needs both values to be non-empty. The
         * outcome arrives later through onUserLoginSucc or onUserLoginFail, which are empty here,
         * so the page only learns that the request was sent.
         */
        @JavascriptInterface
        public boolean doUserLogin(String userName, String passwordByMd5) {

            LogUtil2.logDebug(TAG, "doUserLogin userName " + userName);

            boolean blogin = false;
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(passwordByMd5)) {
                blogin = true;
                userLoginPresenter.login(userName, passwordByMd5);
            }
            return blogin;
        }

        /**
         * Only finishes this activity and opens no login screen itself; whatever screen sits below
         * it becomes visible.
         */
        @JavascriptInterface
        public void gotoUserLogin() {
            _this.finish();
        }

		/**
		 * Builds 'tel:' plus the number without encoding, so '95000' opens the dialler with 95000
		 * filled in. A null number gives 'tel:null'. Any failure to start the dialler is caught
		 * and logged.
		 */
		@JavascriptInterface
		public void callPhone(String phoneNumber) {
			try {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:"+phoneNumber));
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

        /**
         * Ids 1 and 2 open a page and close this one. Id 3 checks login and then loads merchant
         * data. Ids 4 and 201 open a page and keep this one. Any other id is parsed as an int for
         * openPageById, so a non-numeric id throws NumberFormatException, and a null id makes the
         * string switch throw NullPointerException.
         */
        @JavascriptInterface
        public void gotocomponent(String componentId){
            LogUtil2.logDebug(TAG,"web掉起 app原生页面 ComponentID = " + componentId);
            AppNavigator appNavigator = AppNavigator.getInstance();
            switch (componentId) {
                case "1":
                    appNavigator.openPageOne(_this);
                    _this.finish();
                    break;
                case "2":
                    appNavigator.openPageTwo(_this);
                    _this.finish();
                    break;
                case "3":
                    completeMerchData();
                    break;
                case "4":
                    appNavigator.openPageFour(_this);
                    break;
                case "201":
                    appNavigator.openPage201(_this);
                    break;
                default:
                    int componentIdInt = Integer.parseInt(componentId);
                    appNavigator.openPageById(_this, componentIdInt);
                    break;
            }
        }

        /**
         * Only shows a toast. No screen is opened.
         */
        @JavascriptInterface
        public void go2useBillLoan() {
            MessageUtils.showPlainToast(_this, "敬请期待");
        }

        /**
         * Finishes at once, without doBack's in-page history handling.
         */
        @JavascriptInterface
        public void backWindow(){
            LogUtil2.logInfo(TAG, "backing window");
            _this.finish();
        }

		/**
		 * Opens the share page from AppNavigator, then finishes this activity.
		 */
		@JavascriptInterface
		public void gotowithfirends(){
			AppNavigator.getInstance().openSharePage(_this);
			finish();
		}

        /**
         * Sets the shared BaseActivity.USAGE_TYPE to 5 before starting the signature screen, so
         * the value is in place when that screen starts.
         */
        @JavascriptInterface
        public void changeToSighnContent() {
            LogUtil2.logInfo(TAG, "changeToSighnContent");
            BaseActivity.USAGE_TYPE = 5;
            startActivity(IncomeInputAutographActivity.class);
        }

        /**
         * Starts a chain of calls. queryNetPreordainOrder runs in the background,
         * handleQueryNetPreordainOrder then creates the order, and hanleLeshuaCreateLeposOrder
         * opens card reading because APPLICATION_FROM is 2 here, not 3.
         */
        @JavascriptInterface
        public void changeToPayContent(String strPayOrderID) {
            LogUtil2.logInfo(TAG, "changeToPayContent");
            BaseActivity.APPLICATION_FROM = 2;
            BaseActivity.USAGE_TYPE = 4;
            device.setQueryPreordainOrderID(strPayOrderID);
            DialogUtil.showProgress(_this,
                    getString(R.string.deal_with_title),
                    getString(R.string.deal_with_content));
            new ReflectInvokeThread(device, commHandler,
                    "queryNetPreordainOrder").start();
        }

        /**
         * Opens the login screen on top and keeps this page open underneath.
         */
        @JavascriptInterface
        public void changToUserLoginContent() {
            LogUtil2.logInfo(TAG, "changToUserLoginContent");
            startActivity(UserLoginActivity.class);
        }

        /**
         * The same chain as changeToPayContent, but with APPLICATION_FROM 3. After the order is
         * created, the bank support list is fetched and the pay centre opens instead of card
         * reading. USAGE_TYPE is not set here; handleQueryNetPreordainOrder sets it to 4 later.
         */
        @JavascriptInterface
        public void changeToTenpayPayContent(String strPayOrderID) {
            LogUtil2.logInfo(TAG, "changeToTenpayPayContent");
            BaseActivity.APPLICATION_FROM = 3;
            device.setQueryPreordainOrderID(strPayOrderID);
            DialogUtil.showProgress(_this,
                    getString(R.string.deal_with_title),
                    getString(R.string.deal_with_content));
            new ReflectInvokeThread(device, commHandler,
                    "queryNetPreordainOrder").start();
        }

        /**
         * Also stores the page's success and failure addresses in static BaseActivity fields,
         * where later payment screens can read them, before starting the same order chain.
         */
        @JavascriptInterface
        public void changeToTenpayPayContent(String strPayOrderID,
                                             String paySuccessUrl, String payFailUrl) {
            LogUtil2.logInfo(TAG, "changeToTenpayPayContent");
            BaseActivity.APPLICATION_FROM = 3;
            BaseActivity.tenpayPayContentPaySuccessUrl = paySuccessUrl;
            BaseActivity.tenpayPayContentPayFailUrl = payFailUrl;
            device.setQueryPreordainOrderID(strPayOrderID);
            DialogUtil.showProgress(_this,
                    getString(R.string.deal_with_title),
                    getString(R.string.deal_with_content));
            new ReflectInvokeThread(device, commHandler,
                    "queryNetPreordainOrder").start();
        }

        /**
         * Only strIcoType 'microfinance' changes the icon. x from 0 to 4 becomes the icon code,
         * and any other x sends -1, which clears the image. showText is stored whatever the type,
         * and doRightBtnClick later shows it in an alert or loads it as an address.
         */
        @JavascriptInterface
        public void setTopBarRightIco(String strIcoType, int x, String showText) {
            LogUtil2.logInfo(TAG, "setTopBarRightIco");
            strShowText = showText;
            if (strIcoType.equals("microfinance")) {
                Message msg = new Message();
                msg.what = MESSAGE_CHANGE_ICO;
                msg.obj = -1;
                if (x == 0) {
                    msg.obj = 0;// 灰色
                } else if (x == 1) {
                    msg.obj = 1;// 金色
                } else if (x == 2) {
                    msg.obj = 2;// 银色
                } else if (x == 3) {
                    msg.obj = 3;// 铜色
                } else if (x == 4) {
                    msg.obj = 4;// 记录
                }
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        }

        /**
         * Posts the title to handler, which ignores null or empty titles. onReceivedTitle replaces
         * it again on the next page load.
         */
        @JavascriptInterface
        public void setTopBarTitle(String strTitle) {
            LogUtil2.logInfo(TAG, "setTopBarTitle");
            Message msg = new Message();
            msg.what = MESSAGE_CHANGE_TITLE;
            msg.obj = strTitle;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }

        /**
         * Shows the text from the page as is in a DialogUtil alert.
         */
        @JavascriptInterface
        public void alertInfo(String info) {
            LogUtil2.logInfo(TAG, "alertInfo=" + info);
            DialogUtil.showAlert(_this, info);
        }

        /**
         * Text shorter than 10 characters goes into the dialog argument right after the title, and
         * longer or null text goes into the one after that. The middle-button callback acts only
         * when the shared url equals LESHUA_OFFLINE_AGREMENT exactly. Short texts then open the
         * user protocol screen, and long texts open card reading with bRegister set.
         */
        @JavascriptInterface
        public void alertInfoConfirm(String info) {
            LogUtil2.logInfo(TAG, "alertInfoConfirm");
            if (info != null && info.length() < 10) {
                new CommonChooseDialog(
                        _this,
                        R.layout.choose_dialog_with_title,
                        new CommonChooseDialog.IButtonOnClick() {

                            @Override
                            public void onSelectTopButton() {
                            }

                            @Override
                            public void onSelectMiddleButton() {
                                LogUtil2.logInfo(TAG, "alertInfoConfirm");
                                if (LESHUA_OFFLINE_AGREMENT
                                        .equals(MachInfoWebViewActivity.url)) {
                                    startActivity(UserRegisterProtocolActivity.class);
                                }
                            }

                            @Override
                            public void onSelectLeathButton() {
                            }
                        }, "提示", info, null, "确定", "取消").show();
            } else {
                new CommonChooseDialog(
                        _this,
                        R.layout.choose_dialog_with_title,
                        new CommonChooseDialog.IButtonOnClick() {

                            @Override
                            public void onSelectTopButton() {
                            }

                            @Override
                            public void onSelectMiddleButton() {
                                LogUtil2.logInfo(TAG, "alertInfoConfirm");
                                if (LESHUA_OFFLINE_AGREMENT
                                        .equals(MachInfoWebViewActivity.url)) {
                                    Intent intent = new Intent(
                                            MachInfoWebViewActivity.this,
                                            ReadCardAndPasswordActivity.class);
                                    intent.putExtra("bRegister", true);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onSelectLeathButton() {
                            }
                        }, "提示", null, info, "确定", "取消").show();
            }
        }

        /**
         * The same split and url checks as the one-argument form, but the button captions come
         * from the page, passed as textRight and then texMiddle in the two caption slots.
         */
        @JavascriptInterface
        public void alertInfoConfirm(String info, String texMiddle, String textRight) {
            LogUtil2.logInfo(TAG, "alertInfoConfirm");
            if (info != null && info.length() < 10) {
                new CommonChooseDialog(
                        _this,
                        R.layout.choose_dialog_with_title,
                        new CommonChooseDialog.IButtonOnClick() {

                            @Override
                            public void onSelectTopButton() {
                            }

                            @Override
                            public void onSelectMiddleButton() {
                                LogUtil2.logInfo(TAG,
                                        "alertInfoConfirm2");
                                if (LESHUA_OFFLINE_AGREMENT
                                        .equals(MachInfoWebViewActivity.url)) {
                                    startActivity(UserRegisterProtocolActivity.class);
                                }
                            }

                            @Override
                            public void onSelectLeathButton() {
                            }
                        }, "提示", info, null, textRight, texMiddle).show();
            } else {
                new CommonChooseDialog(
                        _this,
                        R.layout.choose_dialog_with_title,
                        new CommonChooseDialog.IButtonOnClick() {

                            @Override
                            public void onSelectTopButton() {
                            }

                            @Override
                            public void onSelectMiddleButton() {
                                LogUtil2.logInfo(TAG,
                                        "alertInfoConfirm3");
                                if (LESHUA_OFFLINE_AGREMENT
                                        .equals(MachInfoWebViewActivity.url)) {
                                    Intent intent = new Intent(
                                            MachInfoWebViewActivity.this,
                                            ReadCardAndPasswordActivity.class);
                                    intent.putExtra("bRegister", true);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onSelectLeathButton() {
                            }
                        }, "提示", null, info, textRight, texMiddle).show();
            }
        }

        /**
         * popcompleteBankinfos, gotopos and gotobankinfo all make the same call, opening the
         * merchant data home for card payment.
         */
        @JavascriptInterface
		public void popcompleteBankinfos(){
			LogUtil2.logInfo(TAG,"popcompleteBankinfos");
			gotoMerchDataHome(PaymentType.SWIP_CARD_PAY);
		}

        /**
         * All three wechatshare forms end in startShareForResult, and the fourth argument is
         * always the link being shared. They differ only in the static jump fields that
         * REQUEST_SHARE reads later. This form clears both, so success reloads the lottery page
         * and cancel is reported through tuituiCancleWechatShare.
         */
        @JavascriptInterface
        public void wechatshare(String title, String content, String iocPic,
                                String tuituiShareOkJumpUrl) {
            LogUtil2.logInfo(TAG, "wechatshare1 + jumpUrl=" + tuituiShareOkJumpUrl);
            MachInfoWebViewActivity.tuituiShareOkJumpUrl = "";
            MachInfoWebViewActivity.tuituiShareFailJumpFunction = "";
            startShareForResult(title, content, iocPic, tuituiShareOkJumpUrl);
        }

        /**
         * Here the fifth argument becomes the page opened in a new instance after a successful
         * share. The sixth names the page function called after a cancel.
         */
        @JavascriptInterface
        public void wechatshare(String title, String content, String iocPic,
                                String tuituiShareOkJumpUrl, String jumpUrl, String tuituiShareFailJumpFunction) {
            LogUtil2.logInfo(TAG, "wechatshare2  + jumpUrl=" + tuituiShareOkJumpUrl);
            MachInfoWebViewActivity.tuituiShareOkJumpUrl = jumpUrl;
            MachInfoWebViewActivity.tuituiShareFailJumpFunction = tuituiShareFailJumpFunction;
            startShareForResult(title, content, iocPic, tuituiShareOkJumpUrl);
        }

        /**
         * Keeps tuituiShareDataInit on this instance and clears both jump fields, so success and
         * cancel behave as in the four-argument form.
         */
        @JavascriptInterface
        public void wechatshare(String tuituiShareDataInit, String title,
                                String content, String iocPic, String tuituiShareOkJumpUrl) {
            LogUtil2.logInfo(TAG, "wechatshare3 + jumpUrl=" + tuituiShareOkJumpUrl);
            MachInfoWebViewActivity.this.tuituiShareDataInit = tuituiShareDataInit;
            MachInfoWebViewActivity.tuituiShareOkJumpUrl = "";
            MachInfoWebViewActivity.tuituiShareFailJumpFunction = "";
            startShareForResult(title, content, iocPic, tuituiShareOkJumpUrl);
        }

        /**
         * Only this form shows a progress dialog, and it always marks the upload as AD. Like every
         * form, it resets the crop size to 0, so onActivityResult uses the plain clip screen
         * unless the six-argument form or openFrontCamera supplied a size. The upload address is
         * cleared, so the ad upload path is used.
         */
        @JavascriptInterface
        public void uploadPhoto(int nType) {
            LogUtil2.logInfo(TAG, "uploadPhoto1");
            DialogUtil.showProgress(_this, "uplaod");
            uploadPhotoWidth = 0.0;
            uploadPhotoHight = 0.0;
            picUpLoadUrl = "";
            picTemplateUrl = "";

            UPlLOAD_PHOTO_FROM = UPLOAD_PHOTO_FROM_AD;
            Message msg = new Message();
            msg.what = MESSAGE_UPLOAD_AND_MODIFY_PHOTO;
            msg.obj = nType;
            if (handler != null) {
                handler.sendMessage(msg);
            }

        }

        /**
         * nFrom 0 gives AD, and every other value, including 2, gives TUITUI. The upload address
         * is cleared, so the picture goes through upLoadFileToAdWebServer.
         */
        @JavascriptInterface
        public void uploadPhoto(int nType, int nFrom) {
            LogUtil2.logInfo(TAG, "uploadPhoto2");
            uploadPhotoWidth = 0.0;
            uploadPhotoHight = 0.0;
            picUpLoadUrl = "";
            picTemplateUrl = "";

            if (nFrom == 0) {
                UPlLOAD_PHOTO_FROM = UPLOAD_PHOTO_FROM_AD;
            } else if (nFrom == 1) {
                UPlLOAD_PHOTO_FROM = UPLOAD_PHOTO_FROM_TUITUI;
            } else {
                UPlLOAD_PHOTO_FROM = UPLOAD_PHOTO_FROM_TUITUI;
            }

            Message msg = new Message();
            msg.what = MESSAGE_UPLOAD_AND_MODIFY_PHOTO;
            msg.obj = nType;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }

        /**
         * A non-empty uploadUrl sends the picture through upLoadFileToWebServer to that address.
         * An empty one falls back to the ad upload path in uploadPicture.
         */
        @JavascriptInterface
        public void uploadPhoto(int nType, int nFrom, String uploadUrl) {
            LogUtil2.logInfo(TAG, "uploadPhoto3");
            uploadPhotoWidth = 0.0;
            uploadPhotoHight = 0.0;
            picUpLoadUrl = uploadUrl;
            picTemplateUrl = "";

            if (nFrom == 0) {
                UPlLOAD_PHOTO_FROM = UPLOAD_PHOTO_FROM_AD;
            } else if (nFrom == 1) {
                UPlLOAD_PHOTO_FROM = UPLOAD_PHOTO_FROM_TUITUI;
            } else if (nFrom == 2) {
                UPlLOAD_PHOTO_FROM = UPLOAD_PHOTO_FROM_O2O;
            } else {
                UPlLOAD_PHOTO_FROM = UPLOAD_PHOTO_FROM_TUITUI;
            }

            Message msg = new Message();
            msg.what = MESSAGE_UPLOAD_AND_MODIFY_PHOTO;
            msg.obj = nType;
            if (handler != null) {
                handler.sendMessage(msg);
            }

        }

        /**
         * Like the three-argument form, and also stores the template address from the page.
         */
        @JavascriptInterface
        public void uploadPhoto(int nType, int nFrom, String uploadUrl,
                                String templateUrl) {
            LogUtil2.logInfo(TAG, "uploadPhoto4");
            uploadPhotoWidth = 0.0;
            uploadPhotoHight = 0.0;
            picUpLoadUrl = uploadUrl;
            picTemplateUrl = templateUrl;

            if (nFrom == 0) {
                UPlLOAD_PHOTO_FROM = UPLOAD_PHOTO_FROM_AD;
            } else if (nFrom == 1) {
                UPlLOAD_PHOTO_FROM = UPLOAD_PHOTO_FROM_TUITUI;
            } else if (nFrom == 2) {
                UPlLOAD_PHOTO_FROM = UPLOAD_PHOTO_FROM_O2O;
            } else {
                UPlLOAD_PHOTO_FROM = UPLOAD_PHOTO_FROM_TUITUI;
            }

            Message msg = new Message();
            msg.what = MESSAGE_UPLOAD_AND_MODIFY_PHOTO;
            msg.obj = nType;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }

        /**
         * A positive width and height, such as 640 and 320, are copied into
         * CustomClipView.clipWidth and clipHeight, and the custom clip screen is used. If either
         * is 0 or negative, the plain clip screen is used instead.
         */
        @JavascriptInterface
        public void uploadPhoto(int nType, int nFrom, String uploadUrl,
                                String templateUrl, double loadPhotoWidth, double loadPhotoHight) {
            LogUtil2.logInfo(TAG, "uploadPhoto5");
            uploadPhotoWidth = loadPhotoWidth;
            uploadPhotoHight = loadPhotoHight;
            picUpLoadUrl = uploadUrl;
            picTemplateUrl = templateUrl;

            if (nFrom == 0) {
                UPlLOAD_PHOTO_FROM = UPLOAD_PHOTO_FROM_AD;
            } else if (nFrom == 1) {
                UPlLOAD_PHOTO_FROM = UPLOAD_PHOTO_FROM_TUITUI;
            } else if (nFrom == 2) {
                UPlLOAD_PHOTO_FROM = UPLOAD_PHOTO_FROM_O2O;
            } else {
                UPlLOAD_PHOTO_FROM = UPLOAD_PHOTO_FROM_TUITUI;
            }

            Message msg = new Message();
            msg.what = MESSAGE_UPLOAD_AND_MODIFY_PHOTO;
            msg.obj = nType;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }

        /**
         * Closes any DialogUtil progress, for example the one the one-argument uploadPhoto opened.
         */
        @JavascriptInterface
        public void closewaittingdlg() {
            LogUtil2.logInfo(TAG, "closewaittingdlg");
            DialogUtil.dismissProgress();
        }

        // 设置MachInfoWebViewActivity大图标可用不可用
        @JavascriptInterface
        public void settopbarrightbuttonvisible(String visibleFlag,
                                                String returnFunction, String returnArgs, String returnButtonText) {
            LogUtil2.logInfo(TAG, "settopbarrightbuttonvisible");
            // The four values are stored before the message is posted, so handler reads the flag
            // and the click later uses the function and args. The button text is stored but not
            // shown by handler.
            rightButtonVisableFlag = visibleFlag;
            rightButtonReturnFunction = returnFunction;
            rightButtonReturnArgs = returnArgs;
            rightButtonReturnButtonText = returnButtonText;
            Message msg = new Message();
            msg.what = MESSAGE_CHANGE_RIGHT_BUTTON;
            if (handler != null) {
                handler.sendMessage(msg);
            }

        }

        /**
         * Only stores the colour. The handler branch parses it on the UI thread.
         */
        @JavascriptInterface
        public void updatenavigationbarcolor(String bgColor) {
            LogUtil2.logInfo(TAG, "updatenavigationbarcolor");
            topBarBackgroundColor = bgColor;
            Message msg = new Message();
            msg.what = MESSAGE_TOPBAR_BACKGROUND_COLOR;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }

        /**
         * isHanlerBack is set before the message is posted, and nothing in this class resets it.
         * Only the first call per instance shows progress and posts MESSAGE_BACK; later calls do
         * nothing.
         */
        @JavascriptInterface
        public void back() {
            LogUtil2.logInfo(TAG, "back");
            // 防止重复处理返回
            if (!isHanlerBack) {
                isHanlerBack = true;
                DialogUtil.showProgress(context,
                        getString(R.string.deal_with_title),
                        getString(R.string.deal_with_content));
                Message msg = new Message();
                msg.what = MESSAGE_BACK;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        }

        /**
         * Finishes straight away, unlike back(), which first tries in-page history.
         */
        @JavascriptInterface
        public void goback() {
            LogUtil2.logInfo(TAG, "goback");
            _this.finish();
        }

        /**
         * When an icon address is given, it is downloaded as '<username>_shop_ico.png' into the
         * o2o folder under DialogUtil.getAppDir. The name is saved under
         * '<username>_o2o_shop_name', the key that initWindow and the session share read, even
         * when the icon address is empty. commit writes the preference before returning.
         */
        @JavascriptInterface
        public void seto2oshopinfo(String name, String url) {
            LogUtil2.logInfo(TAG, "seto2oshopinfo");
            String strOSoExternalPicPath = DialogUtil.getAppDir(context, ".lepos")
                    .getAbsolutePath() + "/o2o/";
            if (url != null && !url.equals("")) {
                HttpDownloader.downloadToFile(strOSoExternalPicPath,
                        myApplication.getUserInfo().getUserName() + "_shop_ico.png", url);
            }
            settingsForNormal
                    .edit()
                    .putString(myApplication.getUserInfo().getUserName() + "_o2o_shop_name", name)
                    .commit();
        }

        /**
         * Replaces the user name on both device and the stored user info with the given address
         * and clears the merchant id on both. It then sets BaseActivity.bindType to 1 and opens
         * the device list screen.
         */
        @JavascriptInterface
        public void yeahkaposbinddevice(String mac_address) {
            LogUtil2.logInfo(TAG, "yeahkaposbinddevice");
            device.setUserName(mac_address);
            device.setMerchantId("");

            myApplication.getUserInfo().setMerchantId("");
            myApplication.getUserInfo().setUserName(mac_address);

            BaseActivity.bindType = 1;
            startActivity(MachBindLeposDeviceListActivity.class);
        }

        /**
         * Opens LocationOverlay with an empty name and description and -1.0 for both coordinates.
         */
        @JavascriptInterface
        public void changetomylocationmap() {
            LogUtil2.logInfo(TAG, "changetomylocationmap");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("name", "");
            bundle.putString("desc", "");
            bundle.putDouble("x", -1.0);
            bundle.putDouble("y", -1.0);
            intent.setClass(_this, LocationOverlay.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        /**
         * Downloads the shop icon the same way seto2oshopinfo does, then opens the code screen
         * with the four shop values as extras.
         */
        @JavascriptInterface
        public void changetotrcodeview(String iconurl, String shopname,
                                       String shoptel, String shopaddr, String trcode) {
            LogUtil2.logInfo(TAG, "changetotrcodeview");
            String strOSoExternalPicPath = DialogUtil.getAppDir(context, ".lepos")
                    .getAbsolutePath() + "/o2o/";
            if (iconurl != null && !iconurl.equals("")) {
                HttpDownloader.downloadToFile(strOSoExternalPicPath,
                        myApplication.getUserInfo().getUserName() + "_shop_ico.png", iconurl);
            }

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("shopName", shopname);
            bundle.putString("shopTel", shoptel);
            bundle.putString("shopAddr", shopaddr);
            bundle.putString("shopTrCode", trcode);
            intent.setClass(_this, ShowMachTrCodeActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        /**
         * Posts MESSAGE_CLEAR_ALL_AND_RELOAD, and handler finishes the activity when it receives
         * it.
         */
        @JavascriptInterface
        public void changetohomewebview() {
            LogUtil2.logInfo(TAG, "changetohomewebview");
            Message msg = new Message();
            msg.what = MESSAGE_CLEAR_ALL_AND_RELOAD;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }

        /**
         * Answers through the page's ongetlocationresult('0', address, city). The stored fix is
         * reused only when both coordinates differ from -1.0 and from the last recorded
         * coordinates. Otherwise a progress dialog is shown and a fresh request is made.
         */
        @JavascriptInterface
        public void getlocation() {
            LogUtil2.logInfo(TAG, "getlocation");
            // the page calls this on its bridge thread; the page and the dialogs are touched on the UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // All four tests must pass. For example, latitude 22.5 with lastLatitude also
                    // 22.5 fails the third test, so a valid fix that has not moved still starts a
                    // new request.
                    if (LocationUtil.getLatitude() != -1.0
                            && LocationUtil.getLongitude() != -1.0
                            && LocationUtil.getLatitude() != LocationUtil.lastLatitude
                            && LocationUtil.getLongitude() != LocationUtil.lastLongitude) {
                        if (webview != null) {
                            webview.loadUrl("javascript:ongetlocationresult('0','"
                                    + LocationUtil.getAddress() + "','"
                                    + LocationUtil.getCity() + "')");
                        }
                        Toast.makeText(context, "定位成功", Toast.LENGTH_SHORT).show();
                    } else {
                        DialogUtil.showProgress(_this, "提示",
                                "正在定位中，请等待...");
                        LocationUtil.requestLocation(myApplication,
                                new LocationUtil.LeposLocationCallBack() {

                                    @Override
                                    public void locationCallBack(BDLocation locationBD) {
                                        // The location type is tested in this order. 162 to 167
                                        // shows a network message. 67 shows a no-satellite
                                        // message. Any other value above 61 except 161 shows
                                        // failure. 61 or 161 starts a second pass. Values below 61
                                        // reach the last branch and report the stored address. For
                                        // example, 163 hits the first test and 68 the third.
                                        if (locationBD == null) {
                                            DialogUtil.dismissProgress();
                                            DialogUtil.showAlert(context, "未获取到信息");
                                        }
                                        else if (locationBD.getLocType() > 161
                                                && locationBD.getLocType() <= 167) {
                                            DialogUtil.dismissProgress();
                                            DialogUtil.showAlert(context, "网络信号不稳定，请稍后");
                                        } else if (locationBD.getLocType() == 67) {
                                            DialogUtil
                                                    .showAlert(context,
                                                            "搜索不到卫星定位信号\n请到空旷地方再来试试");
                                        } else if (locationBD.getLocType() > 61
                                                && locationBD.getLocType() != 161) {
                                            DialogUtil.showAlert(context, "定位失败");
                                        } else if (locationBD.getLocType() == 61
                                                || locationBD.getLocType() == 161) {

                                            // Resets the current coordinates to -1.0, keeps this
                                            // fix as the sighted values, registers a callback and
                                            // calls startLocation. The final answer to the page
                                            // therefore comes from LocationUtil's next result, and
                                            // that callback closes the progress dialog.
                                            LocationUtil.setLatitude(-1.0);
                                            LocationUtil.setLongitude(-1.0);
                                            LocationUtil.sightedLatitude = locationBD
                                                    .getLatitude();
                                            LocationUtil.sightedLongitude = locationBD
                                                    .getLongitude();
                                            LocationUtil.setGpsLocation(locationBD
                                                    .getAddrStr(), locationBD.getCity());
                                            LocationUtil.setCallBack(new LocationUtil.LeposLocationCallBack() {
                                                @Override
                                                public void locationCallBack(
                                                        BDLocation pLocation) {
                                                    DialogUtil.dismissProgress();
                                                    if (pLocation == null) {
                                                        DialogUtil.showAlert(context,
                                                                "未获取到信息");
                                                    } else {
                                                        if (webview != null) {
                                                            webview.loadUrl("javascript:ongetlocationresult('0','"
                                                                    + LocationUtil
                                                                    .getAddress()
                                                                    + "','"
                                                                    + LocationUtil
                                                                    .getCity()
                                                                    + "')");
                                                        }
                                                        Toast.makeText(context,
                                                                "定位成功",
                                                                Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                            LocationUtil.startLocation();
                                        } else {
                                            DialogUtil.dismissProgress();
                                            if (webview != null) {
                                                webview.loadUrl("javascript:ongetlocationresult('0','"
                                                        + LocationUtil.getAddress()
                                                        + "','"
                                                        + LocationUtil.getCity() + "')");
                                            }
                                            Toast.makeText(context, "定位成功",
                                                    Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });
                    }
                }
            });
        }

        /**
         * Shows print progress, then hands both strings to queryO2OPrintOrderInfo.
         */
        @JavascriptInterface
        public void printo2oorderinfo(String money, String orderinfo) {
            LogUtil2.logInfo(TAG, "printo2oorderinfo");
            DialogUtil.showProgress(_this,
                    getString(R.string.print_title),
                    "正在打印小票,请稍候...");
            queryO2OPrintOrderInfo(money, orderinfo);
        }

        /**
         * Tells the page '1' or '0' through setledconnectstatus, depending on
         * BluetoothScanner.isConnected.
         */
        @JavascriptInterface
        public void checkledconnectstatus() {
            LogUtil2.logInfo(TAG, "checkledconnectstatus");
            // the page calls this on its bridge thread; the page is touched on the UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (BluetoothScanner.isConnected()) {
                        if (webview != null) {
                            webview.loadUrl("javascript:setledconnectstatus('1')");
                        }
                    } else {
                        if (webview != null) {
                            webview.loadUrl("javascript:setledconnectstatus('0')");
                        }
                    }
                }
            });
        }

        /**
         * Shows progress, then starts DataSyncUtil.syncAll with this activity's commHandler and
         * the value 3. Results come back through that handler.
         */
        @JavascriptInterface
        public void updateshanghuibaodata() {
            LogUtil2.logInfo(TAG, "updateshanghuibaodata");

            DialogUtil.showProgress(context,
                    getString(R.string.deal_with_title),
                    getString(R.string.deal_with_content));
            DataSyncUtil.syncAll(myApplication, _this,
                    commHandler, 3);
        }

        /**
         * context.getSystemService returns a clipboard manager that also serves the older
         * android.text.ClipboardManager interface used here. setText copies plain text. The
         * analytics event fires only when the shared url contains WX_QR_CODE.
         */
        @JavascriptInterface
        public void copytoboard(String url) {
            Log.d(TAG, "copytoboard url = " + url);
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(url);
            Toast.makeText(_this, "复制成功",
                    Toast.LENGTH_SHORT).show();

            if (MachInfoWebViewActivity.url != null && MachInfoWebViewActivity.url.contains(WX_QR_CODE)) {
                AnalyticsReporter.trackEvent(_this,
                        "copy_pay_link");
            }

        }

        /**
         * Loads both images and passes the QR bitmap, the background and the fixed offset 115, 132
         * to BitmapSaver.overlay, then saves the result. If either input is null, bg stays null
         * and saveImageToGallery reports the missing image.
         */
        @JavascriptInterface
        public void savepictodisk(String bgpic, String qrcodepic) {
            LogUtil2.logDebug(TAG, "savepictodisk copytoboard url = " + url);
            DialogUtil.resetProgress(_this);

            Bitmap bg = null;
            if (bgpic != null && qrcodepic != null) {
                Bitmap bgBitmap = BitmapSaver.loadBitmap(bgpic);
                Bitmap qrCodeBitmap = BitmapSaver.loadBitmap(qrcodepic);
                bg = BitmapSaver.overlay(qrCodeBitmap, bgBitmap, 115, 132);
            } else {
                DialogUtil.dismissProgress();
                Toast.makeText(_this, "未获取到图片信息",
                        Toast.LENGTH_SHORT).show();
            }

            MachInfoWebViewActivity.this.saveImageToGallery(
                    _this, bg);

            if (url != null && url.contains(WX_QR_CODE)) {
                AnalyticsReporter.trackEvent(_this,
                        "copy_pay_link");
            }

        }

        /**
         * The same as the two-argument form, but the offset comes from the page as text. A value
         * such as 'abc' throws NumberFormatException before anything is saved. It is caught here,
         * so nothing is written. This form records 'save_code_pic' instead of 'copy_pay_link'.
         */
        @JavascriptInterface
        public void savepictodisknew(String bgpic, String qrcodepic, String x,
                                     String y) {
            try {
                LogUtil2.logDebug(TAG, "savepictodisknew copytoboard url = "
                        + url);
                DialogUtil.resetProgress(_this);

                Bitmap bg = null;
                if (bgpic != null && qrcodepic != null) {
                    Bitmap bgBitmap = BitmapSaver.loadBitmap(bgpic);
                    Bitmap qrCodeBitmap = BitmapSaver.loadBitmap(qrcodepic);
                    bg = BitmapSaver.overlay(qrCodeBitmap, bgBitmap,
                            Integer.parseInt(x), Integer.parseInt(y));
                } else {
                    DialogUtil.dismissProgress();
                    Toast.makeText(_this, "未获取到图片信息",
                            Toast.LENGTH_SHORT).show();
                }

                MachInfoWebViewActivity.this.saveImageToGallery(
                        _this, bg);

                if (url != null && url.contains(WX_QR_CODE)) {
                    AnalyticsReporter.trackEvent(_this,
                            "save_code_pic");
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        /**
         * Saves a single loaded image without any overlay. A null address leaves bg null, and
         * saveImageToGallery then reports it.
         */
        @JavascriptInterface
        public void savepictodisk(String bigpicurl) {
            Log.d(TAG, "savepictodisk url = " + url);
            DialogUtil.resetProgress(_this);

            Bitmap bg = null;
            if (bigpicurl != null) {
                bg = BitmapSaver.loadBitmap(bigpicurl);
            } else {
                DialogUtil.dismissProgress();
                Toast.makeText(_this, "未获取到图片信息",
                        Toast.LENGTH_SHORT).show();
            }

            MachInfoWebViewActivity.this.saveImageToGallery(
                    _this, bg);
        }

        @JavascriptInterface
        public void gotopos() {
            gotoMerchDataHome(PaymentType.SWIP_CARD_PAY);
        }

        @JavascriptInterface
        public void gotobankinfo() {
            Log.d(TAG, "gotobankinfo");
            gotoMerchDataHome(PaymentType.SWIP_CARD_PAY);
        }

        /**
         * Sets RESULT_OK and finishes. This is the only place in this class that returns RESULT_OK
         * to the caller.
         */
        @JavascriptInterface
        public void applyPersonalLoan(){
            setResult(RESULT_OK);
            finish();
        }

    }

    /**
     * Runs only while the activity is not finishing. A logged-in user gets a progress dialog, and
     * this activity becomes the presenter's merchant data listener, so the answer arrives in
     * onSuccess or onFailure, both of which close the dialog. Otherwise the login screen opens and
     * this activity finishes.
     */
    private void completeMerchData() {
        try {
            if (!isFinishing()) {
                if(AppNavigator.getInstance().isLoggedIn()) {
                    showProgressDialog();
                    userLoginPresenter.setLoginListener(MachInfoWebViewActivity.this);
                }
                else {
                    startActivity(UserLoginActivity.class);
                    _this.finish();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    protected class MyWebChromeClient extends WebChromeClient {

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType) {
            if (mUploadMessage == null) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                MachInfoWebViewActivity.this.startActivityForResult(
                        Intent.createChooser(i, "请选择"), FILE_SELECTED);
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

        /**
         * Grants every origin location access without asking the user. The false third argument
         * means the grant is not stored.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        /**
         * Every page title replaces the top bar title, including one set earlier by initWindow or
         * setTopBarTitle. For h5 type '2' with bUseTitleName on, the title is also kept in
         * mTitleStr for WeChat session shares.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LogUtil2.logInfo(TAG, "useTitleName=" + bUseTitleName + "title="
                    + title);
            topBar.setTitleText(title);

            if (bUseTitleName && !TextUtils.isEmpty(h5PageType) && h5PageType.equals("2")) {
                mTitleStr = title;
            }
        }

        // 拦截alert显示
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // A page's alert() is shown as a progress dialog instead of a WebView alert.
            // result.cancel runs in finally to release the page's script, which waits until its
            // JsResult is completed. Returning true stops the WebView from showing its own dialog.
            try {
                if (!TextUtils.isEmpty(message)) {
                    DialogUtil.showProgress(_this, message);
                }
            } finally {
                result.cancel();
            }

            return true;
        }
    }

    // 以下都是实现接口的函数

    @Override
    public void onShowProgress() {

    }

    /**
     * This and the other LoginView callbacks below are empty, so login progress and outcome are
     * not shown from here.
     */
    @Override
    public void onCloseProgress() {
    }

    /**
     * Created in onCreate, detached in onDestroy. completeMerchData registers this activity as its
     * merchant data listener, and gotoswipe clears that listener.
     */
    LoginPresenter userLoginPresenter;
    @Override
    public void onUserLoginSucc() {

    }

    @Override
    public void onUserLoginFail(int nErrCode, String szErrMsg,int nCount,String tips) {

    }

    /** 商户资料取到后去完善资料 */
    @Override
    public void onSuccess() {
        // Closes the dialog that completeMerchData opened, then opens the merchant level screen.
        closeProgressDialog();
        EntranceGuard.getInstance().openMerchLevel(_this);
    }

    /**
     * Closes the same dialog and shows the message from the failure.
     */
    @Override
    public void onFailure(String message) {
        closeProgressDialog();
        DialogUtil.showMessage(_this, message);
    }


    /**
     * The codes that onActivityResult handles are all different: 4 and 6 to 9 here, plus
     * REQUEST_SET_DEVICE (10) and REQUEST_SHARE (1001).
     */
    public static final int NONE = 5;
    public static final int PHOTOHRAPH = 6;// 拍照
    public static final int PHOTOZOOM = 7;// 缩放
    public static final int PHOTORESOULT = 8;// 结果
    public static final int FILE_SELECTED = 4;
    public static final int TEMPLATE_SELECTED = 9;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Crop size requested by the page. Both values must be above 0 for the custom clip screen to
     * be used.
     */
    private double uploadPhotoWidth = 0.0;
    private double uploadPhotoHight = 0.0;
    /**
     * Set only in onCreate, from the intent's 'from' extra.
     */
    boolean isFromLedAd = false;
    // 当前是否是使用字符串的标题名字
    private boolean bUseTitleName = false;
    /**
     * Non-null while a file chooser is open. The FILE_SELECTED result passes it the Uri or null
     * and then clears it.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ImageLoader2 mImageDownLoader;
    /**
     * Guard used by back(). Once it is true, back() does nothing for the rest of this instance's
     * life.
     */
    boolean isHanlerBack = false;
    //是否需要裁剪头像
    public boolean isNotCrop = false;
    /**
     * Read from the goBackTo extra. The value 1 makes doBack set RESULT_CANCELED and finish.
     */
    private int goBackTo = 0;

    /**
     * Uploads the path carried by a PHOTORESOULT message that has a non-null path. Every other
     * code is ignored.
     */
    Handler photoHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PHOTORESOULT:
                    if (msg.obj != null) {
                        uploadPicture((String) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Writes a JPEG at quality 100, named by the current time in milliseconds (a time of 1234567
     * gives 1234567.jpg), into an 'appwepay' folder on external storage. It then inserts the file
     * into MediaStore and sends a media scan. A null bitmap stops early with a toast. If the
     * folder cannot be made, opening the file fails and the failure toast shows.
     */
    public void saveImageToGallery(Context context, Bitmap bmp) {
        if (bmp == null) {
            DialogUtil.dismissProgress();
            Toast.makeText(_this, "未获取到图片信息",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // 生成路径
        File myDir = new File(Environment.getExternalStorageDirectory(), "appwepay");
        if (!myDir.exists()) {
            myDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(myDir, fileName);
        // 保存文件
        try {
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // 把文件插入到系统图库
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            Toast.makeText(_this, "保存失败",
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            return;
        } catch (IOException e) {
            Toast.makeText(_this, "保存失败",
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            return;
        }

        // 通知图库更新
        context.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        DialogUtil.dismissProgress();
        Toast.makeText(_this, "保存成功",
                Toast.LENGTH_SHORT).show();

    }

    /**
     * With isNotCrop false, the back camera path is used and cropping follows. With it true, the
     * front camera extras are tried, and the plain capture is used if that throws.
     */
    public void openCamera() {

        if (!isNotCrop) {
            LogUtil2.logInfo(TAG, "startBackCamera");
            startBackCamera();
        } else {
            try {
                LogUtil2.logInfo(TAG, "startFrontCamera");
                startFrontCamera();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil2.logInfo(TAG, "startBackCamera exeception");
                startBackCamera();
            }
        }
    }

    /**
     * Both camera paths point this at temp.jpg on external storage, so a new capture overwrites
     * the previous one.
     */
    String mSavePath = "";

    /**
     * EXTRA_OUTPUT makes the camera app write the full-size photo into temp.jpg. The PHOTOHRAPH
     * result then crops or uploads that same file.
     */
    private void startBackCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        mSavePath = file.getAbsolutePath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, PHOTOHRAPH);
    }

    /**
     * 开启前置摄像头
     */
    private void startFrontCamera() {
        // Uses the same file and request code as startBackCamera. The extras added below are not
        // defined by MediaStore, so the camera app may ignore them and use its default camera.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        mSavePath = file.getAbsolutePath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // 打开前置摄像头
        intent.putExtra("camerasensortype", 2);
        intent.putExtra("autofocus", true);
        intent.putExtra("fullScreen", false); // 不是全屏
        intent.putExtra("showActionIcons", false);
        startActivityForResult(intent, PHOTOHRAPH);
    }

    /**
     * ACTION_PICK on the external images collection. The chosen Uri comes back under PHOTOZOOM and
     * is then cropped.
     */
    public void chosePic() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                IMAGE_UNSPECIFIED);
        startActivityForResult(intent, PHOTOZOOM);
    }

    /**
     * Decodes the file, compresses it, base64-encodes the bytes and sends them with the merchant
     * id on a background thread. Both targets reply to the same handler, which passes the returned
     * 'src' to the page. An empty or null path does nothing.
     */
    private void uploadPicture(String path) {
        if (!TextUtils.isEmpty(path)) {
            Bitmap pFullSizeBmp = BitmapFactory.decodeFile(path);
            String szMerchantID = myApplication.getUserInfo().getMerchantId();

            if (picUpLoadUrl != null && !picUpLoadUrl.equals("")) {
                byte[] bm = DialogUtil.compressBitmap(pFullSizeBmp, PHOTO_SIZE_LIMIT);

                // 转换成字符串
                String szBodyBase64 = Base64Encoder.encode(bm,
                        0, bm.length);
                DialogUtil.showProgress(_this,
                        getString(R.string.deal_with_title),
                        getString(R.string.deal_with_content));

                new ReflectInvokeThread(device, commHandler,
                        "upLoadFileToWebServer", szMerchantID,
                        szBodyBase64, picUpLoadUrl).start();
            } else {
                byte[] bm = DialogUtil.compressBitmap(pFullSizeBmp, PHOTO_SIZE_LIMIT);

                // 转换成字符串
                String szBodyBase64 = Base64Encoder.encode(bm,
                        0, bm.length);
                DialogUtil.showProgress(_this,
                        getString(R.string.deal_with_title),
                        getString(R.string.deal_with_content));
                new ReflectInvokeThread(device, commHandler,
                        "upLoadFileToAdWebServer", szMerchantID,
                        szBodyBase64).start();
            }
        }
    }

    /**
     * Takes the text from the last '//', puts 'https:' in front, and requires that host to be an
     * app host. For example, a URL ending 'x/app.apk' gives the file name 'app.apk' and is always
     * requested over https. Any exception, such as substring(-1) when there is no '//', returns
     * false so the link loads normally.
     */
    final boolean checkIsDownloadApkUrl(String strUrl) {
        if (strUrl != null) {
            try {
                if (strUrl.endsWith(".apk") && isAppHost("https:" + strUrl.substring(strUrl.lastIndexOf("//")))) {
                    String filename = strUrl
                            .substring(strUrl.lastIndexOf("/") + 1);
                    String equestUrl = "https:" + strUrl
                            .substring(strUrl.lastIndexOf("//"));

                    LogUtil2.logDebug(TAG, "checkIsDownloadApkUrl fileName "
                            + filename + " url " + equestUrl);
                    ApkDownloader downloader = new ApkDownloader(_this, device,
                            _this, settingsForNormal);
                    downloader.download(equestUrl, filename, true, false);
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Records the click, then opens the share dialog for a result with four extras. The reply
     * arrives under REQUEST_SHARE, where the static jump fields decide what happens next.
     */
    private void startShareForResult(String szTitle, String szContent,
                                     String szPicUrl, String szJumpUrl) {
        AnalyticsReporter.trackEvent(_this, "click_rec_friends");
        LogUtil2.logDebug(TAG, "current url= " + url);

        Intent intent = new Intent(
                this,
                CommonShareDialog.class);
        intent.putExtra("title", szTitle);
        intent.putExtra("content", szContent);
        intent.putExtra("jumpUrl", szJumpUrl);
        intent.putExtra("image_url", szPicUrl);
        startActivityForResult(intent, REQUEST_SHARE);
    }

    private final int REQUEST_SHARE = 1001;

    MoreButtonChooseDialog moreButtonChooseDialog;

    /**
     * Built once with two items, edit at index 0 and share at index 1. onItemClick relies on that
     * order.
     */
    private void showTitlePopup(View view) {
        if (mTitlePopup == null) {
            mTitlePopup = new TitlePopup(this, -2, -2);
            mTitlePopup.setItemClickListener(this);
            mTitlePopup.addAction(new PopupMenuItem("编辑", null));
            mTitlePopup.addAction(new PopupMenuItem("分享", null));
        }
        mTitlePopup.show(view, false);
    }

    /**
     * Index 0 edits the page. Index 1 shows the share dialog, which exists only after
     * initH5PageView has run.
     */
    @Override
    public void onItemClick(PopupMenuItem item, int index) {
        switch (index) {
            case 0:
                enterEditH5Page();
                break;
            case 1:
                if (wechatShareDialogH5Page != null) {
                    wechatShareDialogH5Page.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Type '3' opens the cloud store editor and type '2' the custom page editor, both with
     * isModify set. Any other type, or no page, does nothing.
     */
    private void enterEditH5Page() {
        if (mH5PageInfo == null || TextUtils.isEmpty(mH5PageInfo.getH5type())) {
            return;
        }
        String h5PageType = mH5PageInfo.getH5type();
        if (h5PageType.equals("3")) {
            Intent intent = new Intent();
            intent.setClass(_this, CouponCloudStoreActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("isModify", true);
            startActivity(intent);
        } else if (h5PageType.equals("2")) {
            Intent intent = new Intent();
            intent.setClass(_this, CouponCustomPageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("isModify", true);
            startActivity(intent);
        }
    }

    private TextView textSetDeviceNum;
    private View layoutSetDevice;
    private H5PageInfo mH5PageInfo;
    private String h5PageType;
    private WechatShareChooseDialog wechatShareDialogH5Page;
    /**
     * The dialog reports the user's choice in arg1. Whichever way was chosen, the dialog is
     * dismissed first, then the logo is loaded and the matching share method is called.
     */
    private Handler wechatShareHandlerH5Page = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == WechatShareChooseDialog.SHARE_CHOOSE) {
                int iChoose = msg.arg1;
                if (wechatShareDialogH5Page != null) {
                    wechatShareDialogH5Page.dismiss();
                }
                // 腾讯分享
                if (iChoose == WECHAT_SHARE_TIMELINE) {
                    Bitmap imageToShare = getLogoBitmap();
                    if (imageToShare != null) {
                        shareToWXTimeline(imageToShare);
                    }
                } else if (iChoose == WECHAT_SHARE_COMMON) {
                    Bitmap imageToShare = getLogoBitmap();
                    if (imageToShare != null) {
                        shareToWXSceneSession(imageToShare);
                    }
                }
            }
        }
    };

    /**
     * 查询配置页面信息
     */
    private void checkQueryH5PageInfo() {
        // Requires the intent's isSuccess extra to be true and h5PageType to be non-empty.
        // h5PageType is kept on the field, and onReceivedTitle also reads it.
        Intent intent = getIntent();
        if (intent != null) {
            boolean isSuccess = intent.getBooleanExtra("isSuccess", false);
            if (isSuccess) {
                h5PageType = intent.getStringExtra("h5PageType");
                if (!TextUtils.isEmpty(h5PageType)) {
                    queryH5PageInfo();
                }
            }
        }
    }

    /**
     * Sends the merchant id and page type in the background. handleCommand routes the reply by the
     * tag wechatShakeQueryH5PageInfo.
     */
    private void queryH5PageInfo() {
        new ReflectInvokeThread(device, commHandler, "wechatShakeQueryH5PageInfo", myApplication.getUserInfo().getMerchantId(), h5PageType).start();
    }

    /**
     * Uses only the first entry of the returned list. An empty or missing list leaves the page
     * without the more button and device row.
     */
    private void handleQueryH5PageInfo(ApiResult apiResult) {
        H5PageList h5PageList = (H5PageList) apiResult.getBody();
        if (h5PageList != null && h5PageList.getData() != null && h5PageList.getData().size() > 0){
            H5PageInfo h5PageInfo = (H5PageInfo) h5PageList.getData().get(0);
            if (h5PageInfo != null) {
                initH5PageView(h5PageInfo);
            }
        }
    }

    /**
     * Sets the more icon, which doRightBtnClick now routes to the popup because mH5PageInfo is
     * set. Shows the device row with the beacon count, so three beacons show '3' and a null list
     * shows '0'. Builds the share dialog, docked at the bottom. The last call fetches the logo
     * early and discards it.
     */
    private void initH5PageView(H5PageInfo h5PageInfo) {
        mH5PageInfo = h5PageInfo;
        if (mH5PageInfo != null) {
            topBar.setRightImage(R.drawable.icon_more);
            topBar.setRightImageMargins(0, 0, 20, 0);
            layoutSetDevice.setVisibility(View.VISIBLE);

            int ibeaconsSize = 0;
            if (mH5PageInfo.getIbeacons() != null) {
                ibeaconsSize = mH5PageInfo.getIbeacons().size();
            }
            textSetDeviceNum.setText(ibeaconsSize + "");

            wechatShareDialogH5Page = new WechatShareChooseDialog(MachInfoWebViewActivity.this,
                    R.layout.wechat_share_choose_dialog, wechatShareHandlerH5Page);
            wechatShareDialogH5Page.setDialogWidth(dm.widthPixels);
            Window wechatDialogWindow = wechatShareDialogH5Page.getWindow();
            wechatDialogWindow.setWindowAnimations(R.style.TuiTuidialogWindowAnim);
            wechatDialogWindow.setGravity(Gravity.BOTTOM);
            getLogoBitmap();
        }
    }

    // 加载分享用的logo，取不到时使用默认图标
    final Bitmap getLogoBitmap() {
        // The image loader's return value is used directly. Anything it delivers later through the
        // empty callback is dropped here, so a share made before then uses the bundled default
        // icon.
        Bitmap imageToShare = null;
        if (mH5PageInfo != null && !TextUtils.isEmpty(mH5PageInfo.getPicUrl())) {
            imageToShare = mImageDownLoader.loadImage(
                    mH5PageInfo.getPicUrl(),
                    1, new ImageLoader2.ImageCallback2() {
                        @Override
                        public void onImageLoaded(Bitmap imageBitmap,
                                                  String imageUrl) {
                        }
                    });
        }
        if (imageToShare == null) {
            imageToShare = BitmapFactory.decodeResource(getResources(),
                    R.drawable.default_icon);
        }
        return imageToShare;
    }

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    IWXAPI mWxApi;

    final void shareToWXSceneSession(Bitmap imageToShare) {
        if (mWxApi == null) {
            // 微信分享
            mWxApi = WXAPIFactory.createWXAPI(context, APP_ID);
            // 将该app注册到微信
            mWxApi.registerApp(APP_ID);
        }
        if (!mWxApi.isWXAppInstalled()) {
            Toast.makeText(_this, "您还没有安装微信，请安装后再分享。",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (mH5PageInfo == null && TextUtils.isEmpty(mH5PageInfo.getH5type())) {
            return;
        }
        WECHAT_SHARE_FROM = 5;
        // 初始化一个WXWebpageObject对象
        WXWebpageObject webPage = new WXWebpageObject();
        String h5PageType = mH5PageInfo.getH5type();
        String merchId = myApplication.getUserInfo().getMerchantId();
        //云店
        if (h5PageType.equals("3")) {
            webPage.webpageUrl = WECHAT_SHAKE_CLOUD_STORE + "?merchant_id=" + merchId;
        } else if (h5PageType.equals("2") && !TextUtils.isEmpty(mH5PageInfo.getContent().getLinkURL())) { //自定义连接
            String webpageUrl = mH5PageInfo.getContent().getLinkURL();
            if (!TextUtils.isEmpty(webpageUrl) && !webpageUrl.startsWith("http")){
                webpageUrl = "http://" + webpageUrl;
            }
            webPage.webpageUrl = webpageUrl;
        }
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webPage);
        String shopName = settingsForNormal.getString(
                myApplication.getUserInfo().getUserName() + "_o2o_shop_name", "");
        if (h5PageType.equals("3")) {
            msg.title = "我刚刚发现附近有家不错的店，赶快来看看吧！";
            msg.description = shopName;
        } else if (h5PageType.equals("2") && !TextUtils.isEmpty(mH5PageInfo.getContent().getLinkURL())) {
            if (!TextUtils.isEmpty(mTitleStr)) {
                msg.title = mTitleStr;
            } else {
                msg.title = "";
            }
            msg.description = mH5PageInfo.getMainTitle() + "," + mH5PageInfo.getSubTitle();
        }
        // The compressed thumbnail is then measured in whole kilobytes against WECHAT_SIZE_LIMIT.
        // Going over stops the share with a toast.
        msg.thumbData = DialogUtil.compressBitmap(
                imageToShare, MachInfoWebViewActivity.WECHAT_SIZE_LIMIT);
        if ((msg.thumbData.length / 1024) > MachInfoWebViewActivity.WECHAT_SIZE_LIMIT) {
            Toast.makeText(_this,
                    "您分享的图片过大", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the page type followed by the time in milliseconds, so type '3' at
        // time 1000 gives '31000'.
        req.transaction = h5PageType == null ? String.valueOf(System
                .currentTimeMillis()) : (h5PageType + System
                .currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // 调用api接口发送数据到微信
        mWxApi.sendReq(req);
    }

    /**
     * Works like the session share with three differences. It also refuses WeChat builds whose
     * getWXAppSupportAPI is below the number checked here. For type '2' it puts the main and sub
     * titles in the title with no description. For type '3' it adds no shop name.
     */
    final void shareToWXTimeline(Bitmap imageToShare) {
        if (mWxApi == null) {
            // 微信分享
            mWxApi = WXAPIFactory.createWXAPI(context, APP_ID);
            // 将该app注册到微信
            mWxApi.registerApp(APP_ID);
        }
        if (!mWxApi.isWXAppInstalled()) {
            Toast.makeText(_this, "您还没有安装微信，请安装后再分享。",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        int wxSdkVersion = mWxApi.getWXAppSupportAPI();
        if (wxSdkVersion < 553779201) {
            Toast.makeText(_this, "您安装的微信版本过低，请更新后再分享。",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (mH5PageInfo == null && TextUtils.isEmpty(mH5PageInfo.getH5type())) {
            return;
        }
        WECHAT_SHARE_FROM = 5;
        // 初始化一个WXWebpageObject对象
        WXWebpageObject webPage = new WXWebpageObject();
        String h5PageType = mH5PageInfo.getH5type();
        //云店
        if (h5PageType.equals("3")) {
            String merchId = myApplication.getUserInfo().getMerchantId();
            webPage.webpageUrl = WECHAT_SHAKE_CLOUD_STORE + "?merchant_id=" + merchId;
        } else if (h5PageType.equals("2") && !TextUtils.isEmpty(mH5PageInfo.getContent().getLinkURL())){ //自定义连接
            String webpageUrl = mH5PageInfo.getContent().getLinkURL();
            if (!TextUtils.isEmpty(webpageUrl) && !webpageUrl.startsWith("http")){
                webpageUrl = "http://" + webpageUrl;
            }
            webPage.webpageUrl = webpageUrl;
        }
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webPage);
        if (h5PageType.equals("3")) {
            msg.title = "我刚刚发现附近有家不错的店，赶快来看看吧！";
        } else if (h5PageType.equals("2") && !TextUtils.isEmpty(mH5PageInfo.getContent().getLinkURL())){
            msg.title = mH5PageInfo.getMainTitle() + "," + mH5PageInfo.getSubTitle();
        }
        msg.thumbData = DialogUtil.compressBitmap(
                imageToShare, MachInfoWebViewActivity.WECHAT_SIZE_LIMIT);
        if ((msg.thumbData.length / 1024) > MachInfoWebViewActivity.WECHAT_SIZE_LIMIT) {
            Toast.makeText(_this,
                    "您分享的图片过大", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // transaction用于唯一标识一个请求
        req.transaction = h5PageType == null ? String.valueOf(System
                .currentTimeMillis()) : (h5PageType + System
                .currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        // 调用api接口发送数据到微信
        mWxApi.sendReq(req);
    }

    /**
     * With no jump address, reloads the lottery page in this WebView, with the user's name,
     * password and merchant id URL-encoded into its query. Otherwise the jump address becomes the
     * shared url, the field is cleared, and a new instance of this activity starts and reads that
     * url in initWindow.
     */
    private void shareOKJump() {
        if (tuituiShareOkJumpUrl == null || tuituiShareOkJumpUrl.equals("")) {
            url = TUITUI_LOTTERY_URL + "?uuid="
                    + URLEncoder.encode(myApplication.getUserInfo().getUserName()) + "&pwd="
                    + URLEncoder.encode(myApplication.getUserInfo().getPassword()) + "&matchid="
                    + URLEncoder.encode(myApplication.getUserInfo().getMerchantId());
            if (webview != null) {
                webview.loadUrl(url);
            }
        } else {
            url = tuituiShareOkJumpUrl;
            tuituiShareOkJumpUrl = "";
            startActivity(MachInfoWebViewActivity.class);
        }
    }

    /**
     * With no page function named, the cancel is sent to the server through
     * tuituiCancleWechatShare. Otherwise the named function is called once and the field is
     * cleared.
     */
    private void shareFailureJump() {
        if (tuituiShareFailJumpFunction == null
                || tuituiShareFailJumpFunction.equals("")) {
            new ReflectInvokeThread(device, commHandler,
                    "tuituiCancleWechatShare", myApplication.getUserInfo().getUserName(),
                    myApplication.getUserInfo().getPassword()).start();
        } else {
            if (webview != null) {
                webview.loadUrl("javascript:" + tuituiShareFailJumpFunction
                        + "()");
            }
            tuituiShareFailJumpFunction = "";
        }
    }

    /**
     * Reads args0 to args6 from the query: args0 is the type (0 camera, 1 gallery), args1 the
     * source, args2 and args3 the addresses, args4 and args5 the crop size as integers, and args6
     * '1' to skip cropping. A non-numeric size, source or type throws, and the exception is caught
     * after the addresses and isNotCrop have already been set, so no capture starts.
     */
    final void openFrontCamera(String query) {
        if (!TextUtils.isEmpty(query)) {
            try {
                LogUtil2.logInfo(TAG, "getting camera");
                UrlParams params = new UrlParams(query);
                String szType = params.getParam("args0");
                String szFrom = params.getParam("args1");
                picUpLoadUrl = params.getParam("args2");
                picTemplateUrl = params.getParam("args3");
                String szWidth = params.getParam("args4");
                String szHigh = params.getParam("args5");

                if (TextUtils.equals(params.getParam("args6"), "1")) {
                    isNotCrop = true;
                } else {
                    isNotCrop = false;
                }

                LogUtil2.logInfo(TAG, "typeStr=" + szType + "fromStr="
                        + szFrom + "uploadUrl=" + picUpLoadUrl
                        + "picTemplateUrl=" + picTemplateUrl + "widStr="
                        + szWidth + "heightStr=" + szHigh);
                uploadPhotoWidth = Integer.parseInt(szWidth);
                uploadPhotoHight = Integer.parseInt(szHigh);

                int nFrom = Integer.parseInt(szFrom);
                int nType = Integer.parseInt(szType);
                if (nFrom == 0) {
                    UPlLOAD_PHOTO_FROM = UPLOAD_PHOTO_FROM_AD;
                } else if (nFrom == 1) {
                    UPlLOAD_PHOTO_FROM = UPLOAD_PHOTO_FROM_TUITUI;
                } else if (nFrom == 2) {
                    UPlLOAD_PHOTO_FROM = UPLOAD_PHOTO_FROM_O2O;
                } else {
                    UPlLOAD_PHOTO_FROM = UPLOAD_PHOTO_FROM_TUITUI;
                }

                Message msg = new Message();
                msg.what = MESSAGE_UPLOAD_AND_MODIFY_PHOTO;
                msg.obj = nType;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs for every request code. The photo flow chains three results: a capture or pick comes
     * back as PHOTOHRAPH or PHOTOZOOM, goes to a clip screen, and returns as PHOTORESOULT for
     * upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    final Intent data) {
        bOnActivityResult = true;
        super.onActivityResult(requestCode, resultCode, data);
        String szPicPath;
        Log.d("lepos", "webview/onActivityResult/requestCode=" + requestCode
                + " resultCode=" + resultCode);
        switch (requestCode) {
            case PHOTOHRAPH:
                if (resultCode == RESULT_OK) {
                    // The flag is cleared before the raw capture is uploaded, so the next capture
                    // is cropped again unless the page asks otherwise.
                    if (isNotCrop) {
                        isNotCrop = false;
                        uploadPicture(mSavePath);
                    } else {
                        // Rebuilds the same temp.jpg path that the camera wrote to and hands it to
                        // the clip screen.
                        File picture = new File(Environment
                                .getExternalStorageDirectory() + "/temp.jpg");
                        Intent intent;
                        if (uploadPhotoWidth > 0 && uploadPhotoHight > 0) {
                            CustomClipView.clipWidth = uploadPhotoWidth;
                            CustomClipView.clipHeight = uploadPhotoHight;
                            CustomClipView.isFromCamera = true;
                            intent = new Intent(MachInfoWebViewActivity.this, CustomCommonClipViewActivity.class);
                        } else {
                            intent = new Intent(MachInfoWebViewActivity.this, CommonClipViewActivity.class);
                        }
                        intent.putExtra("path", picture.getAbsolutePath());
                        startActivityForResult(intent, PHOTORESOULT);

                    }
                }
                break;

            case PHOTOZOOM:
                // 选图之后裁剪,图片来源不同，需要分别处理
                if (resultCode == RESULT_OK && data != null) {
                    Uri originalUri = data.getData();
                    if (originalUri != null) {
                        // A Uri with an authority is resolved to a file path through MediaStore's
                        // DATA column. A Uri without one, such as a file Uri, is used by its path.
                        // A missing cursor or an empty cursor shows a not-found toast and stops.
                        if (!TextUtils.isEmpty(originalUri.getAuthority())) {
                            // 从媒体库查询图片的路径
                            String[] proj = {MediaStore.Images.Media.DATA};
                            Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);
                            if (cursor == null) {
                                Toast.makeText(_this, "图片没找到", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (!cursor.moveToFirst()) {
                                cursor.close();
                                Toast.makeText(_this, "图片没找到", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            int column_index = cursor
                                    .getColumnIndex(MediaStore.Images.Media.DATA);
                            String path = cursor.getString(column_index);
                            cursor.close();

                            Intent intent;
                            if (uploadPhotoWidth > 0 && uploadPhotoHight > 0) {
                                CustomClipView.clipWidth = uploadPhotoWidth;
                                CustomClipView.clipHeight = uploadPhotoHight;
                                CustomClipView.isFromCamera = false;
                                intent = new Intent(MachInfoWebViewActivity.this, CustomCommonClipViewActivity.class);
                            } else {
                                intent = new Intent(MachInfoWebViewActivity.this, CommonClipViewActivity.class);
                            }
                            intent.putExtra("path", path);
                            startActivityForResult(intent, PHOTORESOULT);
                        } else {
                            Intent intent;
                            if (uploadPhotoWidth > 0 && uploadPhotoHight > 0) {
                                CustomClipView.clipWidth = uploadPhotoWidth;
                                CustomClipView.clipHeight = uploadPhotoHight;
                                CustomClipView.isFromCamera = false;
                                intent = new Intent(MachInfoWebViewActivity.this, CustomCommonClipViewActivity.class);
                            } else {
                                intent = new Intent(MachInfoWebViewActivity.this, CommonClipViewActivity.class);
                            }
                            intent.putExtra("path", originalUri.getPath());
                            startActivityForResult(intent, PHOTORESOULT);
                        }
                    }
                }

                break;

            // The clip screen returns the cropped file's path in the 'path' extra. A cancel or
            // missing data skips the upload.
            case PHOTORESOULT:
                if (resultCode == RESULT_OK && data != null) {
                    szPicPath = data.getStringExtra("path");
                    uploadPicture(szPicPath);
                }
                break;

            // A cancel or missing data passes null, which tells the page that nothing was chosen.
            // Clearing the callback lets the next chooser open.
            case FILE_SELECTED: {
                if (mUploadMessage != null) {
                    Uri result = data == null || resultCode != RESULT_OK ? null
                            : data.getData();
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
            }
            break;

            // Only the result text '0' notifies the page through selectTemplatePicOk() and then
            // reloads it.
            case TEMPLATE_SELECTED:
                if (resultCode == RESULT_OK) {
                    String strResultFromTemplate = data.getStringExtra("result");
                    if (strResultFromTemplate != null
                            && strResultFromTemplate.equals("0")) {
                        if (webview != null) {
                            webview.loadUrl("javascript:selectTemplatePicOk()");
                            webview.reload();
                        }
                    }
                }

                break;
            case REQUEST_SET_DEVICE:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<IbeaconWechatShake> ibeacons= (ArrayList<IbeaconWechatShake>) data.getSerializableExtra("ibeacons");
                    // 9 is the default when the extra is absent, and it means there is nothing to
                    // submit. Any other byte is sent with the beacons. A cancelled result with
                    // hasRemoveDevice queries the page again so the device count refreshes.
                    byte operateDeviceType = data.getByteExtra("operateDeviceType", (byte) 9);
                    if (operateDeviceType != (byte) 9)
                        submitDeviceQuery(ibeacons, operateDeviceType);
                }else if (resultCode == RESULT_CANCELED && data != null && data.getBooleanExtra("hasRemoveDevice", false)){
                    queryH5PageInfo();
                }
                break;
            // Success runs shareOKJump unless the shared url contains SUDAI_SHARE. A cancel runs
            // shareFailureJump. Other result codes do nothing.
            case REQUEST_SHARE:
                if (resultCode == RESULT_OK) {
                    if (!url.contains(SUDAI_SHARE)) {
                        shareOKJump();
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    shareFailureJump();
                }
                break;
        }
    }

    /**
     * A non-empty beacon list is wrapped in IbeaconsShakeSubmit and turned into JSON with Gson; an
     * empty or null list sends null. The operate type goes as text, so byte 1 becomes '1'. A
     * successful reply makes handleCommand query the page again and show a toast.
     */
    private void submitDeviceQuery(ArrayList<IbeaconWechatShake> ibeacons, byte operateDeviceType) {
        String storeId = myApplication.getUserInfo().getMerchantId();
        String pageId = mH5PageInfo.getPageId();
        String operateType = operateDeviceType + "";

        String h5Type = mH5PageInfo.getH5type();

        String ibeaconJson = null;
        if (ibeacons != null && ibeacons.size() > 0) {
            IbeaconsShakeSubmit ibeaconsSubimit = new IbeaconsShakeSubmit();
            ibeaconsSubimit.Ibeacons = ibeacons;
            ibeaconJson = new Gson().toJson(ibeaconsSubimit);
        }

        DialogUtil.showProgress(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
        new ReflectInvokeThread(device, commHandler, "wechatShakeUploadH5PageInfo",
                storeId, pageId, h5Type, "", "", null, "", operateType, ibeaconJson).start();
    }


    /**
     * Routes server replies by tag. queryNetPreordainOrder is tested in its own if, apart from the
     * else-if chain that follows. Both upload tags share one handler.
     */
    @Override
    public void handleCommand(ApiResult apiResult) {
        if (apiResult.matchesTag("queryNetPreordainOrder")) {
            handleQueryNetPreordainOrder(apiResult);
        }
        if (apiResult.matchesTag("queryBankSupport")) {
            handleQueryBankSupport(apiResult);
        } else if (apiResult.matchesTag("leshuaCreateLeposOrder")) {
            hanleLeshuaCreateLeposOrder(apiResult);
        } else if (apiResult.matchesTag("upLoadFileToAdWebServer")) {
            handleUpLoadFileToAdWebServer(apiResult);
        } else if (apiResult.matchesTag("upLoadFileToWebServer")) {
            handleUpLoadFileToAdWebServer(apiResult);
        } else if (apiResult.matchesTag("UpdateLedDataAndGetRunInfo")) {
            // Code 0 reports that the sync finished. -2 shows the API error when both its tip and
            // message are present, and a generic network message otherwise. Any other code shows
            // the not-connected dialog. All three dialogs have empty button callbacks.
            if (apiResult.getCode() == 0) {
                new CommonChooseDialog(_this, R.layout.choose_dialog_with_title, new CommonChooseDialog.IButtonOnClick() {
                    @Override
                    public void onSelectTopButton() {

                    }

                    @Override
                    public void onSelectMiddleButton() {

                    }

                    @Override
                    public void onSelectLeathButton() {

                    }
                }, "提示", null, "已同步到商惠宝，如需发布广告/商品，请点【继续发布】", "确定", "继续发布").show();
            } else if (apiResult.getCode() == -2) {
                if (!TextUtils.isEmpty(apiResult.getTip()) && !TextUtils.isEmpty(apiResult.getMessage())) {
                    DialogUtil.showApiError(context, apiResult);
                } else {
                    DialogUtil.showAlert(context, "网络错误，请稍后再试！");
                }
            } else {// 未连接商惠宝终端
                new CommonChooseDialog(_this, R.layout.choose_dialog_with_title_and_long_text, new CommonChooseDialog.IButtonOnClick() {
                    @Override
                    public void onSelectTopButton() {

                    }

                    @Override
                    public void onSelectMiddleButton() {

                    }

                    @Override
                    public void onSelectLeathButton() {

                    }
                }, "商惠宝提示", "您还未连接商惠宝终端", "1、如您已有商惠宝，请去商户管理-连接机具-商惠宝连接进行连接操作；\n"
                        + "2、如无商惠宝，请联系代理商或易收客服。", "连接", "返回").show();
            }
        } else if (apiResult.matchesTag("wechatShakeQueryH5PageInfo")) {
            if (apiResult.getCode() == 0) {
                handleQueryH5PageInfo(apiResult);
            }else {
                DialogUtil.showApiError(context, apiResult);
            }
        } else if (apiResult.matchesTag("wechatShakeUploadH5PageInfo")) {
            if (apiResult.getCode() == 0) {
                queryH5PageInfo();
                DialogUtil.showToast(context, "配置成功");
            } else {
                DialogUtil.showApiError(this, apiResult);
            }
        }
    }

    /**
     * Stores the new pay order and merchant id on both the shared pay info and device.
     * APPLICATION_FROM 3, set by changeToTenpayPayContent, fetches bank support next. Any other
     * value opens card reading. An empty body or a non-zero code shows the API error.
     */
    private void hanleLeshuaCreateLeposOrder(ApiResult apiResult) {
        if (apiResult.getCode() == 0) {
            LeshuaCreateLeposOrderResultBean data = (LeshuaCreateLeposOrderResultBean) apiResult.getBody();
            if (data != null) {
                myApplication.getPayInfo().setPayOrderId(data.getPayorder_id());
                myApplication.getPayInfo().setMerchantId(data.getMerchant_id());
                device.setLeposMachId(data.getMerchant_id());
                device.setLeposMachOrderId(data.getPayorder_id());
                if (BaseActivity.APPLICATION_FROM == 3) {
                    DialogUtil.showProgress(_this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
                    new ReflectInvokeThread(device, commHandler,
                            "queryBankSupport").start();
                } else {
                    startActivity(ReadCardAndPasswordActivity.class);
                }
            } else {
                DialogUtil.showApiError(_this, apiResult);
            }
        } else {
            DialogUtil.showApiError(_this, apiResult);
        }
    }

    /**
     * The amounts arrive as integer strings. The device gets product_amount as its amount and
     * amount as its pay amount, and the same amount goes to the shared pay info. Any parse failure
     * leaves both at 0, because product_amount is parsed last and the catch resets nAmount.
     */
    private void handleQueryNetPreordainOrder(ApiResult apiResult) {
        if (apiResult.getCode() == 0) {

            String strOutTradeNo = apiResult
                    .getString("merchant_order_id");
            String strAmount = apiResult
                    .getString("amount");
            // The transfer amount is always parsed from this literal, so it is 0, and the deep
            // transfer amount, 0 × 10, is 0 as well.
            String sztempOut = "0";
            String strTransferAmount = sztempOut;
            String strOrderID = apiResult
                    .getString("pay_order_id");
            String strGoodsPrice = apiResult
                    .getString("product_amount");
            String strGoodsName = apiResult
                    .getString("product_name");
            String strDesp = apiResult
                    .getString("product_desc");

            int nAmount = 0;
            int nTransferAmount = 0;
            int nGoodsPrice = 0;
            try {
                nTransferAmount = Integer.parseInt(strTransferAmount);
                nAmount = Integer.parseInt(strAmount);
                nGoodsPrice = Integer.parseInt(strGoodsPrice);
            } catch (Exception e) {
                nAmount = 0;
                nTransferAmount = 0;
            }

            device.setGoodsName(strGoodsName);
            device.setGoodsDetail(strDesp);
            device.setAmount(nGoodsPrice);
            device.setAmountString(DialogUtil.formatAmount(nGoodsPrice));

            device.setMachOrderID(strOutTradeNo);
            device.setTransferAmount(nTransferAmount);
            device.setTransferDeepAmount(nTransferAmount * 10);
            device.setPayAmount(nAmount);
            device.setPayAmountString(DialogUtil.formatAmount(nAmount));
            device.setLeshuaPayOrderId(strOrderID);
            myApplication.getPayInfo().setPayAmount(device.getPayAmount());
            BaseActivity.USAGE_TYPE = 4;

            DialogUtil.showProgress(MachInfoWebViewActivity.this,
                    getString(R.string.deal_with_title),
                    getString(R.string.deal_with_content));
            new ReflectInvokeThread(device, commHandler,
                    "leshuaCreateLeposOrder").start();
        } else {
            DialogUtil.showApiError(context, apiResult);
        }
    }

    /**
     * Takes the JSON from leshuaDevice.bankSupportJson when present and caches it in settings.
     * Otherwise it uses the cached copy, and if that is empty, the JSON literal below. Banks are
     * sorted into per-bank type sets and debit and credit pick lists, and defaults fill
     * defaultPayTypes. Card fields are then cleared and the pay centre opens. Any JSON or number
     * error is caught and logged, and the pay centre does not open.
     */
    private void handleQueryBankSupport(ApiResult apiResult) {
        try {
            if (apiResult.getCode() != 0) {
                DialogUtil.showApiError(context, apiResult);
            } else {
                Set<Integer> paytypeset;
                Set<Integer> cardTypeSet;
                Set<Integer> paytypeset_wap;

                String payRestrictions = leshuaDevice.bankSupportJson;
                String tempStr = "";
                if (payRestrictions != null && !payRestrictions.equals("")) {
                    tempStr = payRestrictions;
                    settingsForNormal.edit()
                            .putString("bankSupportResult", payRestrictions)
                            .commit();
                } else {
                    tempStr = settingsForNormal.getString("bankSupportResult",
                            "");
                    if (tempStr == null || tempStr.equals("")) {
                        tempStr = "{\"banks\":[{\"abbr\":\"CMB\",\"card_type\":\"0\",\"enter\":\"\",\"name\":\"招商银行\",\"paytype\":\"2\",\"paytype_name\":\"语音电话支付\"},{\"abbr\":\"CITIC\",\"card_type\":\"0\",\"enter\":\"\",\"name\":\"中信银行\",\"paytype\":\"2\",\"paytype_name\":\"语音电话支付\"},{\"abbr\":\"ABC\",\"card_type\":\"0\",\"enter\":\"\",\"name\":\"农业银行\",\"paytype\":\"2\",\"paytype_name\":\"语音电话支付\"},{\"abbr\":\"ICBC\",\"card_type\":\"0\",\"enter\":\"\",\"name\":\"工商银行\",\"paytype\":\"2\",\"paytype_name\":\"语音电话支付\"},{\"abbr\":\"CCB\",\"card_type\":\"0\",\"enter\":\"\",\"name\":\"建设银行\",\"paytype\":\"2\",\"paytype_name\":\"语音电话支付\"},{\"abbr\":\"COMM\",\"card_type\":\"0\",\"enter\":\"\",\"name\":\"交通银行\",\"paytype\":\"2\",\"paytype_name\":\"语音电话支付\"},{\"abbr\":\"NCXYS\",\"card_type\":\"0\",\"enter\":\"\",\"name\":\"农村信用社(部分)\",\"paytype\":\"2\",\"paytype_name\":\"语音电话支付\"},{\"abbr\":\"PSBC\",\"card_type\":\"0\",\"enter\":\"\",\"name\":\"邮政储蓄\",\"paytype\":\"2\",\"paytype_name\":\"语音电话支付\"},{\"abbr\":\"CEB\",\"card_type\":\"0\",\"enter\":\"\",\"name\":\"光大银行\",\"paytype\":\"2\",\"paytype_name\":\"语音电话支付\"},{\"abbr\":\"CIB\",\"card_type\":\"0\",\"enter\":\"\",\"name\":\"兴业银行\",\"paytype\":\"2\",\"paytype_name\":\"语音电话支付\"},{\"abbr\":\"SPDB\",\"card_type\":\"0\",\"enter\":\"\",\"name\":\"浦发银行\",\"paytype\":\"2\",\"paytype_name\":\"语音电话支付\"},{\"abbr\":\"BOB\",\"card_type\":\"0\",\"enter\":\"\",\"name\":\"北京银行\",\"paytype\":\"2\",\"paytype_name\":\"语音电话支付\"},{\"abbr\":\"PINGAN\",\"card_type\":\"0\",\"enter\":\"\",\"name\":\"平安银行(深发展)\",\"paytype\":\"2\",\"paytype_name\":\"语音电话支付\"},{\"abbr\":\"CEB\",\"card_type\":\"0\",\"enter\":\"11100\",\"name\":\"光大银行\",\"paytype\":\"0\",\"paytype_name\":\"快捷支付（借记卡）\"},{\"abbr\":\"CCB\",\"card_type\":\"0\",\"enter\":\"11100\",\"name\":\"建设银行\",\"paytype\":\"0\",\"paytype_name\":\"快捷支付（借记卡）\"},{\"abbr\":\"CMB\",\"card_type\":\"0\",\"enter\":\"11100\",\"name\":\"招商银行\",\"paytype\":\"0\",\"paytype_name\":\"快捷支付（借记卡）\"},{\"abbr\":\"ABC\",\"card_type\":\"0\",\"enter\":\"11100\",\"name\":\"农业银行\",\"paytype\":\"0\",\"paytype_name\":\"快捷支付（借记卡）\"},{\"abbr\":\"CITIC\",\"card_type\":\"0\",\"enter\":\"11100\",\"name\":\"中信银行\",\"paytype\":\"0\",\"paytype_name\":\"快捷支付（借记卡）\"},{\"abbr\":\"CMBC\",\"card_type\":\"0\",\"enter\":\"11100\",\"name\":\"民生银行\",\"paytype\":\"0\",\"paytype_name\":\"快捷支付（借记卡）\"},{\"abbr\":\"CGB\",\"card_type\":\"0\",\"enter\":\"11100\",\"name\":\"广发银行\",\"paytype\":\"0\",\"paytype_name\":\"快捷支付（借记卡）\"},{\"abbr\":\"ICBC\",\"card_type\":\"2\",\"enter\":\"11101\",\"name\":\"工商银行\",\"paytype\":\"0\",\"paytype_name\":\"快捷支付（信用卡）\"},{\"abbr\":\"CMB\",\"card_type\":\"2\",\"enter\":\"11101\",\"name\":\"招商银行\",\"paytype\":\"0\",\"paytype_name\":\"快捷支付（信用卡）\"},{\"abbr\":\"ABC\",\"card_type\":\"2\",\"enter\":\"11111\",\"name\":\"农业银行\",\"paytype\":\"0\",\"paytype_name\":\"快捷支付（信用卡）\"},{\"abbr\":\"BOC\",\"card_type\":\"2\",\"enter\":\"11101\",\"name\":\"中国银行\",\"paytype\":\"0\",\"paytype_name\":\"快捷支付（信用卡）\"},{\"abbr\":\"CEB\",\"card_type\":\"2\",\"enter\":\"11100\",\"name\":\"光大银行\",\"paytype\":\"0\",\"paytype_name\":\"快捷支付（信用卡）\"},{\"abbr\":\"PINGAN\",\"card_type\":\"2\",\"enter\":\"11101\",\"name\":\"平安银行(深发展)\",\"paytype\":\"0\",\"paytype_name\":\"快捷支付（信用卡）\"},{\"abbr\":\"CCB\",\"card_type\":\"2\",\"enter\":\"11100\",\"name\":\"建设银行\",\"paytype\":\"0\",\"paytype_name\":\"快捷支付（信用卡）\"},{\"abbr\":\"CIB\",\"card_type\":\"2\",\"enter\":\"10100\",\"name\":\"兴业银行\",\"paytype\":\"0\",\"paytype_name\":\"快捷支付（信用卡）\"},{\"abbr\":\"CGB\",\"card_type\":\"2\",\"enter\":\"11101\",\"name\":\"广发银行\",\"paytype\":\"0\",\"paytype_name\":\"快捷支付（信用卡）\"},{\"abbr\":\"CITIC\",\"card_type\":\"2\",\"enter\":\"11110\",\"name\":\"中信银行\",\"paytype\":\"0\",\"paytype_name\":\"快捷支付（信用卡）\"},{\"abbr\":\"CMBC\",\"card_type\":\"2\",\"enter\":\"11100\",\"name\":\"民生银行\",\"paytype\":\"0\",\"paytype_name\":\"快捷支付（信用卡）\"},{\"abbr\":\"CMBC\",\"card_type\":\"2\",\"enter\":\"11111\",\"name\":\"民生银行\",\"paytype\":\"7\",\"paytype_name\":\"快捷支付（信用卡）\"},{\"abbr\":\"CITIC\",\"card_type\":\"2\",\"enter\":\"11111\",\"name\":\"中信银行\",\"paytype\":\"7\",\"paytype_name\":\"快捷支付（信用卡）\"},{\"abbr\":\"CGB\",\"card_type\":\"2\",\"enter\":\"11111\",\"name\":\"广发银行\",\"paytype\":\"7\",\"paytype_name\":\"快捷支付（信用卡）\"},{\"abbr\":\"CCB\",\"card_type\":\"2\",\"enter\":\"11111\",\"name\":\"建设银行\",\"paytype\":\"7\",\"paytype_name\":\"快捷支付（信用卡）\"},{\"abbr\":\"CIB\",\"card_type\":\"2\",\"enter\":\"11111\",\"name\":\"兴业银行\",\"paytype\":\"7\",\"paytype_name\":\"快捷支付（信用卡）\"},{\"abbr\":\"PINGAN\",\"card_type\":\"2\",\"enter\":\"11111\",\"name\":\"平安银行(深发展)\",\"paytype\":\"7\",\"paytype_name\":\"快捷支付（信用卡）\"},{\"abbr\":\"CEB\",\"card_type\":\"2\",\"enter\":\"11111\",\"name\":\"光大银行\",\"paytype\":\"7\",\"paytype_name\":\"快捷支付（信用卡）\"},{\"abbr\":\"BOC\",\"card_type\":\"2\",\"enter\":\"11111\",\"name\":\"中国银行\",\"paytype\":\"7\",\"paytype_name\":\"快捷支付（信用卡）\"},{\"abbr\":\"ABC\",\"card_type\":\"2\",\"enter\":\"11111\",\"name\":\"农业银行\",\"paytype\":\"7\",\"paytype_name\":\"快捷支付（信用卡）\"},{\"abbr\":\"ICBC\",\"card_type\":\"2\",\"enter\":\"11111\",\"name\":\"工商银行\",\"paytype\":\"7\",\"paytype_name\":\"快捷支付（信用卡）\"},{\"abbr\":\"CMB\",\"card_type\":\"2\",\"enter\":\"11111\",\"name\":\"招商银行\",\"paytype\":\"7\",\"paytype_name\":\"快捷支付（信用卡）\"}],\"defaults\":[{\"abbr\":\"CMB\",\"card_type\":\"0\",\"enter\":\"11100\",\"name\":\"招商银行\",\"paytype\":\"0\",\"paytype_name\":\"快捷支付（借记卡）\"},{\"abbr\":\"ABC\",\"card_type\":\"0\",\"enter\":\"\",\"name\":\"农业银行\",\"paytype\":\"2\",\"paytype_name\":\"语音电话支付\"},{\"abbr\":\"CITIC\",\"card_type\":\"0\",\"enter\":\"11100\",\"name\":\"中信银行\",\"paytype\":\"0\",\"paytype_name\":\"快捷支付（借记卡）\"},{\"abbr\":\"CCB\",\"card_type\":\"0\",\"enter\":\"11100\",\"name\":\"建设银行\",\"paytype\":\"0\",\"paytype_name\":\"快捷支付（借记卡）\"},{\"abbr\":\"CEB\",\"card_type\":\"0\",\"enter\":\"11100\",\"name\":\"光大银行\",\"paytype\":\"0\",\"paytype_name\":\"快捷支付（借记卡）\"}],\"error_code\":0,\"error_msg\":\"\",\"error_tip\":\"\"}";
                    }
                }
                // Fixed display names, keyed by card type as text: 1, 2, 0 and -1.
                this.leshuaDevice.cardTypeNames = new HashMap<String, String>();
                this.leshuaDevice.cardTypeNames.put(String.valueOf(1), "借记卡电话支付");
                this.leshuaDevice.cardTypeNames.put(String.valueOf(2), "信用卡快捷支付");
                this.leshuaDevice.cardTypeNames.put(String.valueOf(0), "借记卡快捷支付");
                this.leshuaDevice.cardTypeNames.put(String.valueOf(-1), "请选择卡类型");
                JSONObject bankSupport = new JSONObject(tempStr);
                JSONArray banks = bankSupport.getJSONArray("banks");
                if (banks != null) {
                    Map<String, Set<Integer>> creditPayTypeMap = new HashMap<String, Set<Integer>>();
                    Map<String, Set<Integer>> creditCardTypeMap = new HashMap<String, Set<Integer>>();
                    Map<String, Set<Integer>> debtPayTypeMap = new HashMap<String, Set<Integer>>();

                    // Index 0 of each pick list is a placeholder, code '0' with a prompt for its
                    // name. Real banks follow in the order first seen, each abbreviation at most
                    // once.
                    List<String> debtBanksAbbrCodeList = new ArrayList<String>();
                    debtBanksAbbrCodeList.add("0");// 缺省值为“0"
                    List<String> debtBanksAbbrNameList = new ArrayList<String>();
                    debtBanksAbbrNameList.add("请选择银行");
                    List<String> creditBanksAbbrCodeList = new ArrayList<String>();
                    creditBanksAbbrCodeList.add("0");// 缺省值为“0"
                    List<String> creditBanksAbbrNameList = new ArrayList<String>();
                    creditBanksAbbrNameList.add("请选择银行");

                    // These four tables are replaced on every successful reply, so data from an
                    // earlier reply does not remain.
                    this.leshuaDevice.bankEnterMap = new HashMap<String, String>();
                    this.leshuaDevice.bankPayTypes = new HashMap<String, int[]>();
                    this.leshuaDevice.bankCardTypes = new HashMap<String, int[]>();
                    this.leshuaDevice.defaultPayTypes = new HashMap<String, String>();

                    for (int i = 0; i < banks.length(); i++) {
                        paytypeset = creditPayTypeMap.get(banks
                                .getJSONObject(i).getString("abbr"));
                        cardTypeSet = creditCardTypeMap
                                .get(banks.getJSONObject(i).getString("abbr"));
                        paytypeset_wap = debtPayTypeMap
                                .get(banks.getJSONObject(i).getString("abbr"));

                        if (paytypeset == null) {
                            paytypeset = new HashSet<Integer>();
                        }
                        if (cardTypeSet == null) {
                            cardTypeSet = new HashSet<Integer>();
                        }
                        if (paytypeset_wap == null) {
                            paytypeset_wap = new HashSet<Integer>();
                        }

                        int paytypekey = Integer.parseInt(banks.getJSONObject(i)
                                .getString("paytype"));
                        int cardtokey = Integer.parseInt(banks.getJSONObject(i)
                                .getString("card_type"));
                        // paytype 2 adds pay type 1 and lists the bank for debit only. paytype 0
                        // with card type 0 adds 0 to both sets, and with card type 2 it adds 2.
                        // paytype 7 with card type 2 adds 2 to the wap set and makes sure 2 is in
                        // the other two. Rows 'X paytype 2' and 'X paytype 0 card 0' give X pay
                        // types {1, 0} and card types {0}.
                        if (paytypekey == 2) {
                            paytypeset.add(1);
                            if (!debtBanksAbbrCodeList.contains(banks
                                    .getJSONObject(i).getString("abbr"))) {
                                debtBanksAbbrCodeList.add(banks.getJSONObject(i)
                                        .getString("abbr"));
                                debtBanksAbbrNameList.add(banks.getJSONObject(i)
                                        .getString("name"));
                            }
                        } else if (paytypekey == 0 && cardtokey == 0) {// 借记卡
                            paytypeset.add(0);
                            cardTypeSet.add(0);
                            if (!debtBanksAbbrCodeList.contains(banks
                                    .getJSONObject(i).getString("abbr"))) {
                                debtBanksAbbrCodeList.add(banks
                                        .getJSONObject(i).getString("abbr"));
                                debtBanksAbbrNameList.add(banks
                                        .getJSONObject(i).getString("name"));
                            }
                            if (!creditBanksAbbrCodeList.contains(banks
                                    .getJSONObject(i).getString("abbr"))) {
                                creditBanksAbbrCodeList.add(banks
                                        .getJSONObject(i).getString("abbr"));
                                creditBanksAbbrNameList.add(banks
                                        .getJSONObject(i).getString("name"));
                            }
                            // The key joins the abbreviation and the card type, so a debit row for
                            // bank X gives 'X_0'. A later row with the same key overwrites the
                            // earlier 'enter' value.
                            this.leshuaDevice.bankEnterMap.put(
                                    banks.getJSONObject(i).getString("abbr")
                                            + "_0", banks
                                            .getJSONObject(i).getString("enter"));
                        } else if (paytypekey == 0 && cardtokey == 2) {// 信用卡
                            paytypeset.add(2);
                            cardTypeSet.add(2);
                            if (!debtBanksAbbrCodeList.contains(banks
                                    .getJSONObject(i).getString("abbr"))) {
                                debtBanksAbbrCodeList.add(banks
                                        .getJSONObject(i).getString("abbr"));
                                debtBanksAbbrNameList.add(banks
                                        .getJSONObject(i).getString("name"));
                            }
                            if (!creditBanksAbbrCodeList.contains(banks
                                    .getJSONObject(i).getString("abbr"))) {
                                creditBanksAbbrCodeList.add(banks
                                        .getJSONObject(i).getString("abbr"));
                                creditBanksAbbrNameList.add(banks
                                        .getJSONObject(i).getString("name"));
                            }
                            this.leshuaDevice.bankEnterMap.put(
                                    banks.getJSONObject(i).getString("abbr")
                                            + "_2", banks
                                            .getJSONObject(i).getString("enter"));
                        } else if (paytypekey == 7 && cardtokey == 2) {
                            // The contains checks before add change nothing, because a set ignores
                            // duplicates.
                            paytypeset_wap.add(2);
                            if (!cardTypeSet.contains(2)) {
                                cardTypeSet.add(2);
                            }
                            if (!creditBanksAbbrCodeList.contains(banks
                                    .getJSONObject(i).getString("abbr"))) {
                                creditBanksAbbrCodeList.add(banks
                                        .getJSONObject(i).getString("abbr"));
                                creditBanksAbbrNameList.add(banks
                                        .getJSONObject(i).getString("name"));
                            }
                            if (!debtBanksAbbrCodeList.contains(banks
                                    .getJSONObject(i).getString("abbr"))) {
                                debtBanksAbbrCodeList.add(banks
                                        .getJSONObject(i).getString("abbr"));
                                debtBanksAbbrNameList.add(banks
                                        .getJSONObject(i).getString("name"));
                            }
                            if (!paytypeset.contains(2)) {
                                paytypeset.add(2);
                            }
                        }

                        // 放置对应的支付方式
                        creditPayTypeMap.put(
                                banks.getJSONObject(i).getString("abbr"),
                                paytypeset);
                        creditCardTypeMap.put(
                                banks.getJSONObject(i).getString("abbr"),
                                cardTypeSet);
                        debtPayTypeMap.put(banks.getJSONObject(i).getString("abbr"),
                                paytypeset_wap);
                    }

                    // toArray fills each pre-sized array in list order, so index 0 of every code
                    // and name array is the placeholder.
                    this.leshuaDevice.creditBankCodes = new String[creditBanksAbbrCodeList
                            .size()];

                    creditBanksAbbrCodeList.toArray(this.leshuaDevice.creditBankCodes);

                    this.leshuaDevice.creditBankNames = new String[creditBanksAbbrNameList
                            .size()];
                    creditBanksAbbrNameList.toArray(this.leshuaDevice.creditBankNames);

                    this.leshuaDevice.debitBankCodes = new String[debtBanksAbbrCodeList
                            .size()];
                    debtBanksAbbrCodeList.toArray(this.leshuaDevice.debitBankCodes);

                    this.leshuaDevice.debitBankNames = new String[debtBanksAbbrNameList
                            .size()];
                    debtBanksAbbrNameList.toArray(this.leshuaDevice.debitBankNames);

                    // HashSet order is unspecified, so each bank's int array lists its types in no
                    // fixed order. For example, {1, 0} may come out as [0, 1].
                    for (String key : creditPayTypeMap.keySet()) {
                        Integer[] tempArray = new Integer[creditPayTypeMap
                                .get(key).size()];
                        creditPayTypeMap.get(key).toArray(tempArray);
                        int[] transArray = new int[tempArray.length];
                        for (int i = 0; i < tempArray.length; i++) {
                            transArray[i] = tempArray[i];
                        }
                        this.leshuaDevice.bankPayTypes.put(key, transArray);
                    }

                    for (String key : creditCardTypeMap.keySet()) {
                        Integer[] tempArray = new Integer[creditCardTypeMap
                                .get(key).size()];
                        creditCardTypeMap.get(key).toArray(tempArray);
                        int[] transArray = new int[tempArray.length];
                        for (int i = 0; i < tempArray.length; i++) {
                            transArray[i] = tempArray[i];
                        }
                        this.leshuaDevice.bankCardTypes.put(key, transArray);
                    }

                    // 缺省设置
                    JSONArray defaults = bankSupport.getJSONArray("defaults");
                    // org.json's getJSONArray throws for a missing key instead of returning null.
                    // A reply without 'banks' or 'defaults' therefore ends in the catch below, and
                    // the pay centre does not open.
                    if (defaults != null) {
                        for (int i = 0; i < defaults.length(); i++) {
                            String abbr = defaults.getJSONObject(i).getString("abbr");
                            String card_type = defaults.getJSONObject(i).getString(
                                    "card_type");
                            String paytype = defaults.getJSONObject(i).getString(
                                    "paytype");
                            // For example, bank X with card_type '0' and paytype '2' stores 'X_0'
                            // → '2'. A later default with the same key replaces the earlier one.
                            String keyStr = abbr + "_" + card_type;
                            this.leshuaDevice.defaultPayTypes.put(keyStr, paytype);
                        }
                        // The card entry fields and bankSelected are reset and isFromWebPay is set
                        // before PayCenterActivity starts, so that screen starts from a blank
                        // selection.
                        this.leshuaDevice.setSelectedBankCode("");
                        this.leshuaDevice.setSelectedBankName("");
                        this.leshuaDevice.setCardNumber("");

                        this.leshuaDevice.setCardHolderName("");
                        this.leshuaDevice.setIdCardNumber("");
                        this.leshuaDevice.setMobile("");
                        this.leshuaDevice.bankSelected = false;
                        PayCenterActivity.isFromWebPay = true;
                        startActivity(PayCenterActivity.class);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success, a non-empty 'src' is handed to the page as uploadPhotoBack('src'), with the text
     * placed between single quotes as is. An empty src does nothing, and a failure shows the API
     * error.
     */
    private void handleUpLoadFileToAdWebServer(ApiResult apiResult) {
        if (apiResult.getCode() == 0) {
            String szPicAddr = apiResult.getString("src");
            Log.d("Upload", "picAddr = " + szPicAddr);
            if (szPicAddr != null && !szPicAddr.equals("")) {
                if (webview != null) {
                    webview.loadUrl("javascript:uploadPhotoBack('" + szPicAddr
                            + "')");
                }
            }
        } else {
            DialogUtil.showApiError(context, apiResult);
        }
    }

}
