package com.ixdevo.mach.android.openpos.posorled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import android.app.Activity;
import android.content.Intent;

import com.ixdevo.mach.android.mpos.PosManager;
import com.ixdevo.mach.android.openpos.AppDriver;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.openpos.income.ShangHuiBaoActivity;
import com.ixdevo.mach.android.openpos.mach.SettingsJobsTest;
import com.ixdevo.mach.android.openpos.wechatPay.WechatPayMainActivity;
import com.ixdevo.stub.server.Platform;
import com.ixdevo.stub.server.StandInServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

// Jobs 84-86 and 91: the LED terminal (商惠宝) home, its ads, my shop and the device manager, and
// the POS/LED choice. Nothing in the current home opens the choice: it is started by its intent.
@RunWith(RobolectricTestRunner.class)
public class LedJobsTest {

    private Platform platform;

    @Before
    public void startServer() throws Exception {
        StandInServer.startShared();
        platform = StandInServer.sharedPlatform();
        // what the LED home's onPause does when a test leaves it open
        PosManager.getInstance().stopAutoReconnect();
    }

    @Test
    public void theChoiceOpensTheLedHomeOrThePosHome() throws Exception {
        Activity home = SettingsJobsTest.login();
        Activity led = ledHome(home);
        assertTrue(led.findViewById(R.id.btnMyShop).isShown());
        assertTrue(AppDriver.visibleTexts(led).contains("商惠宝可以切换为POS刷卡收款，点击“立即切换”试试吧！"));

        Activity choice = AppDriver.start(new Intent(home, ChoosePosOrLedActivity.class));
        choice.findViewById(R.id.btnPos).performClick();
        assertEquals(IncomeInputActivity.class, AppDriver.settle(choice).getClass());
    }

    @Test
    public void theLedHomeCollectsByWechatTheAmountTyped() throws Exception {
        locate();
        Activity led = ledHome(SettingsJobsTest.login());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.switch_pos_led_go));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.switch_pos_led_cancel));
        led.findViewById(R.id.buttonSelectWechatType).performClick();
        led.findViewById(R.id.imageButton1).performClick();
        led.findViewById(R.id.imageButton2).performClick();
        Thread.sleep(1700);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("12.00", ((TextView) led.findViewById(R.id.textViewInputAmount)).getText().toString());
        led.findViewById(R.id.inputLayout).performClick();
        Activity qr = AppDriver.settle(led);
        assertEquals(WechatPayMainActivity.class, qr.getClass());
        assertTrue(AppDriver.visibleTexts(qr).contains("¥12.00"));
        Platform.Order paid = platform.payByCode(MyApplication.getInstance().getWechatPayTdCodeResult().getTd_code());
        assertEquals(1200, paid.amount);
    }

    @Test
    public void myShopCountsTheShopsWaitingOrdersAndTheDeviceManagerShowsTheTerminalsPhotoState() throws Exception {
        Activity led = ledHome(SettingsJobsTest.login());
        Platform.Merchant merchant = platform.account("13800138000").merchant;
        platform.orderInShop(merchant, 3000);
        merchant.base.remove("shb_pic"); // no photo of the terminal yet
        led.findViewById(R.id.btnMyShop).performClick();
        Activity shop = AppDriver.settle(led);
        assertEquals(MyShopActivity.class, shop.getClass());
        assertEquals(String.valueOf(platform.orders(merchant.merchantId, "o2o", "paying").size()),
                ((TextView) shop.findViewById(R.id.textViewCanPayOrderNumber)).getText().toString());
        shop.findViewById(R.id.btnDeviceManager).performClick();
        Activity devices = AppDriver.settle(shop);
        assertEquals(DeviceManagerActivity.class, devices.getClass());
        assertTrue(AppDriver.visibleTexts(devices).contains("点击上传手持商惠宝照片"));
        devices.findViewById(R.id.btnMyShop).performClick();
        assertEquals(MyShopActivity.class, AppDriver.settle(devices).getClass());
    }

    @Test
    public void theDeviceManagerTellsWhetherThePhotoOfTheTerminalIsInReviewRefusedOrPassed() throws Exception {
        Activity home = SettingsJobsTest.login();
        Platform.Merchant merchant = platform.account("13800138000").merchant;
        merchant.base.put("shb_pic", "photo/" + merchant.merchantId + "/shb_pic.jpg"); // what uploadPictureInfo keeps
        merchant.base.put("lb305_state", "0");
        Activity devices = AppDriver.start(new Intent(home, DeviceManagerActivity.class));
        assertTrue(AppDriver.visibleTexts(devices).contains("您上传的照片正在审核中"));
        platform.reviewLedPhoto(merchant, false, "照片模糊");
        devices = AppDriver.start(new Intent(home, DeviceManagerActivity.class));
        assertTrue(AppDriver.visibleTexts(devices).contains("照片不符合要求，请重新上传"));
        platform.reviewLedPhoto(merchant, true, null);
        devices = AppDriver.start(new Intent(home, DeviceManagerActivity.class));
        assertFalse(devices.findViewById(R.id.layoutNeedUploadLedPic).isShown());
    }

    /** From the home, the POS/LED choice's LED button: the LED home on its LED page. */
    static Activity ledHome(Activity home) throws Exception {
        ShangHuiBaoActivity.firstLedToPosPrompt = true;
        ShangHuiBaoActivity.firstPosLedPrompt = true;
        Activity choice = AppDriver.start(new Intent(home, ChoosePosOrLedActivity.class));
        choice.findViewById(R.id.btnLed).performClick();
        Activity led = AppDriver.settle(choice);
        assertEquals(ShangHuiBaoActivity.class, led.getClass());
        return led;
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone knows where it is. */
    static void locate() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(114.06);
        shadowOf(locations).simulateLocation(here);
    }
}
