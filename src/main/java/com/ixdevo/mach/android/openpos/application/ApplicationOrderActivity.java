/*
 * Lists the user's application pay records page by page and opens the detail of a chosen order.
 * onCreate stores a page size of 10 and a start time on the device, binds an XListView to a
 * SimpleAdapter over dataList, and calls startLoadMore; onLoadMore sends a queryPayRecord command.
 * handleCommand dispatches the replies by name. loadPayRecords appends rows and moves the device's
 * query start time to the last record's create time, so the next request continues from that
 * point. A querySpecificOrderInfo reply picks one transaction, fills its blank fields from the
 * other records by reflection, stores it on the application object and opens
 * ApplicationQueryResultDetailActivity.
 */
package com.ixdevo.mach.android.openpos.application;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.SimpleAdapter;

import com.ixdevo.mach.android.openpos.MyActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.ApplicationPayRecordBean;
import com.ixdevo.mach.android.openpos.bean.ApplicationPayRecordItemBean;
import com.ixdevo.mach.android.openpos.bean.TransactionItemBean;
import com.ixdevo.mach.android.openpos.bean.TransactionOrderBean;
import com.ixdevo.mach.android.util.CommandTask;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ServerResponse;
import com.ixdevo.mach.android.util.TransactionState;
import com.ixdevo.mach.android.widget.dataPicker.DatePickerDialog;
import com.ixdevo.mach.android.widget.listview.XListView;
import com.ixdevo.mach.android.widget.listview.XListViewListener;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplicationOrderActivity extends MyActivity implements
		XListViewListener {

	private TopBar topBar;
	private XListView listView;

	private String emptyString = "";
	private ApplicationPayRecordBean payRecordBean;

	/**
	 * dataList holds one map per row, keyed the same way as the adapter's from array. recordList
	 * keeps the matching beans in the same order, so index i in both lists refers to the same
	 * record.
	 */
	SimpleAdapter adapter;
	List<Map<String, Object>> dataList;
	List<ApplicationPayRecordItemBean> recordList;

	/**
	 * The number of records requested per query; loadPayRecords also compares each reply's count
	 * against it.
	 */
	int pageSize = 10;
	boolean hasMore = false;

	@Override
	public final void onRefresh() {
		Log.d("listview", "fresh");
	}

	@Override
	public final void onLoadMore() {
		// When hasMore is true, only the footer changes and no request is sent. Otherwise a
		// queryPayRecord command starts, using the count and start time already stored on the
		// device.
		if (hasMore) {
			listView.setFooterReady(getString(R.string.xlistview_footer_hint_ready));
		} else {
			listView.setFooterLoading(getString(R.string.xlistview_footer_hint_loading));
			DialogUtil.showProgress(this, this.getString(R.string.deal_with_title),
					getString(R.string.deal_with_content));
			CommandTask task = new CommandTask(device, commHandler,
					"queryPayRecord");
			task.start();
		}
	}

	@Override
	public void handleCommand(ServerResponse resp) {
		if (resp.isCommand("querySpecificOrderInfo")) {
			if (resp.result == 0) {
				TransactionOrderBean transactionOrder = (TransactionOrderBean) resp
						.getData();
				// A successful reply with no order, or with an empty result list, is shown as a
				// system failure and no screen is opened.
				if (transactionOrder == null
						|| transactionOrder.getQuery_result() == null
						|| transactionOrder.getQuery_result().size() == 0) {
					DialogUtil
							.showMessage(this, this.getString(R.string.system_fail));
					return;
				}

				// Starts as a blank bean. If none of several records is in PREFERRED state, this
				// blank bean is filled from the others and passed on.
				TransactionItemBean transaction = new TransactionItemBean();
				List<TransactionItemBean> transactionList = transactionOrder
						.getQuery_result();
				int listSize = transactionList.size();

				// With several records, the first one in PREFERRED state is chosen; a single
				// record is used as it is.
				if (listSize != 1) {
					for (int i = 0; i < listSize; ++i) {
						if (transactionList.get(i).getState()
								.equals(TransactionState.PREFERRED)) {
							transaction = transactionList.get(i);
							break;
						}
					}

					// 用其他记录的非空值补全选中记录的空属性
					Field[] subArray = TransactionItemBean.class
							.getDeclaredFields();
					// For each declared field, the getter and setter names are built from the
					// field name; for example, a field amount gives getAmount and
					// setAmount(String). Fields without that String getter and setter pair throw,
					// the catch skips them, and the chosen bean keeps its value for them.
					for (int k = 0; k < subArray.length; k++) {

						try {
							// 获取属性的名字
							String name = subArray[k].getName();
							// 将属性的首字符大写，方便构造get，set方法
							String name0 = name.substring(0, 1).toUpperCase();
							String getItem = "get" + name0
									+ name.substring(1);
							String setItem = "set" + name0
									+ name.substring(1);
							// 获取方法
							Method m = TransactionItemBean.class
									.getMethod(setItem, new Class[] { String.class });
							Method m1 = TransactionItemBean.class
									.getMethod(getItem, new Class[] {});
							String res = (String) m1.invoke(transaction,
									new Object[] {});
							// Only blank values (null or empty) are filled. The first non-blank
							// value in list order is copied in, and later records are not checked.
							if (res == null || res.equals("")) {
								for (int j = 0; j < transactionList.size(); ++j) {
									String tmpRes = (String) m1.invoke(
											transactionList.get(j),
											new Object[] {});

									if (tmpRes == null || tmpRes.equals(""))
										continue;

									m.invoke(transaction, new Object[] { tmpRes });
									break;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					transaction = transactionList.get(0);
				}

				// The chosen transaction is passed on through the application object, so it must
				// be stored before the detail screen starts.
				myApplication.setTransactionItem(transaction);
				startActivity(ApplicationQueryResultDetailActivity.class);
			} else {
                DialogUtil.showError(this, resp);
			}
		} else if (resp.isCommand("queryPayRecord")) {
			if (resp.result == 0) {
				this.loadPayRecords(resp);
			} else {
				// A failed page query marks the footer as failed and leaves the rows already
				// loaded in place.
				listView.setFooterFailed(getString(R.string.xlistview_footer_hint_fail));
                DialogUtil.showError(this, resp);
			}
		}
	}

	@Override
	public void onClick(View view) {
	}

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * today is fixed when the activity is constructed; endTime built from it becomes the device's
	 * first query start time in onCreate.
	 */
	private String today = dateFormat.format(new Date());
	String startTime = today + " 00:00:00";
	String endTime = today + " 23:59:59:999";
	private int initialPageSize = pageSize;

	DatePickerDialog datePicker;
	private Handler handler;

	/**
	 * Increases by one for each record loaded in loadPayRecords.
	 */
	int pageIndex = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.application_order_activity);

		topBar = (TopBar) this.findViewById(R.id.topBar);
		topBar.setTopBarListener(new OrderTopBarListener(this));

		// The page size and initial start time are stored on the device before any query is sent.
		device.setQueryPayRecordCount(pageSize);
		device.setQueryPayRecordStartTime(endTime);

		topBar.setLeftButtonBackground(R.drawable.common_black_button_selector);
		topBar.setRightButtonBackground(R.drawable.common_black_button_selector);

		listView = (XListView) findViewById(R.id.xListView);

		dataList = new ArrayList<Map<String, Object>>();
		recordList = new ArrayList<ApplicationPayRecordItemBean>();
		adapter = new SimpleAdapter(this, dataList,
				R.layout.application_order_query_item, new String[] {
						"order_id", "date", "amount", "application" },
				new int[] { R.id.ItemOrderId, R.id.ItemDate,
						R.id.ItemAmount, R.id.ItemAppliction });
		listView.setAdapter(adapter);

		listView.setXListViewListener(this);
		listView.startLoadMore();

		listView.setOnItemClickListener(new OrderItemClickListener(this));

		// Date picker results come back through OrderDateHandler; the dialog is placed at the
		// bottom of the window.
		handler = new OrderDateHandler(this);

		datePicker = new DatePickerDialog(this, handler, 1);
		datePicker.getWindow().setGravity(Gravity.BOTTOM);
	}

	private void loadPayRecords(ServerResponse response) {
		int loadCount = 0;
		payRecordBean = (ApplicationPayRecordBean) response.getData();
		// Null data or a null record list adds no rows, so loadCount stays 0.
		if (payRecordBean != null && payRecordBean.getPay_records() != null) {
			List<ApplicationPayRecordItemBean> allPayRecords = payRecordBean
					.getPay_records();
			for (int i = 0; i < allPayRecords.size(); i++) {
				loadCount++;

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("order_id",
						"订单号:"
								+ allPayRecords.get(i).getDeduct_order_id());
				map.put("date", allPayRecords.get(i).getCreate_time());
				// The amount string is parsed as an int before formatting; a value that is not
				// numeric throws NumberFormatException out of this method, and later records in
				// the same reply are not added.
				map.put("amount", DialogUtil
						.formatAmount(Integer.parseInt(allPayRecords.get(i)
								.getAmount()))
						+ "元");
				map.put("application", allPayRecords.get(i).getGoods_name());

				this.pageIndex++;

				dataList.add(map);
				recordList.add(allPayRecords.get(i));
				// This is updated for each record, so after the loop the device holds the last
				// record's create time as the next query's start.
				device.setQueryPayRecordStartTime(allPayRecords.get(i)
						.getCreate_time());
			}
		}

		if (dataList.size() != 0) {
			adapter.notifyDataSetChanged();
		}
		listView.setFooterNormal(getString(R.string.xlistview_footer_hint_normal));

		// A reply whose count is not pageSize sets hasMore: 7 records with pageSize 10 set it,
		// while exactly 10 leave it unchanged. Nothing in this class sets it back to false, so
		// later onLoadMore calls only update the footer.
		if (loadCount != pageSize)
			hasMore = true;

		if (hasMore)
			listView.setFooterReady(getString(R.string.xlistview_footer_hint_ready));
		// When no rows exist at all, the no-data footer replaces whatever footer was set above.
		if (dataList.size() == 0) {
			listView.setFooterNoData(getString(R.string.xlistview_footer_hint_nodata));
		}

	}

}
