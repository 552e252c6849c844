/*
 * Shows the merchant's hongbao list, loaded by a background ReflectInvokeThread call whose reply
 * arrives in handleCommand. A successful reply replaces allHongbaoList and sorts it by create
 * time, latest first. applyFilter then copies the entries that match filterMode into displayList,
 * which backs the list adapter. The title popup changes filterMode and re-filters the data already
 * loaded, with no new request. Pull-to-refresh, some activity results and successful status
 * changes each trigger a full reload.
 */
package com.ixdevo.mach.android.openpos.hongbao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.HongbaoBean;
import com.ixdevo.mach.android.openpos.bean.HongbaoQueryListBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.CommonUtils;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.popup.PopupMenuItem;
import com.ixdevo.mach.android.widget.popup.TitlePopup;
import com.ixdevo.mach.android.widget.swiperefresh.SwipeRefreshLayout;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class HongBaoListActivity extends BaseActivity implements
		TitlePopup.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

	/**
	 * allHongbaoList keeps every entry from the last reply, and displayList is the filtered subset
	 * handed to the adapter. Both must exist before initAdapter runs, so initLists comes first in
	 * onCreate.
	 */
	private ArrayList<HongbaoBean> allHongbaoList, displayList;

	private ListView listView;

	private HongbaoListAdapter adapter;

	private TitlePopup filterPopup;
	/**
	 * These values match the popup item positions 0, 1 and 2, which onItemClick maps back to a
	 * mode.
	 */
	private final int FILTER_ALL = 0, FILTER_SENDING = 1, FILTER_STOPPED = 2;
	SwipeRefreshLayout refreshLayout;
	private View emptyView;
	private int filterMode = FILTER_ALL;
	private Handler handler = new HongBaoListHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hongbao_list_activity);
		initLists();
		initViews();

		TopBar topBar = (TopBar) findViewById(R.id.topBar);
		topBar.setTitleIcon(R.drawable.title_down_arrow);
		topBar.setTopBarListener(new HongBaoListTopBarListener(this));
		topBar.getCenterLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showFilterMenu(view);
			}
		});

		loadHongbaoList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 reloads only when the result is RESULT_OK. Request code 2 reloads
		// whatever the result, and any other code is ignored.
		switch (requestCode){
			case 1:
				if(resultCode == RESULT_OK)
					loadHongbaoList();
				break;
			case 2:
				loadHongbaoList();
				break;
		}
	}
	private void showFilterMenu(View anchorView) {
		// The popup is built once on first use and then reused, so its three items keep the order
		// that onItemClick relies on.
		if (filterPopup == null) {
			filterPopup = new TitlePopup(this, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			filterPopup.setItemOnClickListener(this);
			filterPopup.addAction(new PopupMenuItem("全部", null));
			filterPopup.addAction(new PopupMenuItem("发送中", null));
			filterPopup.addAction(new PopupMenuItem("已停止", null));
		}

		filterPopup.show(anchorView, true);
	}

	@Override
	public void onClick(View view) {
	}

	private void loadHongbaoList() {
		CommonUtils.showProgressDialog(this, getString(R.string.deal_with_title),
				getString(R.string.deal_with_content));
		// The arguments are the merchant, device and operator ids of the logged-in user plus two
		// empty strings. handleCommand picks out the reply by this same name as its tag.
		new ReflectInvokeThread(device, commHandler,
				"hongbaoQueryHongbaoList", myApplication.getUserInfo().getMchId(),
				myApplication.getUserInfo().getDevId(), myApplication.getUserInfo().getOperId(), "",
				"").start();
	}

	private void handleHongbaoListResult(ApiResult result) {
		// Because the list is cleared first, a reply with no body or no data leaves it empty and
		// brings up the empty view.
		allHongbaoList.clear();

		HongbaoQueryListBean bean = (HongbaoQueryListBean) result.getBody();

		if (bean != null && bean.getData() != null) {
			for (HongbaoBean hongbao : bean.getData()) {
					allHongbaoList.add(hongbao);
			}
		}

		if(allHongbaoList.size() > 1){
			// DateCreateComparator puts later create times first. A single entry needs no sort.
			Collections.sort(allHongbaoList, new DateCreateComparator());
		}

		applyFilter();

		adapter.notifyDataSetChanged();
		// Emptiness is judged on the unfiltered list, so a filter that matches nothing still shows
		// the list layout rather than the empty view.
		if(allHongbaoList.size() < 1){
			refreshLayout.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}else{
			refreshLayout.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

	private void applyFilter(){
		// Rebuilds displayList from allHongbaoList and keeps the sorted order. FILTER_SENDING
		// keeps status "0", FILTER_STOPPED keeps status "1", and any other mode keeps everything.
		displayList.clear();
		for(HongbaoBean hongbao : allHongbaoList){
			if(filterMode == FILTER_SENDING){
				if(hongbao.getStatus().equals("0")){
					displayList.add(hongbao);
				}
			}else if(filterMode == FILTER_STOPPED){
				if(hongbao.getStatus().equals("1")){
					displayList.add(hongbao);
				}
			}else{
				displayList.add(hongbao);
			}
		}
	}
	private void onStatusModified(ApiResult result) {

		// A successful status change is followed by a full reload, so both lists and the current
		// filter are rebuilt from fresh data.
		loadHongbaoList();
	}

	@Override
	public void handleCommand(ApiResult result) {
		// Replies are dispatched by tag. Code 0 means success, and any other code shows the error
		// through CommonUtils.
		if (result.matchesTag("hongbaoQueryHongbaoList")) {
			if (result.getCode() == 0) {
				handleHongbaoListResult(result);
			} else {
				CommonUtils.showErrorInfo(this, result);
			}
		} else if (result.matchesTag("hongbaoModifyHongbaoStatus")) {
			if (result.getCode() == 0) {
				onStatusModified(result);
			} else {
				CommonUtils.showErrorInfo(this, result);
			}
		}
	}

	private void initLists() {
		if(displayList == null)
			displayList = new ArrayList<HongbaoBean>();
		if(allHongbaoList == null)
			allHongbaoList = new ArrayList<HongbaoBean>();
	}

	private void initViews() {
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorScheme(0xff00ddff, 0xff99cc00, 0xffffbb33, 0xffff4444);
		emptyView = findViewById(R.id.noHongbaoLayout);
		listView = (ListView) findViewById(R.id.hongbaoList);

		initAdapter();
	}

	private void initAdapter() {
		// The adapter is created only once, over displayList. Later changes reach it through
		// notifyDataSetChanged.
		if(adapter == null){
			adapter = new HongbaoListAdapter(this, displayList, commHandler,
					myApplication, device);
		}

		listView.setAdapter(adapter);
	}

	@Override
	public void onRefresh() {
		loadHongbaoList();
		// The refresh animation stops after a fixed 2000 ms, whether or not the reload has
		// answered yet.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				//刷新完成后停止刷新动画
				refreshLayout.setRefreshing(false);
			}
		}, 2000);
	}

	@Override
	public void onItemClick(PopupMenuItem item, int position) {
		int oldFilterMode = filterMode;

		// A position outside 0 to 2 leaves filterMode unchanged. The list is re-filtered only when
		// the mode actually changes.
		if(position == 0)
			filterMode = FILTER_ALL;
		else if(position == 1)
			filterMode = FILTER_SENDING;
		else if(position == 2)
			filterMode = FILTER_STOPPED;
		if(filterMode != oldFilterMode){
			applyFilter();
			adapter.notifyDataSetChanged();
		}
	}

	private class DateCreateComparator implements Comparator {

		@Override
		public int compare(Object o1, Object o2) {
			HongbaoBean bean1 = (HongbaoBean) o1;
			HongbaoBean bean2 = (HongbaoBean) o2;

			return compareByCreateTime(bean1, bean2);
		}

		/**
		 * Parses both create times with the pattern below. It returns -1 when the first time is
		 * later, 1 when it is earlier and 0 when they are equal. If either time fails to parse,
		 * the exception is printed and the pair counts as equal.
		 */
		public int compareByCreateTime(HongbaoBean b1, HongbaoBean b2) {
			int result = 0;

			String time1 = b1.getCreateTime();
			String time2 = b2.getCreateTime();

			String formatString = "yyyy-MM-dd HH:mm:ss";

			SimpleDateFormat format = new SimpleDateFormat(formatString);

			try {

				Date date1 = format.parse(time1);

				Date date2 = format.parse(time2);

				if (date1.getTime() > date2.getTime())
					result = -1;
				else if (date1.getTime() < date2.getTime())
					result = 1;

			} catch (Exception e) {

				e.printStackTrace();
			}

			return result;
		}
	}
}
