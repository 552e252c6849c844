/*
 * Shows one old transfer using only state already held in myApplication: the queried status text
 * and the selected pay record. product_args is read by position after splitting on underscores: 0
 * is the card number, 1 the bank name, 3 the payee and 7 the mobile. Any missing position leaves
 * its field empty. Nothing is requested here, so handleCommand and onClick have no work.
 */
package com.ixdevo.mach.android.openpos.application;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.ApplicationPayRecordItemBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.widget.topBar.TopBar;
import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Detail of a transfer made before bank orders were kept: the status is the text the old query
 * returned (myApplication.getQueryResult()), the rest comes from the selected transfer record
 * (card number, bank, payee and mobile in its product_args, separated by "_").
 */
public class OldCardTransQueryResultDetailActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_trans_order_query_result_detail);
		// USAGE_TYPE is static and shared by every BaseActivity, so this value stays set after
		// this screen closes.
		BaseActivity.USAGE_TYPE = 4;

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

		ApplicationPayRecordItemBean record = myApplication.getPayRecordItem();
		String bankNo = "";
		String bankName = "";
		String payToPerson = "";
		String mobile = "";
		if (record != null && record.getProduct_args() != null) {
			// split takes a regex, and the escaped underscore is just a literal "_". Trailing
			// empty fields are dropped, so "a_b__d___" yields 4 parts and mobile stays empty.
			String[] args = record.getProduct_args().split("\\_");
			if (args.length > 0) {
				bankNo = args[0];
				// Only the last four characters are kept: "1234567890" is shown as "**** **** ****
				// 7890". A number of four or fewer characters is shown whole after the mask.
				if (bankNo.length() > 4) {
					bankNo = bankNo.substring(bankNo.length() - 4);
				}
				bankNo = "**** **** **** " + bankNo;
			}
			if (args.length > 1)
				bankName = args[1];
			if (args.length > 3)
				payToPerson = args[3];
			// The mobile is the eighth field, so at least 8 parts are needed. Indexes 2 and 4 to 6
			// are not displayed.
			if (args.length >= 8)
				mobile = args[7];
		}

		// A null or empty status is shown as 处理中 instead.
		String status = myApplication.getQueryResult();
		((TextView) findViewById(R.id.textViewCardTransStatue)).setText(
				status == null || status.equals("") ? "处理中" : status);
		((TextView) findViewById(R.id.textViewCardTransBankName)).setText(bankName);
		((TextView) findViewById(R.id.textViewOrderQueryNo)).setText(
				record == null ? "" : record.getDeduct_order_id());
		((TextView) findViewById(R.id.textViewCardTransBankCardName)).setText(payToPerson);
		((TextView) findViewById(R.id.textViewCardTransBankCardNo)).setText(bankNo);
		((TextView) findViewById(R.id.textViewCardTransBankRevcieMobile)).setText(mobile);
		((TextView) findViewById(R.id.textViewTransactionTime)).setText(
				record == null ? "" : record.getCreate_time());
		String amount = "";
		// The catch covers a null record, a null amount and non-numeric text alike, so in each
		// case the amount label stays blank rather than the screen failing.
		try {
			amount = DialogUtil.formatAmountYuan(Integer.parseInt(record.getAmount())) + "元";
		} catch (Exception e) {
			// 金额缺失时留空
		}
		((TextView) findViewById(R.id.textViewAmount)).setText(amount);
	}

	@Override
	public void handleCommand(ApiResult apiResult) {
	}

	@Override
	public void onClick(View view) {
	}
}
