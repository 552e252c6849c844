package com.ixdevo.mach.android.openpos.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.webkit.WebView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ixdevo.mach.android.mpos.PosManager;
import com.ixdevo.mach.android.openpos.AppDriver;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.application.ApplicationCenterActivity;
import com.ixdevo.mach.android.openpos.income.ConfirmAutographActivity;
import com.ixdevo.mach.android.openpos.mach.MachInfoWebViewActivity;
import com.ixdevo.mach.android.openpos.merchantdata.magiccard.MagneticCardAuthActivity;
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.openpos.income.IncomeInputAutographActivity;
import com.ixdevo.mach.android.openpos.pay.PaySuccActivity;
import com.ixdevo.mach.android.openpos.remain.RemainResultActivity;
import com.ixdevo.mach.android.openpos.user.login.UserLoginActivity;
import com.ixdevo.stub.server.Platform;
import com.ixdevo.stub.server.StandInServer;
import com.kyleduo.switchbutton.SwitchButton;
import com.pos.sdk.TestCard;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Collecting by card from the home's keypad (with the real-name card check, night-time
// T+0, the deduction a platform page starts and the delayed-settlement insurance) and the card balance, against the stand-in.
@RunWith(RobolectricTestRunner.class)
public class CardPaymentJobsTest {

    /** The seed's card 1 and the ISO 9564 format-0 block of its PIN 123456. */
    public static final String PAN = "6222021234567890123";
    /**
     * Passed by the tests that expect the PIN to be accepted; the wrong-PIN test passes a block
     * that differs from this one only in its last digit.
     */
    public static final String PIN_BLOCK = "06122662A9876FED";

    /**
     * The shared platform, whose orders, cards and settings outlive one test.
     */
    private Platform platform;

    @Before
    public void startServer() throws Exception {
        StandInServer.startShared();
        platform = StandInServer.sharedPlatform();
    }

    @After
    public void removeCard() {
        // Takes the card out so the next test starts with an empty reader.
        TestCard.remove();
    }

    @Test
    public void collectByCardFromTheKeypadEndsOnTheSuccessScreenWithTheOrderOnThePlatform() throws Exception {
        Activity home = login();
        // A count taken before the swipe, because the shared platform already holds paid orders
        // from the seed and from other tests.
        int paid = paidOrders().size();
        insertCard(PIN_BLOCK);
        // Keys 1, 2, 3 give 123.00, which the platform stores as 12300 cents.
        Activity screen = sign(collect(home, R.id.keyboard_1, R.id.keyboard_2, R.id.keyboard_3));

        assertEquals(PaySuccActivity.class, screen.getClass());
        assertTrue(AppDriver.visibleTexts(screen).contains("123.00"));
        List<Platform.Order> orders = paidOrders();
        assertEquals(paid + 1, orders.size());
        // Found by the batch number of the app's last trade, which ties the screen's payment to
        // one platform order.
        Platform.Order order = platform.order(merchantId(), MyApplication.getInstance().getTradeInfo().getBatchNo());
        assertTrue(orders.contains(order));
        assertEquals(12300, order.amount);
        // the reader's connect type reported with the payment: "1" for Bluetooth (connect type 2)
        assertEquals("1", platform.account("13800138000").merchant.data.get("connect_type"));
    }

    @Test
    public void aWrongPinOrAnUnknownCardIsRefusedAndNothingIsPaid() throws Exception {
        Activity home = login();
        int paid = paidOrders().size();
        // The wrong PIN block: the screen stays on confirmation with a PIN error and the masked
        // card number, which keeps the first 6 and last 4 digits.
        insertCard("06122662A9876FEE");
        Activity screen = sign(collect(home, R.id.keyboard_5));
        assertEquals(ConfirmAutographActivity.class, screen.getClass());
        List<String> texts = AppDriver.visibleTexts(screen);
        assertTrue(texts.contains("密码错误，请重新刷卡") && texts.contains("银行卡号:622202*********0123"));

        // 重新刷卡: the transaction is cleared, so the new swipe starts from the keypad
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        // Clearing the transaction returns to the keypad home.
        home = AppDriver.settle(screen);
        assertEquals(IncomeInputActivity.class, home.getClass());
        // A PAN that is not among the platform's cards; the app refuses it with a toast before any
        // order is made.
        TestCard.insertMagneticCard("6222029999999999999", "6222029999999999999=30121010000000000", null, "3012", PIN_BLOCK);
        collect(home, R.id.keyboard_5);
        assertEquals("无效卡号，请换卡重试", ShadowToast.getTextOfLatestToast());
        // Neither swipe added a paid order.
        assertEquals(paid, paidOrders().size());
    }

