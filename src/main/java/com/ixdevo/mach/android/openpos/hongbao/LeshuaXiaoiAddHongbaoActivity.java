/*
 * Lets the user pick hongbao entries to bind to one iBeacon. The iBeacon bean and its already
 * bound entries arrive as serializable intent extras. After the hongbao list reply, only entries
 * with status "0" that are not already bound are shown, each with its own isChecked flag. The
 * select-all row flips every flag at once, and refreshAllSelected derives the select-all icon from
 * the flags. On confirm the checked envelopes are sent as JSON in a bind request; a successful
 * reply sets RESULT_OK and finishes.
 */
package com.ixdevo.mach.android.openpos.hongbao;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.HongbaoBean;
import com.ixdevo.mach.android.openpos.bean.HongbaoListSubmitBean;
import com.ixdevo.mach.android.openpos.bean.HongbaoQueryListBean;
import com.ixdevo.mach.android.openpos.bean.HongbaoSubmitBean;
import com.ixdevo.mach.android.openpos.bean.IbeaconBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.CommonUtils;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.util.ArrayList;

public class LeshuaXiaoiAddHongbaoActivity extends BaseActivity {

	private ListView listView;

	private View allSelectLayout;
	private ImageView allSelectImage;

	ArrayList<HongbaoBean> hongbaoList;
	/**
	 * Holds the entries already bound to this iBeacon, read from the "arrayHongbaoBinded" extra.
	 * It may be null, which isAlreadyBound treats as nothing bound.
	 */
	private ArrayList<HongbaoBean> bindedHongbaoList;

	private boolean allSelected;
	private IbeaconBean ibeacon;

