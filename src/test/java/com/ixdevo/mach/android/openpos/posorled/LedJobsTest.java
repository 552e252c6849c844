/*
 * Drives the app under Robolectric through the LED terminal pages: the POS/LED choice, the LED
 * home's WeChat collection, its ads, My shop and the device manager. Each test logs in through
 * SettingsJobsTest.login against the server that StandInServer shares, opens screens by intent or
 * by clicking, and settles them with AppDriver. It then checks the visible texts, the platform's
 * records or what a paired LedTerminal holds. pairedTerminal stores the terminal's address in the
 * UserInfo preferences and serves it over a Robolectric Bluetooth socket, and link can serve it
 * again on a fresh socket. ledHome resets both first-visit prompt flags, goes through the choice,
 * and keeps the LED home so the @After method can pause it. Static flags and the position in
 * LocationUtil outlive a test, so tests set them before they rely on them.
 */
package com.ixdevo.mach.android.openpos.posorled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.app.Activity;
import android.content.Intent;

import com.ixdevo.mach.android.openpos.AppDriver;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.openpos.income.ShangHuiBaoActivity;
import com.ixdevo.mach.android.openpos.mach.AddOrChangeShangHuiBaoAdActivity;
import com.ixdevo.mach.android.openpos.mach.MachInfoWebViewActivity;
import com.ixdevo.mach.android.openpos.mach.SettingsJobsTest;
import com.ixdevo.mach.android.openpos.mach.ShangHuiBaoPublishListActivity;
import com.ixdevo.mach.android.openpos.mach.ShangHuiBaoSwitchAdPostionActivity;
import com.ixdevo.mach.android.openpos.wechatPay.WechatPayMainActivity;
import com.ixdevo.mach.android.util.LocationUtil;
import com.ixdevo.mach.android.util.print.BluetoothScanner;
import com.ixdevo.stub.device.LedTerminal;
import com.ixdevo.stub.server.Platform;
import com.ixdevo.stub.server.StandInServer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

// The LED terminal (商惠宝) home, its ads, my shop and the device manager, and
// the POS/LED choice. Nothing in the current home opens the choice: it is started by its intent.
@RunWith(RobolectricTestRunner.class)
public class LedJobsTest {

    /**
     * The platform of the shared server, taken after the server starts. The tests read account
     * 13800138000 from it, the same account the referral URL carries.
     */
    private Platform platform;
    /**
     * JUnit makes a new instance for each test, so this starts null. Only ledHome and the
     * ad-update test set it, and the pause is skipped in every other test.
     */
    private Activity ledHome;

    /**
     * Runs before every test, so in any order the server is up before the login.
     */
    @Before
    public void startServer() throws Exception {
        StandInServer.startShared();
        platform = StandInServer.sharedPlatform();
    }

