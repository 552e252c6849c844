package com.ixdevo.mach.android.openpos.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.ixdevo.mach.android.openpos.AppDriver;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.application.ApplicationCenterActivity;
import com.ixdevo.mach.android.openpos.common.CardPaymentJobsTest;
import com.ixdevo.mach.android.openpos.mach.MachInfoWebViewActivity;
import com.ixdevo.stub.server.Platform;
import com.ixdevo.stub.server.StandInServer;
import com.pos.sdk.TestCard;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Job 108: what a page of the web screen asks the app to do (the bridge "yeahkalepos" called as a page would), against the stand-in.
@RunWith(RobolectricTestRunner.class)
public class WebPageActionsJobsTest {

    private Platform platform;
    private Platform.Merchant merchant;

    @Before
    public void startServer() throws Exception {
        StandInServer.startShared();
        platform = StandInServer.sharedPlatform();
        merchant = platform.account("13800138000").merchant;
    }

    @After
    public void removeCard() {
        TestCard.remove();
    }

    @Test
    public void theMicrofinancePagesOrderIsPaidWithTheSwipedCardAndThePaySuccessPageOpens() throws Exception {
        String id = platform.preordainPageOrder(merchant, 20000, "小微贷款还款");
        Activity page = microfinancePage();
        CardPaymentJobsTest.insertCard(CardPaymentJobsTest.PIN_BLOCK);
        call(page, "changeToPayContent", id);
        Activity pad = AppDriver.settle(page);
        Activity screen = CardPaymentJobsTest.sign(pad);

        Platform.Order order = platform.pageOrder(merchant.merchantId, id);
        assertTrue(platform.orders(merchant.merchantId, "card", "paid").contains(order));
        assertEquals("622202******0123", platform.transactionRecord(order, true).get("card_id")); // the swiped card
        assertLoaded(screen, MachInfoWebViewActivity.ICROFINANCE_PAY_SUCCESS_URL);
    }

    /** The seed merchant's microfinance page, from the old app center's entry. */
    private static Activity microfinancePage() throws Exception {
        CardPaymentJobsTest.login();
        Activity center = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ApplicationCenterActivity.class));
        center.findViewById(R.id.buttonMicrofinance).performClick();
        Activity page = AppDriver.settle(center);
        assertEquals(MachInfoWebViewActivity.class, page.getClass());
        return page;
    }

    /** Calls the page's bridge as the page's script does. */
    private static void call(Activity page, String name, Object... args) throws Exception {
        Object bridge = shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("yeahkalepos");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                m.invoke(bridge, args);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static void assertLoaded(Activity screen, String url) {
        assertEquals(MachInfoWebViewActivity.class, screen.getClass());
        assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
