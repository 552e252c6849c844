/*
 * Tests two ways of taking money and the one-time WeChat pay opening, each driven through the real
 * screens against the shared StandInServer platform. The two scan tests reach the QR screen
 * through openQrScreen, then feed a pay code to the scanner through scan, and check the order
 * found by scannedOrder on the platform. The opening test starts WechatPayOpenActivity through
 * openWechatPay, pays the fee with an inserted test card, and then tries to open a second time.
 * Login, keypad typing and polling come from ScanPayJobsTest, and card insertion and signing come
 * from CardPaymentJobsTest.
 */
package com.ixdevo.mach.android.openpos.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixdevo.mach.android.openpos.AppDriver;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.application.AppCenterServiceJobsTest;
import com.ixdevo.mach.android.openpos.bean.GetWechatOpenFeeInfoResultBean;
import com.ixdevo.mach.android.openpos.common.CardPaymentJobsTest;
import com.ixdevo.mach.android.openpos.common.ReadCardAndPasswordActivity;
import com.ixdevo.mach.android.openpos.pay.scanpay.View.ScanPayHomeActivity;
import com.ixdevo.mach.android.openpos.wechatPay.WechatPayOpenActivity;
import com.ixdevo.stub.server.Platform;
import com.ixdevo.stub.server.StandInServer;
import com.pos.sdk.TestCard;
import com.zbar.lib.CaptureActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Collecting by scanning the customer's pay code, and opening WeChat pay, against the stand-in.
@RunWith(RobolectricTestRunner.class)
public class ScanCodeAndWechatOpenJobsTest {

    @After
    public void removeCard() {
        // A card inserted by the opening-fee test stays in the reader until it is removed, so each
        // test ends by removing it.
        TestCard.remove();
    }

    @Test
    public void theCustomersPayCodeScannedFromTheQrScreenPaysTheTypedAmount() throws Exception {
        Activity qr = openQrScreen(R.id.keyboard_2, R.id.keyboard_5);
        // The platform issues a customer pay code for wallet "1", and the paid order's wallet is
        // later checked against that same value.
        String code = StandInServer.sharedPlatform().customerPayCode("1");
        // The scan's reply goes through two one-second poll steps before the success screen is
        // expected.
        Activity done = ScanPayJobsTest.pollFor(scan(qr, code), 2);

        assertEquals(PaySuccActivity.class, done.getClass());
        assertTrue(AppDriver.visibleTexts(done).containsAll(java.util.Arrays.asList("支付成功", "25.00")));
        Platform.Order paid = scannedOrder();
        // The keys 2 and 5 type 25, which the platform stores in cents: 2500.
        assertEquals(2500, paid.amount);
        assertEquals("1", StandInServer.sharedPlatform().wallet(paid));
    }

    @Test
    public void aPayCodeThePlatformDoesNotKnowPaysNothingAndTheScreenStays() throws Exception {
        Activity qr = openQrScreen(R.id.keyboard_9);
        // The code is unknown to the platform, so after two seconds of polling the foreground
        // activity is still the QR screen.
        assertEquals(qr, ScanPayJobsTest.pollFor(scan(qr, "130000000000000000"), 2));
        assertEquals("付款码无效或已使用，请顾客刷新付款码", ShadowToast.getTextOfLatestToast());
        // A paidAt of 0 shows that the order taken for the scan was never paid.
        assertEquals(0L, StandInServer.sharedPlatform().paidAt(scannedOrder()));
    }

    @Test
    public void theMerchantPaysThePlatformsOpeningFeeByCardAndCannotOpenTwice() throws Exception {
        Activity open = openWechatPay();
        assertTrue(AppDriver.visibleTexts(open).contains("开通微信支付需支付服务费200.00元"));
        open.findViewById(R.id.buttonOpen).performClick();
        Activity read = AppDriver.settle(open);
        assertEquals(ReadCardAndPasswordActivity.class, read.getClass());
        CardPaymentJobsTest.insertCard(CardPaymentJobsTest.PIN_BLOCK);
        // The card read is given one second of main-looper time before the app settles on the PIN
        // and signature steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity done = CardPaymentJobsTest.sign(AppDriver.settle(read));

        assertEquals(AppDriver.visibleTexts(done).toString(), PaySuccActivity.class, done.getClass());
        assertTrue(AppDriver.visibleTexts(done).toString(), AppDriver.visibleTexts(done).contains("200.00"));
        // The merchant id comes from the seed account's login data, so the check on the platform
        // uses the same id the app opened.
        String merchant = StandInServer.sharedPlatform().account("13800138000").merchant.merchantId;
        assertTrue(StandInServer.sharedPlatform().wechatPayOpened(merchant));

        // On the second try the platform already holds the merchant as opened, so the click leaves
        // the same screen up and shows the notice in a dialog.
        open = openWechatPay();
        open.findViewById(R.id.buttonOpen).performClick();
        assertEquals(open, AppDriver.settle(open));
        assertTrue(AppDriver.visibleTexts(open).contains("微信支付已开通"));
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** Types the amount on the home's keypad and taps 扫码收款: the QR screen. */
    private static Activity openQrScreen(int... keys) throws Exception {
        Activity home = ScanPayJobsTest.login();
        ScanPayJobsTest.type(home, keys);
        home.findViewById(R.id.aliy_wechat_rl).performClick();
        Activity qr = AppDriver.settle(home);
        assertEquals(ScanPayHomeActivity.class, qr.getClass());
        return qr;
    }

    /** Taps 扫一扫 with the customer's pay code before the camera and hands the scanner's reply back. */
    private static Activity scan(Activity qr, String code) throws Exception {
        // The scanner is given a 240 by 240 test frame holding the QR image of the code. The
        // finally block clears it, so a failed assertion cannot leave a frame for a later test's
        // camera.
        CaptureActivity.setTestFrame(AppCenterServiceJobsTest.qrFrame(code), 240, 240);
        try {
            qr.findViewById(R.id.tv_type_scanpay).performClick();
            Activity capture = AppDriver.settle(qr);
            assertEquals(CaptureActivity.class, capture.getClass());
            // The scanner hands its decoded text back under the "result" extra of its result
            // intent.
            assertEquals(code, shadowOf(capture).getResultIntent().getStringExtra("result"));
            // Delivers the scanner's result code and intent to the QR screen as its activity
            // result, the way Android would when the scanner finishes.
            shadowOf(qr).receiveResult(capture.getIntent(), shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        } finally {
            CaptureActivity.setTestFrame(null, 0, 0);
        }
        return AppDriver.settle(qr);
    }

    /** The order the QR screen took for the scan. */
    private static Platform.Order scannedOrder() {
        String merchant = StandInServer.sharedPlatform().account("13800138000").merchant.merchantId;
        // The QR screen stores its order id in the application's trade params under
        // match_order_id, and the platform looks the order up by that id and the merchant.
        return StandInServer.sharedPlatform().order(merchant, MyApplication.getInstance().getTradeParams().get("match_order_id"));
    }

    /** Logs in, then does what the screen opening this one does first (the fee the platform asks) and opens it. */
    private static Activity openWechatPay() throws Exception {
        CardPaymentJobsTest.login();
        MyApplication app = MyApplication.getInstance();
        // The fee reply's data is cast to its bean and stored on the application before the screen
        // starts, so the 200.00 fee text can show.
        app.setWechatOpenFeeInfoResult((GetWechatOpenFeeInfoResultBean) app.getDevice().getWechatOpenFeeInfo().getData());
        return AppDriver.start(new Intent(app, WechatPayOpenActivity.class));
    }
}
