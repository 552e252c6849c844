/*
 * Tests how the app handles pushes the shared Platform makes for the seed merchant. Each test logs
 * in through SettingsJobsTest.login and asks the platform for a push. deliver hands the push to
 * the app as a broadcast, and AppDriver lets the app settle. The test then checks the
 * notifications Robolectric's NotificationManager holds, the last text the speech synthesizer got,
 * and the screen a tap opens. The platform is shared by every test, so a flag a test changes is
 * put back in a finally block, and the static current push is cleared after each test.
 */
package com.ixdevo.mach.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.baidu.tts.client.SpeechSynthesizer;
import com.ixdevo.mach.android.openpos.application.InputMobileStoreInfoActivity;
import com.ixdevo.mach.android.openpos.mach.creditCardManage.CreditCardManageCenterActivity;
import com.ixdevo.mach.android.openpos.help.FeedBackCenterActivity;
import com.ixdevo.mach.android.openpos.help.HelpFeedBackActivity;
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.openpos.merchantdata.MerchLevelActivity;
import com.ixdevo.mach.android.openpos.merchantdata.MyPaymentRateActivity;
import com.ixdevo.mach.android.openpos.notification.NotificationNewsCenterActivity;
import com.ixdevo.mach.android.openpos.swipecoupon.InviteFriendsActivity;
import com.ixdevo.mach.android.openpos.mach.MachInfoWebViewActivity;
import com.ixdevo.mach.android.openpos.mach.SettingsJobsTest;
import com.ixdevo.mach.android.openpos.notification.PushNotificationManager;
import com.ixdevo.stub.server.Platform;
import com.ixdevo.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The platform pushes to the app the login bound, through the push service's broadcast
// (the test delivers it as the service does), and a tap on the notification opens its target.
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /**
     * Set before each test from the shared platform; merchant is the seed account's, which every
     * push here is addressed to.
     */
    private Platform platform;
    private Platform.Merchant merchant;

    @Before
    public void startServer() throws Exception {
        StandInServer.startShared();
        platform = StandInServer.sharedPlatform();
        merchant = platform.account("13800138000").merchant;
    }

    /** Robolectric keeps the process between tests: the push the last test tapped would still be the current one. */
    @After
    public void forgetThePushes() throws Exception {
        // currentPush is static and read by reflection; setting it to null lets the next delivered
        // push become the current one.
        java.lang.reflect.Field current = PushNotificationManager.class.getDeclaredField("currentPush");
        current.setAccessible(true);
        current.set(null, null);
    }

    @Test
    public void aWechatPaymentThatArrivesIsNotifiedAndSpokenOnlyWhileTheVoiceSwitchIsOn() throws Exception {
        Activity home = SettingsJobsTest.login();
        // 1250 comes back as 12.5 in the spoken text and 12.50 in the notification: the amount is
        // in hundredths, and the two texts format it differently.
        Platform.Push push = platform.pushPaymentArrived(merchant, "wechat", 1250);
        assertNotNull(push);
        deliver(home, push);
        assertEquals("您收到一笔微信支付收款12.5元", SpeechSynthesizer.getInstance().getLastText());
        Notification shown = notifications().get(0);
        assertEquals("收款到账", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("微信支付收款12.50元", shown.extras.getString(Notification.EXTRA_TEXT));

        // A tap opens the app through its entry screen, which starts it as the launcher does.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        // The tap goes to OpenPosActivity first; AppDriver.start follows each activity the app
        // starts from there until it settles on IncomeInputActivity.
        assertEquals(OpenPosActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(IncomeInputActivity.class, AppDriver.start(tap).getClass());

        // Put back in finally, so a failed assertion does not leave later tests on the shared
        // platform without the voice switch.
        platform.setBitFlag(merchant, 0, false); // as the settings' voice switch turned off leaves it
        try {
            deliver(home, platform.pushPaymentArrived(merchant, "wechat", 3300));
            // The last spoken text is still the first payment's, which shows the 3300 payment was
            // not spoken.
            assertEquals("您收到一笔微信支付收款12.5元", SpeechSynthesizer.getInstance().getLastText());
        } finally {
            platform.setBitFlag(merchant, 0, true);
        }
    }

    @Test
    public void tappingANoticeOpensTheScreenItNamesAndTellsThePlatformItWasRead() throws Exception {
        Activity home = SettingsJobsTest.login();
        Platform.Push push = platform.pushNotice(merchant, "帮助与反馈", "常见问题已更新", "26");
        deliver(home, push);
        Notification shown = notifications().get(0);
        assertEquals("帮助与反馈", shown.extras.getString(Notification.EXTRA_TITLE));

        // send fires the notification's PendingIntent; settle then launches whatever the app
        // started and returns the screen it ends on.
        shown.contentIntent.send();
        Activity target = AppDriver.settle(home);
        assertEquals(HelpFeedBackActivity.class, target.getClass());
        assertTrue(platform.isRead(push));
        // Opening the notice both marks it read on the platform and removes its notification.
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void aNoticeWithAWebAddressOpensThePageAndMessagesTheReceiverCannotReadAreNotSpoken() throws Exception {
        Activity home = SettingsJobsTest.login();
        // Only the push's message text is passed, so it goes through the plain-message overload
        // whatever the push's messageType is.
        deliver(home, platform.pushNotice(merchant, "活动", "新活动上线", "https://www.payments.example/activity/a.html").message);
        notifications().get(0).contentIntent.send();
        assertEquals(MachInfoWebViewActivity.class, AppDriver.settle(home).getClass());
        assertTrue(MachInfoWebViewActivity.url.startsWith("https://www.payments.example/activity/a.html"));

        String spoken = SpeechSynthesizer.getInstance().getLastText();
        // Two hand-built messages: one with type 4 and one with no type. Neither may change the
        // last spoken text.
        deliver(home, "{\"type\":4,\"amount\":\"12.5\",\"title\":\"收款到账\",\"description\":\"支付宝收款\"}");
        deliver(home, "{\"amount\":\"100\",\"title\":\"无类型\",\"description\":\"无类型\"}");
        assertEquals(spoken, SpeechSynthesizer.getInstance().getLastText());
        // The single notification left is the type-4 one, since the tapped notice was removed and
        // the untyped message adds none.
        assertEquals(1, notifications().size());
        assertEquals("收款到账", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void eachAppNumberANoticeNamesOpensItsScreen() throws Exception {
        Activity home = SettingsJobsTest.login();
        // Each row pairs the app number a notice carries with the activity its tap must lead to.
        Object[][] targets = {
                { "12", InputMobileStoreInfoActivity.class }, { "18", InviteFriendsActivity.class },
                { "20", NotificationNewsCenterActivity.class }, { "23", MyPaymentRateActivity.class },
                { "27", MerchLevelActivity.class }, { "32", CreditCardManageCenterActivity.class },
                { "34", FeedBackCenterActivity.class },
        };
        for (Object[] target : targets) {
            Platform.Push push = platform.pushNotice(merchant, "通知", "点击查看", (String) target[0]);
            deliver(home, push);
            Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
            // IncomeInputActivity is built straight from the tap's intent, skipping
            // OpenPosActivity, and the check is on the next activity it starts.
            Activity opened = Robolectric.buildActivity(IncomeInputActivity.class, tap).setup().get();
            assertEquals(((Class<?>) target[1]).getName(), shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
            // Clears the current push between rounds, as forgetThePushes does after each test, so
            // every round's notice starts the same way.
            forgetThePushes();
        }
    }

    /** Delivers the platform's push as the push service does: a broadcast to the receiver of the app. */
    static Activity deliver(Activity current, Platform.Push push) throws Exception {
        // The notification's JSON gives the title, description and custom_content extras;
        // custom_content is passed as its JSON text.
        if (push.messageType == 1) { // a notification the service shows itself: the app hears of its arrival
            org.json.JSONObject shown = new org.json.JSONObject(push.message);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushMessageReceiver.ACTION_NOTIFICATION_ARRIVED)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("title", shown.getString("title"))
                    .putExtra("description", shown.getString("description")).putExtra("custom_content", shown.get("custom_content").toString()));
            return AppDriver.settle(current);
        }
        // Pushes of any other type carry their text as a plain message.
        return deliver(current, push.message);
    }

    static Activity deliver(Activity current, String text) throws Exception {
        // setPackage limits the broadcast to this app's receivers.
        Intent message = new Intent(PushMessageReceiver.ACTION_MESSAGE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("message_string", text);
        RuntimeEnvironment.getApplication().sendBroadcast(message);
        // Returns the screen the app settles on; callers may keep using their own screen instead.
        return AppDriver.settle(current);
    }

    static java.util.List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow's list of notifications currently posted; tests read index 0 as the newest
        // one.
        return shadowOf(nm).getAllNotifications();
    }
}
