/*
 * Pays for app-center services as the seed merchant, against the shared StandInServer, and checks
 * the orders the platform records. A test logs in and opens a service screen, either from the home
 * tab (appTab plus LoanJobsTest.tile) or directly by Intent, and fills the form. confirm then
 * checks the order dialog's text and confirms it, and pay inserts a test card and signs. Before
 * paying, the paid store orders are listed, so newlyPaid can single out the order the payment made
 * and compare its store item and amount in cents. Voucher tests write codes off by scanning or
 * typing, and shared state is undone after each test or in finally blocks.
 */
package com.ixdevo.mach.android.openpos.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.ixdevo.mach.android.openpos.AppDriver;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.common.CardPaymentJobsTest;
import com.ixdevo.mach.android.openpos.common.ReadCardAndPasswordActivity;
import com.ixdevo.mach.android.openpos.mach.MachInfoWebViewActivity;
import com.ixdevo.mach.android.openpos.mall.CardAssistantActivity;
import com.ixdevo.mach.android.openpos.mall.VerificationInputActivity;
import com.ixdevo.mach.android.openpos.mall.VerificationSuccessActivity;
import com.ixdevo.mach.android.openpos.mach.loan.LoanJobsTest;
import com.ixdevo.mach.android.openpos.pay.PaySuccActivity;
import com.ixdevo.stub.server.Platform;
import com.ixdevo.stub.server.StandInServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pos.sdk.TestCard;
import com.zbar.lib.CaptureActivity;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// The paid services of the app center (top-ups, stores, KTV and goods orders, card vouchers), against the stand-in.
@RunWith(RobolectricTestRunner.class)
public class AppCenterServiceJobsTest {

    /**
     * Looked up again from the shared server before each test.
     */
    private Platform platform;

    @Before
    public void startServer() throws Exception {
        StandInServer.startShared();
        platform = StandInServer.sharedPlatform();
    }

    /**
     * pay inserts a test card; it is removed after every test, passing or failing, so the next
     * test starts without one.
     */
    @After
    public void removeCard() {
        TestCard.remove();
    }

    @Test
    public void aMobileTopUpFromTheHomesTileIsPaidByCardAndTheStoreOrderIsPaidOnThePlatform() throws Exception {
        Activity screen = LoanJobsTest.tile(appTab(CardPaymentJobsTest.login()), R.string.lepos_appitem_mobilecharge);
        // Taken once the input screen is open and before paying; newlyPaid compares against this
        // list.
        List<Platform.Order> paid = paidStoreOrders();
        assertEquals(InputMobileStoreInfoActivity.class, screen.getClass());
        ((EditText) screen.findViewById(R.id.numberEdit)).setText("13912345678");
        screen.findViewById(R.id.btnNext).performClick();
        // No amount is typed, yet the dialog must show 30元 along with the typed number.
        screen = confirm(screen, "充值号码：13912345678\n金额：30元");
        assertEquals(ReadCardAndPasswordActivity.class, screen.getClass());

        screen = pay(screen);
        assertEquals(PaySuccActivity.class, screen.getClass());
        assertTrue(AppDriver.visibleTexts(screen).contains("30.00"));
        Platform.Order order = newlyPaid(paid);
        // The store item is a prefix and the typed number joined by a colon; the amount is in
        // cents, so 30元 is 3000.
        assertEquals("16:13912345678", platform.storeItem(order));
        assertEquals(3000, order.amount);
    }

