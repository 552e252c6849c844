/*
 * Shows the bound devices from the hongbaoQueryBindIbeaconDeviceList reply as checkable rows.
 * onCreate reads the earlier choice, wires the list and buttons, then starts the query on a
 * ReflectInvokeThread. When handleCommand gets a reply tagged with that command and code 0, it
 * passes the body to showDevices, which refills ibeacons and pre-checks earlier picks. Row taps,
 * the all-select row and OK all work on the isChecked flag of each bean in ibeacons, and
 * DeviceAdapter reads that flag when drawing, so after every change the adapter is notified and
 * the all-select icon is recomputed.
 */
package com.ixdevo.mach.android.openpos.hongbao;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.IbeaconBean;
import com.ixdevo.mach.android.openpos.bean.LeshuaXiaoiBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.CommonUtils;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.topBar.TopBar;
import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

import java.util.ArrayList;

/**
 * Chooses the iBeacon devices a new hongbao is sent through. Lists the merchant's bound devices
 * (hongbaoQueryBindIbeaconDeviceList), pre-checks those passed in "arrayIbeacon", and returns the
 * checked ones under the same key with RESULT_OK.
 */
public class HongBaoChooseDeviceActivity extends BaseActivity {

	/**
	 * The one list that the adapter, the click handlers and the OK result all read. showDevices
	 * clears and refills it in place, so the adapter keeps the same reference.
	 */
	private final ArrayList<IbeaconBean> ibeacons = new ArrayList<IbeaconBean>();
	/**
	 * The devices picked earlier. This is null when the caller passed no "arrayIbeacon" extra, and
	 * wasChosen then checks nothing.
	 */
	private ArrayList<IbeaconBean> chosen;
	private DeviceAdapter adapter;
	private View listLayout, noListLayout;
	private ImageView allSelectImage;

