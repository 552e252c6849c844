/*
 * Pays an order with the seed's card 1, then revokes or refunds it through the app's screens, and
 * afterwards checks the Platform's revoked and refunded state. The shared server is started before
 * each test, and TestCard is removed after each so no card stays in the reader for the next one.
 * pay() drives the home keypad and the signature, clears the ApplicationInitializer handlers and
 * looks the order up by the app's batch number. detail() and row() find that order in the trade
 * list's RecyclerView, and confirmRevoke() types the login password into the revoke dialog with
 * the card inserted. refundDetail() pages through the refund query list until the order's row
 * appears.
 */
package com.ixdevo.mach.android.openpos.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.AppDriver;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.back.BackConfirmActivity;
import com.ixdevo.mach.android.openpos.back.BackQueryInputActivity;
import com.ixdevo.mach.android.openpos.back.BackQueryResultDetailActivity;
import com.ixdevo.mach.android.openpos.cancel.CancelQueryResultDetailActivity;
import com.ixdevo.mach.android.openpos.cancel.CancelReadCardActivity;
import com.ixdevo.mach.android.openpos.common.CardPaymentJobsTest;
import com.ixdevo.mach.android.openpos.mach.MachInfoActivity;
import com.ixdevo.mach.android.openpos.query.QueryResultListActivity;
import com.ixdevo.mach.android.util.ApplicationInitializer;
import com.ixdevo.stub.server.Platform;
import com.ixdevo.stub.server.StandInServer;
import com.pos.sdk.TestCard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Revoke a card payment of today from the trade list's detail or from the old order
// center of the machine page, and refund a card payment through the back/ screens (started
// by their intent: nothing in the app opens them), against the stand-in. Each test pays its own
// order with the seed's card 1.
@RunWith(RobolectricTestRunner.class)
public class RevokeRefundJobsTest {

    private Platform platform;
    private String merchantId;

    @Before
    public void startServer() throws Exception {
        StandInServer.startShared();
        platform = StandInServer.sharedPlatform();
        merchantId = platform.account("13800138000").merchant.merchantId;
    }

    @After
    public void removeCard() {
        // Any card left in by a test is taken out, so the next test starts with an empty reader.
        TestCard.remove();
    }

    @Test
    public void aPaymentOfTodayIsRevokedWithTheLoginPasswordTheSameCardAndASignature() throws Exception {
        Activity home = CardPaymentJobsTest.login();
        Platform.Order order = pay(home);
        Activity detail = detail(home, order);
        // The detail of a payment made today offers the revoke action.
        assertTrue(AppDriver.visibleTexts(detail).contains("撤销"));

        // Abc12345 is the login password these tests accept; the card is read only after it is
        // checked.
        Activity pad = confirmRevoke(detail, "Abc12345");
        Activity result = CardPaymentJobsTest.sign(pad);
        assertEquals(OrderDetailActivity.class, result.getClass());
        assertTrue(AppDriver.visibleTexts(result).contains("撤销成功"));
        // The Platform must record the revoke, not only the screen.
        assertTrue(platform.revoked(order));
        // the trade list lists it no more
        assertEquals(-1, row(trades(CardPaymentJobsTest.login()), order));
    }

    @Test
    public void aWrongOrEmptyPasswordStopsTheRevokeBeforeTheCardIsRead() throws Exception {
        Activity home = CardPaymentJobsTest.login();
        Platform.Order order = pay(home);
        Activity detail = detail(home, order);
        // The password differs in its last character, so confirmRevoke returns the detail itself
        // and no card screen opens.
        assertEquals(detail, confirmRevoke(detail, "Abc12346"));
        assertEquals("登录密码输入错误", ShadowToast.getTextOfLatestToast());
        assertEquals(detail, confirmRevoke(detail, ""));
        assertEquals("您输入的登录密码为空！", ShadowToast.getTextOfLatestToast());
        // Neither attempt reached the Platform.
        assertFalse(platform.revoked(order));
    }

    @Test
    public void aPaymentOfAnEarlierDayIsNotRevokedByThePlatform() throws Exception {
        // A payment made three days ago: the window runs from dayStart(-3) up to one millisecond
        // before dayStart(-2), one day with an inclusive end.
        Platform.Order old = platform.transactions(merchantId, OrderJobsTest.dayStart(-3), OrderJobsTest.dayStart(-2) - 1).get(0);
        Activity home = CardPaymentJobsTest.login();
        // The card and signature steps still run; the refusal comes from the Platform and shows on
        // the screen reached after signing.
        Activity confirm = CardPaymentJobsTest.sign(confirmRevoke(detail(home, old), "Abc12345"));
        assertTrue(AppDriver.visibleTexts(confirm).contains("非当日交易不能撤销，请做退货"));
        assertFalse(platform.revoked(old));
    }

