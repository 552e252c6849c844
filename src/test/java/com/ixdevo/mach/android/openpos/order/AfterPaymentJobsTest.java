/*
 * Robolectric tests of what follows a payment: the e-receipt screen and its mailing, the refusal
 * of bad addresses, and re-signing a paid card order from its detail. Each test takes the seed
 * merchant's id from the shared StandInServer platform, drives the app through AppDriver and other
 * test classes' login helpers, and checks the outcome on the platform, either as recorded mails or
 * as the order's re-sign flag. The card test inserts a TestCard, and removeCard takes it out after
 * every test so that the next test starts without a card.
 */
package com.ixdevo.mach.android.openpos.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.view.View;
import android.widget.ListView;

import android.support.v7.widget.RecyclerView;

import com.ixdevo.mach.android.openpos.AppDriver;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.cancel.CancelQueryResultDetailActivity;
import com.ixdevo.mach.android.openpos.cancel.CancelSendTicketActivity;
import com.ixdevo.mach.android.openpos.common.CardPaymentJobsTest;
import com.ixdevo.mach.android.openpos.mach.MachInfoActivity;
import com.ixdevo.stub.server.Platform;
import com.ixdevo.stub.server.StandInServer;
import com.pos.sdk.TestCard;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// What the merchant does with a payment once it is made, against the stand-in.
@RunWith(RobolectricTestRunner.class)
public class AfterPaymentJobsTest {

    /** the ISO 9564 block of the PIN of the seed's card 1 */
    private static final String PIN_BLOCK = "06122662A9876FED";

    private Platform platform;
    private String merchantId;

    @After
    public void removeCard() {
        TestCard.remove();
    }

    @Before
    public void startServer() throws Exception {
        StandInServer.startShared();
        platform = StandInServer.sharedPlatform();
        // The merchant id is the key for every platform order query below.
        merchantId = platform.account("13800138000").merchant.merchantId;
    }

    @Test
    public void theEReceiptOfAnOrderShowsItsQrCodeAndIsMailedToTheAddressTyped() throws Exception {
        // The order the mail must name is the first of today's transactions as the platform
        // returns them, the same order the old order center's first row opens.
        Platform.Order order = todaysLatestOrder();
        Activity ticket = sendTicketScreen();
        assertEquals(CancelSendTicketActivity.class, ticket.getClass());
        assertTrue(AppDriver.visibleTexts(ticket).contains("扫一扫即可查看"));

        // Mails to this address from earlier tests on the shared server are counted first, so the
        // test expects exactly one more.
        int mailed = platform.mailsTo("shop@example.com").size();
        ((EditText) ticket.findViewById(R.id.editTextSendTo)).setText("shop@example.com");
        ticket.findViewById(R.id.buttonPost).performClick();
        AppDriver.settle(ticket);
        List<Platform.Mail> mails = platform.mailsTo("shop@example.com");
        assertEquals(mailed + 1, mails.size());
        assertEquals(order.payOrderId, mails.get(mails.size() - 1).payOrderId);
        // The mail gives the amount in yuan with two decimals, built from cents: 12345 becomes
        // "金额:123.45元".
        assertTrue(mails.get(mails.size() - 1).text.contains(String.format("金额:%d.%02d元", order.amount / 100, order.amount % 100)));
    }

    @Test
    public void anEmptyOrMalformedAddressIsRefusedAndNothingIsMailed() throws Exception {
        Activity ticket = sendTicketScreen();
        // With the field still empty, the click is refused with a toast and no request is made.
        ticket.findViewById(R.id.buttonPost).performClick();
        assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
        ((EditText) ticket.findViewById(R.id.editTextSendTo)).setText("shop@");
        ticket.findViewById(R.id.buttonPost).performClick();
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        // Settling lets any pending request run, so an empty mail list shows that nothing was sent
        // for the malformed address.
        AppDriver.settle(ticket);
        assertTrue(platform.mailsTo("shop@").isEmpty());
    }

    @Test
    public void aPaidOrderIsSignedAgainFromItsDetailAndThePlatformKeepsTheNewSignature() throws Exception {
        Activity home = CardPaymentJobsTest.login();
        // A card with the PIN block is inserted, then a payment is collected after pressing the 8
        // key and signed, leaving a paid card order.
        CardPaymentJobsTest.insertCard(PIN_BLOCK);
        CardPaymentJobsTest.sign(CardPaymentJobsTest.collect(home, R.id.keyboard_8));
        // The platform order is found by the batch number the app stored for the trade it just
        // made.
        Platform.Order order = platform.order(merchantId, MyApplication.getInstance().getTradeInfo().getBatchNo());
        assertFalse(platform.resigned(order));
        // the trade list's newest row is the order just paid; its detail with a re-sign asked for
        OrderJobsTest.tab(home, R.id.MerchantInfo_rl);
        home.findViewById(R.id.rl_TransactionManager).performClick();
        Activity trades = AppDriver.settle(home);
        RecyclerView list = (RecyclerView) trades.findViewById(R.id.recyclerView);
        // Adapter position 0 holds a month header, so the newest order sits at position 1.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_root).performClick();
        AppDriver.settle(trades);
        // The detail is then started directly with ORDER_MODE 1 and need_resign true, the extras
        // that make it offer the re-sign button.
        Activity detail = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("ORDER_MODE", 1).putExtra("need_resign", true));
        assertTrue(AppDriver.visibleTexts(detail).contains(order.payOrderId));

        detail.findViewById(R.id.bt_order_resign).performClick();
        Activity pad = AppDriver.settle(detail);
        // Signing on the pad reaches the confirm screen, which finishes with RESULT_OK; by then
        // the platform already holds the new signature.
        Activity confirm = CardPaymentJobsTest.sign(pad);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        assertTrue(confirm.isFinishing());
        assertTrue(platform.resigned(order));
        // the results go back as Android gives them: the pad, then the detail, which tells the platform
        shadowOf(pad).receiveResult(shadowOf(pad).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        AppDriver.settle(detail);
        // Once the detail gets its result, it hides the re-sign button and sends the
        // refresh_resign_action broadcast that the last assertion looks for.
        assertEquals(View.GONE, detail.findViewById(R.id.bt_order_resign).getVisibility());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "refresh_resign_action".equals(i.getAction())));
    }

    /** From the old order center of the machine page: the detail of today's latest order, its "more" popup's send button. */
    private Activity sendTicketScreen() throws Exception {
        OrderJobsTest.login();
        Activity mach = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MachInfoActivity.class));
        mach.findViewById(R.id.relativeLayoutOrderCenter).performClick();
        Activity center = AppDriver.settle(mach);
        ListView list = (ListView) center.findViewById(R.id.xListView);
        // The first row after any header views is clicked, with a view built for it by the adapter
        // and 0 as its id.
        list.performItemClick(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), list.getHeaderViewsCount(), 0);
        Activity detail = AppDriver.settle(center);
        assertEquals(CancelQueryResultDetailActivity.class, detail.getClass());
        detail.findViewById(R.id.buttonMore).performClick();
        // The "more" popup is a dialog, and button2 is its send button.
        Dialog more = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.button2).performClick();
        return AppDriver.settle(detail);
    }

    private Platform.Order todaysLatestOrder() {
        // Today runs from the start of today to one millisecond before tomorrow starts.
        return platform.transactions(merchantId, OrderJobsTest.dayStart(0), OrderJobsTest.dayStart(1) - 1).get(0);
    }
}
