/*
 * Checks that screens opening web content load the expected addresses, and that the JavaScript
 * bridge "yeahkalepos" acts on the calls a page makes. Before each test the shared StandInServer
 * is started and its base address is kept in server. Each test logs in through
 * SettingsJobsTest.login and moves between home tabs with tab, which sends a touch rather than a
 * click. assertPage checks that a MachInfoWebViewActivity loaded a Device address followed by a
 * query, and the bridge test fetches the bridge object from the WebView's shadow and calls it
 * directly.
 */
package com.ixdevo.mach.android.openpos.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.AppDriver;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.openpos.mach.AppSetActivity;
import com.ixdevo.mach.android.openpos.mach.HelpCenterActivity;
import com.ixdevo.mach.android.openpos.mach.MachInfoWebViewActivity;
import com.ixdevo.mach.android.openpos.mach.SettingsJobsTest;
import com.ixdevo.stub.server.StandInServer;
import com.tencent.stat.StatService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The web pages the app opens, with the URLs it builds, and the bridge pages call.
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    /**
     * Base address returned by StandInServer.startShared. It is used to build page URLs and to
     * check that Device addresses point at this server.
     */
    private String server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.startShared();
    }

    @Test
    public void theGuideTheQuestionnaireAndTheSwipeRecordsOpenTheirPagesOnTheServer() throws Exception {
        // Goes from the merchant tab to help and then to the new-merchant guide entry.
        Activity home = tab(SettingsJobsTest.login(), R.id.MerchantInfo_rl);
        home.findViewById(R.id.rl_help_feedback).performClick();
        Activity help = AppDriver.settle(home);
        help.findViewById(R.id.lin_new_merch_guide).performClick();
        assertPage(AppDriver.settle(help), Device.NEW_MERCH_GUIDE);

        home.findViewById(R.id.rl_app_set).performClick();
        Activity settings = AppDriver.settle(home);
        assertEquals(AppSetActivity.class, settings.getClass());
        settings.findViewById(R.id.rl_questionnaire).performClick();
        assertPage(AppDriver.settle(settings), Device.QUESTIONNAIRE);

        // This help entry opens HelpCenterActivity, which must load Device.LEPOS_HELP_CENTER
        // exactly, with no query added, unlike the pages checked by assertPage.
        settings.findViewById(R.id.rl_new_user_help).performClick();
        Activity older = AppDriver.settle(settings);
        assertEquals(HelpCenterActivity.class, older.getClass());
        assertEquals(Device.LEPOS_HELP_CENTER, shadowOf((WebView) older.findViewById(R.id.webview)).getLastLoadedUrl());

        // The swipe-record icon sits on the transaction tab, and the web screen it opens is
        // settled from the home activity.
        tab(home, R.id.Transaction_rl).findViewById(R.id.iv_record).performClick();
        assertPage(AppDriver.settle(home), Device.SWIPE_CARD_RECORD);
    }

    @Test
    public void aPageCallsTheBridgeToReportAnEventOpenTheChatAndGoToTheSwipe() throws Exception {
        Activity home = SettingsJobsTest.login();
        String url = server + "/leposweb/activity/task.do";
        // The URL goes to LePosWebActivity as the LEPOSWEB_URL extra and must be loaded unchanged.
        Intent intent = new Intent(home, LePosWebActivity.class).putExtra(LePosWebActivity.LEPOSWEB_URL, url);
        Activity page = AppDriver.start(intent);
        WebView web = page.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        JavaScriptInterface bridge = (JavaScriptInterface) shadowOf(web).getJavascriptInterface("yeahkalepos");

        // onEvent must pass the event name on to StatService, whose tracked events are read back.
        bridge.onEvent("h5_task_share");
        assertTrue(StatService.getTrackedEvents().contains("h5_task_share"));

        // gotocomponent("201") starts BaidaChatActivity. It is read as the application's next
        // started activity rather than by settling.
        bridge.gotocomponent("201");
        assertEquals(im.baida.ui.activity.BaidaChatActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // gotoswipe must finish the web page and leave IncomeInputActivity on top.
        bridge.gotoswipe();
        assertTrue(page.isFinishing());
        assertEquals(IncomeInputActivity.class, AppDriver.settle(page).getClass());
    }

    /** The page the app opened: the web screen loading the address under the setting, with the user's parameters. */
    private void assertPage(Activity page, String address) {
        assertEquals(MachInfoWebViewActivity.class, page.getClass());
        String loaded = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The Device address must itself start with the server's base, so the check also proves
        // that the configured addresses point at the shared server.
        assertTrue(address.startsWith(server));
        // The loaded URL must be the address followed directly by "?", so a query is required. The
        // message shows the actual URL when the check fails.
        assertTrue(loaded, loaded.startsWith(address + "?"));
    }

    /**
     * Sends ACTION_DOWN and then ACTION_UP 50 ms later at point (1,1) of the tab view, so the tab
     * receives a real touch sequence instead of performClick. It then settles and returns the
     * activity on top.
     */
    private static Activity tab(Activity home, int tabId) throws Exception {
        long now = SystemClock.uptimeMillis();
        View tab = home.findViewById(tabId);
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        return AppDriver.settle(home);
    }
}