    /** Android pauses the LED home when the test leaves it: its timers stop posting to the main looper. */
    @After
    public void leaveTheLedHome() {
        // Tests that never opened the LED home have nothing to pause.
        if (ledHome != null) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(ledHome);
        }
    }

    /**
     * Covers both buttons of the choice: LED through ledHome, then POS on a second choice screen
     * that leads to IncomeInputActivity.
     */
    @Test
    public void theChoiceOpensTheLedHomeOrThePosHome() throws Exception {
        Activity home = SettingsJobsTest.login();
        Activity led = ledHome(home);
        assertTrue(led.findViewById(R.id.btnMyShop).isShown());
        assertTrue(AppDriver.visibleTexts(led).contains("商惠宝可以切换为POS刷卡收款，点击“立即切换”试试吧！"));
        led.findViewById(R.id.income_input_button_tuituishare).performClick(); // 推推赚: the merchant's referral page
        assertEquals(MachInfoWebViewActivity.class, AppDriver.settle(led).getClass());
        // The referral page's URL carries the login account as its uuid parameter, and the assert
        // message prints the whole URL when it fails.
        assertTrue(MachInfoWebViewActivity.url, MachInfoWebViewActivity.url.contains("?uuid=13800138000&"));

        Activity choice = AppDriver.start(new Intent(home, ChoosePosOrLedActivity.class));
        choice.findViewById(R.id.btnPos).performClick();
        assertEquals(IncomeInputActivity.class, AppDriver.settle(choice).getClass());
    }

    /**
     * The keys build 12 from 1 and 2, the 3 being deleted. The code on the QR page is then paid on
     * the platform to prove that the order carries the typed amount.
     */
    @Test
    public void theLedHomeCollectsByWechatTheAmountTyped() throws Exception {
        // The permission and the position are set before the LED home opens; without a position
        // the collection is refused, as the next test shows.
        locate();
        Activity led = ledHome(SettingsJobsTest.login());
        // click idles the main looper after each tap, so the second getLatestDialog sees the
        // dialog left open once the first tap has run.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.switch_pos_led_go));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.switch_pos_led_cancel));
        led.findViewById(R.id.buttonSelectWechatType).performClick();
        assertTrue(AppDriver.visibleTexts(led).containsAll(java.util.Arrays.asList("1", "2"))); // the keys show their digits
        led.findViewById(R.id.imageButton1).performClick();
        led.findViewById(R.id.imageButton2).performClick();
        led.findViewById(R.id.imageButton3).performClick();
        led.findViewById(R.id.imageButtonDel).performClick(); // the delete key takes back the 3
        // Nothing has started yet, because the amount is taken only after the delay noted below.
        assertEquals(null, shadowOf(led).getNextStartedActivity());
        AppDriver.settleUntil(led, () -> led.findViewById(R.id.imageViewConfirmReadCardIco).isShown()); // taken 1.5 s after the last key
        // The digits 1 and 2, shown with two decimals: "12" becomes "12.00".
        assertEquals("12.00", ((TextView) led.findViewById(R.id.textViewInputAmount)).getText().toString());
        led.findViewById(R.id.inputLayout).performClick();
        Activity qr = AppDriver.settle(led);
        assertEquals(WechatPayMainActivity.class, qr.getClass());
        assertTrue(AppDriver.visibleTexts(qr).contains("¥12.00"));
        // The order is found by the code the app kept from its QR request. 12.00 on screen is 1200
        // on the platform, so the platform counts in hundredths.
        Platform.Order paid = platform.payByCode(MyApplication.getInstance().getWechatPayTdCodeResult().getTd_code());
        assertEquals(1200, paid.amount);
    }

    /**
     * Like the WeChat test but without locate(): the position is cleared after the LED home opens,
     * so the confirm tap shows a permission hint and starts no screen.
     */
    @Test
    public void withoutTheLocationTheLedHomeAsksForItInsteadOfCollecting() throws Exception {
        Activity led = ledHome(SettingsJobsTest.login());
        LocationUtil.setLatitude(-1); // no position known (an earlier test's may linger)
        LocationUtil.setLongitude(-1);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.switch_pos_led_go));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.switch_pos_led_cancel));
        led.findViewById(R.id.buttonSelectWechatType).performClick();
        // A single key is enough to reach the confirm icon.
        led.findViewById(R.id.imageButton8).performClick();
        AppDriver.settleUntil(led, () -> led.findViewById(R.id.imageViewConfirmReadCardIco).isShown()); // taken 1.5 s after the last key
        // click rather than performClick, so the hint dialog is up before its text is read.
        click(led.findViewById(R.id.inputLayout));
        assertTrue(AppDriver.visibleTexts(led).contains("无法获取您的位置，请在设置中打开定位权限"));
        assertEquals(null, shadowOf(led).getNextStartedActivity());
    }

    /**
     * A reviewed photo and the platform's ads make the LED home prompt for an update of the paired
     * terminal. Confirming sends the merchant's ad texts to the terminal in the platform's order.
     */
    @Test
    public void theLedHomeOffersToUpdateTheTerminalWhenThePlatformsAdsAreNewer() throws Exception {
        LedTerminal terminal = pairedTerminal();
        Platform.Merchant merchant = platform.account("13800138000").merchant;
        // The photo path and the passed review are set before login, so the home finds them when
        // it opens.
        merchant.base.put("shb_pic", "photo/" + merchant.merchantId + "/shb_pic.jpg");
        platform.reviewLedPhoto(merchant, true, null);
        Activity home = SettingsJobsTest.login();
        ShangHuiBaoActivity.firstLedToPosPrompt = false; // the switch hint was shown on an earlier visit
        // Started directly rather than through ledHome, which would set firstLedToPosPrompt back
        // to true.
        ledHome = AppDriver.start(new Intent(home, ShangHuiBaoActivity.class).putExtra("tabcontent", 1));
        assertTrue(AppDriver.visibleTexts(ledHome).contains("亲！请及时连接商惠宝，更新广告获取更多收益哦！"));
        // Settling after the confirm lets the transfer finish before the terminal's ads are read.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        AppDriver.settle(ledHome);
        List<String> shown = new ArrayList<>();
        // The expected list holds each platform ad's ad_text in order, and the list comparison
        // needs both the same texts and the same order.
        merchant.ledAds.forEach(ad -> shown.add(ad.get("ad_text")));
        assertEquals(shown, terminal.ads());
    }

    /**
     * An empty ad is refused with a dialog. A filled one is saved on the platform even with no
     * terminal linked, and the app says no terminal is connected.
     */
    @Test
    public void anAdNeedsItsTextAndReachesOnlyAConnectedTerminal() throws Exception {
        Activity home = SettingsJobsTest.login();
        AddOrChangeShangHuiBaoAdActivity.adMode = 1;
        Activity add = AppDriver.start(new Intent(home, AddOrChangeShangHuiBaoAdActivity.class));
        // click idles the looper, so the refusal dialog is showing when the texts are read.
        click(add.findViewById(R.id.buttonPublish));
        assertTrue(AppDriver.visibleTexts(add).contains("输入的广告不能为空"));
        // Dismissed, so the next text check reads the dialog raised by the second publish.
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) add.findViewById(R.id.editTextAdContent)).setText("周末满百减十");
        add.findViewById(R.id.buttonPublish).performClick();
        AppDriver.settle(add);
        assertTrue(AppDriver.visibleTexts(add).contains("您还未连接商惠宝终端"));
        // The new text is among the merchant's LED ads on the platform even though no terminal got
        // it.
        assertTrue(platform.account("13800138000").merchant.ledAds.stream().anyMatch(ad -> "周末满百减十".equals(ad.get("ad_text"))));
    }

    /**
     * An O2O order placed in the shop must be counted on My shop. With no photo stored, the device
     * manager offers an upload whose page is keyed by the terminal id, and its own My shop button
     * leads back.
     */
    @Test
    public void myShopCountsTheShopsWaitingOrdersAndTheDeviceManagerShowsTheTerminalsPhotoState() throws Exception {
        Activity led = ledHome(SettingsJobsTest.login());
        Platform.Merchant merchant = platform.account("13800138000").merchant;
        platform.orderInShop(merchant, 3000);
        merchant.base.remove("shb_pic"); // no photo of the terminal yet
        led.findViewById(R.id.btnMyShop).performClick();
        Activity shop = AppDriver.settle(led);
        assertEquals(MyShopActivity.class, shop.getClass());
        // The expected count comes from the platform's paying O2O orders, not a fixed number, so
        // orders that earlier tests left on the shared server are counted too.
        assertEquals(String.valueOf(platform.orders(merchant.merchantId, "o2o", "paying").size()),
                ((TextView) shop.findViewById(R.id.textViewCanPayOrderNumber)).getText().toString());
        shop.findViewById(R.id.btnDeviceManager).performClick();
        Activity devices = AppDriver.settle(shop);
        assertEquals(DeviceManagerActivity.class, devices.getClass());
        assertTrue(AppDriver.visibleTexts(devices).contains("点击上传手持商惠宝照片"));
        // The terminal id of the logged-in session, looked up by the session id the app holds.
        String machId = platform.session(MyApplication.getInstance().getUserInfo().getSessionId(), null).terminalId;
        assertEquals(machId, ((TextView) devices.findViewById(R.id.textViewMachId)).getText().toString());
        devices.findViewById(R.id.layoutNeedUploadLedPic).performClick();
        assertEquals(MachInfoWebViewActivity.class, AppDriver.settle(devices).getClass());
        // The upload page's URL carries the terminal id as merchant_id.
        assertTrue(MachInfoWebViewActivity.url, MachInfoWebViewActivity.url.contains("?merchant_id=" + machId + "&"));
        devices.findViewById(R.id.btnMyShop).performClick();
        assertEquals(MyShopActivity.class, AppDriver.settle(devices).getClass());
    }

    /**
     * Each photo state is checked on a newly started DeviceManagerActivity: a stored photo with
     * lb305_state "0" shows as under review, a refused review as refused, and a passed review
     * hides the upload row.
     */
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

    /**
     * Publishing from the LED home's list closes the add screen, sends the text to the paired
     * terminal, and a new list shows every ad the terminal holds.
     */
    @Test
    public void anAdAddedOnTheLedHomeIsListedAndShownOnTheTerminal() throws Exception {
        LedTerminal terminal = pairedTerminal();
        Activity led = ledHome(SettingsJobsTest.login());
        led.findViewById(R.id.layoutPublishAd).performClick();
        Activity list = AppDriver.settle(led);
        assertEquals(ShangHuiBaoPublishListActivity.class, list.getClass());
        list.findViewById(R.id.button_add_ad).performClick();
        Activity add = AppDriver.settle(list);
        ((EditText) add.findViewById(R.id.editTextAdContent)).setText("新品上市八折");
        add.findViewById(R.id.buttonPublish).performClick();
        AppDriver.settle(add);
        // isFinishing shows that the add screen closed itself after publishing.
        assertTrue(add.isFinishing());
        assertTrue(terminal.ads().contains("新品上市八折"));
        // A new list is started so that it loads the ads again, the new one included.
        list = AppDriver.start(new Intent(led, ShangHuiBaoPublishListActivity.class));
        assertTrue(AppDriver.visibleTexts(list).containsAll(terminal.ads()));
    }

    /**
     * Editing the first listed ad replaces it on the terminal instead of adding a second ad.
     */
    @Test
    public void aChangedAdIsShownOnTheTerminal() throws Exception {
        LedTerminal terminal = pairedTerminal();
        Activity list = AppDriver.start(new Intent(SettingsJobsTest.login(), ShangHuiBaoPublishListActivity.class));
        ((ViewGroup) list.findViewById(R.id.layout_ad_list)).getChildAt(0).performClick();
        Activity change = AppDriver.settle(list);
        ((EditText) change.findViewById(R.id.editTextAdContent)).setText("欢迎光临本店");
        change.findViewById(R.id.buttonPublish).performClick();
        AppDriver.settle(change);
        assertTrue(terminal.ads().contains("欢迎光临本店"));
        // List.contains compares whole strings, so 欢迎光临本店 does not count as the old 欢迎光临.
        assertFalse(terminal.ads().contains("欢迎光临"));
    }

    /**
     * The slogan sits on the lower row before the switch and on the upper row after it, both on
     * screen and on the terminal.
     */
    @Test
    public void theSloganSwapsRowsOnTheTerminal() throws Exception {
        LedTerminal terminal = pairedTerminal();
        Activity rows = AppDriver.start(new Intent(SettingsJobsTest.login(), ShangHuiBaoSwitchAdPostionActivity.class));
        assertEquals("扫一扫，享优惠↓", ((TextView) rows.findViewById(R.id.textDownRow)).getText().toString());
        // The terminal is served again on a new socket before the switch, because a pipe serves
        // one reading thread.
        link(terminal);
        rows.findViewById(R.id.btnSwitch).performClick();
        AppDriver.settle(rows);
        assertTrue(terminal.adOnUpRow());
        assertEquals("扫一扫，享优惠↓", ((TextView) rows.findViewById(R.id.textUpRow)).getText().toString());
    }

    /** An LED terminal paired with the phone: its address is the one the app keeps for the user. */
    static LedTerminal pairedTerminal() throws Exception {
        // link uses the same literal, so the stored address and the served socket agree.
        String address = "00:11:22:33:44:55";
        RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit()
                .putString("ledbluetoothmac_13800138000", address).apply();
        // Bluetooth is enabled on the shadow adapter before the terminal is linked.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LedTerminal terminal = new LedTerminal();
        link(terminal);
        return terminal;
    }

    /** A new serial link to the terminal (a Java pipe serves one reading thread of the app). */
    static void link(LedTerminal terminal) throws Exception {
        // Both resets run before the socket is made, so state from an earlier link does not carry
        // into this one.
        BluetoothScanner.reset();
        ShadowBluetoothDevice.reset();
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        // The terminal reads what the app writes to the socket and answers through the socket's
        // input feeder.
        terminal.serve(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
    }

    /** From the home, the POS/LED choice's LED button: the LED home on its LED page. */
    Activity ledHome(Activity home) throws Exception {
        // Both first-visit flags are set, so every entry shows the same dialogs for the tests to
        // dismiss or read.
        ShangHuiBaoActivity.firstLedToPosPrompt = true;
        ShangHuiBaoActivity.firstPosLedPrompt = true;
        Activity choice = AppDriver.start(new Intent(home, ChoosePosOrLedActivity.class));
        choice.findViewById(R.id.btnLed).performClick();
        // Kept in the field so leaveTheLedHome can pause it after the test.
        ledHome = AppDriver.settle(choice);
        assertEquals(ShangHuiBaoActivity.class, ledHome.getClass());
        return ledHome;
    }

    /**
     * Taps, then runs everything queued on the main looper, so dialogs and texts posted by the tap
     * are in place for the caller.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone knows where it is. */
    static void locate() {
        // Grants the permission, enables GPS and simulates a fix, so the location manager has a
        // GPS position ready for the app.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(114.06);
        shadowOf(locations).simulateLocation(here);
    }
}
