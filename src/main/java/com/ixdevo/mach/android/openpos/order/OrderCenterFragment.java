/*
 * Shows merchant orders in a pull-to-refresh list that is loaded in windows of 90 days. Each round
 * runs in a fixed order. queryOrders requests transaction records, and TransactionQueryCallback
 * appends them to orderList and starts queryAppPayRecords on a background thread.
 * ApplicationPayRecordHandler then appends the app-center records and calls refreshOrderList,
 * which sorts, filters, adds month headers and redraws. The fragment registers itself as the
 * hosting activity's filter callback, and onFilter restarts loading with the new dates and
 * filters.
 */
package com.ixdevo.mach.android.openpos.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.BaseOrderBean;
import com.ixdevo.mach.android.util.CommonUtil;
import com.ixdevo.mach.android.util.LogUtil;
import com.ixdevo.mach.android.util.MethodInvokeThread;
import com.ixdevo.mach.android.util.d.DateUtil;
import com.ixdevo.mach.android.util.net.QpayRequestApi;
import com.ixdevo.mach.android.widget.RefreshView.SmartRefreshFooter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrderCenterFragment extends BaseFragment implements TradeManagerActivity.FilterCallback {
    /**
     * Shared with the query callback and the pay record handler, which append to it directly.
     * refreshOrderList replaces it with the filtered list, so later pages are added to items that
     * have already been filtered.
     */
    List<BaseOrderBean> orderList = new ArrayList<>();
    private RecyclerView recyclerView;
    private OrderAdapter orderAdapter;
    private LinearLayout emptyLayout;
    private RefreshLayout refreshLayout;
    //查询时间
    private String startDate = "";
    /**
     * Current query window as date strings. Queries pad them to whole days, so both ends are
     * inclusive, and an empty value means no query is sent.
     */
    private String endDate = "";

    /**
     * Page counter; loadNextPage increments it and resetFilterData sets it back to 1.
     */
    private int pageNo = 1;

    //筛选
    private ArrayList<String> filterTypes;
    /**
     * The filter lists stay null until the first onFilter call and are passed to
     * OrderUtils.filterOrders as they are.
     */
    private ArrayList<String> filterStates;
    private ArrayList<String> filterChannels;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_order_center_layout, root, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initRefreshLayout(View view) {
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        //刷新
        refreshLayout.setOnRefreshListener(new OrderRefreshListener(this));
        //加载
        refreshLayout.setRefreshFooter(new SmartRefreshFooter(getActivity()));
        refreshLayout.setFooterInsetStart(0);
        refreshLayout.setFooterHeight(60);
    }

    private void initView(View view) {
        initRefreshLayout(view);
        emptyLayout = (LinearLayout) view.findViewById(R.id.notAnyRecord);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(llm);
        // The adapter is built over the current orderList instance, and later content reaches it
        // through updateOrders with the list that includes month headers.
        orderAdapter = new OrderAdapter(context, orderList);
        recyclerView.setAdapter(orderAdapter);
        recyclerView.addItemDecoration(new ListDividerDecoration(getActivity(), LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.divider)));
        orderAdapter.setOnItemClickListener(new OrderItemClickListener(this));
        resetFilterData();
        // The initial window covers 90 days counting both ends: today minus 89 days through today.
        startDate = DateUtil.offsetToday(-89);
        endDate = DateUtil.today();
        // The dialog opened here is closed in refreshOrderList at the end of the query round.
        CommonUtil.showProgressDialog(context, getString(R.string.query_title), getString(R.string.query_content));
        queryOrders(startDate, endDate);
    }

    /**
     * Shows the empty placeholder and hides the list when the list is null or has no items, and
     * does the reverse otherwise. It returns true only in the empty case.
     */
    private boolean updateEmptyState(List<BaseOrderBean> orderList) {
        boolean isEmpty = false;
        if (orderList == null || orderList.size() < 1) {
            LogUtil.log("OrderUtils", "无记录");
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            isEmpty = true;
        } else {
            LogUtil.log("OrderUtils", "有记录");
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        return isEmpty;
    }

    /**
     * Moves the window back to the 90 days right before the current one, with no overlap. The new
     * end is one day before the old start, and the new start is 89 days before that, so a window
     * starting on day 100 becomes day 10 through day 99. Results are appended to the existing list
     * rather than replacing it.
     */
    final void loadNextPage() {
        pageNo++;
        endDate = DateUtil.offsetDate(startDate, -1);
        startDate = DateUtil.offsetDate(endDate, -89);
        queryOrders(startDate, endDate);
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentShow();
    }

    /**
     * The hosting activity must be a TradeManagerActivity, or the cast fails. Registering again on
     * every show keeps this fragment as the target of the activity's filter results.
     */
    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        LogUtil.log("OrderUtils", "setSelectListener 1111");
        ((TradeManagerActivity) getActivity()).setFilterCallback(this);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Ends a query round. It closes the progress dialog, sorts the orders by their natural order,
     * applies the current filters, inserts month header rows and hands the result to the adapter.
     * Exceptions are only printed, so a failure leaves the previous list on screen.
     */
    final void refreshOrderList() {
        try {
            CommonUtil.dismissProgressDialog();
            LogUtil.log("OrderUtils", "一轮数据查询完毕 目前已有数据大小 = " + orderList.size());
            Collections.sort(orderList);
            // Assigning the filtered list back means items dropped by the filter stay gone until a
            // reset reloads them.
            orderList = OrderUtils.filterOrders(orderList, filterTypes, filterStates, filterChannels);
            LogUtil.log("OrderUtils", "筛选后数据大小 = " + orderList.size());
            List<BaseOrderBean> orders = OrderUtils.insertMonthHeaders(orderList);
            orderAdapter.updateOrders(orders);
            updateEmptyState(orders);
            if (refreshLayout != null) {
                // Stops the refresh indicator with no delay.
                refreshLayout.finishRefresh(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the filter lists in place and empties orderList. It also blanks both dates, so no
     * query can run until new dates are set.
     */
    private void resetFilterData() {
        LogUtil.log("OrderUtils", " resetRuleData ");
        if (filterTypes != null) filterTypes.clear();
        if (filterStates != null) filterStates.clear();
        if (filterChannels != null) filterChannels.clear();
        if (orderList != null) orderList.clear();
        startDate = "";
        endDate = "";
        pageNo = 1;
    }

    @Override
    public void onFilter(String startDate, String endDate, ArrayList<String> types, ArrayList<String> states, ArrayList<String> channels) {
        LogUtil.log("OrderUtils", "onSelect =" + startDate + "|" + endDate + "|" + types + "|" + states + "|" + channels);
        // The reset runs before the new lists are assigned, so it clears the previous filter lists
        // and not the ones just received.
        resetFilterData();
        filterTypes = types;
        filterStates = states;
        filterChannels = channels;
        this.startDate = startDate;
        this.endDate = endDate;
        CommonUtil.showProgressDialog(context, getString(R.string.query_title), getString(R.string.query_content));
        queryOrders(this.startDate, this.endDate);
    }

    private void queryOrders(String start, String end) {
        LogUtil.log("OrderUtils", "开始订单查询 >>>> " + start + "|" + end);
        // Both dates must be non-empty; otherwise no request is sent and no callback fires. The
        // dates are padded to 00:00:00 on the start day and 23:59:59 on the end day.
        if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
            //交易记录查询
            QpayRequestApi.queryTransactionOrders(device, 2000, 1, start + " 00:00:00", end + " 23:59:59", new TransactionQueryCallback(
                    this, false, start, end));
        }
    }

    /**
     * 应用中心订单查询
     *
     * @param start 开始时间
     * @param end   结束时间
     */
    final void queryAppPayRecords(String start, String end) {
        LogUtil.log("OrderUtils", "应用中心订单 开始查询>>>> ");
        // The count and time range are stored on the shared device first. The thread is then
        // started with the method name queryPayRecord and the handler that receives the result.
        device.setQueryPayRecordCount(2000);
        device.setQueryPayRecordStartTime(start + " 00:00:00");
        device.setQueryPayRecordEndTime(end + " 23:59:59");
        new MethodInvokeThread(device, new ApplicationPayRecordHandler(this), "queryPayRecord").start();

    }

    /**
     * Queries one order's detail only when both the merchant number and the order id are
     * non-empty; empty input does nothing. The flag and the app-transaction marker go to
     * TransactionDetailCallback, which picks the detail screen.
     */
    final void queryTransactionOrder(String merchantNumber, String orderId, String flag, boolean isAppTransaction) {
        LogUtil.log("OrderUtils", merchantNumber + "|" + orderId + "|" + flag + "|" + isAppTransaction);
        if (!TextUtils.isEmpty(merchantNumber) && !TextUtils.isEmpty(orderId)) {
            CommonUtil.showProgressDialog(context, "", "正在查询...");
            QpayRequestApi.queryPayOrderDetail(device, merchantNumber, orderId, new TransactionDetailCallback(
                    this, flag, isAppTransaction));
        }
    }
}
