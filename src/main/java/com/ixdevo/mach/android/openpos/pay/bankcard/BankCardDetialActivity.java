/*
 * Shows the details of one bound bank card and lets the user return to the quick-pay screen.
 * onCreate reads the card item from the intent in onSetupViews, looks up the views in onBindData,
 * and wires the action bar and back button in onInitListeners. The views are filled in onStart, so
 * every return to the screen redraws them from the same cardItem. showUnbindDialog opens a
 * one-option confirm sheet, and BankCardUnbindDialogListener, which is given this activity,
 * handles the user's choice.
 */
package com.ixdevo.mach.android.openpos.pay.bankcard;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqBoundQpayBankCardBean;
import com.ixdevo.mach.android.openpos.pay.QpayBindCardActivity;
import com.ixdevo.mach.android.openpos.pay.quickpay.QuickPayActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.BankCardUtils;
import com.ixdevo.mach.android.widget.CommonActionBar;
import com.ixdevo.mach.android.widget.chooseDialog.CustomListBottomiOSDialog;

import java.util.ArrayList;

/**
 * 功能简介: 银行卡详情界面
 */

public class BankCardDetialActivity extends QpayBindCardActivity {

	private TextView cardNameView; //银行卡的类型视图
	private TextView cardNumberView; //银行卡的编号视图
	private TextView onceLimitView; //银行卡的单笔限额视图
	private TextView dayLimitView; //银行卡的单日限额视图
	private Button backButton; //返回按钮视图
	private ImageView bankLogoView; //银行卡的图标视图

	/**
	 * Set once in onSetupViews and read by showCardDetail; it is package-private, so other classes
	 * in this package can reach it through the activity.
	 */
	ReqBoundQpayBankCardBean.BoundQpayBankCardItem cardItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bank_card_detail);
		onSetupViews();
		// Views must be looked up before onInitListeners, which attaches a listener to backButton;
		// with the calls swapped, backButton would still be null.
		onBindData();
		onInitListeners();
	}

	@Override
	protected void onSetupViews() {
		super.onSetupViews();

		// A missing "key_bank_card_detail_serializable" extra leaves cardItem null, and
		// showCardDetail then throws a NullPointerException in onStart.
		cardItem = (ReqBoundQpayBankCardBean.BoundQpayBankCardItem)this.getIntent().
				getSerializableExtra("key_bank_card_detail_serializable");
	}

	@Override
	protected void onBindData() {
		super.onBindData();
		cardNameView = (TextView) findViewById(R.id.tv_card_name);
		cardNumberView = (TextView) findViewById(R.id.tv_card_numb);
		onceLimitView = (TextView) findViewById(R.id.tv_once_limit);
		dayLimitView = (TextView) findViewById(R.id.tv_day_limit);
		backButton = (Button) findViewById(R.id.bt_back_rpay);
		bankLogoView = (ImageView) findViewById(R.id.iv_bank_logo_icon);
	}

	@Override
	protected void onInitListeners() {
		super.onInitListeners();
		actionBar = (CommonActionBar) findViewById(R.id.actionbar);
		actionBar.setActionBarListener(new BankCardDetailActionBarListener(this));
		backButton.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs after onCreate has found every view, and runs again each time the activity becomes
		// visible.
		showCardDetail();
	}

	private void showCardDetail() {
		cardNameView.setText(cardItem.getBank_name() + "  " + cardItem.getCard_type_Txt());
		// Only the last four digits of the masked id are shown, after three fixed groups of stars.
		cardNumberView.setText("**** **** **** " + BankCardUtils.lastFourDigits(cardItem.getCard_mask_id()));
		onceLimitView.setText(cardItem.getOnce_limit_txt());
		dayLimitView.setText(cardItem.getDay_limit());
		// Passes true, the same flag the card list passes for cards in states "3" and "1".
		bankLogoView.setImageResource(BankCardUtils.getBankIconResId(cardItem.getBank_code(), true));
	}

	/**
	 * Package-private, so it can be called from outside this class; the sheet offers "解除绑定" as its
	 * only entry.
	 */
	final void showUnbindDialog() {
		ArrayList<String> itemList = new ArrayList<>();
		itemList.add("解除绑定");
		new CustomListBottomiOSDialog(
				context, false, "您确定需要解除绑定吗", "取消", itemList)
				.setListener(new BankCardUnbindDialogListener(this)).show();
	}

	@Override
	public void handleCommand(ApiResult commandResult) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_back_rpay:
				// The quick-pay screen is opened and this one finished, so going back from there
				// does not return to this detail screen.
				startActivity(QuickPayActivity.class);
				finish();
				break;
		}
	}
}
