/*
 * Checks what the web screens do when a page calls the bridge "yeahkalepos". The calls cover
 * paying page orders with a swiped card or by quick payment, uploading pictures, configuring and
 * sharing the cloud store, QR code, dialer and browser links, APK downloads, the registration
 * agreement and location. Before each test the shared StandInServer is started and its Platform
 * and the merchant of account 13800138000 are kept in fields; after each test any inserted
 * TestCard is removed. A test prepares data on the platform, reaches a web screen through one of
 * the entry helpers, calls bridge methods by reflection through call, and plays out user steps
 * with AppDriver. It then checks the platform's orders, uploads and bindings, the toasts and
 * dialogs shown, and the URL the WebView last loaded.
 */
package com.ixdevo.mach.android.openpos.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevo.android.lepos.Device;

import com.ixdevo.mach.android.openpos.AppDriver;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.application.ApplicationCenterActivity;
import com.ixdevo.mach.android.openpos.common.CardPaymentJobsTest;
import com.ixdevo.mach.android.openpos.common.CommonClipViewActivity;
import com.ixdevo.mach.android.openpos.coupon.CouponConfiguredDeviceActivity;
import com.ixdevo.mach.android.openpos.mach.MachInfoWebViewActivity;
import com.ixdevo.mach.android.openpos.mach.ShowMachTrCodeActivity;
import com.ixdevo.mach.android.openpos.mach.UserRegisterProtocolActivity;
import com.ixdevo.mach.android.openpos.wechatShake.BeaconShakeManagerActivity;
import com.ixdevo.mach.android.openpos.tanpayNetOrderPay.PayCenterActivity;
import com.ixdevo.mach.android.openpos.user.register.RegisterPhoneVerifyActivity;
import com.ixdevo.mach.android.util.LocationUtil;
import com.ixdevo.stub.server.Platform;
import com.ixdevo.stub.server.StandInServer;
import com.pos.sdk.TestCard;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// What a page of the web screen asks the app to do (the bridge "yeahkalepos" called as a page would), against the stand-in.
@RunWith(RobolectricTestRunner.class)
public class WebPageActionsJobsTest {

    /**
     * Static because the static helpers shopPage, payCenter and uploadPicked build addresses from
     * it. It is set again before every test.
     */
    private static String server;

