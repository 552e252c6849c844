/*
 * Lists today's transactions by merging two server queries, and opens a detail screen for a chosen
 * order. A load request clears recordList and sends orderQuery. That response, on success or
 * failure, triggers queryPayRecord, and only the second response calls refreshRecordList, so the
 * list shows both result sets together, sorted by RecordComparator. A failure in either step sets
 * hasQueryError and errorMessage, which are shown only when no records arrived at all. A
 * querySpecificOrderInfo response is reduced to one TransactionItemBean, stored on myApplication,
 * and routed by queryType to one of three detail activities.
 */
package com.ixdevo.mach.android.openpos.cancel;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.SimpleAdapter;

import com.ixdevo.mach.android.openpos.MyActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.application.ApplicationQueryResultDetailActivity;
import com.ixdevo.mach.android.openpos.bean.ApplicationPayRecordBean;
import com.ixdevo.mach.android.openpos.bean.ApplicationPayRecordItemBean;
import com.ixdevo.mach.android.openpos.bean.TransactionItemBean;
import com.ixdevo.mach.android.openpos.bean.TransactionOrderBean;
import com.ixdevo.mach.android.openpos.wechatPay.IncomeWechatPayOkConfirmActivity;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ServerResponse;
import com.ixdevo.mach.android.util.TransactionState;
import com.ixdevo.mach.android.util.CommandTask;
import com.ixdevo.mach.android.widget.BottomBar.BottomBar;
import com.ixdevo.mach.android.widget.BottomBar.BottomBarListener;
import com.ixdevo.mach.android.widget.dataPicker.DatePickerDialog;
import com.ixdevo.mach.android.widget.listview.XListView;
import com.ixdevo.mach.android.widget.listview.XListViewListener;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderCenter extends MyActivity implements XListViewListener {

    private TopBar topBar;
    private BottomBar bottomBar;
    private BottomBarListener bottomBarListener;
    private XListView listView;

    DatePickerDialog datePickerDialog;
    private Handler pickerHandler;

    SimpleAdapter adapter;
    List<Map<String, Object>> adapterData;

    // 交易记录集合
    List<Object> recordList;

    // 决定详情页：2 应用详情，3 微信支付确认，其他 撤销详情
    int queryType = 1;

    private String searchKeyword = "";

    // 默认的每页显示条数
    private int defaultPageSize = 10000;

    // 默认不需要查询更多数据
    boolean noMoreData = false;

    // 日期格式
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    // 今天日期
    private String today = dateFormat.format(new Date());

    // 默认查询时间
    String startTime = today + " 00:00:00";
    /**
     * startTime and endTime are built from the device date when the instance is created, so the
     * query range stays on that one day while this activity lives; onLoadMore passes them
     * unchanged to orderQuery.
     */
    String endTime = today + " 23:59:59:999";

    // 查询条数
    int pageSize = defaultPageSize;

    // 查询页码
    int pageIndex = 1;

    // 是否因为服务的问题导致部分查询不成功
    private boolean hasQueryError = false;

    // 有查询不成功时的提示信息
    private String errorMessage = "";

    // 查询支付记录的起始时间
    String queryStartTime = "";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_center);
        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTopBarListener(new TopBarListener(this));

        bottomBar = (BottomBar) findViewById(R.id.bottomBar);
        bottomBarListener = new BottomListener(this);
        bottomBar.setBottomBarListener(bottomBarListener);
        bottomBar.setBottomBarState(myApplication.getBottomBarState());

        listView = (XListView) findViewById(R.id.xListView);

        // 初始化查询记录集合
        adapterData = new ArrayList<Map<String, Object>>();
        // recordList is typed as Object because it holds both TransactionItemBean and
        // ApplicationPayRecordItemBean entries; adapterData is the list of per-row maps that the
        // SimpleAdapter reads.
        recordList = new ArrayList<Object>();
        // Each row maps the four keys filled in refreshRecordList to the four TextViews of
        // order_query_item; keys and view ids must stay in matching positions.
        adapter = new SimpleAdapter(_this, adapterData, R.layout.order_query_item,
                new String[]{"transaction_id", "date", "amount", "order_type"},
                new int[]{R.id.textViewTransactionId, R.id.textViewDate, R.id.textViewAmount, R.id.textViewOrderType}
        );
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.init();
        listView.setOnItemClickListener(new ItemClickListener(this));

        pickerHandler = new PickerHandler(this);
        datePickerDialog = new DatePickerDialog(this, pickerHandler, 1);
        datePickerDialog.getWindow().setGravity(Gravity.BOTTOM);
        datePickerDialog.init();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onClick(View v){
    }

    // 保存订单查询结果，并继续查询支付记录
    private void onOrderQueried(ServerResponse serverResponse){
        // Appends rather than replaces, because onLoadMore clears recordList before the request,
        // so the list holds only this round's orders; a null bean or a null result adds nothing.
        TransactionOrderBean bean = (TransactionOrderBean) serverResponse.getData();
        if(bean != null && bean.getQuery_result() != null){
            List list = bean.getQuery_result();
            for(int i = 0; i < list.size(); i++){
                recordList.add(list.get(i));
            }
        }

        // Chains the second query whatever the order list held, since the pay-record response is
        // the one that finally redraws the list.
        device.setQueryPayRecordCount(defaultPageSize);
        device.setQueryPayRecordStartTime(queryStartTime);
        DialogUtil.showProgressDialog(_this,getString(R.string.query_title),getString(R.string.query_content));
        new CommandTask(device, commHandler, "queryPayRecord").start();
    }

    // 保存支付记录查询结果
    private void onPayRecordQueried(ServerResponse serverResponse){
        // Adds pay records to the same list as the orders; handleCommand calls refreshRecordList
        // right after this returns.
        ApplicationPayRecordBean bean = (ApplicationPayRecordBean) serverResponse.getData();
        if(bean != null && bean.getPay_records() != null){
            List list = bean.getPay_records();
            for(int i = 0; i < list.size(); i++){
                recordList.add(list.get(i));
            }
        }
    }

    /**
     * 根据数据刷新列表
     */
    private void refreshRecordList(){
        // With nothing to show, an error from either query takes priority over the empty footer,
        // so a failure that leaves zero rows is reported instead of appearing as no data.
        if(recordList == null || recordList.size() == 0){
            if(hasQueryError){
                DialogUtil.showMessage(context,errorMessage);
            }else{
                listView.showNoDataFooter(getString(R.string.xlistview_footer_hint_nodata));
            }
        }else{
            RecordComparator comparator = new RecordComparator(this);
            // The list is sorted while still mixed, so RecordComparator receives both bean types.
            Collections.sort(recordList,comparator);
            // Rows are rebuilt from scratch on each refresh that has records.
            adapterData.clear();
            int count = recordList.size();
            for(int i = 0; i < count; i++){
                Object itemBean = recordList.get(i);
                 Map<String,Object> map = new HashMap<String,Object>();
                // An item of any other type still adds an empty map, so the row count always
                // equals the recordList size.
                if(itemBean instanceof TransactionItemBean){
                    TransactionItemBean bean = (TransactionItemBean)itemBean;
                    map.put("transaction_id","订单号:"+bean.getPay_order_id());
                    map.put("date",bean.getTime());
                    // getAmount must be an integer string, or Integer.parseInt throws
                    // NumberFormatException, which nothing here catches.
                    map.put("amount",DialogUtil.formatAmount(Integer.parseInt(bean.getAmount()))+"元");
                    map.put("order_type",bean.getWx_flag_text());
                }else if(itemBean instanceof ApplicationPayRecordItemBean){
                    ApplicationPayRecordItemBean bean = (ApplicationPayRecordItemBean)itemBean;
                    map.put("transaction_id","订单号:"+bean.getDeduct_order_id());
                    map.put("date",bean.getCreate_time());
                    map.put("amount",DialogUtil.formatAmount(Integer.parseInt(bean.getAmount()))+"元");
                    // Pay records carry no type field here, so the label is fixed.
                    map.put("order_type","刷卡支付");
                }
                adapterData.add(map);
            }
            adapter.notifyDataSetChanged();
            listView.showNormalFooter(getString(R.string.xlistview_footer_hint_normal));
            listView.showReadyFooter("");

            if(adapterData.size() == 0){
                listView.showNoDataFooter(getString(R.string.xlistview_footer_hint_nodata));
            }
        }
    }

    public void handleCommand(ServerResponse serverResponse) {
        if(serverResponse.isCommand("querySpecificOrderInfo")){
            if(serverResponse.resultCode == 0){
                TransactionOrderBean bean = (TransactionOrderBean) serverResponse.getData();
                // A successful response that holds no records is shown as a system failure.
                if(bean == null || bean.getQuery_result() == null || bean.getQuery_result().size() == 0){
                    DialogUtil.showMessage(this,getString(R.string.system_fail));
                }else{
                    // Starts empty; if several records come back and none has state
                    // TransactionState.PREFERRED, the reflection pass fills in this blank bean.
                    TransactionItemBean itemBean = new TransactionItemBean();
                    List list = bean.getQuery_result();
                    int size = list.size();
                    if (size != 1){
                        for(int i = 0; i < size; i++){
                            // The first record whose state equals TransactionState.PREFERRED is
                            // chosen, and later matches are ignored.
                            if (((TransactionItemBean)list.get(i)).getState().equals(TransactionState.PREFERRED)){
                                itemBean = (TransactionItemBean)list.get(i);
                                break;
                            }
                        }
                        // 使用反射，用其他记录补全itemBean中为空的字段
                        Field[] orderFields = TransactionItemBean.class.getDeclaredFields();
                        // For each declared field, an empty value on itemBean is filled from the
                        // first record, in list order, that has a non-empty value for it.
                        for(int i = 0; i < orderFields.length; i++){
                            try{
                                String fieldName = orderFields[i].getName();
                                // Accessor names come from capitalising the field name, so field
                                // amount gives getAmount and setAmount; a field without a matching
                                // String setter or getter throws here.
                                String firstLetter = fieldName.substring(0, 1).toUpperCase();
                                String getName = "get"+ firstLetter + fieldName.substring(1);
                                String setName = "set"+ firstLetter + fieldName.substring(1);

                                Method setMethod = TransactionItemBean.class.getMethod(setName, String.class);
                                Method getMethod = TransactionItemBean.class.getMethod(getName);
                                String value = (String) getMethod.invoke(itemBean);

                                if(value == null || value.equals("")){
                                    /** 如果itemBean中此项值为空，查询该订单号对应的其他记录，查看是否有返回值  */

                                    for(int j = 0; j < list.size(); j++){
                                        // The chosen record is also in list, but only a non-empty
                                        // value is ever copied, so rechecking it does no harm.
                                        String v = (String) getMethod.invoke(list.get(j));
                                        if(v != null && !v.equals("")){
                                            setMethod.invoke(itemBean, v);
                                            break;
                                        }
                                    }
                                }
                            }catch (Exception e){
                                // Exceptions are caught per field, so a field that lacks String
                                // accessors is skipped and the loop moves on to the next one.
                                e.printStackTrace();
                            }
                        }
                    } else{
                        // A single record is used as it is, with no state check or filling.
                        itemBean = (TransactionItemBean)list.get(0);
                    }
                    // The item is handed to the next screen through myApplication, not through the
                    // intent.
                    myApplication.setTransactionItem(itemBean);
                    
                    if(queryType == 2){
                        startActivity(ApplicationQueryResultDetailActivity.class);
                    }else if(queryType == 3){
                        // The static pageMode is set before startActivity.
                        IncomeWechatPayOkConfirmActivity.pageMode = 0;
                        startActivity(IncomeWechatPayOkConfirmActivity.class);
                    }else{
                        startActivity(CancelQueryResultDetailActivity.class);
                    }
                }
            }else{
                DialogUtil.showErrorMessage(this, serverResponse);
            }
        }else if(serverResponse.isCommand("orderQuery")){
            if(serverResponse.resultCode == 0){
                onOrderQueried(serverResponse);
            }else{
                // The error is recorded, but the pay-record query still runs, so records from the
                // second source can still be shown.
                hasQueryError = true;
                if(serverResponse.resultMessage != null){
                    // resultMessage replaces any earlier text and resultDetail is appended. If
                    // both are null, the earlier message stays; only an empty result falls back to
                    // the code, so resultCode 5 with no text gives 错误码：5.
                    errorMessage = serverResponse.resultMessage;
                }
                if(serverResponse.resultDetail != null){
                    errorMessage += serverResponse.resultDetail;
                }
                if(errorMessage == null || errorMessage.equals("")){
                    errorMessage = "错误码：" + serverResponse.resultCode;
                }
                device.setQueryPayRecordCount(defaultPageSize);
                device.setQueryPayRecordStartTime(queryStartTime);
                DialogUtil.showProgressDialog(_this,getString(R.string.query_title),getString(R.string.query_content));
                new CommandTask(device, commHandler, "queryPayRecord").start();
            }
        }else if(serverResponse.isCommand("queryPayRecord")){
            if(serverResponse.resultCode == 0){
                onPayRecordQueried(serverResponse);
            }else{
                // Same error build-up as for orderQuery; when both queries fail with a message,
                // this one overwrites the order message.
                hasQueryError = true;
                if(serverResponse.resultMessage != null){
                    errorMessage = serverResponse.resultMessage;
                }
                if(serverResponse.resultDetail != null){
                    errorMessage += serverResponse.resultDetail;
                }
                if(errorMessage == null || errorMessage.equals("")){
                    errorMessage = "错误码：" + serverResponse.resultCode;
                }
            }
            // Runs after success or failure, since this is the last step of the chain.
            refreshRecordList();
        }
    }

    // listview下拉刷新
    @Override
    public final void onRefresh(){
        // Pull-down refresh only writes a log line; no query is sent.
        Log.d("listview","fresh");
    }

    // listview上拉加载更多
    @Override
    public final void onLoadMore(){
        // noMoreData starts false, so each pull-up reloads; when it is true, only the footer
        // changes.
        if(noMoreData){
            listView.showReadyFooter(getString(R.string.xlistview_footer_hint_ready));
        }else{
            listView.showLoadingFooter(getString(R.string.xlistview_footer_hint_loading));
            DialogUtil.showProgressDialog(this,getString(R.string.query_title),getString(R.string.query_content));
            // Cleared before the request so that the chain's appends do not stack onto the
            // previous load.
            recordList.clear();
            // pageSize and pageIndex are never changed in this class, so every request sends 10000
            // and 1.
            new CommandTask(device, commHandler, "orderQuery", pageSize, pageIndex, startTime, endTime).start();
        }
    }

}
