/*
 * Shows the details of one card transfer, read entirely from state held by the application rather
 * than from a request. The pay record item's product arguments give the bank, card, payee and
 * mobile; the transfer result gives status, time and amount; the trade info gives the query
 * number. All three must be set before this screen starts, since each is dereferenced without a
 * null check.
 */
package com.ixdevo.mach.android.openpos.application;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class CardTransQueryResultDetailActivity extends BaseActivity {
	private TopBar topBar;

	private TextView statusText;
	private TextView bankNameText;
	private TextView cardNameText;
	private TextView cardNoText;
	private TextView mobileText;
	private TextView queryNoText;
	private TextView timeText;
	private TextView amountText;
	private ScrollView scrollView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.card_trans_order_query_result_detail);
		// USAGE_TYPE is a static field on BaseActivity, so this value remains set after this
		// screen closes unless other code changes it.
		BaseActivity.USAGE_TYPE = 4;

		topBar = (TopBar) this.findViewById(R.id.topBar);
		topBar.setTopBarListener(new CardTransDetailTopBarListener(this));

		bindOrderDetail();
	}

	public void bindOrderDetail() {

		scrollView = (ScrollView) findViewById(R.id.scrollView);
		statusText = (TextView) findViewById(R.id.textViewCardTransStatue);
		bankNameText = (TextView) findViewById(R.id.textViewCardTransBankName);
		queryNoText = (TextView) findViewById(R.id.textViewOrderQueryNo);
		cardNameText = (TextView) findViewById(R.id.textViewCardTransBankCardName);
		cardNoText = (TextView) findViewById(R.id.textViewCardTransBankCardNo);
		mobileText = (TextView) findViewById(R.id.textViewCardTransBankRevcieMobile);
		timeText = (TextView) findViewById(R.id.textViewTransactionTime);
		amountText = (TextView) findViewById(R.id.textViewAmount);

		String productArguments = myApplication.getPayRecordItem().getProduct_args();

		String deliveryDesc = "";
		String bankNo = "";
		String bankName = "";
		String payToPerson = "";
		String revcieMobile = "";
		try {

		    // Underscore-separated fields: index 0 is the card number, 1 the bank name, 3 the
		    // payee, and 7 the mobile when there are at least eight. Example: "12345678_B_x_P"
		    // shows "**** **** **** 5678", "B", "P" and no mobile. With only two parts, reading
		    // index 3 throws, so the payee stays empty and the card number is shown raw, without
		    // trimming or mask.
		    String[] productArgs = productArguments.split("\\_");

		    bankNo = productArgs[0];
		    bankName = productArgs[1];
		    payToPerson = productArgs[3];

			if (productArgs.length >= 8)
				revcieMobile = productArgs[7];

			if (bankNo.length() > 4) {
				bankNo = bankNo.substring(bankNo.length() - 4, bankNo.length());
			}

			bankNo = "**** **** **** " + bankNo;
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		// A missing or empty status falls back to a fixed label.
		deliveryDesc = myApplication.getTransferResult().getDelivery_desc();
		if (deliveryDesc == null || deliveryDesc.equals(""))
			deliveryDesc = "处理中";

		statusText.setText(deliveryDesc);
		bankNameText.setText(bankName);
		queryNoText.setText(myApplication.getTradeInfo().getOrderQueryNo());
		cardNameText.setText(payToPerson);
		cardNoText.setText(bankNo);
		mobileText.setText(revcieMobile);

		timeText.setText(myApplication.getTransferResult().getDelivery_time());

		amountText.setText(DialogUtil.formatAmountYuan(Integer.parseInt(myApplication.getTransferResult().getAmount())) + "元");
	}

	@Override
	public void handleCommand(ApiResult apiResult) {

	}

	@Override
	public void onClick(View view) {
	}
}
