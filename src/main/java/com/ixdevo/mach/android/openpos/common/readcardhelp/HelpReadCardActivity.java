/*
 * A menu of three read-card help entries that opens the matching help screen when one is tapped.
 * initViews registers _this as the click listener of each entry, so taps arrive at onClick. It
 * shows the night T0 entry only when the "night_t0_open" preference is true. onClick routes by
 * view id. The swipe entry starts SwipeCardHelpActivity, and both arrival entries start
 * ArriveTimeHelpActivity with type 0 or 1 to choose its page.
 */
package com.ixdevo.mach.android.openpos.common.readcardhelp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.pay.PayConfigManager;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.widget.CommonActionBar;
import com.ixdevo.mach.android.widget.CustomChooseItemLayout;

public class HelpReadCardActivity extends BaseActivity {

	/**
	 * Only used inside initViews, where each item is bound to its layout id and given the shared
	 * click listener.
	 */
	private CustomChooseItemLayout arriveTimeItem, nightT0Item, sweepCardItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.read_card_help_layout);

		initViews();
	}

	private void initViews() {
		CommonActionBar actionBar = (CommonActionBar) findViewById(R.id.actionbar);
		actionBar.setActionBarClickListener(new HelpReadCardBackListener(this));

		sweepCardItem = (CustomChooseItemLayout) findViewById(R.id.rl_sweep_card_instructions);
		arriveTimeItem = (CustomChooseItemLayout) findViewById(R.id.rl_arrive_time_instructions);
		nightT0Item = (CustomChooseItemLayout) findViewById(R.id.rl_night_t0_instructions);
		sweepCardItem.setOnClickListener(_this);
		arriveTimeItem.setOnClickListener(_this);
		nightT0Item.setOnClickListener(_this);

		SharedPreferences t0n = PayConfigManager.getInstance()
				.getPreferences();
		// When the key has never been stored the default false applies, so the night T0 entry
		// stays hidden.
		boolean nightT0Open = t0n.getBoolean(
				"night_t0_open", false);

		if (nightT0Open) {
			nightT0Item.setVisibility(View.VISIBLE);
		} else {
			nightT0Item.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each case id matches an item registered in initViews; a tap on any other view falls
		// through and does nothing.
		switch (v.getId()) {
		case R.id.rl_sweep_card_instructions:
			// This form passes only the class, so no extra is attached.
			startActivity(SwipeCardHelpActivity.class);
			break;
		case R.id.rl_arrive_time_instructions:
			intent = new Intent();
			intent.setClass(this, ArriveTimeHelpActivity.class);
			// Type 0 makes ArriveTimeHelpActivity show the T1 and T0 arrival times.
			intent.putExtra("type", 0);
			// With CLEAR_TOP, if the help screen is already in the task, the activities above it
			// are cleared instead of another copy being stacked on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;
		case R.id.rl_night_t0_instructions:
			intent = new Intent();
			intent.setClass(this, ArriveTimeHelpActivity.class);
			// Type 1 makes ArriveTimeHelpActivity show the night T0 window, rate and fee.
			intent.putExtra("type", 1);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;
		}
	}

	/**
	 * This menu sends no API requests, so results are ignored.
	 */
	@Override
	public void handleCommand(ApiResult apiResult) {
	}

}
