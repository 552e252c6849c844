/*
 * Robolectric tests of the trade manager, its filter, the settlement centre, the old order center
 * and the monthly bill chart, each compared with what the shared StandInServer platform reports
 * for the seed merchant. Helpers drive the UI: login reaches the home, tab and openTradeManager
 * move to the trade list, filter and pick work the filter screen and its date pickers, and
 * orderIds and settlementRows read rows back out of the adapters. Expected lists come from
 * platform queries bounded by dayStart, and listed merges paid store orders into them in the order
 * the lists use. Other test classes reuse login, tab and dayStart.
 */
package com.ixdevo.mach.android.openpos.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.AppDriver;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.cancel.OrderCenter;
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.openpos.mach.MachInfoActivity;
import com.ixdevo.mach.android.openpos.mach.MachInfoWebViewActivity;
import com.ixdevo.mach.android.openpos.user.login.UserLoginActivity;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.stub.server.Platform;
import com.ixdevo.stub.server.StandInServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

// The orders and the settlements (交易管理, 结算中心), from the merchant tab, against the stand-in's orders.
// The seed merchant 13800138000 has paid card orders of today, 3 and 40 days ago.
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    private Platform platform;
    private String merchantId;

    @Before
    public void startServer() throws Exception {
        StandInServer.startShared();
        platform = StandInServer.sharedPlatform();
        merchantId = platform.account("13800138000").merchant.merchantId;
    }

    @Test
    public void tradeManagerListsTheLast90DaysOfTransactionsAndOpensTheDetailOfOne() throws Exception {
        Activity trades = openTradeManager();
        // The range runs from the start of the day 89 days ago up to now: 90 calendar days, today
        // included.
        List<Platform.Order> expected = platform.transactions(merchantId, dayStart(-89), System.currentTimeMillis());
        // The seed alone provides at least four orders in this range: at least one from today, two
        // from 3 days ago and one from 40 days ago.
        assertTrue(expected.size() >= 4);
        // The trade list also shows paid store orders, so listed merges them into the expected
        // ids.
        List<String> ids = orderIds(listed(expected, dayStart(-89)));
        assertEquals(ids, orderIds(trades));

        Platform.Order first = expected.get(0);
        RecyclerView list = (RecyclerView) trades.findViewById(R.id.recyclerView);
        // The row's adapter position is its index among the order ids plus 1, because a month
        // header stands above the newest order.
        list.findViewHolderForAdapterPosition(ids.indexOf(first.payOrderId) + 1).itemView.findViewById(R.id.rl_root).performClick();
        Activity detail = AppDriver.settle(trades);
        assertEquals(OrderDetailActivity.class, detail.getClass());
        List<String> texts = AppDriver.visibleTexts(detail);
        // The amount shows as ￥ with two decimals, so 26600 cents reads ￥266.00.
        assertTrue(texts.toString(), texts.contains(String.format("￥%d.%02d", first.amount / 100, first.amount % 100)));
        assertTrue(texts.contains(first.payOrderId));
        // the merchant and terminal of the login, the bank, voucher and reference of the record
        Map<String, String> record = platform.transactionRecord(first, true);
        // The terminal id is taken from the platform's session for the session id the app holds.
        String terminal = platform.session(MyApplication.getInstance().getUserInfo().getSessionId(), null).terminalId;
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("测试便利店", merchantId, terminal,
                record.get("card_bank"), record.get("trans_seq"), record.get("reference_number"))));
    }

    @Test
    public void theFilterListsTheTransactionsOfItsDateRangeAndTypes() throws Exception {
        Activity trades = openTradeManager();
        // From 5 days ago to yesterday, card payments included.
        filter(trades, -5, -1, true);
        // Ending one millisecond before today starts makes the expected range the five whole days
        // before today, so it matches the filter.
        List<Platform.Order> expected = platform.transactions(merchantId, dayStart(-5), dayStart(0) - 1);
        // The two seed orders from 3 days ago fall inside this range.
        assertTrue(expected.size() >= 2);
        assertEquals(orderIds(expected), orderIds(trades));
        assertFalse(shown(trades, R.id.notAnyRecord));

        // No seed order falls 10 days ago, so the list is empty and the no-record view shows.
        filter(trades, -10, -10, true);
        assertEquals(0, orderIds(trades).size());
        assertTrue(shown(trades, R.id.notAnyRecord));

        // With card payments left out, the same range lists nothing, because the seed's orders
        // there are card orders.
        filter(trades, -5, -1, false);
        assertEquals(0, orderIds(trades).size());
        assertTrue(shown(trades, R.id.notAnyRecord));
    }

    @Test
    public void settleCenterShowsTodaysT0TransactionsThenTheDailySettledSumsOfARange() throws Exception {
        Activity trades = openTradeManager();
        // The right-hand tab is the settlement centre; settle returning the same activity shows
        // that no new screen opened.
        trades.findViewById(R.id.rl_tab_riht).performClick();
        assertEquals(trades, AppDriver.settle(trades));
        List<String> today = new ArrayList<>();
        for (Platform.Order o : platform.transactions(merchantId, dayStart(0), Long.MAX_VALUE)) {
            if (platform.isT0(o)) {
                // The expected rows are today's T0 orders only, each written as its id followed by
                // its amount in yuan, in the same form as the rows.
                today.add(o.payOrderId + " " + DialogUtil.formatAmount(o.amount) + "元");
            }
        }
        assertTrue(today.size() >= 1);
        assertEquals(today, settlementRows(trades, R.id.textViewTransactionId));

        // 历史结算汇总: the last week by default. The seed's orders of 3 days ago settle then (T0,
        // 266.00) and the day after (T1, 50.00); the one of 40 days ago (T1, 99.00) the day after.
        trades.findViewById(R.id.select_condition).performClick();
        // The condition button opens a popup window, and its first child is the history summary
        // entry.
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.getChildAt(0).performClick();
        assertEquals(trades, AppDriver.settle(trades));
        // Rows come newest date first; the 40-days-ago order settles on day -39, outside the
        // default week.
        assertEquals(Arrays.asList(day(-2) + " 50.00元", day(-3) + " 266.00元"), settlementRows(trades, R.id.textViewDate));

        // The three-month option takes in day -39, which adds the 99.00 row.
        trades.findViewById(R.id.rb_near_thr_moth).performClick();
        assertEquals(trades, AppDriver.settle(trades));
        assertEquals(Arrays.asList(day(-2) + " 50.00元", day(-3) + " 266.00元", day(-39) + " 99.00元"),
                settlementRows(trades, R.id.textViewDate));

        trades.findViewById(R.id.rl_startDate).performClick();
        // Each picker is confirmed separately; the end date is picked after the start date.
        pick(-20);
        AppDriver.settle(trades);
        trades.findViewById(R.id.rl_endDate).performClick();
        pick(-10);
        assertEquals(trades, AppDriver.settle(trades));
        // No seed order settles between 20 and 10 days ago, so the range is empty and the
        // no-content view shows.
        assertEquals(0, settlementRows(trades, R.id.textViewDate).size());
        assertTrue(shown(trades, R.id.ll_no_content));
    }

    @Test
    public void theOldOrderCenterFromTheMachinePageListsTodaysTransactions() throws Exception {
        login();
        Activity mach = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MachInfoActivity.class));
        mach.findViewById(R.id.relativeLayoutOrderCenter).performClick();
        Activity center = AppDriver.settle(mach);
        assertEquals(OrderCenter.class, center.getClass());
        // The loading text is gone, meaning the query has returned before the rows are read.
        assertFalse(AppDriver.visibleTexts(center).contains("正在查询，请稍候…"));
        List<String> expected = new ArrayList<>();
        // The expected rows are today's transactions plus the store orders paid today, in list
        // order.
        for (Platform.Order o : listed(platform.transactions(merchantId, dayStart(0), dayStart(1) - 1), dayStart(0))) {
            expected.add("订单号:" + o.payOrderId + " " + DialogUtil.formatAmount(o.amount) + "元");
        }
        assertTrue(expected.size() >= 1);
        ListView list = (ListView) center.findViewById(R.id.xListView);
        List<String> rows = new ArrayList<>();
        // The footer view is left out of the count, and each row is built with getView so that
        // rows off screen are read too.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.textViewTransactionId)).getText() + " "
                    + ((TextView) row.findViewById(R.id.textViewAmount)).getText());
        }
        assertEquals(expected, rows);
        // pulling up loads the day again: its rows once each, not twice
        ((OrderCenter) center).onLoadMore();
        assertEquals(center, AppDriver.settle(center));
        assertEquals(expected.size(), list.getAdapter().getCount() - list.getFooterViewsCount());
    }

    @Test
    public void theMonthlyBillChartOpensFromTheHomeAndFromAMonthOfTheTradeList() throws Exception {
        Activity home = login();
        home.findViewById(R.id.iv_left_bill).performClick();
        Activity page = AppDriver.settle(home);
        assertEquals(MachInfoWebViewActivity.class, page.getClass());
        // The chart address carries the user name, the merchant id, appType 10000 and the month as
        // yyyy-MM.
        String chart = Device.MY_BILL_CHART + "?username=13800138000&merchantId=" + merchantId + "&appType=10000&queryMonth=";
        // The "&" after the month checks that the month value is whole and that more parameters
        // follow.
        assertTrue(MachInfoWebViewActivity.url.startsWith(chart + new SimpleDateFormat("yyyy-MM").format(new Date()) + "&"));

        Activity trades = openTradeManager();
        // The month of the order from 40 days ago, as yyyy-MM taken from its day string.
        String month = day(-40).substring(0, 7);
        RecyclerView list = (RecyclerView) trades.findViewById(R.id.recyclerView);
        // Each position is scrolled to and settled so that its view holder exists before it is
        // inspected.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppDriver.settle(trades);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            View check = row.itemView.findViewById(R.id.tv_check);
            // The month text turns 年 into a dash and drops 月 to compare with yyyy-MM; only a
            // header whose check link is visible is tapped.
            if (check != null && check.getVisibility() == View.VISIBLE && month.equals(((TextView) row.itemView.findViewById(R.id.tv_month)).getText().toString().replace("年", "-").replace("月", ""))) {
                check.performClick();
                break;
            }
        }
        assertEquals(MachInfoWebViewActivity.class, AppDriver.settle(trades).getClass());
        assertTrue(MachInfoWebViewActivity.url.startsWith(chart + month + "&"));
    }

    /** The settlement list's rows: the text of the first column, then the amount. */
    private static List<String> settlementRows(Activity trades, int firstColumn) {
        ListView list = (ListView) trades.findViewById(R.id.list_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes each row's view fresh, so every row is read whether or not
            // it is on screen.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(firstColumn)).getText() + " "
                    + ((TextView) row.findViewById(R.id.textViewAmount)).getText());
        }
        return rows;
    }

    private static String day(int offset) {
        // The local start of that day, formatted as yyyy-MM-dd.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(dayStart(offset)));
    }

    /**
     * Opens the filter, picks the dates (days from today), leaves out the delay-insurance states
     * (the platform's orders have none) and, unless cards, the card payments; submits it.
     */
    private static void filter(Activity trades, int startOffset, int endOffset, boolean cards) throws Exception {
        trades.findViewById(R.id.select_condition).performClick();
        Activity select = AppDriver.settle(trades);
        assertEquals(TradeManagerSelectActivity.class, select.getClass());
        select.findViewById(R.id.ll_sta_time).performClick();
        pick(startOffset);
        select.findViewById(R.id.ll_end_time).performClick();
        pick(endOffset);
        select.findViewById(R.id.insure_toubao).performClick();
        select.findViewById(R.id.insure_li_pei).performClick();
        if (!cards) {
            select.findViewById(R.id.button_swipe).performClick();
        }
        select.findViewById(R.id.action_bar_right2).performClick();
        // Submitting finishes the filter screen; its result code and intent are handed to the
        // trade list by hand through the shadows.
        assertTrue(select.isFinishing());
        shadowOf(trades).receiveResult(new Intent(trades, TradeManagerSelectActivity.class),
                shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals(trades, AppDriver.settle(trades));
    }

    /** Picks the day offset days from today on the date picker shown and confirms it. */
    private static void pick(int offset) {
        Calendar c = Calendar.getInstance();
        // Calendar.add carries across month and year ends, so an offset of -40 lands on a day in
        // an earlier month.
        c.add(Calendar.DAY_OF_MONTH, offset);
        Dialog picker = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle(); // the picker is laid out
        ((NumberPicker) picker.findViewById(R.id.year)).setValue(c.get(Calendar.YEAR));
        ((NumberPicker) picker.findViewById(R.id.month)).setValue(c.get(Calendar.MONTH) + 1);
        ((NumberPicker) picker.findViewById(R.id.day)).setValue(c.get(Calendar.DAY_OF_MONTH));
        assertTrue(picker.findViewById(R.id.btnSubmit).getGlobalVisibleRect(new Rect())); // below the wheels, on screen
        picker.findViewById(R.id.btnSubmit).performClick();
    }

    /** Whether the view and all its parents are visible. */
    private static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // The walk climbs through parents for as long as they are Views and stops at the first
        // parent that is not one.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        // A view that is not found counts as not shown.
        return view != null;
    }

    private Activity openTradeManager() throws Exception {
        Activity home = login();
        tab(home, R.id.MerchantInfo_rl);
        home.findViewById(R.id.rl_TransactionManager).performClick();
        Activity trades = AppDriver.settle(home);
        assertEquals(TradeManagerActivity.class, trades.getClass());
        return trades;
    }

    /** The order ids the list's rows show, in order (month headers left out). */
    private static List<String> orderIds(Activity trades) {
        RecyclerView list = (RecyclerView) trades.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a new holder of its own view type and is bound to it, so all rows
            // are read; header rows have no tv_odid and are skipped.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            View id = row.itemView.findViewById(R.id.tv_odid);
            if (id != null) {
                // The "订单号: " prefix is stripped so that the bare id remains.
                ids.add(((TextView) id).getText().toString().replace("订单号: ", ""));
            }
        }
        return ids;
    }

    private static List<String> orderIds(List<Platform.Order> orders) {
        List<String> ids = new ArrayList<>();
        for (Platform.Order o : orders) {
            // Store orders appear in the lists under their mach order id, and all other orders
            // under their pay order id.
            ids.add("store".equals(o.kind) ? o.machOrderId : o.payOrderId);
        }
        return ids;
    }

    /** The order lists' rows: the transactions, then the paid application orders since from, newest second first. */
    private List<Platform.Order> listed(List<Platform.Order> transactions, long from) {
        List<Platform.Order> rows = new ArrayList<>(transactions);
        List<Platform.Order> store = platform.orders(merchantId, "store", "paid");
        // Store orders created before from are dropped, and the rest are sorted newest first
        // before being appended.
        store.removeIf(o -> o.createdAt < from);
        store.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
        rows.addAll(store);
        // The final sort compares whole seconds; List.sort is stable, so orders within the same
        // second keep their order, transactions before store orders.
        rows.sort((a, b) -> Long.compare(b.createdAt / 1000, a.createdAt / 1000));
        return rows;
    }

    /** The start of the day offset days from today, in millis. */
    static long dayStart(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // Hour, minute, second and millisecond are all zeroed, which gives local midnight of that
        // day.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Logs the seed merchant in from the launcher (or lets the app do it with the saved password): the home. */
    static Activity login() throws Exception {
        // The welcome pager is marked as seen, so that launch does not stop on it.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit()
                .putBoolean("welcome_pager_is_displayed", true).apply();
        Activity screen = AppDriver.launch();
        // With a saved password the app logs in by itself and launch lands straight on the home,
        // skipping this branch.
        if (screen instanceof UserLoginActivity) {
            ((EditText) screen.findViewById(R.id.et_username)).setText("13800138000");
            ((EditText) screen.findViewById(R.id.et_password)).setText("Abc12345");
            screen.findViewById(R.id.bt_todo_userlogin).performClick();
            screen = AppDriver.settle(screen);
        }
        // The home the helpers expect is IncomeInputActivity.
        assertEquals(IncomeInputActivity.class, screen.getClass());
        return screen;
    }

    /** Presses a tab of the home's bottom bar (it acts on the press) and lets the app settle. */
    static void tab(Activity home, int tabId) throws Exception {
        long now = SystemClock.uptimeMillis();
        View tab = home.findViewById(tabId);
        // As in merchantTab, the tab acts on the press, so a down event and then an up event 50 ms
        // later are dispatched.
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // settle returning the home shows that switching tabs stays within the same activity.
        assertEquals(home, AppDriver.settle(home));
    }
}
