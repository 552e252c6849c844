/*
 * Hosts two tabs that swap an order list fragment and a settle-center fragment inside one
 * container, styling the tab headers to match. The shared filter button acts per tab. On the first
 * tab it opens the filter screen for a result, which comes back in onActivityResult and goes to
 * the registered FilterCallback. On the second tab it shows a two-item popup menu whose picks
 * reach the registered ItemSelectListener. Both callbacks are set from outside through their
 * setters.
 */
package com.ixdevo.mach.android.openpos.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DeviceUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.widget.popup.PopupMenu;
import com.ixdevo.mach.android.widget.popup.PopupMenuItem;

import java.util.ArrayList;

public class TradeManagerActivity extends BaseActivity {

	public static String logTag = "OrderUtils";

	// view
	private RelativeLayout backLayout, leftTabLayout, rightTabLayout;
	private TextView leftTabText, rightTabText, selectConditionText;
	private View leftRedView, rightRedView;

	// data
	private int currentTab = 0;
	/**
	 * Null until setFilterCallback is called; filter results arriving before then are discarded.
	 */
	private FilterCallback filterCallback;

	// fragments
	private OrderCenterFragment tradeListFragment;
	/**
	 * Both fragments are created lazily on first show and then kept, so a tab keeps its state when
	 * the user switches away and back.
	 */
	private SettleCenterFragment settleCenterFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_center_manager);

		initViews();
		bindListeners();

		// Shows the first tab on start, which creates its fragment.
		switchTab(0);
	}

	private void initViews() {

		leftRedView = findView(R.id.vw_left_red);
		rightRedView = findView(R.id.vw_rigt_red);
		backLayout = (RelativeLayout) findView(R.id.rl_navigate);
		leftTabLayout = (RelativeLayout) findView(R.id.rl_tab_left);
		rightTabLayout = (RelativeLayout) findView(R.id.rl_tab_riht);
		leftTabText = (TextView) findView(R.id.tv_tab_left);
		rightTabText = (TextView) findView(R.id.tv_tab_riht);
		selectConditionText = (TextView) findView(R.id.select_condition);

	}

	private void bindListeners() {
		backLayout.setOnClickListener(this);
		leftTabLayout.setOnClickListener(this);
		rightTabLayout.setOnClickListener(this);
		selectConditionText.setOnClickListener(this);

	}

	/**
	 * Only 0 and 1 restyle the headers; any other value leaves them unchanged, yet showFragment
	 * still shows the second fragment for it.
	 */
	private void switchTab(int pos) {
		switch (pos) {
		case 0:
			leftTabLayout.setBackgroundResource(R.drawable.new_shap_white_left_corner_bg);
			leftTabText.setTextColor(getResources().getColor(R.color.new_common_white));
			rightTabLayout.setBackgroundDrawable(null);
			rightTabText.setTextColor(getResources().getColor(R.color.blue1));
			break;

		case 1:
			leftTabLayout.setBackgroundDrawable(null);
			leftTabText.setTextColor(getResources().getColor(R.color.blue1));
			rightTabLayout.setBackgroundResource(R.drawable.new_shap_white_right_corner_bg);
			rightTabText.setTextColor(getResources().getColor(R.color.new_common_white));
			break;
		default:
			break;
		}
		showFragment(pos);
	}

	@Override
	public void handleCommand(ApiResult result) {

	}

	public interface FilterCallback {
		void onFilter(String startTime, String endTime,
				ArrayList<String> orderType, ArrayList<String> T0Mode,
				ArrayList<String> InsureType);
	}

	public void setFilterCallback(FilterCallback filterCallback) {
		this.filterCallback = filterCallback;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_navigate:
			finish();
			break;

		case R.id.rl_tab_left:
			switchTab(0);
			break;

		case R.id.rl_tab_riht:
			switchTab(1);
			break;

		case R.id.select_condition:
			// currentTab holds the index last passed to a committed showFragment, so this test
			// follows the visible tab.
			if (currentTab == 0) {
				Intent intent = new Intent(this,
						TradeManagerSelectActivity.class);
				// 100 is the request code that onActivityResult checks before reading the filter
				// extras.
				startActivityForResult(intent, 100);
			} else {
				showPopupMenu(v);
			}
			break;
		default:
			break;
		}
	}

	protected void showPopupMenu(View view) {
		if (null == view) {
			return;
		}
		PopupMenu popupMenu = new PopupMenu(this);

		PopupMenuItem item1 = new PopupMenuItem("历史结算汇总", getResources().getDrawable(R.drawable.icon_finance_account));
		popupMenu.addItem(item1);

		PopupMenuItem item2 = new PopupMenuItem("当日立即到账交易", getResources().getDrawable(R.drawable.icon_finance_edit));
		popupMenu.addItem(item2);

		// The menu is 128dp wide and drops 3dp below the clicked view.
		popupMenu.setWidth(DeviceUtil.dpToPx(this, 128));

		int dy = DeviceUtil.dpToPx(this, 3);
		popupMenu.setType("1");
		// The first item reports position 0 and the second reports position 1 to
		// itemSelectListener.
		popupMenu.setOnItemSelectListener(new PopupItemClickListener(this));
		popupMenu.showAsDropDown(view, 0, dy);
	}

	/**
	 * Package-private so PopupItemClickListener can read it; it may be null.
	 */
	ItemSelectListener itemSelectListener;

	public void setItemSelectListener(ItemSelectListener itemSelectListener) {
		this.itemSelectListener = itemSelectListener;
	}

	public interface ItemSelectListener {
		void onItemSelected(int position);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled filter screen returns RESULT_CANCELED and is ignored; only an OK result for
		// request 100 is read.
		if (Activity.RESULT_OK == resultCode) {
			if (requestCode == 100) {
				String startTime = data.getStringExtra("startTime");
				String endTime = data.getStringExtra("endTime");
				// The extra names must match those put by TradeManagerSelectActivity.submitResult;
				// each list comes back as the ArrayList of codes it built.
				ArrayList<String> orderType = (ArrayList<String>) data
						.getSerializableExtra("orderType");

				ArrayList<String> T0Mode = (ArrayList<String>) data
						.getSerializableExtra("T0Mode");
				ArrayList<String> InsureType = (ArrayList<String>) data.getSerializableExtra("InsureType");
				if (filterCallback != null) {
					filterCallback.onFilter(startTime, endTime, orderType,
							T0Mode, InsureType);
				}
			}
		}
	}

	public void showFragment(int index) {
		try{
			LogUtil2.logDebug(logTag, "showing");

			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			// Hiding both fragments first leaves only the chosen one visible after the commit.
			if (tradeListFragment != null) {
				transaction.hide(tradeListFragment);
			}
			if (settleCenterFragment != null) {
				transaction.hide(settleCenterFragment);
			}

			switch (index) {
				case 0:
					if (tradeListFragment == null) {
						tradeListFragment = new OrderCenterFragment();
						transaction.add(R.id.rl_fragment_root,
								tradeListFragment);
					} else {
						transaction.show(tradeListFragment);
					}
					break;
				// default falls into case 1, so any index other than 0 shows the settle-center
				// fragment.
				default:
				case 1:
					if (settleCenterFragment == null) {
						settleCenterFragment = new SettleCenterFragment();
						transaction.add(R.id.rl_fragment_root,
								settleCenterFragment);
					} else {
						transaction.show(settleCenterFragment);
					}

					break;
			}
			transaction.commit();
			// Set only after commit returns; if the transaction throws, the exception is printed
			// and currentTab keeps its old value.
			currentTab = index;
		}catch (Exception e){
			e.printStackTrace();
		}

	}

}
