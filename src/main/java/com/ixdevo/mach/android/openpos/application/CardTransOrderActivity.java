/*
 * Lists card transfer records page by page. The list's load-more callback calls onLoadMore, which,
 * unless noMoreData is set, sends queryCardTransBankOrderListInfo with the org code, queryEndTime
 * and pageSize. showOrderRecords appends each listed order to resultMaps, which backs the adapter,
 * and to orderItems. It moves queryEndTime to the latest order time and sets noMoreData when a
 * reply holds other than pageSize orders. The two detail-query tags store their result in the
 * application and open the matching detail activity.
 */
package com.ixdevo.mach.android.openpos.application;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.SimpleAdapter;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.ApplicationPayRecordBean;
import com.ixdevo.mach.android.openpos.bean.ApplicationPayRecordItemBean;
import com.ixdevo.mach.android.openpos.bean.CardTranOrderItem;
import com.ixdevo.mach.android.openpos.bean.QueryCardTransOrderBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.dataPicker.WheelDialog;
import com.ixdevo.mach.android.widget.listview.XListView;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardTransOrderActivity extends BaseActivity implements XListView.LoadListener {

	private TopBar topBar;
	private XListView listView;
	private String filterText = "";

	/**
	 * Sent as the page size on every list request and compared with each reply's order count to
	 * detect the last page.
	 */
	int pageSize = 10;

	/**
	 * Once set it is never cleared here, so later load-more calls only show the ready footer and
	 * send no request.
	 */
	boolean noMoreData = false;

	SimpleAdapter adapter;
	/**
	 * resultMaps backs the adapter and orderItems keeps the matching raw orders; both are appended
	 * together, so the same index refers to the same order in each.
	 */
	List<Map<String, Object>> resultMaps;
	List<Object> orderItems;
	private ApplicationPayRecordBean payRecord;

	WheelDialog wheelDialog;

	private Handler handler;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private String today = dateFormat.format(new Date());
	private String todayStart = (today + " 00:00:00");
	/**
	 * Paging cursor: it starts at the end of today, as "yyyy-MM-dd 23:59:59", and showOrderRecords
	 * moves it to each loaded order's create time.
	 */
	String queryEndTime = today + " 23:59:59";
	private int requestPageSize = pageSize;
	int pageIndex = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.application_order_activity);

		topBar = (TopBar) this.findViewById(R.id.topBar);
		topBar.setTopBarListener(new CardTransOrderTopBarListener(this));
		topBar.setTitleText("转帐记录");

		listView = (XListView) this.findViewById(R.id.xListView);

		resultMaps = new ArrayList<Map<String, Object>>();
		orderItems = new ArrayList<Object>();

		adapter = new SimpleAdapter(_this, resultMaps, R.layout.application_order_query_item, new String[] {"order_id", "date", "amount", "application"},
				new int[] {R.id.ItemOrderId, R.id.ItemDate, R.id.ItemAmount, R.id.ItemAppliction});

		listView.setAdapter(adapter);

		listView.setLoadListener(this);
		listView.startLoadMore();

		listView.setOnItemClickListener(new CardTransOrderItemClickListener(this));

		handler = new CardTransOrderDateHandler(this);
		wheelDialog = new WheelDialog(this, handler, 1);
		wheelDialog.getWindow().setGravity(Gravity.BOTTOM);
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void handleCommand(ApiResult apiResult) {
		if (apiResult.matchesTag("querySpecificCardTransBankOrderInfo")) {
			if (apiResult.getCode() == 0) {
				CardTranOrderItem cardTranOrderItem = (CardTranOrderItem) apiResult.getBody();
				if (cardTranOrderItem != null) {
					myApplication.setCardTranOrderItem(cardTranOrderItem);

					startActivity(CardTransQueryResultDetailActivity.class);
				} else {
					DialogUtil.showToast(this, getString(R.string.system_fail));
				}
			} else {
				DialogUtil.showApiError(this, apiResult);
			}

		} else if (apiResult.matchesTag("queryCardTransBankOrderListInfo")) {

			if (apiResult.getCode() == 0) {
				showOrderRecords(apiResult);
			} else {
				listView.setFooterFail(getString(R.string.xlistview_footer_hint_fail));
				DialogUtil.showApiError(this, apiResult);
			}
		} else if (apiResult.matchesTag("oldQuerySpecificCardTransBankOrderInfo")) {
			if (apiResult.getCode() == 0) {
				QueryCardTransOrderBean queryCardTransOrderBean = (QueryCardTransOrderBean) apiResult.getBody();
				// Both the body and its query result must be present before the detail screen
				// opens; otherwise a generic failure toast shows.
				if (queryCardTransOrderBean != null && queryCardTransOrderBean.getQuery_result() != null) {
					myApplication.setQueryResult(queryCardTransOrderBean.getQuery_result());

					startActivity(OldCardTransQueryResultDetailActivity.class);
				} else {
					DialogUtil.showToast(this, getString(R.string.system_fail));
				}
			} else {
				DialogUtil.showApiError(this, apiResult);
			}

		}
	}

	private void requestOrderList() {
		DialogUtil.showLoadingDialog(CardTransOrderActivity.this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));

		// The org code, the current cursor and the page size are passed; the reply is handled in
		// handleCommand under the same tag.
		ReflectInvokeThread thread = new ReflectInvokeThread(device, commHandler, "queryCardTransBankOrderListInfo", myApplication.getMachInfo().getOrgCode(), queryEndTime, pageSize);
		thread.start();
	}

	@Override
	public void onRefresh() {
		Log.d("listview", "fresh");
	}

	@Override
	public void onLoadMore() {
		if (noMoreData) {
			listView.setFooterReady(getString(R.string.xlistview_footer_hint_ready));
		} else {
			listView.setFooterLoading(getString(R.string.xlistview_footer_hint_loading));
			requestOrderList();
		}
	}

	public void showOrderRecords(ApiResult apiResult) {
		payRecord = (ApplicationPayRecordBean) apiResult.getBody();
		int RecordSize = 0;
		int receivedSize = 0;

		if (payRecord != null) {
			if (payRecord.getOrders() != null) {
				List<ApplicationPayRecordItemBean> orders = payRecord.getOrders();
				receivedSize = orders.size();
				for (int i = 0; i < orders.size(); ++i) {
					ApplicationPayRecordItemBean item = orders.get(i);
					if (item == null)
						continue;

					// the next page is requested from the last loaded order's time
					queryEndTime = item.getCreate_time();

					// The cursor was already moved above, so orders skipped by this product filter
					// still advance the next page's start. Only product id "21", compared ignoring
					// case, is listed.
					if (!item.getProduct_id().equalsIgnoreCase("21"))
						continue;

					String descPrefix = "";
					String productName = "";
					try {
						// Arguments are underscore-separated: the first part is cut to its last
						// four characters and the second becomes the product name. Example:
						// "12345678_X" gives "5678" and "X"; "123456" alone fails on the second
						// index, leaving descPrefix as the untrimmed "123456" and productName
						// empty.
						String[] productArgs = item.getProduct_args().split("\\_");
						descPrefix = productArgs[0];
						productName = productArgs[1];

						if (descPrefix.length() > 4) {
							descPrefix = descPrefix.substring(descPrefix.length() - 4, descPrefix.length());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					String payDate = "卡尾号" + descPrefix;
					Map<String, Object> resultMap = new HashMap<String, Object>();
					resultMap.put("order_id", item.getCreate_time());
					resultMap.put("date", payDate);
					resultMap.put("amount", DialogUtil.formatAmount(Integer.parseInt(orders.get(i).getAmount())) + "元");
					resultMap.put("application", productName);

					resultMaps.add(resultMap);
					orderItems.add(orders.get(i));

					RecordSize++;
					pageIndex++;
				}
			}
		}

		// The adapter is refreshed only when there are rows to show.
		if (resultMaps.size() != 0) {
			adapter.notifyDataSetChanged();
		}

		listView.setFooterNormal(getString(R.string.xlistview_footer_hint_normal));
		// receivedSize counts every order in the reply, including null and filtered ones. Example
		// with pageSize 10: ten orders of which three are listed keeps paging open, while seven
		// orders ends it.
		if (receivedSize != pageSize) {
			noMoreData = true;
		}
		if (noMoreData) {
			listView.setFooterReady(getString(R.string.xlistview_footer_hint_ready));
		}
		// Checked last, so a list still empty after all pages shows the no-data footer instead of
		// the ready one.
		if (resultMaps.size() == 0) {
			listView.setFooterNoData(getString(R.string.xlistview_footer_hint_no_cardtrans_data));
		}
	}
}
