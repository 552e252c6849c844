/*
 * Drives the card transaction query and the machine page's settlement list, bank data update and
 * order center under Robolectric, and compares what each screen shows with what the shared
 * Platform returns for the seed merchant. Before each test the shared server is started and the
 * merchant id of account 13800138000 is read. Each test logs in through OrderJobsTest.login,
 * starts the screen's activity by intent and lets AppDriver.settle run it until the next screen is
 * reached. Expected rows are rebuilt from Platform queries in the format the screen uses, so a
 * change to how the app formats amounts, dates or card numbers must be matched here. The helpers
 * text, rows and column read back labels, list rows and database columns.
 */
package com.ixdevo.mach.android.openpos.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.AppDriver;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.cancel.CancelQueryResultDetailActivity;
import com.ixdevo.mach.android.openpos.cancel.OrderCenter;
import com.ixdevo.mach.android.openpos.mach.MachInfoActivity;
import com.ixdevo.mach.android.openpos.mach.MachSettleMentList;
import com.ixdevo.mach.android.openpos.query.QueryInputActivity;
import com.ixdevo.mach.android.openpos.query.QueryResultDetailActivity;
import com.ixdevo.mach.android.openpos.query.QueryResultListActivity;
import com.ixdevo.mach.android.DB.DatabaseHelper;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.stub.server.Platform;
import com.ixdevo.stub.server.StandInServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// The queries (transactions by card; the machine page's settlements, bank data and
// old order center), started by their intents (nothing in the app opens them) after the seed
// merchant 13800138000 logs in.
@RunWith(RobolectricTestRunner.class)
public class QueryAndSettlementJobsTest {

    /**
     * Set by startServer before every test and read by every expected value below.
     */
    private Platform platform;
    private String merchantId;

    @Before
    public void startServer() throws Exception {
        StandInServer.startShared();
        platform = StandInServer.sharedPlatform();
        // Every Platform query in these tests is keyed by this merchant id, so expected data and
        // what the app shows belong to the same merchant.
        merchantId = platform.account("13800138000").merchant.merchantId;
    }