	@Override
	@SuppressWarnings("unchecked")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hongbao_choose_device_activity);

		TopBar topBar = (TopBar) findViewById(R.id.topBar);
		topBar.setTopBarListener(new TopBarActionListener() {
			@Override
			public void onLeftClick() {
				finish();
			}

			@Override
			public void onRightClick() {
			}
		});

		chosen = (ArrayList<IbeaconBean>) getIntent().getSerializableExtra("arrayIbeacon");

		listLayout = findViewById(R.id.listLayout);
		noListLayout = findViewById(R.id.noListLayout);
		allSelectImage = (ImageView) findViewById(R.id.imgAllSelect);
		findViewById(R.id.relativeAllSelect).setOnClickListener(this);
		findViewById(R.id.btnOK).setOnClickListener(this);

		ListView listView = (ListView) findViewById(R.id.listIbeacon);
		adapter = new DeviceAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				IbeaconBean bean = ibeacons.get(position);
				// The flag is flipped on the shared bean, so the redraw and the OK result both see
				// it.
				bean.setisChecked(!bean.getisChecked());
				adapter.notifyDataSetChanged();
				updateAllSelectIcon();
			}
		});

		// The query runs on its own thread with commHandler as the target. A failed reply goes to
		// showErrorInfo, and the list stays as it was.
		CommonUtils.showProgressDialog(this, getString(R.string.deal_with_title),
				getString(R.string.deal_with_content));
		new ReflectInvokeThread(device, commHandler, "hongbaoQueryBindIbeaconDeviceList",
				myApplication.getUserInfo().getUserName(),
				myApplication.getUserInfo().getSessionId(),
				myApplication.getUserInfo().getMerchantId(),
				"0").start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeAllSelect:
			// This is a toggle: if every row is checked, all rows are unchecked; otherwise all are
			// checked. With an empty list nothing changes, and the icon stays unselected because
			// isAllSelected returns false.
			boolean select = !isAllSelected();
			for (IbeaconBean bean : ibeacons) {
				bean.setisChecked(select);
			}
			adapter.notifyDataSetChanged();
			updateAllSelectIcon();
			break;
		case R.id.btnOK:
			// The result holds the beans from the server reply, in list order, and not the objects
			// passed in through "arrayIbeacon". An empty list is still returned with RESULT_OK.
			ArrayList<IbeaconBean> result = new ArrayList<IbeaconBean>();
			for (IbeaconBean bean : ibeacons) {
				if (bean.getisChecked()) {
					result.add(bean);
				}
			}
			Intent data = new Intent();
			data.putExtra("arrayIbeacon", result);
			setResult(RESULT_OK, data);
			finish();
			break;
		}
	}

	@Override
	public void handleCommand(ApiResult result) {
		if (result.matchesTag("hongbaoQueryBindIbeaconDeviceList")) {
			if (result.getCode() == 0) {
				showDevices((LeshuaXiaoiBean) result.getBody());
			} else {
				CommonUtils.showErrorInfo(this, result);
			}
		}
	}

	private void showDevices(LeshuaXiaoiBean bean) {
		// Every reply replaces the whole list. A null body or a null device list leaves it empty
		// and shows the no-list layout instead.
		ibeacons.clear();
		if (bean != null && bean.getIbeacons() != null) {
			for (IbeaconBean ibeacon : bean.getIbeacons()) {
				// Checks from an earlier visit to this screen are restored by matching the beans,
				// not by position in the list.
				ibeacon.setisChecked(wasChosen(ibeacon));
				ibeacons.add(ibeacon);
			}
		}
		listLayout.setVisibility(ibeacons.size() > 0 ? View.VISIBLE : View.GONE);
		noListLayout.setVisibility(ibeacons.size() > 0 ? View.GONE : View.VISIBLE);
		adapter.notifyDataSetChanged();
		updateAllSelectIcon();
	}

	/**
	 * A device counts as chosen only when both its SN and its IBeaconType equal those of some
	 * earlier pick. An earlier pick with a null SN or a null type never matches.
	 */
	private boolean wasChosen(IbeaconBean ibeacon) {
		if (chosen == null)
			return false;
		for (IbeaconBean bean : chosen) {
			if (bean.getSN() != null && bean.getSN().equals(ibeacon.getSN())
					&& bean.getIBeaconType() != null && bean.getIBeaconType().equals(ibeacon.getIBeaconType())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * An empty list is reported as not all selected, which keeps the all-select icon unchecked
	 * when there are no devices.
	 */
	private boolean isAllSelected() {
		if (ibeacons.isEmpty())
			return false;
		for (IbeaconBean bean : ibeacons) {
			if (!bean.getisChecked())
				return false;
		}
		return true;
	}

	private void updateAllSelectIcon() {
		allSelectImage.setBackgroundResource(isAllSelected() ? R.drawable.checkbox_select
				: R.drawable.checkbox_unselect);
	}

	private class DeviceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return ibeacons.size();
		}

		@Override
		public Object getItem(int position) {
			return ibeacons.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(HongBaoChooseDeviceActivity.this)
						.inflate(R.layout.hongbao_choose_device_item, parent, false);
			}
			IbeaconBean bean = ibeacons.get(position);
			// Type "2" gets the 商惠宝 label and icon; any other value, null included, gets the
			// iBeacon label and icon.
			boolean shanghuibao = "2".equals(bean.getIBeaconType());
			String label = shanghuibao ? "商惠宝" : "易付iBeacon";
			String nickName = bean.getNickName();
			((TextView) convertView.findViewById(R.id.textName)).setText(
					nickName == null || nickName.length() == 0 ? label : label + "：" + nickName);
			((TextView) convertView.findViewById(R.id.textSN)).setText("编号：" + bean.getSN());
			((ImageView) convertView.findViewById(R.id.imgLogo)).setBackgroundResource(
					shanghuibao ? R.drawable.shanghuibao_ico : R.drawable.ibeacon_icon);
			((ImageView) convertView.findViewById(R.id.imgCheck)).setBackgroundResource(
					bean.getisChecked() ? R.drawable.checkbox_select : R.drawable.checkbox_unselect);
			return convertView;
		}
	}
}