    @Test
    public void aPaymentIsRefundedToItsCardFromTheRefundQueryAndIsNotRefundedTwice() throws Exception {
        Platform.Order order = pay(CardPaymentJobsTest.login());
        Activity detail = refundDetail(order);
        // The refund detail shows the order's status text and its batch id.
        assertTrue(AppDriver.visibleTexts(detail).containsAll(java.util.Arrays.asList("订单扣款成功", platform.batchId(order))));
        // The card is inserted before posting, because the refund reads it.
        CardPaymentJobsTest.insertCard(CardPaymentJobsTest.PIN_BLOCK);
        detail.findViewById(R.id.buttonPost).performClick();
        Activity confirm = AppDriver.settle(detail);
        assertEquals(BackConfirmActivity.class, confirm.getClass());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation states the 8.00 that pay() collected.
        assertEquals("退款8.00元,确定要退货吗？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // the confirm action sits on the negative button
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the refund until its result toast shows.
        AppDriver.settle(confirm);
        assertEquals("退货成功", ShadowToast.getTextOfLatestToast());
        // The progress text is gone and the send button is visible again, so the screen has
        // finished processing the refund.
        assertFalse(AppDriver.visibleTexts(confirm).contains("正在处理，请稍候..."));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.buttonSend).getVisibility());
        // The Platform has refunded the full amount of the order.
        assertEquals(order.amount, platform.refunded(order));

