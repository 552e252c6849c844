/*
 * Drives the app from its launcher with AppDriver and checks which activity is on top after each
 * start, login or logout. Each test first writes the "UserInfo" shared preferences that the launch
 * path reads: the intro-shown flag, the stored user name, the plain or encrypted password and the
 * auto-login flag. It then launches, fills fields, clicks and settles. Finally it asserts on the
 * resulting activity, on the preferences left behind and on the user info held by MyApplication.
 * The version test changes settings on the Platform shared by StandInServer and writes them back
 * in a finally block. The private login helper is the common path for account-and-password logins.
 */
package com.ixdevo.mach.android.openpos.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import android.support.v4.view.ViewPager;

import com.ixdevo.mach.android.openpos.AppDriver;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.WelcomePagerActivity;
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.openpos.mach.AppSetActivity;
import com.ixdevo.stub.server.Platform;
import com.ixdevo.stub.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

// The start, the login and the logout, from the launcher, against the stand-in.
// The seed merchant is 13800138000 / Abc12345.
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * With empty preferences the first launch lands on WelcomePagerActivity and the second on
     * UserLoginActivity. So the first launch must itself record that the intro was shown in the
     * shared preferences.
     */
    @Test
    public void freshInstallShowsTheIntroOnceThenTheLoginScreen() throws Exception {
        assertEquals(WelcomePagerActivity.class, AppDriver.launch().getClass());
        assertEquals(UserLoginActivity.class, AppDriver.launch().getClass());
    }

    @Test
    public void savedCredentialsLogInAutomatically() throws Exception {
        // With the intro marked as shown and both a user name and a plain password stored, the
        // launch reaches IncomeInputActivity without any click.
        prefs().edit().putBoolean("welcome_pager_is_displayed", true).putString("user_name", "13800138000")
                .putString("user_password_str", "Abc12345").apply();
        assertEquals(IncomeInputActivity.class, AppDriver.launch().getClass());
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndAStoppedOneForcesIt() throws Exception {
        // Only the user name is stored, with no password. So once the update prompt is passed, the
        // launch falls back to the login screen rather than the home.
        prefs().edit().putBoolean("welcome_pager_is_displayed", true).putString("user_name", "13800138000").apply();
        StandInServer.startShared();
        Platform platform = StandInServer.sharedPlatform();
        try {
            // Raising only the latest version gives the optional prompt, and its return button
            // lets the app go on to the login screen.
            platform.putSetting("app.version.latest", "230000");
            Activity welcome = AppDriver.launch();
            assertTrue(AppDriver.visibleTexts(welcome).contains(welcome.getString(R.string.should_update_cancel_text)));
            ShadowDialog.getLatestDialog().findViewById(R.id.buttonReturn).performClick();
            assertEquals(UserLoginActivity.class, AppDriver.settle(welcome).getClass());

            // Once the minimum is raised as well, the must-update prompt appears, and its return
            // button finishes the welcome activity instead of moving on.
            platform.putSetting("app.version.min", "230000");
            welcome = AppDriver.launch();
            assertTrue(AppDriver.visibleTexts(welcome).contains(welcome.getString(R.string.must_update_cancle_text)));
            ShadowDialog.getLatestDialog().findViewById(R.id.buttonReturn).performClick();
            AppDriver.settle(welcome);
            assertTrue(welcome.isFinishing());
        } finally {
            // The values are written back whether or not the assertions pass, because the platform
            // is shared and a later test would otherwise start with the raised versions.
            platform.putSetting("app.version.latest", "220000");
            platform.putSetting("app.version.min", "200000");
        }
    }

    @Test
    public void loginWithAccountAndPasswordOpensTheHomeWithTheServersSession() throws Exception {
        Activity home = login("13800138000", "Abc12345");
        assertEquals(IncomeInputActivity.class, home.getClass());
        // The stored session id must be exactly 32 characters long. The merchant id and name are
        // read from the user info the app built from the server's reply.
        assertEquals(32, prefs().getString("session_id", "").length());
        assertEquals("1000000001", MyApplication.getInstance().getUserInfo().getMerchantId());
        assertEquals("测试便利店", MyApplication.getInstance().getUserInfo().getMerchantName());
    }

    @Test
    public void loginWithAnSmsCodeOpensTheHome() throws Exception {
        prefs().edit().putBoolean("welcome_pager_is_displayed", true).apply();
        Activity login = AppDriver.launch();
        // tv_switch_vrlogin moves from the password screen to the SMS-code screen.
        login.findViewById(R.id.tv_switch_vrlogin).performClick();
        Activity byCode = AppDriver.settle(login);
        assertEquals(UserLoginForVerifyCodeActivity.class, byCode.getClass());
        byCode.onBackPressed(); // back asks before leaving
        // Back must not finish the screen but raise a confirmation dialog. That dialog is
        // dismissed here so the flow can go on.
        assertFalse(byCode.isFinishing());
        assertTrue(AppDriver.visibleTexts(byCode).contains("确定要退出吗？"));
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) byCode.findViewById(R.id.et_phone_number)).setText("13800138000");
        byCode.findViewById(R.id.tv_snd_verifycd).performClick();
        AppDriver.settle(byCode);
        // The code is taken from the last SMS the shared platform recorded for this number, so the
        // login uses whatever code the server generated.
        String code = StandInServer.sharedPlatform().lastSms("13800138000").code;
        ((EditText) byCode.findViewById(R.id.et_verify__code)).setText(code);
        byCode.findViewById(R.id.bt_todo_userlogin).performClick();
        assertEquals(IncomeInputActivity.class, AppDriver.settle(byCode).getClass());
    }

    @Test
    public void aWrongPasswordStaysOnTheLoginScreenAndAnUnknownAccountOffersRegistration() throws Exception {
        // After a failed login both the session id and the stored password must be empty, so
        // nothing is kept that a later automatic login could use.
        Activity screen = login("13800138000", "Wrong123");
        assertEquals(UserLoginActivity.class, screen.getClass());
        assertEquals("", prefs().getString("session_id", ""));
        assertEquals("", prefs().getString("user_password_str", ""));

        // An unregistered number must put the not-registered message on screen.
        screen = login("13900000000", "Abc12345");
        assertTrue(AppDriver.visibleTexts(screen).contains("您输入的帐号尚未注册"));
    }

    @Test
    public void logoutReturnsToTheLoginScreen() throws Exception {
        Activity home = login("13800138000", "Abc12345");
        // The settings screen is started straight from the home with an intent rather than through
        // its tab.
        Activity settings = AppDriver.start(new Intent(home, AppSetActivity.class));
        settings.findViewById(R.id.bt_do_Logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.visibleTexts(settings).contains("您确定要签退吗？"));
        // tv_right confirms the sign-out. Afterwards user_logined is read with a default of true,
        // so a missing key fails the check just like a true value would.
        confirm.findViewById(R.id.tv_right).performClick();
        Activity login = AppDriver.settle(settings);
        assertEquals(UserLoginActivity.class, login.getClass());
        assertFalse(prefs().getBoolean("user_logined", true));
    }

    /**
     * Marks the intro as shown so the launch opens the login screen, then fills both fields and
     * presses login. It returns whatever is on top after settling: the home on success, the login
     * screen on failure.
     */
    private static Activity login(String user, String password) throws Exception {
        prefs().edit().putBoolean("welcome_pager_is_displayed", true).apply();
        Activity login = AppDriver.launch();
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.bt_todo_userlogin).performClick();
        return AppDriver.settle(login);
    }

    @Test
    public void theIntroPagersAutoLoginFillsTheMachineOfTheLogin() throws Exception {
        // Here the intro is not skipped. The ENABLE_AUTO_LOGIN flag and a password stored
        // encrypted under user_password make the pager's last page log in.
        prefs().edit().putBoolean("ENABLE_AUTO_LOGIN", true).putString("user_name", "13800138000")
                .putString("user_password", com.ixdevo.mach.android.util.PasswordEncryptor.encrypt("Abc12345")).apply();
        Activity pager = AppDriver.launch();
        ViewPager pages = (ViewPager) pager.findViewById(R.id.container);
        // Jumps to the last page without animation and settles. Then every child view that has a
        // click listener is clicked.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        AppDriver.settle(pager);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).hasOnClickListeners()) {
                pages.getChildAt(i).performClick(); // the last page
            }
        }
        assertEquals(IncomeInputActivity.class, AppDriver.settle(pager).getClass());
        assertFalse(android.text.TextUtils.isEmpty(MyApplication.getInstance().getUserInfo().getMachId())); // the reply's terminal
    }

    /**
     * Every test reads and writes this one private "UserInfo" preferences file of the Robolectric
     * application.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }
}
