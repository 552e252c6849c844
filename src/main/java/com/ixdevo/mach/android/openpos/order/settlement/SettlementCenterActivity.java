/*
 * Shows a merchant's settlement records in one of two modes: same-day instant settlements, or a
 * history summary over a range chosen by preset radio buttons or by start and end pickers. Every
 * path ends in loadData, which sends a request answered by SettlementCallback. The callback stores
 * the list and calls showResult, which sorts it newest first and gives it to SettlementAdapter.
 * All listener classes share the isTodayT0 flag, and setDateMode persists it.
 */
package com.ixdevo.mach.android.openpos.order.settlement;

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

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.settlement.ReqSettlementBean;
import com.ixdevo.mach.android.openpos.bean.settlement.RespSettlementBean;
import com.ixdevo.mach.android.openpos.bean.settlement.RespSettlementBean.SettlementItemBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DeviceUtil;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.d.DateUtil;
import com.ixdevo.mach.android.util.net.QpayRequestApi;
import com.ixdevo.mach.android.widget.popup.PopupMenuItem;
import com.ixdevo.mach.android.widget.pickerview.TimePickerView;
import com.ixdevo.mach.android.widget.popup.PopupMenu;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class SettlementCenterActivity extends BaseActivity {

	private String logTag = "OrderUtils";
	/**
	 * Read by every listener, the comparator and the adapter. True means the same-day list and
	 * false means the history summary. initData replaces this default with the saved value.
	 */
	boolean isTodayT0 = true; //是否是 当日立即到账统计

	@BindView(R.id.topBar)
	TopBar topBar;

	@BindView(R.id.rg_near_time)
	RadioGroup mRgNearTime;
	@BindView(R.id.rb_near_one_week)
	RadioButton mRbNearOneWeek;
	@BindView(R.id.rb_near_one_moth)
	RadioButton mRbNearOneMoth;
	@BindView(R.id.rb_near_thr_moth)
	RadioButton mRbNearThrMoth;
	@BindView(R.id.tv_start_value)
	TextView mTvStartDate;
	@BindView(R.id.tv_end_value)
	TextView mTvEndDate;
	@BindView(R.id.tv_state)
	TextView mTvState;
	@BindView(R.id.ll_no_content)
	LinearLayout mLlNoContent;
	@BindView(R.id.list_view)
	ListView mListView;
	@BindView(R.id.layout_choose)
	LinearLayout mLayoutChoose;
	@BindView(R.id.ptr_frame_layout)
	PtrFrameLayout mPtrFrameLayout;

	SettlementAdapter adapter;
	/**
	 * SettlementCallback replaces this list on success. After showResult the adapter holds this
	 * same list object, so clearing it also empties the adapter's rows.
	 */
	ArrayList<RespSettlementBean.SettlementItemBean> settlementList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settlement_center);
		ButterKnife.bind(this);

		// Order matters: initListeners must run before setDateMode. In history mode setDateMode
		// checks the week button, and only an attached listener turns that check into a load.
		initData();
		initViewState();
		initListeners();
		setDateMode(isTodayT0);
	}


	private void initData() {
		// This is the key setDateMode writes, so the last chosen mode survives restarts. A missing
		// key means same-day mode.
		isTodayT0 = settingsForNormal.getBoolean("key_istodayt0", true);
		settlementList = new ArrayList<>();

		adapter = new SettlementAdapter(this);
		mListView.setAdapter(adapter);

		// The header is both the view shown during the pull and a UI handler, so it receives the
		// refresh begin and complete callbacks that start and stop its spinner.
		PullHeaderView header = new PullHeaderView(this);
		mPtrFrameLayout.setHeaderView(header);
		mPtrFrameLayout.addPtrUIHandler(header);
		mPtrFrameLayout.setPtrHandler(new SettlementRefreshHandler(this));
	}

	private void initViewState() {

	}
	
	/**
	 * Pull header that spins the outline image while a refresh runs and stops it when the frame
	 * reports completion. Its other callbacks do nothing.
	 */
	public class PullHeaderView  extends FrameLayout implements PtrUIHandler {

		private LayoutInflater inflater;
		private ViewGroup headerView;
		private ImageView outlineImage;
		private ImageView inlineImage;

		/**
		 * @param context context
		 */
		public PullHeaderView(Context context) {
			this(context, null);
		}

		/**
		 * @param context context
		 * @param attrs   attrs
		 */
		public PullHeaderView(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}

		/**
		 * @param context      context
		 * @param attrs        attrs
		 * @param defStyleAttr defStyleAttr
		 */
		public PullHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
			super(context, attrs, defStyleAttr);
			initViews(context);
		}

		/**
		 * 初始化控件
		 */
		private void initViews(Context context) {
			inflater = LayoutInflater.from(context);
			// With attachToRoot true the layout is added to this FrameLayout and the call returns
			// this view, so the lookups below search inside the header.
			headerView = (ViewGroup) inflater.inflate(R.layout.layout_refresh_header_view, this, true);
			outlineImage = (ImageView) headerView.findViewById(R.id.iv_loadmore_outline);
			inlineImage = (ImageView) headerView.findViewById(R.id.iv_loadmore_inline);
			outlineImage.setVisibility(View.VISIBLE);
		}

		@Override
		public void onUIReset(PtrFrameLayout frame) {
		}

		@Override
		public void onUIRefreshPrepare(PtrFrameLayout frame) {
		}

		/**
		 * 开始刷新时的动画效果
		 */
		@Override
		public void onUIRefreshBegin(PtrFrameLayout frame) {
			//旋转动画
			RotateAnimation rotateAnimation = new RotateAnimation(
					0,
					360,
					outlineImage.getPivotX(),
					outlineImage.getPivotY());

			// The pivot values are absolute pixels taken from the image's pivot, which is its
			// centre unless set otherwise. One turn takes 1000 ms, and fillAfter false leaves no
			// rotation behind when it ends.
			rotateAnimation.setFillAfter(false);
			rotateAnimation.setDuration(1000);
			rotateAnimation.setRepeatMode(Animation.RESTART);
			outlineImage.startAnimation(rotateAnimation);
		}

		@Override
		public void onUIRefreshComplete(PtrFrameLayout frame) {
			// Stops the spin once the response path calls refreshComplete.
			outlineImage.clearAnimation();
		}

		@Override
		public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator moveProps) {
		}
	}

	/**
	 * Orders settlement items newest first. It compares trans_time in same-day mode and day in
	 * history mode, and the mode is fixed when the comparator is built.
	 */
	public class DateSortComparator implements Comparator {

		private boolean isTodayT0; //标示当前显示的是否是当日结算到账

		public DateSortComparator(boolean isTodayT0) {
			super();
			this.isTodayT0 = isTodayT0;
		}

		public int compare(Object o1, Object o2)    // 实现接口中的方法
		{
			return this.compareItems((SettlementItemBean) o1, (SettlementItemBean) o2); // 比较的是时间
		}

		public int compareItems(SettlementItemBean item1, SettlementItemBean item2) {
			int result = 0;
			try {
				SimpleDateFormat simpleDateFormat;
				String date1;
				String date2;
				if (isTodayT0) {
					simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					date1 = item1.trans_time;
					date2 = item2.trans_time;
				} else {
					simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
					date1 = item1.day;
					date2 = item2.day;
				}

				// Parsing item2 into aDate reverses the order. If item2 is later, compare returns
				// 1 and item1 sorts after it, so the latest record comes first.
				Date aDate = simpleDateFormat.parse(date2);
				Date bDate = simpleDateFormat.parse(date1);

				if (aDate.getTime() > bDate.getTime()) {
					result = 1;
				} else if (aDate.getTime() < bDate.getTime()) {
					result = -1;
				}
			} catch (Exception e) {
				// A null or unparsable time leaves result at 0. That pair then counts as equal,
				// and the stable Collections.sort keeps its relative order.
				e.printStackTrace();
			}

			return result;
		}
	}

	/**
	 * Applies a mode to the UI and persists it. In history mode it checks the week button, which
	 * fires WeekCheckListener and loads the last week. If that button is already checked nothing
	 * fires, so callers clear the group first.
	 */
	void setDateMode(boolean isTodayT0) {
		if (isTodayT0) {
			mTvState.setText("当日立即到账交易");
			mLayoutChoose.setVisibility(View.GONE);
		} else {
			mTvState.setText("历史结算汇总");
			mLayoutChoose.setVisibility(View.VISIBLE);
			mRbNearOneWeek.setChecked(true);
		}
		settingsForNormal.edit().putBoolean("key_istodayt0", isTodayT0).commit();
	}

	private void initListeners() {
		topBar.setTopBarListener(new TopBarActions(this));
		// Starting with no button checked makes the later setChecked(true) in setDateMode a real
		// change that the week listener receives.
		mRgNearTime.clearCheck();
		mRbNearOneWeek.setOnCheckedChangeListener(new WeekCheckListener(this));
		mRbNearOneMoth.setOnCheckedChangeListener(new MonthCheckListener(this));
		mRbNearThrMoth.setOnCheckedChangeListener(new ThreeMonthCheckListener(this));
	}


	@Override
	protected void onStart() {
		super.onStart();
		// Only same-day mode reloads on each start. History data comes from the week listener and
		// stays as last loaded.
		if (isTodayT0) {
			loadData(isTodayT0, "", "");
		}
	}

	public void showResult() {
		LogUtil2.logDebug(this.logTag, "处理展示结果");
		if (settlementList == null || settlementList.size() == 0) {
			showEmptyView(true);
		} else {
			showEmptyView(false);
		}
		//settlementList进行排序，按照时间进行排序
		if (settlementList != null) {
			Collections.sort(settlementList, new DateSortComparator(isTodayT0));
		}
		// A null list leaves the adapter's previous rows in place, because updateData skips null.
		// It still calls notifyDataSetChanged, so a mode change alone redraws the rows.
		adapter.updateData(isTodayT0, settlementList);

		// 刷新完成
		mPtrFrameLayout.refreshComplete();
	}

	final void showEmptyView(boolean isShow) {
		if (isShow) {
			mLlNoContent.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			mLlNoContent.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each picker opens at today, with years limited to the current year and the seven before it;
	 * for example, current year Y gives Y-7 to Y. The chosen date goes to the given listener.
	 */
	private void showTimePicker(TimePickerView.OnTimeSelectListener pickListener) {
		TimePickerView timePickerView = new TimePickerView(this, TimePickerView.Type.ALL, R.layout.pickerview_time_common);
		Calendar calendar = Calendar.getInstance();
		timePickerView.setYearRange(calendar.get(Calendar.YEAR) - 7, calendar.get(Calendar.YEAR));
		timePickerView.setDate(new Date());
		timePickerView.setCyclic(false);
		timePickerView.setCancelable(true);
		timePickerView.setOnTimeSelectListener(pickListener);
		timePickerView.show();
	}

	/**
	 * Runs after each pick. Nothing loads until both fields hold text, and a start after the end
	 * only shows a message. Otherwise the preset radio is cleared, so it no longer looks selected
	 * and picking the same preset later fires again.
	 */
	final void validateDateRange() {
		String startDate = mTvStartDate.getText().toString(); //自定义开始时间
		String endDate = mTvEndDate.getText().toString(); //自定义结束时间
		if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
			return;
		}
		if (DateUtil.compareDates(startDate, endDate) > 0) {
			DialogUtil.showMessage(_this, getString(R.string.end_can_not_less_start));
		} else {
			mRgNearTime.clearCheck();
			loadData(isTodayT0, startDate, endDate);
		}
	}

	@OnClick(R.id.rl_startDate)
	public void showStartTime() {
		showTimePicker(new StartDatePickListener(this));
	}
	@OnClick(R.id.rl_endDate)
	public void showEndTime() {
		showTimePicker(new EndDatePickListener(this));
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
	}

	/**
	 * Item order must match the switch in TopBarFilterListener: index 0 is the history summary and
	 * index 1 is same-day.
	 */
	protected void showPopupMenu(View anchor) {
		if (anchor != null) {
			PopupMenu popup = new PopupMenu(this);
			popup.addItem(new PopupMenuItem("历史结算汇总", this.getResources().getDrawable(R.drawable.icon_finance_account)));
			popup.addItem(new PopupMenuItem("当日立即到账交易", this.getResources().getDrawable(R.drawable.icon_finance_edit)));
			// The popup is 128 dp wide and drops 3 dp below the anchor.
			popup.setWidth(DeviceUtil.dpToPx(this, 128));

			int dp1px = DeviceUtil.dpToPx(this, 3);

			popup.setSelectedValue("1");
			popup.setOnItemSelectListener(new TopBarFilterListener(this));

			popup.showAsDropDown(anchor, 0, dp1px);
		}
	}

	/**
	 * The branch tests the field isTodayT0, not the parameter, which only reaches the log line. In
	 * history mode the dates are echoed into the text views and widened to whole days, from
	 * 00:00:00 to 23:59:59. Same-day mode sends only the merchant id.
	 */
	final void loadData(boolean isTodayT0, String startDate, String endDate) {
		LogUtil2.logDebug(this.logTag, "loadDataByDate done >>> isTodayT0 = " + isTodayT0 + " startTime = " + startDate + " endTime =" + endDate);
		ReqSettlementBean req;

		if (this.isTodayT0) {
			req = new ReqSettlementBean(myApplication.getUserInfo().getMerchantId());
		} else {
			mTvStartDate.setText(startDate);
			mTvEndDate.setText(endDate);

			req = new ReqSettlementBean(myApplication.getUserInfo().getMerchantId(), startDate + " 00:00:00", endDate + " 23:59:59");
		}

		DialogUtil.showLoading(_this, "正在查询，请稍后...");
		// The result arrives in SettlementCallback, which stores it and calls showResult or shows
		// the empty view.
		QpayRequestApi.requestSettlement(this.device, req.toJson(), new SettlementCallback(this));
	}

	@Override
	public void handleCommand(ApiResult result) {

	}

	/**
	 * List adapter whose rows depend on the mode passed with each update. It keeps a reference to
	 * the list it is given rather than a copy.
	 */
	static class SettlementAdapter extends BaseAdapter {
		private Context context;
		LayoutInflater inflater;
		private ArrayList<SettlementItemBean> items = new ArrayList<SettlementItemBean>();
		private boolean isTodayT0; //是否当日结算到账

		public SettlementAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}

		public void updateData(boolean isTodayT0, ArrayList<SettlementItemBean> list) {
			this.isTodayT0 = isTodayT0;
			if (list != null) {
				items = list;
			}
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private static class ViewHolder {
            private TextView tvDate;
            private TextView tvOrderId;
            private TextView tvAmount;
			private TextView tvPayType;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new view is inflated only when none is passed in, and its four
			// TextViews are cached in the tag so later calls skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.settle_list_item, null);

				holder.tvOrderId = (TextView) convertView.findViewById(R.id.textViewTransactionId);
				holder.tvDate = (TextView) convertView.findViewById(R.id.textViewDate);
				holder.tvAmount = (TextView) convertView.findViewById(R.id.textViewAmount);
				holder.tvPayType = (TextView) convertView.findViewById(R.id.textViewOrderPanType);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SettlementItemBean item = items.get(position);
			// Both branches set visibility because a recycled row may come from the other mode.
			// The amount goes through Integer.parseInt, so a non-integer string throws
			// NumberFormatException.
			if (isTodayT0) { //当日结算到账
				holder.tvAmount.setText(DialogUtil.formatAmount(Integer.parseInt(item.amount)) + "元");
				holder.tvDate.setText(item.trans_time);
				holder.tvOrderId.setText(item.order_id);
				holder.tvPayType.setText(item.state);

                holder.tvOrderId.setVisibility(View.VISIBLE);
                holder.tvPayType.setVisibility(View.VISIBLE);
            } else {
				holder.tvAmount.setText(DialogUtil.formatAmount(Integer.parseInt(item.amount)) + "元");
				holder.tvDate.setText(item.day);
                holder.tvOrderId.setVisibility(View.GONE);
                holder.tvPayType.setVisibility(View.GONE);
            }

			return convertView;

		}
	}
}
