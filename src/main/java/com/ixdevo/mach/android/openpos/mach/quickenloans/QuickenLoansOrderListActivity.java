/*
 * Loads the user's settled bill history and lays it out as stacked cards of up to four entries
 * each. onCreate clears the list container, gets a layout inflater and shows a loading dialog. It
 * then starts queryQuickenLoansClosedBillList on a worker thread with arguments 1 and 1000 plus
 * the user name and session ID. handleCommand turns the reply's "data" array into beans in orders,
 * and fillOrderList then inflates one card per group of four.
 */
package com.ixdevo.mach.android.openpos.mach.quickenloans;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.QuickenLoansOrderHistoryItemBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.JsonHelper;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickenLoansOrderListActivity extends BaseActivity {

	private TopBar topBar;

	/**
	 * Filled only by handleCommand and read only by fillOrderList.
	 */
	private ArrayList<QuickenLoansOrderHistoryItemBean> orders;

	private LinearLayout listLayout;

	private LayoutInflater inflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quicken_loans_order_history_list);
		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.setTopBarListener(new AdvanceTopBarListener(this));
		initViews();
		// Obtained before the request starts, because fillOrderList needs it when the reply
		// arrives.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		DialogUtil.showLoadingDialog(_this);
		new ReflectInvokeThread(device, commHandler, "queryQuickenLoansClosedBillList", 1, 1000,
				myApplication.getUserInfo().getUserName(), myApplication.getUserInfo().getSessionId()).start();

	}

	private void initViews() {
		orders = new ArrayList<QuickenLoansOrderHistoryItemBean>();
		listLayout = (LinearLayout) this.findViewById(R.id.quicken_loans_order_history_layout_list);
		listLayout.removeAllViews();
	}

	/**
	 * Holds the views of one inflated card while that card is filled. Slot 1 also carries the year
	 * and month header. Slots 2 to 4 each have a status, amount and date, and each sits in a
	 * layout that can be hidden.
	 */
	private final class ViewHolder {
		private TextView yearView;

		private TextView monthView;

		private TextView corpusMessageView;

		private TextView corpusTimeView;

		private TextView lateFeesMessageView;

		private TextView lateFeesTimeView;

		private TextView moneyMessageView;

		private TextView moneyTimeView;

		private TextView paymentMessageView;

		private TextView paymentTimeView;

		private TextView status1View;

		private TextView status2View;

		private TextView status3View;

		private TextView status4View;

		private RelativeLayout item2Layout;

		private RelativeLayout item3Layout;

		private RelativeLayout item4Layout;
	}

	// Each inflated item shows up to four orders; unused slots of the last item are hidden
	private void fillOrderList() {
		try {
			int size = orders.size();
			// i advances inside the body, one step per filled slot, so each pass uses up to four
			// orders. With 6 orders, the first card takes orders 0 to 3 and the second takes
			// orders 4 and 5, then hides slots 3 and 4 and breaks. With 0 orders, no card is
			// added.
			for (int i = 0; i < size;) {
				View view = inflater.inflate(R.layout.quicken_loans_order_history_list_item, null);
				ViewHolder holder = new ViewHolder();
				holder.yearView = (TextView) view.findViewById(R.id.quicken_loans_order_history_list_item_textView_year);
				holder.monthView = (TextView) view.findViewById(R.id.quicken_loans_order_history_list_item_textView_month);
				holder.status1View = (TextView) view
						.findViewById(R.id.quicken_loanss_order_history_list_item_textView_status_1);
				holder.corpusMessageView = (TextView) view
						.findViewById(R.id.quicken_loans_order_history_list_item_textView_corpus_message);
				holder.corpusTimeView = (TextView) view
						.findViewById(R.id.quicken_loans_order_history_list_item_textView_corpus_time);
				holder.status2View = (TextView) view
						.findViewById(R.id.quicken_loanss_order_history_list_item_textView_status_2);
				holder.lateFeesMessageView = (TextView) view
						.findViewById(R.id.quicken_loans_order_history_list_item_textView_later_fees_message);
				holder.lateFeesTimeView = (TextView) view
						.findViewById(R.id.quicken_loans_order_history_list_item_textView_later_fees_time);
				holder.status3View = (TextView) view
						.findViewById(R.id.quicken_loanss_order_history_list_item_textView_status_3);
				holder.moneyMessageView = (TextView) view
						.findViewById(R.id.quicken_loans_order_history_list_item_textView_money_message);
				holder.moneyTimeView = (TextView) view
						.findViewById(R.id.quicken_loans_order_history_list_item_textView_money_time);
				holder.status4View = (TextView) view
						.findViewById(R.id.quicken_loanss_order_history_list_item_textView_status_4);
				holder.paymentMessageView = (TextView) view
						.findViewById(R.id.quicken_loans_order_history_list_item_textView_payment_message);
				holder.paymentTimeView = (TextView) view
						.findViewById(R.id.quicken_loans_order_history_list_item_textView_payment_time);
				holder.item2Layout = (RelativeLayout) view
						.findViewById(R.id.quicken_loans_order_history_list_item_layout_item2);
				holder.item3Layout = (RelativeLayout) view
						.findViewById(R.id.quicken_loans_order_history_list_item_layout_item3);
				holder.item4Layout = (RelativeLayout) view
						.findViewById(R.id.quicken_loans_order_history_list_item_layout_item4);

				if (i < size) {
					// Only the first order of each group sets the year and month header; orders in
					// slots 2 to 4 show just status, amount and date.
					holder.yearView.setText(orders.get(i).getYear());
					holder.monthView.setText(orders.get(i).getMonth());
					holder.status1View.setText(orders.get(i).getPayStatus());
					holder.corpusMessageView.setText(orders.get(i).getAmount());
					holder.corpusTimeView.setText(orders.get(i).getDate());
					i++;
					if (i < size) {
						holder.status2View.setText(orders.get(i).getPayStatus());
						holder.lateFeesMessageView.setText(orders.get(i).getAmount());
						holder.lateFeesTimeView.setText(orders.get(i).getDate());
						i++;
						if (i < size) {
							holder.status3View.setText(orders.get(i).getPayStatus());
							holder.moneyMessageView.setText(orders.get(i).getAmount());
							holder.moneyTimeView.setText(orders.get(i).getDate());
							i++;
							if (i < size) {
								holder.status4View.setText(orders.get(i).getPayStatus());
								holder.paymentMessageView.setText(orders.get(i).getAmount());
								holder.paymentTimeView.setText(orders.get(i).getDate());
								// A full card is added and the loop goes on, with i pointing at
								// the first order of the next group.
								listLayout.addView(view);
								i++;
							} else {
								holder.item4Layout.setVisibility(View.GONE);
								listLayout.addView(view);
								break;
							}
						} else {
							holder.item3Layout.setVisibility(View.GONE);
							holder.item4Layout.setVisibility(View.GONE);
							listLayout.addView(view);
							break;
						}
					} else {
						// The group ran out after slot 1, so the unused slots are hidden. The
						// break ends the loop because no orders remain.
						holder.item2Layout.setVisibility(View.GONE);
						holder.item3Layout.setVisibility(View.GONE);
						holder.item4Layout.setVisibility(View.GONE);
						listLayout.addView(view);
						break;
					}

				} else {
					break;
				}
			}
		} catch (Exception e) {
			// Cards added before the exception stay in the layout.
			log.printException(e);
		}

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void handleCommand(ApiResult iMsg) {
		if (iMsg.matchesTag("queryQuickenLoansClosedBillList")) {
			// An empty body shows a "no data" toast and leaves the list untouched.
			if (!iMsg.getRawResponse().equals("")) {
				try {
					if (iMsg.getCode() == 0) {
						JSONObject object = null;
						JsonHelper jsonHelper = new JsonHelper(iMsg.getRawResponse());
						// If "data" is missing, no beans are added, but fillOrderList still runs.
						if (jsonHelper.has("data")) {
							JSONArray arry = jsonHelper.getArray("data");
							for (int i = 0; i < arry.length(); i++) {
								object = arry.getJSONObject(i);
								QuickenLoansOrderHistoryItemBean orderBean = new QuickenLoansOrderHistoryItemBean();
								orderBean.setDate(object.getString("date"));
								orderBean.setAmount(object.getString("amount"));
								orderBean.setIntruction(object.getString("intruction"));
								// Month and year must be JSON integers. Any value that is not
								// leads to a JSONException, which shows a "no data yet" toast and
								// skips fillOrderList. Beans parsed before the bad entry remain in
								// orders.
								orderBean.setMonth(String.valueOf(object.getInt("month")));
								orderBean.setYear(String.valueOf(object.getInt("year")));
								orderBean.setPayStatus(object.getString("status"));
								orders.add(orderBean);
							}
						}

						fillOrderList();
					} else {
						// A non-zero code shows the server's own message as a toast.
						DialogUtil.showToast(_this, iMsg.getMessage());
					}
				} catch (JSONException e) {
					log.printException(e);
					System.out.println(e.toString());
					DialogUtil.showToast(_this, "暂无数据");
				}
			} else {
				DialogUtil.showToast(_this, "没有数据!");
			}
		}
	}

}