    /**
     * Platform of the shared server, used both to prepare orders, pages and packages and to read
     * back what the app did.
     */
    private Platform platform;
    /**
     * Merchant of account 13800138000, whose orders, uploads, pages and beacons the tests create
     * and inspect.
     */
    private Platform.Merchant merchant;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.startShared();
        platform = StandInServer.sharedPlatform();
        merchant = platform.account("13800138000").merchant;
    }

    /**
     * Runs after every test, so a card inserted for one payment is never present in the next test.
     */
    @After
    public void removeCard() {
        TestCard.remove();
    }

    @Test
    public void theMicrofinancePagesOrderIsPaidWithTheSwipedCardAndThePaySuccessPageOpens() throws Exception {
        // The platform creates a page order of 20000 for the merchant, and the page passes its id
        // to changeToPayContent.
        String id = platform.preordainPageOrder(merchant, 20000, "小微贷款还款");
        Activity page = microfinancePage();
        // The card goes in before the bridge call so the payment can read it.
        // CardPaymentJobsTest.sign then completes the signature step on the screen that follows.
        CardPaymentJobsTest.insertCard(CardPaymentJobsTest.PIN_BLOCK);
        call(page, "changeToPayContent", id);
        Activity screen = CardPaymentJobsTest.sign(AppDriver.settle(page));

        Platform.Order order = platform.pageOrder(merchant.merchantId, id);
        // The order must be among the merchant's paid card orders, and its record must carry the
        // inserted card's number with only the first six and last four digits shown.
        assertTrue(platform.orders(merchant.merchantId, "card", "paid").contains(order));
        assertEquals("622202******0123", platform.transactionRecord(order, true).get("card_id")); // the swiped card
        assertLoaded(screen, MachInfoWebViewActivity.ICROFINANCE_PAY_SUCCESS_URL);
    }

    @Test
    public void theVipPagesOrderIsPaidByQuickPaymentWithACardOfABankThePlatformSupports() throws Exception {
        String id = platform.preordainPageOrder(merchant, 9900, "VIP会员");
        Activity center = payCenter(id);
        // choose returns the items it offered: first the banks the platform supports, then the
        // payment kinds. Index 0 picks the first of each.
        assertEquals(List.of("招商银行", "中国农业银行", "中国工商银行"), choose(center, R.id.tv_pay_bank_name, 0));
        assertEquals(List.of("借记卡快捷支付", "信用卡快捷支付"), choose(center, R.id.tv_pay_type, 0));
        Activity screen = quickPay(center, "6214830000001234");

        Platform.Order order = platform.pageOrder(merchant.merchantId, id);
        assertTrue(platform.orders(merchant.merchantId, "card", "paid").contains(order));
        assertEquals("621483******1234", platform.transactionRecord(order, true).get("card_id"));
        // On success the pay center loads the ok address that payCenter passed to
        // changeToTenpayPayContent.
        assertLoaded(screen, server + "/leposweb/vip/pay_ok.do");
    }

    @Test
    public void anOrderThePlatformDoesNotKnowOrOnePaidAlreadyIsRefusedBeforeAnyCardIsRead() throws Exception {
        Activity page = microfinancePage();
        // An id the platform never issued must give a dialog and leave the page on top. No card is
        // inserted in this test, so the refusal happens before any card read.
        call(page, "changeToPayContent", "W000000000000");
        assertEquals(page, AppDriver.settle(page));
        assertTrue(AppDriver.visibleTexts(page).contains("订单不存在"));
        ShadowDialog.getLatestDialog().dismiss();

        String id = platform.preordainPageOrder(merchant, 5000, "小微贷款还款");
        // Paying the order on the platform first makes the same call fail with the
        // not-found-or-paid message.
        platform.pay(platform.pageOrder(merchant.merchantId, id), "0");
        call(page, "changeToPayContent", id);
        assertEquals(page, AppDriver.settle(page));
        assertTrue(AppDriver.visibleTexts(page).contains("订单不存在或已支付"));
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void aQuickPaymentWithACardOfAnotherBankOrKindIsRefusedAndThePagesFailurePageOpens() throws Exception {
        String id = platform.preordainPageOrder(merchant, 9900, "VIP会员");
        Activity center = payCenter(id);
        choose(center, R.id.tv_pay_bank_name, 0); // 招商银行
        choose(center, R.id.tv_pay_type, 0); // 借记卡快捷支付
        Activity failed = quickPay(center, "6228480000007654321"); // 中国农业银行
        // The fail address handed to the pay center is loaded, and the bank-mismatch message is
        // found in a dialog, which shown then dismisses.
        assertLoaded(failed, server + "/leposweb/vip/pay_fail.do");
        assertTrue(shown("卡号与所选银行不符"));

        // The second attempt opens a new pay center from the failure page for the same order id.
        center = payCenter(failed, id);
        choose(center, R.id.tv_pay_bank_name, 0);
        choose(center, R.id.tv_pay_type, 0);
        quickPay(center, "6225880000001234"); // a credit card of 招商银行
        assertTrue(shown("卡类型与所选支付方式不符"));
        // After both refusals the order must still be among the merchant's unpaid card orders.
        assertTrue(platform.orders(merchant.merchantId, "card", "unpaid").contains(platform.pageOrder(merchant.merchantId, id)));
    }

    @Test
    public void aPictureAPageAsksForIsUploadedToItsAddressOrAsTheAdPagesAndAFileFieldGetsTheFilePicked() throws Exception {
        Activity page = shopPage();
        String address = server + "/o2o/index/upload_shop_pic.do";
        call(page, "uploadPhoto", 1, 2, address); // from the gallery, for the O2O shop
        String src = uploadPicked(page);
        // The callback address is the server base plus a path. Only that path must be registered
        // on the platform under the page's upload address, and the stored image must not be empty.
        assertEquals(List.of(src.substring(server.length())), platform.pageUploads(merchant, address));
        assertTrue(platform.image(src.substring(server.length())).length > 0);

        call(page, "uploadPhoto", 1); // the ad page's picture
        src = uploadPicked(page);
        // With no address given, the picture's path is recorded under Platform.AD_PAGE_PICTURES.
        assertTrue(platform.pageUploads(merchant, Platform.AD_PAGE_PICTURES).contains(src.substring(server.length())));

        // a file field of the page: the file the user picks goes back to the page
        List<Uri> picked = new ArrayList<>();
        // openFileChooser is found by reflection on the WebChromeClient's own class, with a
        // ValueCallback parameter. The list's add method serves as that callback, so each value
        // handed back is recorded.
        Object chrome = shadowOf((WebView) page.findViewById(R.id.webview)).getWebChromeClient();
        chrome.getClass().getMethod("openFileChooser", ValueCallback.class).invoke(chrome, (ValueCallback<Uri>) picked::add);
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser is answered with RESULT_OK and the picture file, and the callback must
        // receive exactly that one Uri.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        assertEquals(List.of(Uri.fromFile(picture())), picked);
    }

    @Test
    public void theCloudStorePageShowsTheBeaconsItIsShownNearIsSetNearTheBeaconPickedAndIsNotSharedWithoutWeChat() throws Exception {
        // The merchant's type "3" page is set to known titles, a one-byte picture and no beacons,
        // so the device count starts at "0".
        Platform.H5Page store = platform.h5PageOfType(merchant, "3");
        store.mainTitle = "本店云店";
        store.subTitle = "欢迎光临";
        store.picture = new byte[] { 1 };
        store.beacons.clear();
        Activity manager = AppDriver.start(new Intent(CardPaymentJobsTest.login(), BeaconShakeManagerActivity.class));
        manager.findViewById(R.id.layoutCloudStore).performClick();
        Activity page = AppDriver.settle(manager);
        assertEquals(MachInfoWebViewActivity.class, page.getClass());
        assertEquals("0", ((TextView) page.findViewById(R.id.textSetDeviceNum)).getText().toString());

        page.findViewById(R.id.layoutSetDevice).performClick();
        Activity devices = AppDriver.settle(page);
        assertEquals(CouponConfiguredDeviceActivity.class, devices.getClass());
        ((ListView) devices.findViewById(R.id.lv_ibeacon_devices)).performItemClick(null, 0, 0);
        devices.findViewById(R.id.bt_confirm_devices).performClick();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, shadowOf(devices).getResultCode(),
                shadowOf(devices).getResultIntent());
        AppDriver.settle(page);
        // After the result arrives, a toast reports success, the count shows "1", and the store's
        // beacons hold exactly "type:sn" of the merchant's first bound beacon of kind "0".
        assertEquals("配置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) page.findViewById(R.id.textSetDeviceNum)).getText().toString());
        Platform.Beacon first = platform.boundBeacons(merchant, "0").get(0);
        assertEquals(java.util.Set.of(first.type + ":" + first.sn), store.beacons);

        // 分享 of the title menu: WeChat is not installed
        page.findViewById(R.id.layoutTitleBarRight).performClick();
        // The title menu is a popup window. The share entry is found by its text, and the share
        // dialog's timeline button is clicked.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ArrayList<View> share = new ArrayList<>();
        menu.findViewsWithText(share, "分享", View.FIND_VIEWS_WITH_TEXT);
        share.get(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_timeline).performClick();
        AppDriver.settle(page);
        assertEquals("您还没有安装微信，请安装后再分享。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theShopPageShowsTheShopsQrCodeAndATelOrSmsLinkOpensTheDialer() throws Exception {
        Activity page = shopPage();
        // The arguments are an empty first value, then the shop name, phone, address and shop URL.
        // The QR screen must show the three texts and a bitmap image.
        call(page, "changetotrcodeview", "", "小张便利店", "0755-12345678", "深圳市南山区科技园", server + "/o2o/index/shop_view.do?merchant_id=1");
        Activity code = AppDriver.settle(page);
        assertEquals(ShowMachTrCodeActivity.class, code.getClass());
        assertTrue(AppDriver.visibleTexts(code).containsAll(List.of("小张便利店", "0755-12345678", "深圳市南山区科技园")));
        assertTrue(((ImageView) code.findViewById(R.id.iv_shop_trcode)).getDrawable() instanceof BitmapDrawable);

        WebView web = page.findViewById(R.id.webview);
        // Both tel: and sms: links must be overridden and start ACTION_DIAL with the link
        // unchanged, so the dialer opens and the user still has to place the call.
        for (String link : List.of("tel:4008001234", "sms:4008001234")) {
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
            Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals(link, dial.getDataString());
        }
        call(page, "callPhone", "4008001234"); // the page's own call waits for the user too
        assertEquals(Intent.ACTION_DIAL, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // a link to another host opens in the browser, not under this page's bridge
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/page.html"));
        // The other host's link must start ACTION_VIEW carrying the same address.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://elsewhere.example/page.html", browser.getDataString());
        // a link of the app's host with its own query keeps it and gets the merchant's name and session
        String shop = "https://www.payments.example/o2o/index/shop_view.do?merchant_id=1";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, shop));
        // The link already has a query, so the parameters follow with "&": username first, then
        // session_id. The WebView itself then loads the result.
        assertEquals(shop + "&username=13800138000&session_id=" + MyApplication.getInstance().getUserInfo().getSessionId(),
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void anApkLinkOfAPageDownloadsThePackageThePlatformOffersAndOpensItsInstallation() throws Exception {
        byte[] apk = "openpos 2.3.0".getBytes(StandardCharsets.UTF_8);
        platform.publishPackage("/android_download/openpos.apk", apk);
        Activity page = shopPage();
        WebView web = page.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.payments.example/android_download/openpos.apk"));
        Intent[] install = new Intent[1]; // the installer's screen, taken before settle passes it over
        // settleUntil stops as soon as a started activity appears. The lambda stores it in the
        // array, because a later settle would move past it.
        AppDriver.settleUntil(page, () -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The file named by the installer intent must hold exactly the bytes published on the
        // platform.
        assertArrayEquals(apk, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));

        // An APK path with no published package must end with the download-failed toast.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.payments.example/android_download/none.apk"));
        AppDriver.settle(page);
        assertEquals("下载失败，请稍后重试", ShadowToast.getTextOfLatestToast()); // nothing offered there

        // another host whose path names the app's host downloads nothing
        String elsewhere = "https://elsewhere.example/www.payments.example/android_download/openpos.apk";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, elsewhere));
        assertEquals(elsewhere, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString()); // the browser
    }

    @Test
    public void agreeingOnTheAgreementPageOfTheRegistrationOpensTheRegistrationPage() throws Exception {
        Activity phone = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), RegisterPhoneVerifyActivity.class));
        phone.findViewById(R.id.tv_merchant_agrement).performClick();
        Activity page = AppDriver.settle(phone);
        assertLoaded(page, MachInfoWebViewActivity.LESHUA_OFFLINE_AGREMENT);
        // alertInfoConfirm shows a dialog with the given text. Its OK button must open
        // UserRegisterProtocolActivity loading the registration URL.
        call(page, "alertInfoConfirm", "是否同意协议？");
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick(); // 确定
        Activity register = AppDriver.settle(page);
        assertEquals(UserRegisterProtocolActivity.class, register.getClass());
        assertEquals(MachInfoWebViewActivity.LESHUA_USER_REGISTE_URL,
                shadowOf((WebView) register.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** The phone's geocoder, which asks the network: it notes whether it was asked on the main thread. */
    @Implements(Geocoder.class)
    public static class NetworkGeocoder {
        /**
         * OR-ed on every call, so a single main-thread lookup anywhere in the test leaves it true.
         * The test that uses the shadow resets it first.
         */
        static boolean askedOnMainThread;

        @Implementation
        protected static boolean isPresent() {
            // Lets Geocoder.isPresent report that a geocoder is available while this shadow is
            // installed.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Records whether this lookup runs on the main looper, then returns one fixed address
            // whatever the coordinates and maxResults are.
            askedOnMainThread |= Looper.myLooper() == Looper.getMainLooper();
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("广东省");
            address.setLocality("深圳市");
            address.setAddressLine(0, "广东省深圳市南山区科技园");
            return List.of(address);
        }
    }

    @Test
    @Config(shadows = NetworkGeocoder.class)
    public void aPageAskingForTheLocationGetsThePhonesLatestFix() throws Exception {
        NetworkGeocoder.askedOnMainThread = false;
        // Grants fine location, enables GPS and sets a last known fix before the page starts, so
        // the later fix is a change after the start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.5431);
        here.setLongitude(113.9365);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Activity page = shopPage();
        Location moved = new Location(here);
        moved.setLatitude(22.5440);
        moved.setLongitude(113.9370);
        shadowOf(locations).simulateLocation(moved); // a new fix since the start
        AppDriver.settle(page);
        // The first request comes from a separate thread. The reply is loaded as a javascript:
        // call to ongetlocationresult with status '0', the address line and the city, and
        // LocationUtil must hold the newer latitude, 22.5440.
        callFromBridgeThread(page, "getlocation");
        AppDriver.settle(page);
        assertEquals("定位成功", ShadowToast.getTextOfLatestToast());
        assertEquals("javascript:ongetlocationresult('0','广东省深圳市南山区科技园','深圳市')",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(22.5440, LocationUtil.getLatitude(), 0);

        LocationUtil.setLatitude(-1.0); // no fix at hand: the page's ask locates anew
        ShadowToast.reset();
        call(page, "getlocation");
        AppDriver.settle(page);
        assertEquals("定位成功", ShadowToast.getTextOfLatestToast());
        assertFalse(NetworkGeocoder.askedOnMainThread); // the UI stays free while the address is looked up
    }

    /** A page of the merchant's O2O shop, started by its intent after login. */
    private static Activity shopPage() throws Exception {
        CardPaymentJobsTest.login();
        // The address is set on the static url field of MachInfoWebViewActivity before the start,
        // since the intent carries none.
        MachInfoWebViewActivity.url = server + "/o2o/index/shop_edit.do";
        return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MachInfoWebViewActivity.class));
    }

    /** The user picks a picture in the gallery and crops it: the address the page is called back with. */
    private static String uploadPicked(Activity page) throws Exception {
        // Settling lets the bridge call start the gallery pick, which is answered with the
        // picture. The crop request is then played through CommonClipViewActivity, and its result
        // is handed back to the page.
        AppDriver.settle(page);
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
        Activity clip = Robolectric.buildActivity(CommonClipViewActivity.class, crop).setup().get();
        clip.findViewById(R.id.bt_clip_confirm).performClick();
        shadowOf(page).receiveResult(crop, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        AppDriver.settle(page);
        String called = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(called, called.startsWith("javascript:uploadPhotoBack('" + server + "/"));
        // Strips the prefix and the last two characters, the closing quote and parenthesis. For
        // "javascript:uploadPhotoBack('X')" this returns X.
        return called.substring("javascript:uploadPhotoBack('".length(), called.length() - 2);
    }

    private static File picture() throws Exception {
        // A 400 by 300 solid green PNG written to the cache directory as page.png. Every call
        // overwrites the same file.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Whether a dialog shown shows the text; it is dismissed. */
    private static boolean shown(String text) {
        // Dialogs are checked in the order ShadowDialog lists them. Only a dialog that is still
        // showing and contains the text counts, and the first match is dismissed so a later check
        // cannot find it again.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ArrayList<View> found = new ArrayList<>();
            dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (dialog.isShowing() && !found.isEmpty()) {
                dialog.dismiss();
                return true;
            }
        }
        return false;
    }

    /** The VIP page of the merchant tab asks for the quick payment of its order: the pay center. */
    private Activity payCenter(String id) throws Exception {
        // Logs in and switches to the merchant tab with a down/up touch pair. It then opens the
        // VIP entry and checks that the web screen's url begins with Device.VIP_URL before asking
        // for the pay center.
        Activity home = CardPaymentJobsTest.login();
        long now = SystemClock.uptimeMillis();
        View tab = home.findViewById(R.id.MerchantInfo_rl);
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        AppDriver.settle(home).findViewById(R.id.ll_my_vip).performClick();
        Activity page = AppDriver.settle(home);
        assertTrue(MachInfoWebViewActivity.url, MachInfoWebViewActivity.url.startsWith(Device.VIP_URL));
        return payCenter(page, id);
    }

    private static Activity payCenter(Activity page, String id) throws Exception {
        // Passes the order id together with the ok and fail addresses that the pay center loads
        // once the payment ends.
        call(page, "changeToTenpayPayContent", id, server + "/leposweb/vip/pay_ok.do", server + "/leposweb/vip/pay_fail.do");
        Activity center = AppDriver.settle(page);
        assertEquals(PayCenterActivity.class, center.getClass());
        return center;
    }

    /** Opens the choice the view offers and picks the item: the items offered. */
    private static List<String> choose(Activity screen, int view, int item) {
        screen.findViewById(view).performClick();
        // The choice appears as an AlertDialog list. Its items are read from the list adapter
        // before the item at the index is clicked.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            items.add(dialog.getListView().getAdapter().getItem(i).toString());
        }
        shadowOf(dialog).clickOnItem(item);
        return items;
    }

    private static Activity quickPay(Activity center, String card) throws Exception {
        ((EditText) center.findViewById(R.id.et_pay_card_number)).setText(card);
        ((EditText) center.findViewById(R.id.et_pay_card_holder)).setText("张三");
        ((EditText) center.findViewById(R.id.et_pay_id_card)).setText("110101199001011234");
        ((EditText) center.findViewById(R.id.et_pay_mobile)).setText("13800138000");
        center.findViewById(R.id.bt_pay_quick).performClick();
        return AppDriver.settle(center);
    }

    /** The seed merchant's microfinance page, from the old app center's entry. */
    private static Activity microfinancePage() throws Exception {
        CardPaymentJobsTest.login();
        Activity center = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ApplicationCenterActivity.class));
        center.findViewById(R.id.buttonMicrofinance).performClick();
        Activity page = AppDriver.settle(center);
        assertEquals(MachInfoWebViewActivity.class, page.getClass());
        return page;
    }

    /** Calls the page's bridge as the page's script does. */
    private static void call(Activity page, String name, Object... args) throws Exception {
        Object bridge = shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("yeahkalepos");
        // Matches on name and argument count only, so the first public method that fits is invoked
        // with the given values. If none fits, NoSuchMethodException is thrown.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                m.invoke(bridge, args);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Calls the page's bridge from a thread of its own, as the page's script does. */
    private static void callFromBridgeThread(Activity page, String name) throws Exception {
        Throwable[] thrown = new Throwable[1];
        // Anything thrown on the thread is stored and rethrown as an AssertionError after join.
        // Otherwise a failure on that thread would end only the thread and the test would pass.
        Thread bridge = new Thread(() -> {
            try {
                call(page, name);
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        bridge.start();
        bridge.join();
        if (thrown[0] != null) {
            throw new AssertionError(thrown[0]);
        }
    }

    private static void assertLoaded(Activity screen, String url) {
        assertEquals(MachInfoWebViewActivity.class, screen.getClass());
        // Unlike the prefix checks elsewhere, the loaded URL must equal the expected address
        // exactly.
        assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
