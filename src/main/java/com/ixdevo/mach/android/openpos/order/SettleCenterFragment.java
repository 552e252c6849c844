/*
 * Shows settlement records in one of two modes: today's immediate-credit trades, or daily history
 * totals for a date range. The mode flag isTodayT0 is stored in shared preferences and switched by
 * the hosting activity through onItemSelected. It decides both the request built in loadData and
 * how rows are sorted and drawn. loadData shows a progress dialog and posts the request with a
 * SettlementCallback; the date-picker, radio and pull-to-refresh helpers also receive this
 * fragment. refreshList sorts the shared settlementList and hands it to the adapter.
 */
package com.ixdevo.mach.android.openpos.order;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.settlement.ReqSettlementBean;
import com.ixdevo.mach.android.openpos.bean.settlement.RespSettlementBean.SettlementItemBean;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.d.DateUtil;
import com.ixdevo.mach.android.util.net.QpayRequestApi;
import com.ixdevo.mach.android.widget.pickerview.TimePickerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class SettleCenterFragment extends BaseFragment implements TradeManagerActivity.ItemSelectListener{

	private String TAG2 = "OrderUtils";

	@BindView(R.id.ptr_frame_layout)
	PtrFrameLayout mPtrFrameLayout;

	@BindView(R.id.layout_choose_time)
	LinearLayout mLayoutChoose;

	@BindView(R.id.ll_no_content)
	LinearLayout mLlNoContent;

	@BindView(R.id.listview)
	ListView mListView;

	private SettlementAdapter settlementAdapter;
	/**
	 * After setData the adapter holds this same list, so clearing it also empties the adapter's
	 * data.
	 */
	ArrayList<SettlementItemBean> settlementList;
	/**
	 * True for today's trades and false for history; read from preferences in initList and written
	 * back on every updateTodayMode call.
	 */
	boolean isTodayT0 = true;

	@BindView(R.id.rg_recent_trade_time)
	RadioGroup mRgNearTime;

	@BindView(R.id.rb_near_one_week)
	RadioButton mRbNearOneWeek;

	@BindView(R.id.rb_near_one_month)
	RadioButton mRbNearOneMoth;

	@BindView(R.id.rb_near_three_month)
	RadioButton mRbNearThrMoth;

	@BindView(R.id.tv_state)
	TextView mTvState;

	@BindView(R.id.tv_trade_start_date)
	TextView mTvStartDate;

	@BindView(R.id.tv_trade_end_date)
	TextView mTvEndDate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_settlement_center, container, false);

		ButterKnife.bind(this, view);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);

		initView(view);

		// initList must run before updateTodayMode: it restores the stored mode, which
		// updateTodayMode then applies and writes back. The radio listeners are attached first, so
		// the one-week check in history mode reaches its listener.
		initList();
		initRadioListeners();

		//初始化过滤状态
		updateTodayMode(isTodayT0);
	}

	private void initView(View view){

	}

	@Override
	public void onResume(){
		super.onResume();

		// Registers this fragment again as the activity's item-select listener each time it
		// resumes.
		onFragmentShow();
	}

	@Override
	public void onFragmentShow() {
		super.onFragmentShow();

		// The hosting activity must be a TradeManagerActivity, or the cast below throws
		// ClassCastException.
		LogUtil2.logDebug(TAG2, "setSelectListener 222");

		((TradeManagerActivity) getActivity()).setItemSelectListener(this);
	}

	@Override
	public void onStart(){
		super.onStart();
		// Only today's mode loads on start; history mode sends no request here.
		if (isTodayT0){
			//初始加载当天结算信息
			loadData(isTodayT0, "", "");
		}
	}

	private void initList() {
		// Defaults to today's mode when no preference has been stored.
		isTodayT0 = sharedPreferences.getBoolean("key_istodayt0", true);
		settlementList = new ArrayList<>();

		settlementAdapter = new SettlementAdapter(getActivity());

		mListView.setAdapter(settlementAdapter);

		// add ptr
		RefreshHeaderView refreshHeader = new RefreshHeaderView(getActivity());
		// The header is both the view shown while pulling and the UI handler that spins its icon
		// during a refresh.
		mPtrFrameLayout.setHeaderView(refreshHeader);
		mPtrFrameLayout.addPtrUIHandler(refreshHeader);
		mPtrFrameLayout.setPtrHandler(new SettleRefreshHandler(this));
	}

	private void updateTodayMode(boolean todayT0) {
		if (todayT0) {
			mTvState.setText("当日立即到账交易");
			mLayoutChoose.setVisibility(View.GONE);
		}
		else {
			mTvState.setText("历史结算汇总");
			mLayoutChoose.setVisibility(View.VISIBLE);
			// Checking the one-week button fires its change listener only if it was unchecked,
			// which is why onItemSelected clears the group first.
			mRbNearOneWeek.setChecked(true);
		}
		// commit writes the mode synchronously, so the next initList restores it.
		sharedPreferences.edit().putBoolean("key_istodayt0", todayT0).commit();
	}

	private void initRadioListeners() {
		// The group starts with nothing checked; each button gets its own listener object that
		// holds this fragment.
		mRgNearTime.clearCheck();
		mRbNearOneWeek.setOnCheckedChangeListener(new RecentSevenDaysListener(this));
		mRbNearOneMoth.setOnCheckedChangeListener(new RecentThirtyDaysListener(this));
		mRbNearThrMoth.setOnCheckedChangeListener(new RecentNinetyDaysListener(this));
	}

	/**
	 * show tips
	 *
	 * @param show
	 */
	final void showEmptyState(boolean show) {
		// true hides the list and shows the no-content layout; false does the reverse.
		if (show) {
			mLlNoContent.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
		else {
			mLlNoContent.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}

	private void showTimePicker(TimePickerView.OnTimeSelectListener listener) {
		TimePickerView pvTime = new TimePickerView(getActivity(), TimePickerView.Type.ALL, R.layout.pickerview_time_common);
		Calendar calendar = Calendar.getInstance();
		// Years run from seven before the current year up to the current year, so with a current
		// year Y the picker offers Y-7 through Y, eight years in all.
		pvTime.setYearRange(calendar.get(Calendar.YEAR) - 7, calendar.get(Calendar.YEAR));
		pvTime.setDate(new Date());
		pvTime.setCyclic(false);
		pvTime.setCancelable(true);
		pvTime.setOnTimeSelectListener(listener);
		pvTime.show();
	}

	@OnClick
	public void showStartTime() {
		showTimePicker(new StartDateSelectListener2(this));
	}

	@OnClick
	public void showEndTime() {
	    showTimePicker(new EndDateSelectListener(this));
	}

	final void queryByCustomDates() {
		String start = mTvStartDate.getText().toString();
		String end = mTvEndDate.getText().toString();
		// Nothing is queried until both date fields hold text.
		if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
			if (DateUtil.compareDate(start, end) > 0) {
				// 结束时间早于起始时间
				DialogUtil.showMessage(getActivity(), getString(R.string.end_can_not_less_start));
			} else{
				//先清除之前选择的状态
				mRgNearTime.clearCheck();
				// Passes the field's mode, so in today's mode loadData ignores the typed dates.
				loadData(isTodayT0, start, end);
			}
		}
	}

	final void loadData(boolean isTodayT0, String startTime, String endTime) {
		LogUtil2.logDebug(TAG2, "loadDataByDate done >>> isTodayT0 = " + isTodayT0 + " startTime = " + startTime + " endTime =" + endTime);

		ReqSettlementBean req ;
		// the current mode decides the request, not the argument
		if (this.isTodayT0){
			 // Today's request carries only the merchant id.
			 req = new ReqSettlementBean(app.getLoginUser().getMerchantId());
		} else {
			mTvStartDate.setText(startTime);
			mTvEndDate.setText(endTime);
			// Day strings are widened to full timestamps: a range from day A to day B asks for A
			// 00:00:00 through B 23:59:59, so an equal start and end still cover that whole day.
			req = new ReqSettlementBean(app.getLoginUser().getMerchantId(), startTime + " 00:00:00", endTime + " 23:59:59");
		}

		DialogUtil.showProgressDialog(getActivity(), "正在查询，请稍后...");

		// device is inherited from the base fragment; the reply goes to a SettlementCallback that
		// holds this fragment.
		QpayRequestApi.requestSettlement(device, req.toJson(), new SettlementCallback(this));
	}

	public void refreshList(){
		LogUtil2.logDebug(TAG2, "处理展示结果");

		// A null or empty list shows the no-content layout.
		showEmptyState(settlementList == null || settlementList.size() == 0);

		// The list is sorted newest first with the comparator for the current mode before the
		// adapter redraws; refreshComplete then stops the pull header's spin.
		Collections.sort(settlementList, new TradeTimeComparator(isTodayT0));

		settlementAdapter.setData(isTodayT0, settlementList);

		mPtrFrameLayout.refreshComplete();
	}

	@Override
	public void onItemSelected(int position) {
		LogUtil2.logDebug(TAG2, "----------------- onSettlSelect 222222  = " + position);

		// Clears the list in place; because the adapter holds the same list, the old mode's rows
		// vanish before the switch.
		settlementList.clear();
		settlementAdapter.setData(isTodayT0, settlementList);

		// Position 0 switches to history without loading, position 1 switches to today and loads
		// at once, and any other position only clears the list.
		switch (position) {
			case 0:
				isTodayT0 = false;
				//先清除之前选择的状态
				mRgNearTime.clearCheck();
				updateTodayMode(isTodayT0);

				break;
			case 1:
				isTodayT0 = true;
				updateTodayMode(isTodayT0);
				loadData(isTodayT0, "", "");
				break;
		}

	}

	/**
	 * Pull-to-refresh header that spins its outline icon while a refresh runs; the reset, position
	 * and prepare callbacks do nothing.
	 */
	public class RefreshHeaderView extends FrameLayout implements PtrUIHandler {

		private ViewGroup headerView;
		private ImageView inlineIcon;
		private ImageView outlineIcon;
		private LayoutInflater inflater;

		public RefreshHeaderView(Context context) {
			this(context, null);
		}

		public RefreshHeaderView(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}

		public RefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
			super(context, attrs, defStyleAttr);
			initView(context);
		}

		private void initView(Context c) {
			inflater = LayoutInflater.from(c);

			// With attachToRoot true, inflate returns this FrameLayout itself, so the lookups
			// below search the inflated children.
			headerView = (ViewGroup) inflater.inflate(R.layout.layout_refresh_header_view, this, true);

			outlineIcon = (ImageView) headerView.findViewById(R.id.iv_loadmore_outline);
			inlineIcon = (ImageView) headerView.findViewById(R.id.iv_loadmore_inline);
			outlineIcon.setVisibility(View.VISIBLE);
		}

		@Override
		public void onUIReset(PtrFrameLayout frame) {
			return;
		}

		@Override
		public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator mOffsetToRefresh) {
			return;
		}

		@Override
		public void onUIRefreshPrepare(PtrFrameLayout frame) {
			return;
		}

		@Override
		public void onUIRefreshBegin(PtrFrameLayout frame) {
			// anim header
			RotateAnimation rotate = new RotateAnimation(0, 360, outlineIcon.getPivotX(), outlineIcon.getPivotY());
			// One full turn over 1000 ms around the icon's pivot, not held after it ends.
			rotate.setFillAfter(false);
			rotate.setDuration(1000);
			rotate.setRepeatMode(Animation.RESTART);
			outlineIcon.startAnimation(rotate);
		}

		@Override
		public void onUIRefreshComplete(PtrFrameLayout frame) {
			// Stops the spin when PtrFrameLayout reports that the refresh is done.
			outlineIcon.clearAnimation();
			return;
		}
	}

	/**
	 * Static, so it holds no reference to the fragment; it draws either per-trade rows or per-day
	 * totals, depending on the mode passed to setData.
	 */
	private static class SettlementAdapter extends BaseAdapter {

		private ArrayList<SettlementItemBean> data = new ArrayList<>();
		private boolean isTodayT0;

		LayoutInflater inflater;
		private Context context;

		public SettlementAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}

		public void setData(boolean isTodayT0, ArrayList<SettlementItemBean> data) {
			this.isTodayT0 = isTodayT0;
			// A null list keeps the previous data, but the mode flag still changes and the rows
			// redraw.
			if (data != null) {
				this.data = data;
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.settle_list_item, null);

				holder.transactionId = (TextView) convertView.findViewById(R.id.textViewTransactionId);
				holder.dateView = (TextView) convertView.findViewById(R.id.textViewDate);
				holder.amountView = (TextView) convertView.findViewById(R.id.textViewAmount);
				holder.orderTypeView = (TextView) convertView.findViewById(R.id.textViewOrderPanType);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}

			SettlementItemBean o = data.get(position);

			if (isTodayT0) {
				// amount is parsed as an integer before formatting, so a non-numeric amount throws
				// NumberFormatException here.
				holder.amountView.setText(DialogUtil.formatAmount(Integer.parseInt(o.amount)) + "元");
				holder.dateView.setText(o.trans_time);
				holder.transactionId.setText(o.order_id);
				holder.orderTypeView.setText(o.state);

				holder.transactionId.setVisibility(View.VISIBLE);
				holder.orderTypeView.setVisibility(View.VISIBLE);
			}
			else {
				holder.amountView.setText(DialogUtil.formatAmount(Integer.parseInt(o.amount)) + "元");
				// History rows show only the day and the amount; the id and state views are hidden
				// here and made visible again when a recycled row is reused in today's mode.
				holder.dateView.setText(o.day);

				holder.transactionId.setVisibility(View.GONE);
				holder.orderTypeView.setVisibility(View.GONE);
			}

			return convertView;
		}

		private static class ViewHolder {
			private TextView transactionId;
			private TextView dateView;
			private TextView amountView;
			private TextView orderTypeView;
		}
	}

	/**
	 * Orders settlement items newest first; the constructor flag only chooses which field and date
	 * pattern are parsed.
	 */
	public class TradeTimeComparator implements Comparator {

		private boolean ascending;

		@Override
		public int compare(Object lhs, Object rhs) {

			return compareTrades((SettlementItemBean) lhs, (SettlementItemBean) rhs);
		}

		public TradeTimeComparator(boolean isTodayT0) {

			ascending = isTodayT0;
		}

		public int compareTrades(SettlementItemBean o1, final SettlementItemBean o2) {

			int flag = 0;
			try {

				SimpleDateFormat sdf;
				String time1, time2;

				// Today's mode compares full trans_time timestamps, and history compares day
				// strings.
				if (ascending) {
					sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					time1 = o1.trans_time;
					time2 = o2.trans_time;
				}
				else {
					sdf = new SimpleDateFormat("yyyy-MM-dd");
					time1 = o1.day;
					time2 = o2.day;
				}
				// Parsing o2 into date1 reverses the order: if o1 is at 10:00:00 and o2 at
				// 09:00:00 on the same day, date1 < date2 gives -1, so o1 sorts first.
				Date date1 = sdf.parse(time2);
				Date date2 = sdf.parse(time1);
				if (date1.getTime() > date2.getTime()) {
					flag = 1;
				}
				else if (date1.getTime() < date2.getTime()) {
					flag = -1;
				}

			} catch (Exception e) {
				// A null or unparsable time leaves flag at 0, so that pair counts as equal.
				e.printStackTrace();

			}
			return flag;
		}
	}
}
