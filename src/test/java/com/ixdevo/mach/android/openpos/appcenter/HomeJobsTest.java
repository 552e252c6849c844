/*
 * Drives the app's home screen through its four bottom-bar tabs as the seed merchant, against the
 * shared StandInServer, and checks which views each tab shows. Each test logs in through login(),
 * presses tabs with tab(), and reads the result through shown() or AppDriver.visibleTexts. A test
 * that changes platform state (a setting switch or an unread feedback reply) logs in again to see
 * the change. It then undoes the change in a finally block, because the platform is shared with
 * the tests that run after it.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixdevo.mach.android.openpos.AppDriver;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.openpos.mach.MachInfoWebViewActivity;
import com.ixdevo.mach.android.openpos.user.login.UserLoginActivity;
import com.ixdevo.stub.server.Platform;
import com.ixdevo.stub.server.StandInServer;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The home and its tabs, from the login, against the stand-in.
// The seed merchant is 13800138000 / Abc12345; its platform runs one app-center banner ad.
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * The shared platform's data, read for the expected store name and advertisement and used to
     * change settings; set anew before every test.
     */
    private Platform platform;
    private Platform.Account account;

    /**
     * startShared runs before every test; the platform and the seed account are looked up again
     * each time.
     */
    @Before
    public void startServer() throws Exception {
        StandInServer.startShared();
        platform = StandInServer.sharedPlatform();
        account = platform.account("13800138000");
    }

    @Test
    public void theTabsShowTheirPagesAndTheMerchantTabItsName() throws Exception {
        Activity home = login();
        List<String> texts = AppDriver.visibleTexts(home);
        // All four tab labels must be on screen; amounttext_iv belongs to the tab the home opens
        // on, so it is shown right after login.
        assertTrue(texts.containsAll(tabLabels(home)));
        assertTrue(shown(home, R.id.amounttext_iv));

        tab(home, R.id.Transaction_rl);
        assertTrue(shown(home, R.id.tv_money));
        // Switching tab must hide the previous tab's views, so amounttext_iv is now hidden.
        assertFalse(shown(home, R.id.amounttext_iv));

        tab(home, R.id.Application_rl);
        assertTrue(shown(home, R.id.recyclerView));
        assertTrue(AppDriver.visibleTexts(home).contains(home.getString(R.string.lepos_appitem_mobilecharge)));

        tab(home, R.id.MerchantInfo_rl);
        // The merchant tab must show the store_name the platform holds for the seed merchant.
        assertTrue(AppDriver.visibleTexts(home).contains(account.merchant.data.get("store_name")));
        assertFalse(shown(home, R.id.recyclerView));

        tab(home, R.id.ReadCard_rl);
        assertTrue(shown(home, R.id.amounttext_iv));
        assertFalse(shown(home, R.id.textViewMachName));
        // After Transaction, Application and MerchantInfo and the return to the first tab, the
        // manager must hold 4 fragments: one per tab, with the return adding none.
        assertEquals(4, ((FragmentActivity) home).getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void theAppCenterBannerShowsTheAdvertisementOfThePlatformAndOpensIt() throws Exception {
        Activity home = login();
        tab(home, R.id.Application_rl);
        assertTrue(shown(home, R.id.rl_app_center_banner));

        Map<String, String> ad = platform.advertisements().get(0);
        // Views are counted before the tap, so the check below needs only views + 1, whatever
        // earlier tests added.
        int views = platform.adViews(ad.get("ad_id"));
        // The banner's first child is the pager; with the platform's one ad it must hold exactly
        // one page.
        ViewGroup pager = (ViewGroup) ((ViewGroup) home.findViewById(R.id.app_center_banner)).getChildAt(0);
        assertEquals(1, pager.getChildCount());
        pager.getChildAt(0).performClick();
        Activity page = AppDriver.settle(home);
        assertEquals(MachInfoWebViewActivity.class, page.getClass());
        // The opened URL must be the ad's URL followed by a query string, as in ad_url?....
        assertTrue(MachInfoWebViewActivity.url.startsWith(ad.get("ad_url") + "?"));
        assertEquals(views + 1, platform.adViews(ad.get("ad_id")));
    }

    @Test
    public void aFunctionSwitchOffOnThePlatformHidesItsAppEntryAndOnShowsIt() throws Exception {
        String creditReport = RuntimeEnvironment.getApplication().getString(R.string.credit_query);
        Activity home = login();
        tab(home, R.id.Application_rl);
        assertFalse(AppDriver.visibleTexts(home).contains(creditReport));

        // The switch is changed on the shared platform, so the app sees it only after a fresh
        // login; finally sets it back to 0 for later tests.
        platform.putSetting("switch.credit_show", "1");
        try {
            home = login();
            tab(home, R.id.Application_rl);
            assertTrue(AppDriver.visibleTexts(home).contains(creditReport));
        } finally {
            platform.putSetting("switch.credit_show", "0");
        }
    }

    @Test
    public void theReplyBadgeShowsWhenThePlatformHasAnUnreadReplyToTheMerchantsFeedback() throws Exception {
        Activity home = login();
        tab(home, R.id.MerchantInfo_rl);
        assertFalse(shown(home, R.id.tv_reply_number));

        // The reply is added on the platform and shows only after a new login; finally marks it
        // read so later tests see no badge.
        platform.replyToFeedback(account.merchant.merchantId);
        try {
            home = login();
            tab(home, R.id.MerchantInfo_rl);
            assertTrue(shown(home, R.id.tv_reply_number));
        } finally {
            platform.readReply(account.merchant);
        }
    }

    /** Logs the seed merchant in from the launcher (or lets the app do it with the saved password): the home. */
    private static Activity login() throws Exception {
        // Stores welcome_pager_is_displayed as true in UserInfo before launch. The launch may then
        // land on the login screen, or go straight to the home with a saved password; either path
        // must end on IncomeInputActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit()
                .putBoolean("welcome_pager_is_displayed", true).apply();
        Activity screen = AppDriver.launch();
        if (screen instanceof UserLoginActivity) {
            ((EditText) screen.findViewById(R.id.et_username)).setText("13800138000");
            ((EditText) screen.findViewById(R.id.et_password)).setText("Abc12345");
            screen.findViewById(R.id.bt_todo_userlogin).performClick();
            screen = AppDriver.settle(screen);
        }
        assertEquals(IncomeInputActivity.class, screen.getClass());
        return screen;
    }

    /** Presses a tab of the bottom bar (it acts on the press) and lets the app settle. */
    private static void tab(Activity home, int tabId) throws Exception {
        // Down and up share the down time and hit point (1,1) inside the tab, with the up 50 ms
        // after the down, like a short tap. settle must return the same activity, since a tab
        // change stays within the home.
        long now = SystemClock.uptimeMillis();
        View tab = home.findViewById(tabId);
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(home, AppDriver.settle(home));
    }

    private static List<String> tabLabels(Activity home) {
        return java.util.Arrays.asList(home.getString(R.string.home_tab_income), home.getString(R.string.home_tab_swipe_coupon),
                home.getString(R.string.home_tab_app_center), home.getString(R.string.home_tab_merchant_manage));
    }

    /** Whether the view and all its parents are visible. */
    private static boolean shown(Activity home, int id) {
        View view = home.findViewById(id);
        // Walks up from the view through each parent that is itself a View and stops at the root,
        // so a hidden ancestor also hides the view. A missing view skips the loop and yields
        // false.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return view != null;
    }
}
