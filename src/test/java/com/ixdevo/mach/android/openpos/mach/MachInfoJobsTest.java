/*
 * Drives MachInfoActivity under Robolectric against the shared StandInServer. Each test logs in
 * through SettingsJobsTest.login, starts the page by intent, acts on it, then checks both the
 * screen reached and the Platform's state. Messages are queued with sendUserPushInfo after a first
 * page exists and are seen only once the page is started again, so the badge count, whether one
 * message or a list opens, and the read state all depend on that order. Entries of the page are
 * checked only by the intent each click records, so their target screens are never created.
 */
package com.ixdevo.mach.android.openpos.mach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.AppDriver;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.account.AccountModifyPassActivity;
import com.ixdevo.mach.android.openpos.cancel.OrderCenter;
import com.ixdevo.mach.android.openpos.help.HelpFeedBackActivity;
import com.ixdevo.mach.android.openpos.other.OtherAboutActivity;
import com.ixdevo.mach.android.openpos.systemSet.SystemSetPrintMainActivity;
import com.ixdevo.mach.android.openpos.user.login.UserLoginActivity;
import com.ixdevo.stub.server.Platform;
import com.ixdevo.stub.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

// The older "my machine" page, started by its intent after the login (nothing in the
// current home opens it), and the messages to the user it fetches into the local news database.
@RunWith(RobolectricTestRunner.class)
public class MachInfoJobsTest {

    private Platform platform;
    private Platform.Account account;

    @Before
    public void startServer() throws Exception {
        StandInServer.startShared();
        platform = StandInServer.sharedPlatform();
        // The account is looked up again before every test because the Platform is shared across
        // test classes; the messages below are sent to it.
        account = platform.account("13800138000");
    }

    @Test
    public void thePageCountsTheFetchedMessagesAndOneUnreadOpensStraightAway() throws Exception {
        Activity page = machInfo();
        // This message is queued after the first page already exists, so only the page started on
        // the next line can show it, and the badge of "1" is read from that second page.
        platform.sendUserPushInfo(account, "系统维护", "本周六凌晨系统维护。", "2026-12-14 10:00:00");
        page = AppDriver.start(new Intent(page, MachInfoActivity.class));
        assertEquals("1", ((TextView) page.findViewById(R.id.textViewSystemNewsNumber)).getText().toString());

        // With a single message on the page, tapping the news row opens the detail screen directly
        // instead of the list, as the class check that follows asserts.
        page.findViewById(R.id.relativeLayoutSystemNews).performClick();
        Activity detail = AppDriver.settle(page);
        assertEquals(UserPushInfoDetailActivity.class, detail.getClass());
        assertTrue(AppDriver.visibleTexts(detail).contains("本周六凌晨系统维护。"));
        // The page is started once more after the detail screen has been shown; the badge is now
        // hidden, so showing the detail marks the message as read.
        page = AppDriver.start(new Intent(page, MachInfoActivity.class));
        assertFalse(page.findViewById(R.id.textViewSystemNewsNumber).isShown());
    }

    @Test
    public void severalMessagesOpenTheListNewestFirst() throws Exception {
        Activity page = machInfo();
        // Two messages with different send times are queued; the list's first row must open the
        // second one, so the list is ordered newest first.
        platform.sendUserPushInfo(account, "通知一", "第一条消息。", "2026-12-13 10:00:00");
        platform.sendUserPushInfo(account, "通知二", "第二条消息。", "2026-12-14 10:00:00");
        page = AppDriver.start(new Intent(page, MachInfoActivity.class));
        page.findViewById(R.id.relativeLayoutSystemNews).performClick();
        Activity list = AppDriver.settle(page);
        assertEquals(UserPushInfoActivity.class, list.getClass());
        ListView rows = (ListView) list.findViewById(R.id.listView);
        assertEquals(2, rows.getCount());
        // Clicking position 0 with a null view selects the first row; which message sits there is
        // decided by the list's adapter.
        rows.performItemClick(null, 0, 0);
        Activity detail = AppDriver.settle(list);
        assertTrue(AppDriver.visibleTexts(detail).contains("第二条消息。"));
    }

    @Test
    public void checkUpdateTellsTheVersionIsCurrentAndSignOutReturnsToTheLogin() throws Exception {
        Activity page = machInfo();
        page.findViewById(R.id.relativeLayoutUpdate).performClick();
        AppDriver.settle(page);
        assertTrue(AppDriver.visibleTexts(page).contains("当前版本为最新版本"));
        // The update dialog is dismissed here so the next call to getLatestDialog returns the
        // sign-out confirmation rather than this dialog.
        ShadowDialog.getLatestDialog().dismiss();

        // The session id is read before signing out so the Platform can be queried afterwards; a
        // null session for that id means sign-out closed it on the server.
        String session = MyApplication.getInstance().getUserInfo().getSessionId();
        page.findViewById(R.id.layoutTitleBarRight).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.visibleTexts(page).contains("您确定要签退吗？"));
        confirm.findViewById(R.id.buttonOk).performClick();
        assertEquals(UserLoginActivity.class, AppDriver.settle(page).getClass());
        assertEquals(null, platform.session(session, ""));
    }

    @Test
    public void theEntriesOfThePageOpenTheirScreens() throws Exception {
        Activity page = machInfo();
        // Each entry pairs a row id on the page with the activity class its click must start.
        Object[][] entries = {
                { R.id.relativeLayoutSettMentQuery, MachSettleMentList.class },
                { R.id.relativeLayoutFeedBack, HelpFeedBackActivity.class },
                { R.id.relativeLayoutPintSet, SystemSetPrintMainActivity.class },
                { R.id.relativeLayoutHelp, HelpCenterActivity.class },
                { R.id.relativeLayoutAboutMe, OtherAboutActivity.class },
                { R.id.relativeLayoutModifyPassword, AccountModifyPassActivity.class },
                { R.id.relativeLayoutOrderCenter, OrderCenter.class },
        };
        for (Object[] entry : entries) {
            page.findViewById((Integer) entry[0]).performClick();
            // getNextStartedActivity consumes recorded intents one at a time, so each click is
            // matched against its own intent and never against one left over from an earlier
            // click.
            Intent started = shadowOf(page).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
        }
    }

    /**
     * Logs in first, then starts the page from the home screen by an explicit intent, and asserts
     * that the page really is MachInfoActivity before returning it.
     */
    private static Activity machInfo() throws Exception {
        Activity home = SettingsJobsTest.login();
        Activity page = AppDriver.start(new Intent(home, MachInfoActivity.class));
        assertEquals(MachInfoActivity.class, page.getClass());
        return page;
    }
}