    @Test
    public void theReadCardScreenOffersTheInsuranceOfThePlatformAndTheOrderIsInsured() throws Exception {
        Activity home = login();
        // No card in the reader yet, so the flow stops on the read-card screen where the insurance
        // offer can be checked.
        Activity screen = collect(home, R.id.keyboard_5, R.id.keyboard_0);
        assertEquals(ReadCardAndPasswordActivity.class, screen.getClass());
        assertTrue(AppDriver.visibleTexts(screen).contains("延迟到账险"));
        // The insurance switch starts on, so swiping without touching it buys the insurance.
        assertTrue(((SwitchButton) screen.findViewById(R.id.sb_insurance_selector)).isChecked());

        insertCard(PIN_BLOCK);
        // Moves the looper clock on by one second so the read-card screen's timed work runs and it
        // takes the card just inserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen = sign(AppDriver.settle(screen));
        assertEquals(PaySuccActivity.class, screen.getClass());
        Platform.Order order = platform.order(merchantId(), MyApplication.getInstance().getTradeInfo().getBatchNo());
        assertEquals(5000, order.amount);
        assertTrue(platform.isInsured(order));
    }

    @Test
    public void outsideTheDaytimeWindowNightT0IsOfferedWithThePlatformsFeeAndTheOrderSettlesAtNight() throws Exception {
        // An empty daytime swipe window and a night window that covers the whole day, so any test
        // time falls in night T+0.
        platform.putSetting("t0time.swipe", "");
        platform.putSetting("t0time.cardNight", "00:00:00-23:59:59");
        try {
            // Keys 1, 0, 0 give 100.00.
            Activity screen = collect(login(), R.id.keyboard_1, R.id.keyboard_0, R.id.keyboard_0);
            assertEquals(ReadCardAndPasswordActivity.class, screen.getClass());
            // Opens the T+0 choice, whose rows and fee text come from the platform's settings.
            screen.findViewById(R.id.rl_t0_choose).performClick();
            List<String> texts = AppDriver.visibleTexts(screen);
            assertTrue(texts.contains("夜间立即到账"));
            assertTrue(texts.contains(screen.getString(R.string.nextday_to_account)));
            assertTrue(String.join("\n", texts).contains("夜间实时到账费率0.7%，每笔加收5元"));

            insertCard(PIN_BLOCK);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            screen = sign(AppDriver.settle(screen));
            assertEquals(PaySuccActivity.class, screen.getClass());
            Platform.Order order = platform.order(merchantId(), MyApplication.getInstance().getTradeInfo().getBatchNo());
            assertTrue(platform.isT0(order) && platform.isNightT0(order));
        } finally {
            // Puts back the shared platform's usual windows, even when an assertion fails.
            platform.putSetting("t0time.swipe", "08:00:00-22:00:00");
            platform.putSetting("t0time.cardNight", "22:00:00-08:00:00");
        }
    }

