/*
 * Shows the outcome of a quick or real-name payment. onSetupViews reads the success flag from the
 * intent, then onBindData picks the success or failure layout and reads the order status bean from
 * the intent. On success the detail views are filled in onStart by showOrderInfo; on failure the
 * server's failure message and a retry button are shown, and retry opens QuickPayActivity and
 * finishes this screen. The call order in onCreate matters: isSuccess must be known before
 * onBindData chooses which views to look up.
 */
package com.ixdevo.mach.android.openpos.pay.quickpay;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.qpaybean.RespQpayOrderStatusBean;
import com.ixdevo.mach.android.openpos.pay.PaySubType;
import com.ixdevo.mach.android.openpos.pay.QpayBindCardActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DeviceUtil;
import com.ixdevo.mach.android.widget.CommonActionBar;

public class QPayResultDetialActivity extends QpayBindCardActivity {
	private boolean isSuccess = true; // 是否支付成功
	/**
	 * Read from the intent's serializable extra; when it is null, neither the failure message nor
	 * any order details are shown.
	 */
	private RespQpayOrderStatusBean orderStatus2;

	private LinearLayout succLayout;
	private LinearLayout failLayout;
	private LinearLayout goodNameLayout;
	private TextView failureHintView;
	private TextView storeView;
	private TextView amountView;
	private TextView nameView;
	private TextView timeView;
	private TextView typeView;
	private TextView orderView;

	private Button retryButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_quick_pay_succ_detail);

		onSetupViews();
		onBindData();
		onInitListeners();
	}

	@Override
	protected void onSetupViews() {
		super.onSetupViews();
		// Defaults to true, so a missing extra shows the success layout.
		isSuccess = getIntent().getBooleanExtra("key_qpay_result_succ_falg", true);
	}

	@Override
	protected void onBindData() {
		super.onBindData();

		succLayout = (LinearLayout) findViewById(R.id.ll_qpay_succ);
		failLayout = (LinearLayout) findViewById(R.id.ll_qpay_fail);
		orderStatus2 = (RespQpayOrderStatusBean) getIntent().getSerializableExtra("key_qpay_result_succ_serializable");

		if (isSuccess) {
			succLayout.setVisibility(View.VISIBLE);
			failLayout.setVisibility(View.GONE);

			// The success views are looked up only in this branch, so they stay null on failure;
			// showOrderInfo must return early in that case.
			storeView = (TextView) findViewById(R.id.tv_trade_store);
			amountView = (TextView) findViewById(R.id.tv_trade_amut);
			nameView = (TextView) findViewById(R.id.tv_trade_name);
			timeView = (TextView) findViewById(R.id.tv_trade_time);
			orderView = (TextView) findViewById(R.id.tv_trade_ordr);
			typeView = (TextView) findViewById(R.id.tv_trade_type);
			goodNameLayout = (LinearLayout) findViewById(R.id.ll_good_name);

			// The icon is 8 by 10 dp, converted to pixels for this device.
			int width = DeviceUtil.dpToPx(_this, 8.0F);// 图片显示的宽度
			int height = DeviceUtil.dpToPx(_this, 10.0F);// 图片显示的高度

			Drawable drawable = getResources().getDrawable((R.drawable.icon_wechat_money));
			// setCompoundDrawables draws using the bounds already set, so this call is required
			// for the icon to appear; a top of -7 lifts the icon by 7 pixels against the text.
			drawable.setBounds(0, -7, width, height);
			amountView.setCompoundDrawables(drawable, null, null, null);
		} else {
			failureHintView = (TextView) findViewById(R.id.tv_failure_hint);
			// When the bean is null or the message is empty, the hint keeps the text from the
			// layout.
			if (null != orderStatus2 && !TextUtils.isEmpty(orderStatus2.getFailure_msg())) {
				failureHintView.setText(orderStatus2.getFailure_msg());
			}

			succLayout.setVisibility(View.GONE);
			failLayout.setVisibility(View.VISIBLE);
			retryButton = (Button) findViewById(R.id.bt_todo_reqpay);
			// The activity itself handles the click in onClick, matching on bt_todo_reqpay.
			retryButton.setOnClickListener(this);
		}
	}

	@Override
	protected void onInitListeners() {
		super.onInitListeners();
		actionBar = (CommonActionBar) findViewById(R.id.actionbar);
		actionBar.setOnActionBarClickListener(new ResultDetailBackListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();

		// onStart runs each time the screen becomes visible, so the order details are written
		// again whenever the user returns.
		showOrderInfo();
	}

	// 显示支付成功的订单信息
	private void showOrderInfo() {

		if (!isSuccess)
			return;

		if (null != orderStatus2) {
			// For any other paySubType the store and type views keep their layout text, while
			// amount, goods name, time and order id are still filled.
			if (paySubType == PaySubType.QUICK_PAYMENT) {
				storeView.setText("向" + myApplication.getMerchantInfo().getStore_name() + "支付");
				typeView.setText("快捷支付");
			} else if (paySubType == PaySubType.RNAME_PAYMENT) {
				storeView.setText("向银行卡" + myApplication.getMerchantInfo().getBank_account() + "转账");
				typeView.setText(orderStatus2.getT0_flag_txt());
			}

			amountView.setText(orderStatus2.getAmountString());
			// The goods-name row is hidden when the name is empty, so no blank row is shown.
			if (TextUtils.isEmpty(orderStatus2.getGoods_name())) {
				goodNameLayout.setVisibility(View.GONE);
			} else {
				goodNameLayout.setVisibility(View.VISIBLE);
				nameView.setText(orderStatus2.getGoods_name());
			}
			timeView.setText(orderStatus2.getTrans_time());
			orderView.setText(orderStatus2.getPay_order_id());
		}
	}

	@Override
	public void handleCommand(ApiResult commandResult) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_todo_reqpay:
			// finish removes this result screen, so going back from the new payment screen does
			// not return to it.
			startActivity(QuickPayActivity.class);
			finish();
			break;
		default:
			break;
		}
	}
}
