/*
 * Robolectric tests that publish a message on the shared StandInServer platform, log the seed
 * merchant in and check the news centre against the platform. Each test publishes its message
 * first, drives the UI with a click followed by AppDriver.settle, then asks the platform whether
 * the message was marked read. merchantTab logs in again on every call, so each home it returns
 * shows the unread badge as the platform counts it at that moment.
 */
package com.ixdevo.mach.android.openpos.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.AppDriver;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.MachInfoWebViewActivity;
import com.ixdevo.mach.android.openpos.mach.SettingsJobsTest;
import com.ixdevo.stub.server.Platform;
import com.ixdevo.stub.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The notification and news centre, from the merchant tab of the home, against the stand-in's messages.
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {

    private Platform platform;
    private Platform.Merchant merchant;

    @Before
    public void startServer() throws Exception {
        // The server is shared across tests, so counts and lists can already hold messages
        // published by earlier tests.
        StandInServer.startShared();
        platform = StandInServer.sharedPlatform();
        merchant = platform.account("13800138000").merchant;
    }

    @Test
    public void readingANewsItemShowsItAndLowersTheUnreadCountOfTheHome() throws Exception {
        String id = platform.publishMessage("system", "系统升级通知", "今晚零点系统升级。", "2026-12-14 08:00:00");
        // The unread count is read from the platform rather than fixed because of those earlier
        // messages; the last assertion expects exactly one fewer after this message is read.
        int unread = platform.unreadMessages(merchant);
        Activity home = merchantTab();
        assertEquals(String.valueOf(unread), ((TextView) home.findViewById(R.id.tv_mynews_number)).getText().toString());

        home.findViewById(R.id.rl_my_news_notice).performClick();
        Activity centre = AppDriver.settle(home);
        assertEquals(NotificationNewsCenterActivity.class, centre.getClass());
        // This switches the centre to its right-hand tab, whose rows are SystemNewsBean items.
        centre.findViewById(R.id.rl_tab_riht).performClick();
        AppDriver.settle(centre);
        ListView list = (ListView) centre.findViewById(R.id.rl_fragment_root).findViewById(R.id.listview);
        // Row 0 is skipped and the loop walks down until a row's title matches the published one.
        int row = 1;
        while (!"系统升级通知".equals(((com.ixdevo.mach.android.openpos.bean.NoticeAndSysNewsBean.SystemNewsBean)
                list.getItemAtPosition(row)).getFTitle())) {
            row++;
        }
        // No view is passed; the row index is given as both the position and the id.
        list.performItemClick(null, row, row);
        Activity detail = AppDriver.settle(centre);
        assertEquals(SystemNewsDetailActivity.class, detail.getClass());
        assertTrue(AppDriver.visibleTexts(detail).contains("今晚零点系统升级。"));
        assertTrue(platform.hasRead(merchant, id));

        // A fresh login rebuilds the home, so the badge is read again from the platform.
        home = merchantTab();
        assertEquals(String.valueOf(unread - 1), ((TextView) home.findViewById(R.id.tv_mynews_number)).getText().toString());
    }

    @Test
    public void theCentreOpensOnTheLatestUnreadNoticeWhoseTapOpensItsPageAndMarksItRead() throws Exception {
        String id = platform.publishMessage("activity", "年终回馈", "https://www.payments.example/activity/year_end.html",
                "2026-12-30 08:00:00");
        Activity home = merchantTab();
        home.findViewById(R.id.rl_my_news_notice).performClick();
        Activity centre = AppDriver.settle(home);
        ListView list = (ListView) centre.findViewById(R.id.rl_fragment_root).findViewById(R.id.listview);
        // The centre opens on the notice tab with the newest notice at row 0, so the test
        // publishes its notice with a timestamp late enough to come first.
        assertEquals("年终回馈", ((com.ixdevo.mach.android.openpos.bean.NoticeAndSysNewsBean.ActivitiesNoticeBean)
                list.getItemAtPosition(0)).getFTitle());
        list.performItemClick(null, 0, 0);
        assertEquals(MachInfoWebViewActivity.class, AppDriver.settle(centre).getClass());
        // For an activity message the content is a page address, and the web view keeps the
        // address it opened in a static field that the test reads.
        assertEquals("https://www.payments.example/activity/year_end.html", MachInfoWebViewActivity.url);
        assertTrue(platform.hasRead(merchant, id));
    }

    private static Activity merchantTab() throws Exception {
        Activity home = SettingsJobsTest.login();
        // The tab acts on touch rather than on click, so a down event and then an up event 50 ms
        // later, both at point (1,1) inside the view, are dispatched.
        long now = SystemClock.uptimeMillis();
        View tab = home.findViewById(R.id.MerchantInfo_rl);
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        AppDriver.settle(home);
        return home;
    }
}
