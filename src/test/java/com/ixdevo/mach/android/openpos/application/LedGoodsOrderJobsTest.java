package com.ixdevo.mach.android.openpos.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.AppDriver;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.income.ShangHuiBaoActivity;
import com.ixdevo.mach.android.openpos.mach.SettingsJobsTest;
import com.ixdevo.mach.android.openpos.pay.scanpay.View.ScanPayHomeActivity;
import com.ixdevo.mach.android.openpos.posorled.ChoosePosOrLedActivity;
import com.ixdevo.mach.android.openpos.wechatPay.WechatPayMainActivity;
import com.ixdevo.mach.android.util.LocationUtil;
import com.ixdevo.stub.server.Platform;
import com.ixdevo.stub.server.StandInServer;

import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// A KTV merchant (login SpecialMerchantType "1") names the room of each order, on the LED
// home and on the home's collect; a merchant without a WeChat goods type names it before the QR.
@RunWith(RobolectricTestRunner.class)
public class LedGoodsOrderJobsTest {

    /**
     * The platform's live login map, not a copy: a put here changes what the next login returns.
     */
    private Map<String, String> login;
    /**
     * Taken before the override so restore() can write it back.
     */
    private String specialType;
    private String goodsType;
    /**
     * Set only by ledHome(), so teardown pauses an LED home only in the test that opened one.
     */
    private Activity ledHome;

    @Before
    public void ktvMerchant() throws Exception {
        StandInServer.startShared();
        login = StandInServer.sharedPlatform().account("13800138000").merchant.login;
        specialType = login.get("SpecialMerchantType");
        goodsType = login.get("wx_goods_type");
        // Written before each test's login, so the app sees a KTV merchant from its first screen.
        login.put("SpecialMerchantType", "1");
    }

