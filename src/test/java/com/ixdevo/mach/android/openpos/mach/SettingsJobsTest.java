/*
 * Drives AppSetActivity and the screens it links to under Robolectric against the shared
 * StandInServer, logging in as the seed merchant and reaching the settings through the home's
 * merchant tab each time. The voice switch is checked against bit 0 of the merchant's flags on the
 * Platform and against the current machine that MyApplication keeps. Both voice tests set that bit
 * themselves before opening the page, and each ends by setting it back on. login is public and
 * static, and MachInfoJobsTest reuses it.
 */
package com.ixdevo.mach.android.openpos.mach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import android.content.Intent;

import com.kyleduo.switchbutton.SwitchButton;
import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.common.BaseModifyInfoActivity;
import com.ixdevo.mach.android.openpos.help.FeedBackCenterActivity;
import com.ixdevo.mach.android.openpos.merchantdata.loginphone.ModifyLoginPhoneCheckMsgActivity;
import com.ixdevo.mach.android.openpos.other.OtherAboutActivity;
import com.ixdevo.mach.android.openpos.user.resetpwd.ModifyPassWordActivity;
import com.ixdevo.mach.android.openpos.AppDriver;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.openpos.user.login.UserLoginActivity;
import com.ixdevo.stub.server.Platform;
import com.ixdevo.stub.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

// The settings and the pages they open, from the merchant tab of the home, against the stand-in.
// The seed merchant is 13800138000 / Abc12345; its flags (flags.1000000001) speak arriving payments.
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    private Platform platform;
    private Platform.Merchant merchant;

    @Before
    public void startServer() throws Exception {
        StandInServer.startShared();
        platform = StandInServer.sharedPlatform();
        // The merchant is fetched again before every test; its flag bits are read and written
        // directly on the shared Platform.
        merchant = platform.account("13800138000").merchant;
    }

    @Test
    public void theVoiceSwitchShowsThePlatformsFlagAndTurningItOffClearsIt() throws Exception {
        // Bit 0 is switched on before the page opens, so the switch's initial state has to come
        // from the Platform; the toast and progress-text checks show that opening the page raised
        // neither.
        platform.setBitFlag(merchant, 0, true);
        Activity settings = openSettings();
        SwitchButton voice = (SwitchButton) settings.findViewById(R.id.switchbutton_voice);
        assertTrue(voice.isChecked());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertFalse(AppDriver.visibleTexts(settings).contains("修改中，请稍后..."));

        // One click turns the switch off. After settling, bit 0 must be clear on the Platform and
        // in both fields of the kept machine; masking with 1 reads only that bit, so a flag value
        // of 3 would have to become 2.
        voice.performClick();
        AppDriver.settle(settings);
        assertEquals(0, platform.bitFlags(merchant) & 1);
        assertFalse(MyApplication.getInstance().getCurrentMachine().isVoiceState());
        assertEquals(0, MyApplication.getInstance().getCurrentMachine().getBitFlag() & 1);

        // Opening the settings again reads the cleared flag back from the Platform, so the switch
        // now starts unchecked.
        settings = openSettings();
        assertFalse(((SwitchButton) settings.findViewById(R.id.switchbutton_voice)).isChecked());
        // The bit is set back on because the Platform is shared with the tests that run later.
        platform.setBitFlag(merchant, 0, true);
    }

    @Test
    public void aSwitchTheServerRefusesLeavesThePlatformsFlagAndTheKeptStateAsTheyWere() throws Exception {
        platform.setBitFlag(merchant, 0, false);
        Activity settings = openSettings();
        // The session is closed on the Platform before the click, so the server refuses the
        // change. The Platform bit and the kept voice state must both stay off, exactly as they
        // were.
        platform.closeSession(MyApplication.getInstance().getUserInfo().getSessionId());
        ((SwitchButton) settings.findViewById(R.id.switchbutton_voice)).performClick();
        AppDriver.settle(settings);
        assertEquals(0, platform.bitFlags(merchant) & 1);
        assertFalse(MyApplication.getInstance().getCurrentMachine().isVoiceState());
        platform.setBitFlag(merchant, 0, true);
    }

    @Test
    public void aboutShowsTheVersionOfTheApp() throws Exception {
        Activity settings = openSettings();
        settings.findViewById(R.id.rl_aboat_leshua).performClick();
        Activity about = AppDriver.settle(settings);
        assertEquals(OtherAboutActivity.class, about.getClass());
        // The about screen must show Device.DEVICE_VERSION_SHOW_TEXT as one whole visible text.
        assertTrue(AppDriver.visibleTexts(about).contains(Device.DEVICE_VERSION_SHOW_TEXT));
    }

    @Test
    public void theEntriesOfTheSettingsOpenTheirScreens() throws Exception {
        Activity settings = openSettings();
        // Each entry pairs a settings row id with the activity class its click must start.
        Object[][] entries = {
                { R.id.rl_password_modify, ModifyPassWordActivity.class },
                { R.id.rl_login_phone_modify, ModifyLoginPhoneCheckMsgActivity.class },
                { R.id.rl_new_user_help, HelpCenterActivity.class },
                { R.id.rl_opinion_feedback, FeedBackCenterActivity.class },
                { R.id.rl_safety_email, BaseModifyInfoActivity.class },
        };
        for (Object[] entry : entries) {
            settings.findViewById((Integer) entry[0]).performClick();
            // Intents are consumed in order, one per click, so each row is checked against its own
            // intent and the target screens are never run.
            Intent started = shadowOf(settings).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
        }
    }

    /** Logs in and opens the settings from the merchant tab. */
    private Activity openSettings() throws Exception {
        // Each call logs in afresh (or reuses the home if a session is kept) and then walks from
        // the home to the settings.
        Activity home = login();
        long now = SystemClock.uptimeMillis();
        View tab = home.findViewById(R.id.MerchantInfo_rl);
        // The tab is given a touch-down and then, 50 ms later, a touch-up at point (1, 1), so
        // anything listening for touches on it receives a full tap.
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        AppDriver.settle(home);
        // The settings row lives on the merchant tab and is reachable only after the tap above has
        // been settled.
        home.findViewById(R.id.rl_app_set).performClick();
        Activity settings = AppDriver.settle(home);
        assertEquals(AppSetActivity.class, settings.getClass());
        return settings;
    }

    /**
     * Stores the welcome-pager flag in the "UserInfo" preferences, launches the app and, if the
     * login screen appears, signs in with the seed credentials. Either way the screen returned
     * must be the home's IncomeInputActivity.
     */
    public static Activity login() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit()
                .putBoolean("welcome_pager_is_displayed", true).apply();
        // The flag is stored before launch so that launch ends on either the login or the home,
        // the only two cases handled below.
        Activity screen = AppDriver.launch();
        // If an earlier test left a session in place, launch may already land on the home, and the
        // login form is then skipped.
        if (screen instanceof UserLoginActivity) {
            ((EditText) screen.findViewById(R.id.et_username)).setText("13800138000");
            ((EditText) screen.findViewById(R.id.et_password)).setText("Abc12345");
            screen.findViewById(R.id.bt_todo_userlogin).performClick();
            screen = AppDriver.settle(screen);
        }
        assertEquals(IncomeInputActivity.class, screen.getClass());
        return screen;
    }
}
