/*
 * Filter screen for the order list, where the user picks a start and end date, payment types,
 * T0/T1 modes and insurance types, then confirms from the action bar. Each option is a layout,
 * label and icon triple, and the icon's visibility is the only record of whether it is selected.
 * All options start selected, and each click toggles one. Dates come from a time picker and are
 * checked so the start does not fall after the end. On confirm, submitResult turns the visible
 * icons into code lists and returns them with both dates as RESULT_OK extras; the left action-bar
 * button cancels instead.
 */
package com.ixdevo.mach.android.openpos.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.d.DateUtil;
import com.ixdevo.mach.android.widget.CommonActionBar;
import com.ixdevo.mach.android.widget.pickerview.TimePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TradeManagerSelectActivity extends BaseActivity {

	/**
	 * Each option uses the entry at the same place in these three lists. The layout takes clicks,
	 * the label changes color, and the icon shows or hides to mark selection.
	 */
	private RelativeLayout swipeLayout, wechatLayout, alipayLayout,quickLayout,uniqrLayout,qqpayLayout,jhlzfLayout,rmpayLayout;
	private TextView swipeText, wechatText, alipayText, quickText,uniqrText, qqpayText,jhlzfText,rmpayText;
	private TextView swipeIcon, wechatIcon, alipayIcon, quickIcon,uniqrIcon, qqpayIcon,jhlzfIcon,rmpayIcon;

	private RelativeLayout t0Layout, t1Layout;
	private TextView t0Text, t1Text, t0Icon, t1Icon;

	private LinearLayout startTimeLayout, endTimeLayout;
	private RelativeLayout insureToubaoLayout, insureLipeiLayout;
	private TextView insureToubaoText, insureLipeiText;
	private TextView insureToubaoIcon, insureLipeiIcon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_center_manager_select);
		// initViews must run first, because bindListeners sets listeners on the views it looks up
		// and selects them.
		initViews();
		bindListeners();
	}

	@Override
	public void handleCommand(ApiResult result) {

	}

	private void initViews() {
		CommonActionBar actionBar = (CommonActionBar) findView(R.id.actionbar);

		// The listener handles both the cancel button and the confirm button, which calls
		// submitResult.
		actionBar.setOnActionBarClickListener(new ActionBarListener(this));
		actionBar.setTitle("筛选");
		actionBar.setRightText("确定");

		swipeLayout = (RelativeLayout) findView(R.id.button_swipe);
		wechatLayout = (RelativeLayout) findView(R.id.button_wecht);
		alipayLayout = (RelativeLayout) findView(R.id.button_alpay);
		quickLayout = (RelativeLayout) findView(R.id.button_quick);

		uniqrLayout = (RelativeLayout) findView(R.id.button_uniqr);
		qqpayLayout = (RelativeLayout) findView(R.id.button_qqpay);
		jhlzfLayout = (RelativeLayout) findView(R.id.button_jhlzf);
		rmpayLayout = (RelativeLayout) findView(R.id.button_rmpay);

		swipeText = (TextView) findView(R.id.button_swipe_txt);
		wechatText = (TextView) findView(R.id.button_wecht_txt);
		alipayText = (TextView) findView(R.id.button_alpay_txt);
		quickText = (TextView) findView(R.id.button_quick_txt);

		uniqrText = (TextView) findView(R.id.button_uniqr_txt);
		qqpayText = (TextView) findView(R.id.button_qqpay_txt);
		jhlzfText = (TextView) findView(R.id.button_jhlzf_txt);
		rmpayText = (TextView) findView(R.id.button_rmpay_txt);

		swipeIcon = (TextView) findView(R.id.button_swipe_img);
		wechatIcon = (TextView) findView(R.id.button_wecht_img);
		alipayIcon = (TextView) findView(R.id.button_alpay_img);
		quickIcon = (TextView) findView(R.id.button_quick_img);

		uniqrIcon = (TextView) findView(R.id.button_uniqr_img);
		qqpayIcon = (TextView) findView(R.id.button_qqpay_img);
		jhlzfIcon = (TextView) findView(R.id.button_jhlzf_img);
		rmpayIcon = (TextView) findView(R.id.button_rmpay_img);

		t0Layout = (RelativeLayout) findView(R.id.button_t0);
		t1Layout = (RelativeLayout) findView(R.id.button_t1);
		t0Text = (TextView) findView(R.id.button_t0_txt);
		t1Text = (TextView) findView(R.id.button_t1_txt);
		t0Icon = (TextView) findView(R.id.button_t0_img);
		t1Icon = (TextView) findView(R.id.button_t1_img);

		t0Layout = (RelativeLayout) findView(R.id.button_t0);
		t1Layout = (RelativeLayout) findView(R.id.button_t1);
		t0Text = (TextView) findView(R.id.button_t0_txt);
		t1Text = (TextView) findView(R.id.button_t1_txt);
		t0Icon = (TextView) findView(R.id.button_t0_img);
		t1Icon = (TextView) findView(R.id.button_t1_img);

		insureToubaoLayout = (RelativeLayout) findView(R.id.insure_toubao);
		insureLipeiLayout = (RelativeLayout) findView(R.id.insure_li_pei);
		insureToubaoText = (TextView) findView(R.id.insure_toubao_txt);
		insureLipeiText = (TextView) findView(R.id.insure_li_pei_txt);
		insureToubaoIcon = (TextView) findView(R.id.insure_toubao_img);
		insureLipeiIcon = (TextView) findView(R.id.insure_li_pei_img);

		startTimeLayout = (LinearLayout) findView(R.id.ll_sta_time);
		endTimeLayout = (LinearLayout) findView(R.id.ll_end_time);
		startTimeText = (TextView) findView(R.id.tv_sta_time);
		endTimeText = (TextView) findView(R.id.tv_end_time);

		// Default range: the start field gets DateUtil's date for an offset of -89 days, and the
		// end field gets today's date, both as formatted text.
		startTimeText.setText(DateUtil.getDateByDayOffset(-89));
		endTimeText.setText(DateUtil.getToday());
	}

	private void bindListeners() {
		swipeLayout.setOnClickListener(this);
		wechatLayout.setOnClickListener(this);
		alipayLayout.setOnClickListener(this);
		quickLayout.setOnClickListener(this);

		uniqrLayout.setOnClickListener(this);
		qqpayLayout.setOnClickListener(this);
		jhlzfLayout.setOnClickListener(this);
		rmpayLayout.setOnClickListener(this);

		t0Layout.setOnClickListener(this);
		t1Layout.setOnClickListener(this);

		startTimeLayout.setOnClickListener(this);
		endTimeLayout.setOnClickListener(this);

		insureToubaoLayout.setOnClickListener(this);
		insureLipeiLayout.setOnClickListener(this);

		// Every option starts selected, so confirming without changes returns every code.
		selectItem(swipeLayout, swipeText, swipeIcon);
		selectItem(wechatLayout, wechatText, wechatIcon);
		selectItem(alipayLayout, alipayText, alipayIcon);
		selectItem(quickLayout, quickText, quickIcon);

		selectItem(uniqrLayout, uniqrText, uniqrIcon);
		selectItem(qqpayLayout, qqpayText, qqpayIcon);
		selectItem(jhlzfLayout, jhlzfText, jhlzfIcon);
		selectItem(rmpayLayout, rmpayText, rmpayIcon);

		selectItem(t0Layout, t0Text, t0Icon);
		selectItem(t1Layout, t1Text, t1Icon);

		selectItem(insureToubaoLayout, insureToubaoText, insureToubaoIcon);
		selectItem(insureLipeiLayout, insureLipeiText, insureLipeiIcon);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_sta_time:
			// Start and end dates use separate callbacks, each writing to its own field; both then
			// run validateTimeRange.
			showTimePicker(new StartDateSelectListener(this));
			break;
		case R.id.ll_end_time:
			showTimePicker(new TimePickerView.OnTimeSelectListener() {

				@Override
				public void onTimeSelect(Date date) {
					endTimeText.setText(DateUtil.formatDate(date));
					validateTimeRange();
				}
			});
			break;
		// All eight payment ids fall through to toggleItem, which picks the matching triple by id.
		case R.id.button_swipe:
		case R.id.button_wecht:
		case R.id.button_alpay:
		case R.id.button_quick:

		case R.id.button_uniqr:
		case R.id.button_qqpay:
		case R.id.button_jhlzf:
		case R.id.button_rmpay:
			toggleItem(v.getId());
			break;
		case R.id.button_t0:
			// A hidden icon means not selected, so a click selects the option; a visible icon
			// means a click deselects it.
			if (t0Icon.getVisibility() != View.VISIBLE) {
				selectItem(t0Layout, t0Text, t0Icon);
			} else {
				deselectItem(t0Layout, t0Text, t0Icon);
			}
			break;
		case R.id.button_t1:
			if (t1Icon.getVisibility() != View.VISIBLE) {
				selectItem(t1Layout, t1Text, t1Icon);
			} else {
				deselectItem(t1Layout, t1Text, t1Icon);
			}
			break;
		case R.id.insure_toubao:
			if (insureToubaoIcon.getVisibility() != View.VISIBLE) {
				selectItem(insureToubaoLayout, insureToubaoText, insureToubaoIcon);
			} else {
				deselectItem(insureToubaoLayout, insureToubaoText, insureToubaoIcon);
			}
			break;
		case R.id.insure_li_pei:
			if (insureLipeiIcon.getVisibility() != View.VISIBLE) {
				selectItem(insureLipeiLayout, insureLipeiText, insureLipeiIcon);
			} else {
				deselectItem(insureLipeiLayout, insureLipeiText, insureLipeiIcon);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Each call builds a fresh picker whose years run from seven before the current year to the
	 * current year. It starts at the present moment, not at the date already in the field.
	 */
	private void showTimePicker(TimePickerView.OnTimeSelectListener listener) {
		TimePickerView timePickerView = new TimePickerView(this, TimePickerView.Type.ALL, R.layout.pickerview_time_common);
		Calendar now = Calendar.getInstance();

		timePickerView.setRange(now.get(Calendar.YEAR) - 7, now.get(Calendar.YEAR));
		timePickerView.setTime(new Date());
		timePickerView.setCyclic(false);
		timePickerView.setCancelable(true);
		timePickerView.setOnTimeSelectListener(listener);
		timePickerView.show();
	}

	// 验证开始时间和结束时间的范围问题 结束时间比开始时间还早不行
	final void validateTimeRange() {
		// Reads the displayed text, so the dates are compared exactly as DateUtil formatted them.
		String startTime = startTimeText.getText().toString();
		String endTime = endTimeText.getText().toString();
		if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
			// A positive result means start is after end; equal dates pass. The check only shows a
			// message: the field keeps the new date, and submitResult does not check again.
			if (DateUtil.compareDate(startTime, endTime) > 0) {
				DialogUtil.showMessage(_this, getString(R.string.end_can_not_less_start));
			}
		}
	}

	/**
	 * Package-private so StartDateSelectListener, in the same package, can write the start field.
	 */
	TextView startTimeText;
	TextView endTimeText;

	private void setItemState(RelativeLayout layout, TextView text, TextView icon, int bg, int textColor, int iconVis) {
		layout.setBackgroundResource(bg);
		text.setTextColor(getResources().getColor(textColor));
		icon.setVisibility(iconVis);
	}

	private void selectItem(RelativeLayout layout, TextView text, TextView icon) {
		setItemState(layout, text, icon, R.drawable.shap_blue_corner_outline1, R.color.primary_blue, View.VISIBLE);
	}

	/**
	 * INVISIBLE keeps the icon's space so the row does not shift; every collect method treats
	 * anything but VISIBLE as unselected.
	 */
	private void deselectItem(RelativeLayout layout, TextView text, TextView icon) {
		setItemState(layout, text, icon, R.drawable.shap_grey_corner_outline1, R.color.black, View.INVISIBLE);
	}

	/**
	 * Ids outside the eight payment buttons match no case and change nothing.
	 */
	private void toggleItem(int viewId) {
		switch(viewId) {
			case R.id.button_swipe:
				if (swipeIcon.getVisibility() != View.VISIBLE) {
					selectItem(swipeLayout, swipeText, swipeIcon);
				} else {
					deselectItem(swipeLayout, swipeText, swipeIcon);
				}
				break;
			case R.id.button_wecht:
				if (wechatIcon.getVisibility() != View.VISIBLE) {
					selectItem(wechatLayout, wechatText, wechatIcon);
				} else {
					deselectItem(wechatLayout, wechatText, wechatIcon);
				}
				break;
			case R.id.button_alpay:
				if (alipayIcon.getVisibility() != View.VISIBLE) {
					selectItem(alipayLayout, alipayText, alipayIcon);
				} else {
					deselectItem(alipayLayout, alipayText, alipayIcon);
				}
				break;
			case R.id.button_quick:
				if (quickIcon.getVisibility() != View.VISIBLE) {
					selectItem(quickLayout, quickText, quickIcon);
				} else {
					deselectItem(quickLayout, quickText, quickIcon);
				}
				break;
			case R.id.button_uniqr:
				if (uniqrIcon.getVisibility() != View.VISIBLE) {
					selectItem(uniqrLayout, uniqrText, uniqrIcon);
				} else {
					deselectItem(uniqrLayout, uniqrText, uniqrIcon);
				}
				break;
			case R.id.button_qqpay:
				if (qqpayIcon.getVisibility() != View.VISIBLE) {
					selectItem(qqpayLayout, qqpayText, qqpayIcon);
				} else {
					deselectItem(qqpayLayout, qqpayText, qqpayIcon);
				}
				break;
			case R.id.button_jhlzf:
				if (jhlzfIcon.getVisibility() != View.VISIBLE) {
					selectItem(jhlzfLayout, jhlzfText, jhlzfIcon);
				} else {
					deselectItem(jhlzfLayout, jhlzfText, jhlzfIcon);
				}
				break;
			case R.id.button_rmpay:
				if (rmpayIcon.getVisibility() != View.VISIBLE) {
					selectItem(rmpayLayout, rmpayText, rmpayIcon);
				} else {
					deselectItem(rmpayLayout, rmpayText, rmpayIcon);
				}
				break;
		}
	}

	/**
	 * Builds the order-type codes in the order of the option rows, not in code order. For example,
	 * with only alipay and rmpay selected the list is ["2","4","3"]. Alipay alone adds two codes,
	 * and nothing selected gives an empty list.
	 */
	private ArrayList<String> collectOrderTypes() {
		ArrayList<String> result = new ArrayList<String>();
		if (swipeIcon.getVisibility() == View.VISIBLE) {
			result.add("0");
		}
		if (wechatIcon.getVisibility() == View.VISIBLE) {
			result.add("1");
		}
		if (alipayIcon.getVisibility() == View.VISIBLE) {
			result.add("2");
			result.add("4");
		}
		if (quickIcon.getVisibility() == View.VISIBLE) {
			result.add("5");
		}

		if (uniqrIcon.getVisibility() == View.VISIBLE) {
			result.add("6");
		}
		if (qqpayIcon.getVisibility() == View.VISIBLE) {
			result.add("7");
		}
		if (jhlzfIcon.getVisibility() == View.VISIBLE) {
			result.add("8");
		}
		if (rmpayIcon.getVisibility() == View.VISIBLE) {
			result.add("3");
		}
		return result;
	}

	/**
	 * The t0 icon adds "1" and the t1 icon adds "0"; with both selected the list is ["1","0"].
	 */
	private ArrayList<String> collectT0Modes() {
		ArrayList<String> result = new ArrayList<String>();
		if (t0Icon.getVisibility() == View.VISIBLE) {
			result.add("1");
		}
		if (t1Icon.getVisibility() == View.VISIBLE) {
			result.add("0");
		}
		return result;
	}

	/**
	 * Toubao adds "1" and Lipei adds "4"; with neither selected the list is empty.
	 */
	private ArrayList<String> collectInsureTypes() {
		ArrayList<String> result = new ArrayList<String>();
		if (insureToubaoIcon.getVisibility() == View.VISIBLE) {
			result.add("1");
		}
		if (insureLipeiIcon.getVisibility() == View.VISIBLE) {
			result.add("4");
		}
		return result;
	}

	/**
	 * Called from ActionBarListener on confirm. The extra names are the ones
	 * TradeManagerActivity.onActivityResult reads. The lists go in as Serializable ArrayLists, and
	 * the dates as the displayed text.
	 */
	final void submitResult() {
		Intent result = new Intent();
		result.putExtra("startTime", startTimeText.getText().toString());
		result.putExtra("endTime", endTimeText.getText().toString());
		result.putExtra("orderType", collectOrderTypes());
		result.putExtra("T0Mode", collectT0Modes());
		result.putExtra("InsureType", collectInsureTypes());
		// The result is set before finish so it reaches the caller's onActivityResult.
		this.setResult(Activity.RESULT_OK, result);
		this.finish();
	}

}