        // A second query of the same order now shows the refunded status text.
        detail = refundDetail(order);
        assertTrue(AppDriver.visibleTexts(detail).contains("部分或者全部退货"));
        detail.findViewById(R.id.buttonPost).performClick();
        // Posting again is refused with a toast and the detail stays in front.
        assertEquals("该订单未扣款成功，不能退货", ShadowToast.getTextOfLatestToast());
        assertEquals(detail, AppDriver.settle(detail));
        // The refunded amount is unchanged, so nothing was refunded twice.
        assertEquals(order.amount, platform.refunded(order));
    }

    @Test
    public void theOldOrderCentersDetailRevokesAPaymentOfTodayToo() throws Exception {
        Platform.Order order = pay(CardPaymentJobsTest.login());
        // The session from pay's login is still in effect, so the machine page is started by
        // intent without logging in again.
        Activity mach = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MachInfoActivity.class));
        mach.findViewById(R.id.relativeLayoutOrderCenter).performClick();
        Activity center = AppDriver.settle(mach);
        ListView list = (ListView) center.findViewById(R.id.xListView);
        // Every data row whose id ends with the order id is clicked, with i as the position and 0
        // as the id.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.textViewTransactionId)).getText().toString().endsWith(order.payOrderId)) {
                list.performItemClick(row, i, 0);
            }
        }
        Activity detail = AppDriver.settle(center);
        assertEquals(CancelQueryResultDetailActivity.class, detail.getClass());
        // The querying text is gone, so the detail has finished loading the order before the
        // revoke starts.
        assertFalse(AppDriver.visibleTexts(detail).contains("正在查询，请稍候…"));
        // The top bar's right button opens the password dialog.
        detail.findViewById(R.id.topBar_right_bt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.common_dialog_input)).setText("Abc12345");
        CardPaymentJobsTest.insertCard(CardPaymentJobsTest.PIN_BLOCK);
        dialog.findViewById(R.id.buttonOk).performClick();
        dialog.dismiss();
        // the card screen, then its PIN screen, whose result goes back to it as Android gives it
        shadowOf(Looper.getMainLooper()).idle();
        // The card screen was only requested by an intent; the test builds it itself from that
        // intent with Robolectric.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity swipe = Robolectric.buildActivity(CancelReadCardActivity.class, next).setup().get();
        // Settling the card screen reads the inserted card and reaches its PIN screen.
        Activity pin = AppDriver.settle(swipe);
        ((EditText) pin.findViewById(R.id.et_password)).setText("123456");
        // 123456 is typed as the PIN and confirmed.
        pin.findViewById(R.id.bt_confirm).performClick();
        // The card screen receives RESULT_OK for the intent it started for a result, which is how
        // Android hands back the PIN screen's result when it finishes.
        shadowOf(swipe).receiveResult(shadowOf(swipe).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Activity result = CardPaymentJobsTest.sign(AppDriver.settle(swipe));
        assertTrue(AppDriver.visibleTexts(result).contains("撤销成功"));
        assertTrue(platform.revoked(order));
    }

    /** Pays 8.00 with the seed's card 1 from the home's keypad and takes the card out: its order. */
    private Platform.Order pay(Activity home) throws Exception {
        // The card goes in before the keypad payment starts, so the payment reads it with this PIN
        // block.
        CardPaymentJobsTest.insertCard(CardPaymentJobsTest.PIN_BLOCK);
        CardPaymentJobsTest.sign(CardPaymentJobsTest.collect(home, R.id.keyboard_8));
        TestCard.remove();
        // Android pauses the payment's card screen once the pad shows, which drops its reader callbacks
        ApplicationInitializer.setReadHandler(null);
        // The result handler is cleared along with the read handler, so neither callback of the
        // paused card screen fires in later steps.
        ApplicationInitializer.setResultHandler(null);
        // The order is looked up by the batch number the app keeps for its last trade.
        return platform.order(merchantId, MyApplication.getInstance().getTradeInfo().getBatchNo());
    }

    private static Activity trades(Activity home) throws Exception {
        // Opens the merchant tab and then the transaction manager, whose screen is the trade list.
        OrderJobsTest.tab(home, R.id.MerchantInfo_rl);
        home.findViewById(R.id.rl_TransactionManager).performClick();
        return AppDriver.settle(home);
    }

    /** The trade list's detail of the order. */
    private static Activity detail(Activity home, Platform.Order order) throws Exception {
        Activity trades = trades(home);
        int row = row(trades, order);
        // The order must be in the trade list before its detail can be opened.
        assertTrue(row >= 0);
        RecyclerView list = (RecyclerView) trades.findViewById(R.id.recyclerView);
        // Scrolling and then settling lays out the row, because findViewHolderForAdapterPosition
        // returns null for a position that has no laid-out view.
        list.scrollToPosition(row);
        AppDriver.settle(trades);
        // The click goes to the row's rl_root view, the same view a tap on the row hits.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rl_root).performClick();
        Activity detail = AppDriver.settle(trades);
        assertEquals(OrderDetailActivity.class, detail.getClass());
        return detail;
    }

    /** The trade list's row of the order, or -1. */
    private static int row(Activity trades, Platform.Order order) {
        RecyclerView list = (RecyclerView) trades.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A view holder is created and bound for each position, so rows that are not on screen
            // are checked too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View id = holder.itemView.findViewById(R.id.tv_odid);
            // Item types whose view has no tv_odid are skipped; the id is matched with endsWith.
            if (id != null && ((TextView) id).getText().toString().endsWith(order.payOrderId)) {
                return i;
            }
        }
        return -1;
    }

    /** 撤销, the login password typed and confirmed with card 1 in the reader: the screen reached. */
    private static Activity confirmRevoke(Activity detail, String password) throws Exception {
        // action_bar_right2 is the revoke action of the detail and opens the password dialog.
        detail.findViewById(R.id.action_bar_right2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.common_dialog_input)).setText(password);
        // The card is inserted before OK, so a password that is accepted can go straight on to
        // reading it.
        CardPaymentJobsTest.insertCard(CardPaymentJobsTest.PIN_BLOCK);
        dialog.findViewById(R.id.buttonOk).performClick();
        // The test dismisses the dialog itself so it does not stay showing after OK.
        dialog.dismiss();
        // Returns the detail itself when the password is refused, otherwise the screen the revoke
        // reached.
        return AppDriver.settle(detail);
    }

    /** The refund query of card 1: the detail of the order's row. */
    private Activity refundDetail(Platform.Order order) throws Exception {
        // The refund query is started by intent and queried with card 1's number.
        Activity input = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), BackQueryInputActivity.class));
        ((EditText) input.findViewById(R.id.editTextCardId)).setText(CardPaymentJobsTest.PAN);
        input.findViewById(R.id.buttonQuery).performClick();
        Activity list = AppDriver.settle(input);
        ListView rows = (ListView) list.findViewById(R.id.xListView);
        // the card's transactions come oldest first, a page at a time
        for (int i = 0; ; i++) {
            // When i reaches the end of the loaded rows, the next page is loaded. The assertion
            // fails the test if that page adds no rows, so a missing order ends the test instead
            // of looping forever.
            if (i == rows.getAdapter().getCount() - rows.getFooterViewsCount()) {
                ((QueryResultListActivity) list).onLoadMore();
                AppDriver.settle(list);
                assertTrue(i < rows.getAdapter().getCount() - rows.getFooterViewsCount());
            }
            View row = rows.getAdapter().getView(i, null, rows);
            // Here the order id must equal the row's number exactly, unlike the endsWith matches
            // in the other lists.
            if (order.payOrderId.equals(((TextView) row.findViewById(R.id.textViewNum)).getText().toString())) {
                rows.performItemClick(row, i, 0);
                break;
            }
        }
        // The row click opens the refund detail, which must be BackQueryResultDetailActivity.
        Activity detail = AppDriver.settle(list);
        assertEquals(BackQueryResultDetailActivity.class, detail.getClass());
        return detail;
    }
}