	/**
	 * The list adapter, built over hongbaoList in initAdapter.
	 */
	AuthTopBarListener adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leshua_xiaoi_add_hongbao_activity);

		TopBar topBar = (TopBar) findViewById(R.id.topBar);
		topBar.setTopBarListener(new BackOperListener(this));

		initList();
		Intent intent = getIntent();
		// Without an intent there is no iBeacon to bind to, so the screen closes at once.
		if (intent == null) {
			finish();
		} else {
			bindedHongbaoList = (ArrayList<HongbaoBean>) intent
					.getSerializableExtra("arrayHongbaoBinded");
			ibeacon = (IbeaconBean) intent.getSerializableExtra("ibeacon");
			initViews();
			// At this point hongbaoList is still empty, so refreshAllSelected returns without
			// touching the icon. The call that matters comes after the list reply.
			refreshAllSelected();
			requestHongbaoList();
		}
	}

	private void requestHongbaoList() {
		CommonUtils.showProgressDialog(this, getString(R.string.deal_with_title),
				getString(R.string.deal_with_content));
		new ReflectInvokeThread(device, commHandler,
				"hongbaoQueryHongbaoList", myApplication.getUserInfo().getMchId(),
				myApplication.getUserInfo().getDevId(), myApplication.getUserInfo().getOperId(), "", "").start();
	}

	private void initList() {
		if (hongbaoList == null)
			hongbaoList = new ArrayList<HongbaoBean>();
	}

	private void initViews() {
		findViewById(R.id.btnOK).setOnClickListener(this);
		allSelectImage = (ImageView) findViewById(R.id.imgAllSelect);
		allSelectLayout = findViewById(R.id.relativeAllSelect);
		allSelectLayout.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listHongbao);
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.leshua_xiaoi_add_hongbao_header, null);
		listView.addHeaderView(headerView);
		initAdapter();

		listView.setOnItemClickListener(new NextStepClickListener(this));
	}

	/**
	 * 根据红包列表的选择状态刷新全选状态
	 */
	final void refreshAllSelected() {
		// An empty list leaves allSelected and the icon as they were.
		if (hongbaoList == null || hongbaoList.size() < 1)
			return;

		boolean all = true;
		// 如有未选择的红包项，全选图标改为未选择
		for (HongbaoBean bean : hongbaoList) {
			if (!bean.isChecked) {
				// 计算是否全选
				all = false;
				break;
			}
		}
		allSelected = all;
		updateAllSelectIcon();
	}

	/**
	 * 全选状态切换
	 */
	private void toggleAllSelect() {
		if (hongbaoList == null || hongbaoList.size() < 1)
			return;

		// Flips the flag and copies it to every entry. For example, with three entries, two
		// checked and allSelected false, the toggle sets allSelected to true and checks all three.
		allSelected = !allSelected;
		boolean selected = allSelected;
		for (HongbaoBean bean : hongbaoList) {
			bean.isChecked = selected;
		}

		updateAllSelectIcon();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 根据全选状态变量值更新全选图标
	 */
	private void updateAllSelectIcon() {
		if (allSelected)
			allSelectImage.setBackgroundResource(R.drawable.checkbox_select);
		else
			allSelectImage.setBackgroundResource(R.drawable.checkbox_unselect);
	}

	private void initAdapter() {
		if(adapter == null){
			adapter = new AuthTopBarListener(LeshuaXiaoiAddHongbaoActivity.this,
					hongbaoList);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeAllSelect:
			toggleAllSelect();
			break;
		case R.id.btnOK:
			submitBinding();
			break;
		}
	}

	private void submitBinding() {
		// Only each checked entry's envelop is copied into a submit bean. Nothing else of the
		// hongbao is sent.
		ArrayList<HongbaoSubmitBean> tmpList = new ArrayList<HongbaoSubmitBean>();

		for (HongbaoBean sendingBean : hongbaoList) {
			if (sendingBean.isChecked) {
				HongbaoSubmitBean bindingBean = new HongbaoSubmitBean();
				bindingBean.Envelop = sendingBean.getEnvelop();
				tmpList.add(bindingBean);
			}
		}

		// With nothing checked, a toast is shown and no request is made.
		if (tmpList.size() < 1) {
			CommonUtils.showToast(this, "请选择添加发送内容。");
			return;
		}

		String mchId = myApplication.getUserInfo().getMchId();
		String devId = myApplication.getUserInfo().getDevId();
		String operId = myApplication.getUserInfo().getOperId();

		// ibeacon comes from the intent extra and must be non-null here, because its SN and type
		// are read directly.
		String ibeaconSN = ibeacon.getSN();
		String devType = ibeacon.getIBeaconType();

		String jsonSubmit = "";
		HongbaoListSubmitBean submitBean = new HongbaoListSubmitBean();
		if (tmpList.size() > 0) {
			submitBean.Envelops = tmpList;
			jsonSubmit = new Gson().toJson(submitBean);
		}

		CommonUtils.showProgressDialog(this, getString(R.string.deal_with_title),
				getString(R.string.deal_with_content));

		// The bind request carries the user ids, the iBeacon SN and type, the literal "1" and the
		// Gson JSON of the Envelops list.
		new ReflectInvokeThread(device, commHandler,
				"hongbaoModifyIbeaconBindHongbaoList", mchId, devId, operId,
				ibeaconSN, devType, "1", jsonSubmit).start();
	}

	@Override
	public void handleCommand(ApiResult result) {
		if (result.matchesTag("hongbaoQueryHongbaoList")) {
			if (result.getCode() == 0) {
				handleHongbaoListResult(result);
			} else {
				CommonUtils.showErrorInfo(this, result);
			}
		} else if (result.matchesTag("hongbaoModifyIbeaconBindHongbaoList")) {
			if (result.getCode() == 0) {
				// RESULT_OK tells the calling screen that the binding succeeded, before this
				// screen closes.
				this.setResult(RESULT_OK);
				this.finish();
			} else {
				CommonUtils.showErrorInfo(this, result);
			}
		}
	}

	private boolean isAlreadyBound(String envelop) {
		if (bindedHongbaoList == null || bindedHongbaoList.size() < 1)
			return false;

		for (HongbaoBean bindedBean : bindedHongbaoList) {
			if (envelop.equals(bindedBean.getEnvelop()))
				return true;
		}

		return false;
	}

	private void handleHongbaoListResult(ApiResult result) {
		hongbaoList.clear();

		HongbaoQueryListBean bean = (HongbaoQueryListBean) result.getBody();

		if (bean != null && bean.getData() != null) {
			for (HongbaoBean hongbao : bean.getData()) {
				// Keeps only status "0" entries whose envelop is not in the bound list. The
				// adapter is then notified, and the select-all state is recomputed from the new
				// entries' flags.
				if (hongbao.getStatus().equals("0")
						&& !isAlreadyBound(hongbao.getEnvelop()))
					hongbaoList.add(hongbao);
			}
		}

		adapter.notifyDataSetChanged();
		refreshAllSelected();
	}
}