    @Test
    public void aDeductionThePlatformsPageStartsIsSwipedAndItsResultReported() throws Exception {
        login();
        // The platform creates the 66.00 card order first, so the page can name an existing pay
        // order id.
        Platform.Order deduction = platform.newCardOrder(merchantId(), 6600);
        // A static field read when the web activity starts, so it must be set before
        // AppDriver.start.
        MachInfoWebViewActivity.url = StandInServer.startShared() + "/leposweb/deduct/index.do";
        Activity page = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MachInfoWebViewActivity.class));
        insertCard(PIN_BLOCK);
        // the page calls the app's bridge, as its script does
        Object bridge = shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("yeahkalepos");
        Method deduct = bridge.getClass().getMethod("deductSwipeCard", String.class, String.class, String.class, String.class, String.class);
        // Found by reflection because the bridge's class is not visible to this test.
        deduct.setAccessible(true);
        // Arguments in the order the bridge method takes them: pay order id, amount in cents as
        // text, account, merchant id and the notify path the result is reported to.
        deduct.invoke(bridge, deduction.payOrderId, "6600", "13800138000", merchantId(), "/leposweb/deduct/pay_notify.do");

        Activity screen = sign(AppDriver.settle(page));
        assertEquals(PaySuccActivity.class, screen.getClass());
        assertTrue(paidOrders().contains(deduction));
        // Settling the success screen lets the app send its result, which the platform records as
        // "5".
        AppDriver.settle(screen);
        assertEquals("5", platform.deductResult(deduction));
    }

    @Test
    public void aCardThatAsksForARealNameCheckIsSwipedOnlyAfterItsHoldersFourFactorsMatch() throws Exception {
        // A seed card that needs a real-name check; its certification field is shared state, so
        // finally sets it back to "3".
        Platform.Card card = platform.card("6222020000000000017");
        try {
            Activity home = login();
            TestCard.insertMagneticCard(card.pan, card.pan + "=30121010000000000", null, "3012", PIN_BLOCK);
            Activity screen = collect(home, R.id.keyboard_5);
            assertEquals(MagneticCardAuthActivity.class, screen.getClass());

            // A wrong ID number fails the check, and the card stays at "3".
            authenticate(screen, "110101198001019999");
            assertTrue(AppDriver.visibleTexts(screen).contains("认证失败"));
            assertEquals("3", card.certification);

            // The matching ID number passes it, and the platform sets the card to "0".
            authenticate(screen, "110101198001011234");
            assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
            assertEquals("0", card.certification);
        } finally {
            card.certification = "3";
        }
    }

    private static void authenticate(Activity screen, String idCard) throws Exception {
        ((EditText) screen.findViewById(R.id.et_bkcd_holder)).setText("李四");
        ((EditText) screen.findViewById(R.id.et_bkrs_phonno)).setText("13900139000");
        ((EditText) screen.findViewById(R.id.et_idcd_number)).setText(idCard);
        screen.findViewById(R.id.bt_commit_audit).performClick();
        AppDriver.settle(screen);
    }

    @Test
    public void theBalanceCheckOfTheOldAppCenterShowsTheCardsBalance() throws Exception {
        login();
        insertCard(PIN_BLOCK);
        // Starts the old application centre directly, with the card already in the reader.
        Activity center = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ApplicationCenterActivity.class));
        center.findViewById(R.id.buttonCheck).performClick();
        Activity screen = AppDriver.settle(center);

        assertEquals(RemainResultActivity.class, screen.getClass());
        List<String> texts = AppDriver.visibleTexts(screen);
        Platform.Card card = platform.card(PAN);
        assertTrue(texts.contains(card.bank));
        // This masked form keeps the first 6 and last 4 digits with 6 stars between, unlike the 9
        // stars on the signature screen.
        assertTrue(texts.contains("622202******0123"));
        // The balance is held in cents and shown as yuan with two decimals: 123456 would read
        // "1234.56元".
        assertTrue(texts.contains(String.format("%d.%02d元", card.balance / 100, card.balance % 100)));
    }

    /** Types the amount on the home's keypad and taps 刷卡收款: the screen the card read leads to. */
    public static Activity collect(Activity home, int... keys) throws Exception {
        for (int id : keys) {
            // A fresh uptime for each key, so every press is a new event.
            long now = SystemClock.uptimeMillis();
            home.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        }
        home.findViewById(R.id.swipecard_rl).performClick();
        return AppDriver.settle(home);
    }

    private List<Platform.Order> paidOrders() {
        // The merchant's card orders in the paid state on the platform.
        return platform.orders(merchantId(), "card", "paid");
    }

    private String merchantId() {
        return platform.account("13800138000").merchant.merchantId;
    }

    /** The cardholder signs on the pad and confirms, and the merchant confirms the signature. */
    public static Activity sign(Activity pad) throws Exception {
        // Down, move and up draw one stroke, so the pad holds a signature before confirm is
        // pressed.
        View view = pad.findViewById(R.id.autograph_pad);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 60, 20, 0));
        View confirmButton = pad.findViewById(R.id.autograph_confirm);
        // True only if some part of the button is on screen, which the layout must ensure below
        // the pad.
        assertTrue(confirmButton.getGlobalVisibleRect(new Rect())); // shown below the pad
        confirmButton.performClick();
        // The click alone does not change screens; settling shows the merchant's confirmation.
        assertEquals(IncomeInputAutographActivity.class, pad.getClass());
        Activity confirm = AppDriver.settle(pad);
        assertEquals(ConfirmAutographActivity.class, confirm.getClass());
        confirm.findViewById(R.id.btnConfirm).performClick();
        return AppDriver.settle(confirm);
    }

    /** Puts the seed's card 1 into the reader, the cardholder keying the PIN of this block. */
    public static void insertCard(String pinBlock) {
        // Track 2 carries the PAN and the same expiry "3012" passed on its own; the service code
        // is left null.
        TestCard.insertMagneticCard(PAN, PAN + "=30121010000000000", null, "3012", pinBlock);
    }

    /** Logs the seed merchant in, with its reader plugged in and Bluetooth on: the home. */
    public static Activity login() throws Exception {
        return login(true);
    }

    /** Logs the seed merchant in with Bluetooth on, its audio-jack reader plugged in or not: the home. */
    public static Activity login(boolean readerPluggedIn) throws Exception {
        // Set before launch so the app does not open on the welcome pager.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit()
                .putBoolean("welcome_pager_is_displayed", true).apply();
        // Bluetooth on, as the reader's connection needs.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // the reader manager of an earlier test's application starts again with this one
        java.lang.reflect.Field instance = PosManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Activity screen = AppDriver.launch();
        // A login screen shows only when no session is kept; otherwise launch is already on the
        // home.
        if (screen instanceof UserLoginActivity) {
            ((EditText) screen.findViewById(R.id.et_username)).setText("13800138000");
            ((EditText) screen.findViewById(R.id.et_password)).setText("Abc12345");
            screen.findViewById(R.id.bt_todo_userlogin).performClick();
            screen = AppDriver.settle(screen);
        }
        assertEquals(IncomeInputActivity.class, screen.getClass());
        // Opening the device factory acts as a plugged-in reader; disconnecting leaves the home
        // with none.
        if (readerPluggedIn) {
            MyApplication.getInstance().getDeviceFactory().open();
        } else {
            MyApplication.getInstance().getDeviceFactory().disconnect();
        }
        return screen;
    }
}