    @Test
    public void aQqTopUpOfTheOldAppCenterChargesTheCopiesChosenAndIsPaidByCard() throws Exception {
        CardPaymentJobsTest.login();
        List<Platform.Order> paid = paidStoreOrders();
        // The old app center is opened by Intent rather than from the home tab; the login before
        // it is still needed.
        Activity center = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ApplicationCenterActivity.class));
        center.findViewById(R.id.buttonQq).performClick();
        Activity screen = AppDriver.settle(center);
        ((EditText) screen.findViewById(R.id.accountEdit)).setText("12345678");
        ((Spinner) screen.findViewById(R.id.level3ChildSpinner)).setSelection(2);
        // Settled so the spinner's selection is handled before Next is tapped.
        AppDriver.settle(screen);
        screen.findViewById(R.id.btnNext).performClick();
        screen = pay(confirm(screen, "QQ号码：12345678\nQ币直充 10Q币 x3\n金额：30.00元"));
        assertEquals(PaySuccActivity.class, screen.getClass());
        Platform.Order order = newlyPaid(paid);
        assertEquals("20:12345678", platform.storeItem(order));
        assertEquals(3000, order.amount);
    }

    @Test
    public void aGameCardOfTheProductListThePlatformSendsIsBoughtAndPaidByCard() throws Exception {
        CardPaymentJobsTest.login();
        List<Platform.Order> paid = paidStoreOrders();
        Activity center = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ApplicationCenterActivity.class));
        center.findViewById(R.id.buttonGame).performClick();
        Activity screen = AppDriver.settle(center);
        // This product name comes from the list the platform sends, so seeing it shows the list
        // was loaded.
        assertTrue(AppDriver.visibleTexts(screen).contains("点卡30元"));
        ((EditText) screen.findViewById(R.id.firstFieldEdit)).setText("player01");
        ((EditText) screen.findViewById(R.id.secondFieldEdit)).setText("player02");
        screen.findViewById(R.id.btnNext).performClick();
        // Two different account entries are refused with a toast before any confirm dialog.
        assertEquals("两次输入的游戏账号不一致", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.secondFieldEdit)).setText("player01");
        ((EditText) screen.findViewById(R.id.numberEdit)).setText("2");
        screen.findViewById(R.id.btnNext).performClick();
        // Quantity 2 of the 30元 card gives 60.00元, recorded below as 6000 cents.
        screen = pay(confirm(screen, "游戏账号：player01\n梦幻西游 点卡30元 x2\n华东区 杭州一服\n金额：60.00元"));
        assertEquals(PaySuccActivity.class, screen.getClass());
        Platform.Order order = newlyPaid(paid);
        assertEquals("20:player01", platform.storeItem(order));
        assertEquals(6000, order.amount);
    }

    @Test
    public void anSmsPackageFromTheHomesTileIsPaidByCard() throws Exception {
        Activity screen = LoanJobsTest.tile(appTab(CardPaymentJobsTest.login()), R.string.lepos_appitem_sms);
        List<Platform.Order> paid = paidStoreOrders();
        ((EditText) screen.findViewById(R.id.numberEdit)).setText("13700137000");
        ((Spinner) screen.findViewById(R.id.amountSpinner)).setSelection(1);
        screen.findViewById(R.id.btnNext).performClick();
        screen = pay(confirm(screen, "手机号：13700137000\n金额：20元"));
        assertEquals(PaySuccActivity.class, screen.getClass());
        Platform.Order order = newlyPaid(paid);
        assertEquals("15:13700137000", platform.storeItem(order));
        assertEquals(2000, order.amount);
    }

    @Test
    public void anAlipayTopUpFromTheHomesTileIsConfirmedForTheReaderAndPaidByCard() throws Exception {
        // walletTile also accepts the reader dialog these wallet tiles show before their input
        // screen.
        Activity screen = walletTile(R.string.lepos_appitem_alipay);
        assertEquals(InputAlipayCodeStoreInfoActivity.class, screen.getClass());
        List<Platform.Order> paid = paidStoreOrders();
        ((EditText) screen.findViewById(R.id.numberEdit)).setText("shop@example.com");
        ((EditText) screen.findViewById(R.id.amountEdit)).setText("88.5");
        screen.findViewById(R.id.btnNext).performClick();
        screen = pay(confirm(screen, "支付宝账号：shop@example.com\n金额：88.5元"));
        assertEquals(PaySuccActivity.class, screen.getClass());
        Platform.Order order = newlyPaid(paid);
        assertEquals("14:shop@example.com", platform.storeItem(order));
        // The typed 88.5 becomes 8850 cents, and the store item keeps the account text as typed.
        assertEquals(8850, order.amount);
    }

    @Test
    public void aTenpayTopUpWithoutAnAmountMakesNoOrderAndWithOneOpensTheReader() throws Exception {
        Activity screen = walletTile(R.string.lepos_appitem_tenpay);
        assertEquals(InputTenpayStoreInfoActivity.class, screen.getClass());
        ((EditText) screen.findViewById(R.id.numberEdit)).setText("10001234");
        screen.findViewById(R.id.btnNext).performClick();
        // With the amount field empty, the tap stops at a toast instead of a confirm dialog.
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.amountEdit)).setText("20");
        screen.findViewById(R.id.btnNext).performClick();
        // With an amount, confirming leads to the card reader screen; the test stops there without
        // paying.
        assertEquals(ReadCardAndPasswordActivity.class, confirm(screen, "财付通账号：10001234\n金额：20元").getClass());
    }

    /** Taps the wallet's tile of the home and goes on in the reader's dialog: the input screen. */
    private static Activity walletTile(int name) throws Exception {
        Activity home = LoanJobsTest.tile(appTab(CardPaymentJobsTest.login()), name);
        // Presses the positive button of the latest alert dialog, then settles onto the input
        // screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return AppDriver.settle(home);
    }

    @Test
    public void aTopUpPaidInTheOldAppCenterIsListedInItsApplicationOrdersWithItsDetail() throws Exception {
        CardPaymentJobsTest.login();
        List<Platform.Order> paid = paidStoreOrders();
        Activity center = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ApplicationCenterActivity.class));
        center.findViewById(R.id.buttonMobile).performClick();
        Activity screen = AppDriver.settle(center);
        ((EditText) screen.findViewById(R.id.numberEdit)).setText("13911112222");
        screen.findViewById(R.id.btnNext).performClick();
        assertEquals(PaySuccActivity.class, pay(confirm(screen, "充值号码：13911112222\n金额：30元")).getClass());
        Platform.Order order = newlyPaid(paid);

        // Opened directly by Intent after the payment, so the list is loaded from the platform's
        // records.
        Activity orders = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ApplicationOrderActivity.class));
        ListView list = (ListView) orders.findViewById(R.id.xListView);
        // measure and layout give the ListView a 1080 × 2000 size so it builds its rows and their
        // texts become readable.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        List<String> texts = AppDriver.visibleTexts(orders);
        // Texts are read in row order, and the order-number text sits two entries before the row's
        // 30.00元 amount, so it must name this payment's order.
        assertEquals("订单号:" + order.payOrderId, texts.get(texts.indexOf("30.00元") - 2));
        // A progress text still on screen would mean the list had not finished loading.
        assertFalse(texts.contains("正在处理，请稍候…"));
        // Clicks the row at position 0 to open its detail.
        list.performItemClick(null, 0, 0);
        screen = AppDriver.settle(orders);
        assertEquals(ApplicationQueryResultDetailActivity.class, screen.getClass());
        texts = AppDriver.visibleTexts(screen);
        assertTrue(texts.contains("充值手机号:") && texts.contains("13911112222") && texts.contains("手机充值"));
        assertFalse(texts.contains("正在查询，请稍候…"));
    }

    @Test
    public void theOldAppCentersMicrofinanceOpensItsPageOnlyForAMerchantThePlatformAllows() throws Exception {
        CardPaymentJobsTest.login();
        Activity center = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ApplicationCenterActivity.class));
        center.findViewById(R.id.buttonMicrofinance).performClick();
        Activity page = AppDriver.settle(center);
        assertEquals(MachInfoWebViewActivity.class, page.getClass());
        assertTrue(MachInfoWebViewActivity.url.contains("username=13800138000"));

        // Setting microfinance.<merchantId> to 0 withdraws the merchant's access; finally restores
        // 1 for later tests.
        platform.putSetting("microfinance." + merchantId(), "0");
        try {
            center = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ApplicationCenterActivity.class));
            center.findViewById(R.id.buttonMicrofinance).performClick();
            // The texts are joined with newlines, so the message is found even inside a longer
            // text.
            assertTrue(String.join("\n", AppDriver.visibleTexts(AppDriver.settle(center))).contains("您暂未开通小额贷款"));
        } finally {
            platform.putSetting("microfinance." + merchantId(), "1");
        }
    }

    @Test
    public void aTopUpNumberThatIsNoMobileNumberIsRefusedBeforeAnyOrder() throws Exception {
        CardPaymentJobsTest.login();
        // Unpaid store orders are counted before and after; an equal count shows the refused
        // number created no order.
        int orders = platform.orders(merchantId(), "store", "unpaid").size();
        Activity screen = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), InputMobileStoreInfoActivity.class));
        ((EditText) screen.findViewById(R.id.numberEdit)).setText("2391234567");
        screen.findViewById(R.id.btnNext).performClick();
        AppDriver.settle(screen);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, platform.orders(merchantId(), "store", "unpaid").size());
    }

    @Test
    public void aCardVoucherScannedInMyStoresCardAssistantIsWrittenOffOnThePlatform() throws Exception {
        Activity screen = LoanJobsTest.tile(appTab(CardPaymentJobsTest.login()), R.string.lepos_appitem_mystore);
        screen.findViewById(R.id.relativeCouponTrade).performClick();
        screen = AppDriver.settle(screen);
        assertEquals(CardAssistantActivity.class, screen.getClass());
        // The capture screen is given this 240 × 240 frame to decode; finally clears it so later
        // scans see no leftover frame.
        CaptureActivity.setTestFrame(qrFrame("880012345678"), 240, 240);
        try {
            screen.findViewById(R.id.textSweep).performClick();
            screen = AppDriver.settle(screen);
        } finally {
            CaptureActivity.setTestFrame(null, 0, 0);
        }
        assertEquals(VerificationSuccessActivity.class, screen.getClass());
        assertTrue(AppDriver.visibleTexts(screen).contains("核销成功"));
        // The platform itself must now mark the scanned code as written off.
        assertTrue(platform.isWrittenOff(merchantId(), "880012345678"));
    }

    @Test
    public void aTypedVoucherIsWrittenOffOnceAndAnEmptyOrUnknownCodeIsRefused() throws Exception {
        CardPaymentJobsTest.login();
        Activity input = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), VerificationInputActivity.class));
        // A single space counts as empty and an unknown code is refused, both on the same screen;
        // a valid code then reaches the success screen.
        assertTrue(writeOff(input, " ").contains("请先输入卡券号！"));
        assertTrue(writeOff(input, "880000000000").contains("卡券不存在"));
        assertEquals(VerificationSuccessActivity.class, AppDriver.settle(typeCode(input, "880087654321")).getClass());
        assertTrue(platform.isWrittenOff(merchantId(), "880087654321"));

        // A new input screen is started because the previous one moved on to success; the same
        // code must now be refused as already written off.
        input = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), VerificationInputActivity.class));
        assertTrue(writeOff(input, "880087654321").contains("该卡券已核销"));
    }

    private static Activity typeCode(Activity input, String code) {
        ((EditText) input.findViewById(R.id.editCardNum)).setText(code);
        input.findViewById(R.id.btnOk).performClick();
        return input;
    }

    /** Types the code, taps 确定 and waits: the texts the screen then shows. */
    private static List<String> writeOff(Activity input, String code) throws Exception {
        // settle lets the write-off request finish before the texts are read.
        return AppDriver.visibleTexts(AppDriver.settle(typeCode(input, code)));
    }

    /** A camera frame (greyscale) showing the QR code of the text. */
    public static byte[] qrFrame(String text) throws Exception {
        // Each of the 240 × 240 modules maps to one byte in row order at index y*240+x, dark to 0
        // and light to 255; for example, the pixel at x=3, y=2 is byte 483.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        byte[] frame = new byte[240 * 240];
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                frame[y * 240 + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }

    /** Taps the home's app-center tab. */
    static Activity appTab(Activity home) throws Exception {
        // The same press as HomeJobsTest's tab: a down, then an up 50 ms later at (1,1). The
        // settled activity is returned without checking it.
        long now = SystemClock.uptimeMillis();
        View tab = home.findViewById(R.id.Application_rl);
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        return AppDriver.settle(home);
    }

    /** Waits for the order, checks the confirm dialog's text and confirms it: the screen that follows. */
    static Activity confirm(Activity screen, String text) throws Exception {
        // The first settle lets the order request finish and its dialog open; the dialog is
        // fetched before the tap, and the second settle follows the confirm to the next screen.
        screen = AppDriver.settle(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.visibleTexts(screen).contains(text));
        dialog.findViewById(R.id.buttonOk).performClick();
        return AppDriver.settle(screen);
    }

    /** Inserts the seed's card 1 with its PIN, signs and confirms: the screen the payment ends on. */
    static Activity pay(Activity readCard) throws Exception {
        // The card goes in with the PIN block, then the main looper runs through 1 second of clock
        // time so the reader's timed steps happen before settle and signing.
        CardPaymentJobsTest.insertCard(CardPaymentJobsTest.PIN_BLOCK);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return CardPaymentJobsTest.sign(AppDriver.settle(readCard));
    }

    private List<Platform.Order> paidStoreOrders() {
        return platform.orders(merchantId(), "store", "paid");
    }

    /** The one store order paid since the list was taken. */
    private Platform.Order newlyPaid(List<Platform.Order> before) {
        // removeAll drops every order already in the earlier list, so exactly one must remain; no
        // new payment, or two, fails the check.
        List<Platform.Order> now = paidStoreOrders();
        now.removeAll(before);
        assertEquals(1, now.size());
        return now.get(0);
    }

    private String merchantId() {
        // Looked up from the seed account on every call.
        return platform.account("13800138000").merchant.merchantId;
    }
}