    @Test
    public void theCardQueryListsTheTransactionsOfTheCardAndOpensTheDetailOfOne() throws Exception {
        // The number is typed with spaces, but the Platform is queried with the same digits
        // unspaced, so the equality below only holds if the spaces do not change which card is
        // queried.
        Activity list = queryCard("6222 0200 0000 1234 567");
        assertEquals(QueryResultListActivity.class, list.getClass());
        List<String> expected = new ArrayList<>();
        for (Platform.Order o : platform.cardTransactions(merchantId, "6222020000001234567")) {
            // Each expected row is the order id, a space, then the amount through
            // DialogUtil.formatAmount, the same text that rows() builds from a list row.
            expected.add(o.payOrderId + " " + DialogUtil.formatAmount(o.amount));
        }
        // With at least two transactions, the equality also checks the order of the rows, not just
        // one of them.
        assertTrue(expected.size() >= 2);
        ListView rows = (ListView) list.findViewById(R.id.xListView);
        assertEquals(expected, rows(rows));

        // Because the list equals the Platform's order, row 0 of the list is this first
        // transaction.
        Platform.Order first = platform.cardTransactions(merchantId, "6222020000001234567").get(0);
        // The row view is built from the adapter and clicked at position 0, as a tap on the first
        // row would be.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Activity detail = AppDriver.settle(list);
        assertEquals(QueryResultDetailActivity.class, detail.getClass());
        List<String> texts = AppDriver.visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains(first.payOrderId));
        // The card shows masked: the first six digits 622202 and the last four 4567 of
        // 6222020000001234567, with the digits between replaced by stars.
        assertTrue(texts.contains("622202******4567"));
        assertTrue(texts.contains(DialogUtil.formatAmount(first.amount) + "元"));
        // The detail must also show the Platform's batch id for the order next to the status text.
        assertTrue(texts.contains("订单扣款成功") && texts.contains(platform.batchId(first)));
    }

    @Test
    public void aCardWithoutTransactionsListsNoneAndAShortNumberIsNotSent() throws Exception {
        // A card that has no transactions on the Platform.
        Activity list = queryCard("6222020000009999999");
        assertEquals(QueryResultListActivity.class, list.getClass());
        ListView rows = (ListView) list.findViewById(R.id.xListView);
        assertEquals(0, rows(rows).size());
        // Although rows() counts no rows, position 0 of the adapter still gives a TextView, which
        // carries the empty-list notice.
        assertEquals("暂无数据", ((TextView) rows.getAdapter().getView(0, null, rows)).getText().toString());

        // The login from queryCard is still in effect, so the input screen is started again
        // without logging in.
        Activity input = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), QueryInputActivity.class));
        ((EditText) input.findViewById(R.id.editTextCardId)).setText("62220200");
        input.findViewById(R.id.buttonQuery).performClick();
        // settle returns the same activity, meaning no screen was opened and nothing was sent.
        assertEquals(input, AppDriver.settle(input));
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMachinePageListsTheSettlementsThePlatformMadeToday() throws Exception {
        Activity mach = machinePage();
        mach.findViewById(R.id.relativeLayoutSettMentQuery).performClick();
        Activity settlements = AppDriver.settle(mach);
        assertEquals(MachSettleMentList.class, settlements.getClass());
        List<String> expected = new ArrayList<>();
        // Each settlement the Platform reports from OrderJobsTest.dayStart(0) on gives one
        // expected row: status, date text and ¥ with the formatted amount.
        for (Map<String, String> s : platform.settlementsOn(merchantId, OrderJobsTest.dayStart(0))) {
            // substring(0, 10) keeps the date part of each timestamp. A start and end on the same
            // day give that single date, otherwise the text is start, 至, end.
            String start = s.get("start_time").substring(0, 10);
            String end = s.get("end_time").substring(0, 10);
            expected.add("已结算 " + (start.equals(end) ? start : start + "至" + end) + " ¥"
                    + DialogUtil.formatAmount(s.get("settlement_amount")));
        }
        // the seed's T0 order of today
        assertTrue(expected.toString(), expected.size() >= 1 && expected.get(expected.size() - 1).contains(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        ListView list = (ListView) settlements.findViewById(R.id.xListView);
        List<String> rows = new ArrayList<>();
        // Footer views are left out, so only settlement rows are compared.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Status, date and amount labels are joined with spaces exactly as the expected rows
            // are.
            rows.add(((TextView) row.findViewById(R.id.textViewStatue)).getText() + " "
                    + ((TextView) row.findViewById(R.id.textViewDate)).getText() + " "
                    + ((TextView) row.findViewById(R.id.textViewAmount)).getText());
        }
        assertEquals(expected, rows);
    }

    @Test
    public void theDataUpdateStoresThePlatformsBanksAndTheirBranchesOnceAVersion() throws Exception {
        Activity mach = machinePage();
        update(mach);
        assertEquals("数据更新成功!", ShadowToast.getTextOfLatestToast());
        // Opens the app's own database through DatabaseHelper, so the tables the update wrote can
        // be read directly.
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        List<String> banks = new ArrayList<>();
        int branches = 0;
        // Each bank contributes "bn bv", and its branches are counted by asking the Platform for
        // the branches of its bv.
        for (Map<String, String> bank : platform.cardTransBanks()) {
            banks.add(bank.get("bn") + " " + bank.get("bv"));
            branches += platform.cardTransBranches(bank.get("bv")).size();
        }
        // ORDER BY id keeps the insertion order, so the banks must be stored in the order the
        // Platform lists them.
        assertEquals(banks, column(db, "SELECT bn || ' ' || bv FROM bank_list_info ORDER BY id"));
        // One settle-time row per bank is expected.
        assertEquals(platform.cardTransBanks().size(), column(db, "SELECT data FROM bank_settle_time_info").size());
        assertEquals(branches, column(db, "SELECT data FROM bank_branch_info").size());
        // The database is closed before the second update writes to it again.
        db.close();
        // The stored card_trans_info_version must equal the Platform's cardtrans.version setting.
        // The second update below depends on this value.
        assertEquals(platform.setting("cardtrans.version", ""), RuntimeEnvironment.getApplication()
                .getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("card_trans_info_version", ""));

        // With the same version stored, the second update only reports that the local bank data is
        // current; a different toast means it downloaded again.
        update(mach);
        assertEquals("您的本地转账银行信息是最新的！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRowOfTheOldOrderCenterOpensTheDetailOfThatOrder() throws Exception {
        Activity mach = machinePage();
        mach.findViewById(R.id.relativeLayoutOrderCenter).performClick();
        Activity center = AppDriver.settle(mach);
        assertEquals(OrderCenter.class, center.getClass());
        ListView list = (ListView) center.findViewById(R.id.xListView);
        // The Platform's first transaction from today on, with Long.MAX_VALUE as an open upper
        // bound.
        Platform.Order first = platform.transactions(merchantId, OrderJobsTest.dayStart(0), Long.MAX_VALUE).get(0);
        int row = 0;
        // Rows are matched with endsWith, so a row whose id text has a prefix before the order id
        // still matches.
        while (!text(list.getAdapter().getView(row, null, list), R.id.textViewTransactionId).endsWith(first.payOrderId)) {
            row++;
        }
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Activity detail = AppDriver.settle(center);
        assertEquals(CancelQueryResultDetailActivity.class, detail.getClass());
        // The Platform's record for the order; the detail labels below must equal its time, card,
        // reference and authorization fields.
        Map<String, String> record = platform.transactionRecord(first, true);
        assertEquals(first.payOrderId, text(detail, R.id.textViewOrderQueryNo));
        assertEquals(DialogUtil.formatAmount(first.amount) + "元", text(detail, R.id.textViewAmount));
        assertEquals(record.get("time"), text(detail, R.id.textViewTransactionTime));
        assertEquals(record.get("card_id"), text(detail, R.id.textViewCardId));
        assertEquals(record.get("reference_number"), text(detail, R.id.textViewReferId));
        assertEquals(record.get("authorize_code"), text(detail, R.id.textViewAuthorizationNo));
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window through the decor view.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Activity machinePage() throws Exception {
        // Logs in first, then opens the machine page by intent, since nothing in the app opens it.
        OrderJobsTest.login();
        return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MachInfoActivity.class));
    }

    /** Taps the data update of the machine page (confirming the not-on-Wi-Fi warning if it asks). */
    private static void update(Activity mach) throws Exception {
        mach.findViewById(R.id.relativeLayoutCardTransInfoUpdate).performClick();
        // The latest dialog may be an earlier one, so only a showing dialog that has buttonReturn
        // is treated as the network warning and confirmed.
        Dialog warning = ShadowDialog.getLatestDialog();
        if (warning != null && warning.isShowing() && warning.findViewById(R.id.buttonReturn) != null) {
            warning.findViewById(R.id.buttonReturn).performClick();
        }
        // The update must leave the machine page in front; any navigation fails here.
        assertEquals(mach, AppDriver.settle(mach));
    }

    /**
     * Reads the first column of every result row as a string; a query with no rows gives an empty
     * list, and try-with-resources closes the cursor.
     */
    private static List<String> column(SQLiteDatabase db, String sql) {
        List<String> values = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                values.add(c.getString(0));
            }
        }
        return values;
    }

    /** Logs in, types the card number on the query input and submits it: the screen reached. */
    private static Activity queryCard(String number) throws Exception {
        // Logs in before every query, so each call starts from a fresh session.
        OrderJobsTest.login();
        Activity input = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), QueryInputActivity.class));
        ((EditText) input.findViewById(R.id.editTextCardId)).setText(number);
        input.findViewById(R.id.buttonQuery).performClick();
        // Returns whatever screen settles: the result list, or the input itself when the number is
        // refused.
        return AppDriver.settle(input);
    }

    /** The list's rows (footer left out): order id and amount. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // The count minus footer views gives only the data rows, so the loading footer is never
        // read as a row.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.textViewNum)).getText() + " "
                    + ((TextView) row.findViewById(R.id.textViewAmount)).getText());
        }
        return rows;
    }
}