    @After
    public void restore() {
        login.put("SpecialMerchantType", specialType);
        login.put("wx_goods_type", goodsType);
        // Clears the dialogs Robolectric tracks, so getLatestDialog() in the next test cannot
        // return a dialog left over from this one.
        ShadowDialog.reset();
        if (ledHome != null) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(ledHome);
        }
    }

    @Test
    public void theLedHomesKtvOrderIsForTheRoomTypedAndPaidByWechat() throws Exception {
        LocationUtil.setLatitude(22.54); // where the phone is
        LocationUtil.setLongitude(114.06);
        // Logs in, then opens the LED home with its page-switch prompt showing.
        Activity led = ledHome(SettingsJobsTest.login());
        // The prompt's go button moves to the input page, and idling lets that happen before the
        // next dialog is read.
        ShadowDialog.getLatestDialog().findViewById(R.id.switch_pos_led_go).performClick(); // to the input page
        shadowOf(Looper.getMainLooper()).idle();
        // A further dialog is on top after the move, and cancelling it leaves the input page
        // usable.
        ShadowDialog.getLatestDialog().findViewById(R.id.switch_pos_led_cancel).performClick();
        led.findViewById(R.id.buttonSelectWechatType).performClick();
        // Keys 1 then 2 enter 12, which shows up below as 1200 in cents.
        led.findViewById(R.id.imageButton1).performClick();
        led.findViewById(R.id.imageButton2).performClick();
        AppDriver.settleUntil(led, () -> led.findViewById(R.id.imageViewConfirmReadCardIco).isShown()); // taken 1.5 s after the last key
        led.findViewById(R.id.inputLayout).performClick();
        // The room dialog opens from the input layout; "A08" is the room the platform must later
        // link to the paid order.
        answer("A08");
        Activity qr = AppDriver.settle(led);
        assertEquals(WechatPayMainActivity.class, qr.getClass());
        Platform platform = StandInServer.sharedPlatform();
        // Pays the code of the QR the app got, as a customer scanning it would, and returns the
        // platform's order.
        Platform.Order paid = platform.payByCode(MyApplication.getInstance().getWechatPayTdCodeResult().getTd_code());
        assertEquals(1200, paid.amount);
        assertEquals("A08", platform.ktvRoomOf(paid));
    }

    @Test
    public void theHomesCollectAsksTheRoomThenTheGoodsTypeTheMerchantLacksAndShowsTheQrCode() throws Exception {
        // With goods type "0" the app asks for a goods type after the room.
        login.put("wx_goods_type", "0");
        Activity home = SettingsJobsTest.login();
        // Same 12 as the LED test, typed on the home's keypad.
        type(home, R.id.keyboard_1, R.id.keyboard_2);
        home.findViewById(R.id.aliy_wechat_rl).performClick();
        answer("A08");
        // The second dialog is the goods-type one; its answer is sent to the platform.
        answer("餐饮");
        assertEquals(ScanPayHomeActivity.class, AppDriver.settle(home).getClass());
        // The platform wrote the chosen type back into the shared login map, which is why
        // restore() resets wx_goods_type.
        assertEquals("餐饮", login.get("wx_goods_type"));
    }

    @Test
    public void anEmptyRoomOrGoodsTypeKeepsItsDialogOpenAndAKnownGoodsTypeIsNotAskedAgain() throws Exception {
        login.put("wx_goods_type", "0");
        Activity home = SettingsJobsTest.login();
        type(home, R.id.keyboard_1, R.id.keyboard_2);
        home.findViewById(R.id.aliy_wechat_rl).performClick();
        // An empty room is refused: the dialog stays open and a toast asks for the room.
        Dialog room = answer("");
        assertTrue(room.isShowing());
        assertEquals("请输入包厢号", ShadowToast.getTextOfLatestToast());
        answer("A08");
        // After a valid room, an empty goods type is refused the same way.
        Dialog goods = answer("");
        assertTrue(goods.isShowing());
        assertEquals("请输入商品类型", ShadowToast.getTextOfLatestToast());
        // Dismissed by hand because nothing valid was typed, so the app would leave it open.
        goods.dismiss();

        // A known goods type "1": a fresh login should then ask only for the room.
        login.put("wx_goods_type", "1");
        home = SettingsJobsTest.login();
        type(home, R.id.keyboard_1, R.id.keyboard_2);
        home.findViewById(R.id.aliy_wechat_rl).performClick();
        answer("A09");
        assertEquals(ScanPayHomeActivity.class, AppDriver.settle(home).getClass());
    }

    /** From the home, the POS/LED choice's LED button: the LED home, its prompt to switch pages on top. */
    private Activity ledHome(Activity home) throws Exception {
        // Static flags, both set so the LED home shows its switch prompt on this start even if an
        // earlier run cleared them.
        ShangHuiBaoActivity.firstLedToPosPrompt = true;
        ShangHuiBaoActivity.firstPosLedPrompt = true;
        Activity choice = AppDriver.start(new Intent(home, ChoosePosOrLedActivity.class));
        choice.findViewById(R.id.btnLed).performClick();
        // The LED button starts the LED home; settling returns the activity now on top.
        ledHome = AppDriver.settle(choice);
        assertEquals(ShangHuiBaoActivity.class, ledHome.getClass());
        return ledHome;
    }

    /** Types the text into the dialog on top and presses its OK: that dialog. */
    private static Dialog answer(String text) {
        // Runs pending main-looper work so the dialog opened by the last click is showing before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Searches the dialog's whole view tree, because the input field has no id the test uses.
        input(dialog.getWindow().getDecorView()).setText(text);
        dialog.findViewById(R.id.buttonOk).performClick();
        // Idles again so the OK click's work, such as the next dialog or an activity start, has
        // run when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Depth-first search that returns the first EditText found, or null when the tree holds none.
     */
    private static EditText input(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = input(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses the keys of the home's keypad (it acts on the press). */
    private static void type(Activity home, int... keys) {
        for (int key : keys) {
            // Only ACTION_DOWN is sent, because the keypad reacts on the press and needs no
            // release.
            home.findViewById(key).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        }
    }
}
