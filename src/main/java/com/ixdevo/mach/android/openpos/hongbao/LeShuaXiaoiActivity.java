/*
 * Lists the iBeacon devices bound to the merchant, fetched by a background ReflectInvokeThread
 * call. handleCommand passes the reply to handleIbeaconListResult. That method refills ibeacons,
 * sorts them by type, keeps leshuaXiaoiBean for the product description link, and toggles the
 * header and the no-list layout. The search title passes labelled clones of the current devices to
 * SearchLeShuaXiaoiActivity through its static ibeaconList field, then starts it.
 */
package com.ixdevo.mach.android.openpos.hongbao;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.IbeaconBean;
import com.ixdevo.mach.android.openpos.bean.LeshuaXiaoiBean;
import com.ixdevo.mach.android.openpos.mach.MachInfoWebViewActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.CommonUtils;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LeShuaXiaoiActivity extends BaseActivity {

	ArrayList<IbeaconBean> ibeacons;
	/**
	 * Holds the last reply body. initData gives it a default, so the description button has an
	 * object to read before any reply arrives.
	 */
	private LeshuaXiaoiBean leshuaXiaoiBean;

	private IbeaconAdapter adapter;
	private View searchTitleView, headerLayout;
	private ListView listView;
	private View listLayout, noListLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leshua_xiaoi_activity);
		TopBar topBar = (TopBar) findViewById(R.id.topBar);
		topBar.setTopBarListener(new TapBarClickListener(this));
		initData();
		initViews();
		// initData and initViews must run before the request, because the reply handler writes
		// into ibeacons and into the adapter and layouts built there.
		requestIbeaconList();
	}

	private void requestIbeaconList() {
		CommonUtils.showProgressDialog(this, getString(R.string.deal_with_title),
				getString(R.string.deal_with_content));
		new ReflectInvokeThread(device, commHandler,
				"hongbaoQueryBindIbeaconDeviceList",
				myApplication.getUserInfo().getMchId(),
				myApplication.getUserInfo().getDevId(),
				myApplication.getUserInfo().getOperId(),
                "0").start();
	}

	private void initData() {
		if (ibeacons == null) {
			ibeacons = new ArrayList<IbeaconBean>();
		}
		if (leshuaXiaoiBean == null)
			leshuaXiaoiBean = new LeshuaXiaoiBean();
	}

	private void initViews() {
		listLayout = findViewById(R.id.listLayout);
		noListLayout = findViewById(R.id.noListLayout);
		searchTitleView = findViewById(R.id.relativeSearchTitle);
		searchTitleView.setOnClickListener(_this);
		listView = (ListView) findViewById(R.id.listIbeacon);
		// Header
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.leshua_xiaoi_list_header, null);
		headerLayout = headerView.findViewById(R.id.deviceHeaderLayout);
		headerView.findViewById(R.id.btnProductDsc)
				.setOnClickListener(this);
		listView.addHeaderView(headerView);
		initAdapter();

		listView.setOnItemClickListener(new ProtocolCheck2Listener(this));
	}



	private void initAdapter() {
		if(adapter == null){
			adapter = new IbeaconAdapter(this,
					ibeacons);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnProductDsc:
			// The page address is passed through the static url field of MachInfoWebViewActivity,
			// not through the intent.
			MachInfoWebViewActivity.url = leshuaXiaoiBean.getIntroduce();
			startActivity(MachInfoWebViewActivity.class);
			break;
		case R.id.relativeSearchTitle:
			SearchLeShuaXiaoiActivity.ibeaconList = new ArrayList<IbeaconBean>();
			// Each device is cloned, and the clone's nickname is replaced with a label. Type "2"
			// gets one prefix and any other type gets the other. An empty nickname leaves just the
			// prefix; otherwise the prefix, a colon and the nickname are joined.
			for (int i = 0; i < ibeacons.size(); i++) {
				IbeaconBean tmpBean = ibeacons.get(i).clone();
				String deviceName = "";
				if (tmpBean.getIBeaconType().equals("2")) {
					if (TextUtils.isEmpty(tmpBean.getNickName())) {
						deviceName = "商惠宝";
					} else {
						deviceName = "商惠宝：" + tmpBean.getNickName();
					}
				} else {
					if (TextUtils.isEmpty(tmpBean.getNickName())) {
						deviceName = "易付iBeacon";
					} else {
						deviceName = "易付iBeacon：" + tmpBean.getNickName();
					}
				}
				tmpBean.setNickName(deviceName);
				SearchLeShuaXiaoiActivity.ibeaconList.add(tmpBean);
			}
			startActivity(SearchLeShuaXiaoiActivity.class);
			break;
		}
	}

	@Override
	public void handleCommand(ApiResult result) {
		if (result.matchesTag("hongbaoQueryBindIbeaconDeviceList")) {
			if (result.getCode() == 0) {
				handleIbeaconListResult(result);
			} else {
				CommonUtils.showErrorInfo(context, result);
			}
		}
	}

	private void handleIbeaconListResult(ApiResult result) {
		ibeacons.clear();
		// A null body is replaced with an empty bean, so later reads of leshuaXiaoiBean in this
		// class do not hit null and the list simply stays empty.
		leshuaXiaoiBean = (LeshuaXiaoiBean) result.getBody();
		if (leshuaXiaoiBean == null)
			leshuaXiaoiBean = new LeshuaXiaoiBean();

		if (leshuaXiaoiBean != null && leshuaXiaoiBean.getIbeacons() != null) {
			for (IbeaconBean ibeacon : leshuaXiaoiBean.getIbeacons()) {
					ibeacons.add(ibeacon);
			}
		}
		if (ibeacons.size() > 1) {
			// IbeaconTypeComparator puts higher numeric types first.
			Collections.sort(ibeacons, new IbeaconTypeComparator());
		}
		// When no device came back, the header row is hidden and the no-list layout is shown.
		if (ibeacons.size() > 0) {
			noListLayout.setVisibility(View.GONE);
			headerLayout.setVisibility(View.VISIBLE);
		} else {
			noListLayout.setVisibility(View.VISIBLE);
			headerLayout.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}

	private class IbeaconTypeComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			IbeaconBean bean1 = (IbeaconBean) o1;
			IbeaconBean bean2 = (IbeaconBean) o2;
			return compareByType(bean1, bean2);
		}

		public int compareByType(IbeaconBean bean1, IbeaconBean bean2) {
			// Types are parsed as integers, so a non-numeric type throws NumberFormatException out
			// of the sort. The result is iType2 - iType1. Comparing type 2 with type 1 gives 1 - 2
			// = -1, so type 2 sorts ahead.
			int iType1 = Integer.parseInt(bean1.getIBeaconType());
			int iType2 = Integer.parseInt(bean2.getIBeaconType());
			if (iType1 != iType2) {
				return iType2 - iType1;
			}
			return 0;
		}
	}
}
