/*
 * Shows a stored transaction's details, with a popup of more actions, a print button and a top-bar
 * right button whose availability depends on the transaction. onCreate fills the views from the
 * application's transaction data. It picks a restricted or full top-bar listener from the cancel
 * state, merchant type and settle state. Printing runs from onActivityResult when the Bluetooth
 * preference is on, using the saved printer address and type. showPasswordDialog prompts for the
 * login password.
 */
package com.ixdevo.mach.android.openpos.cancel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.MyActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ServerResponse;
import com.ixdevo.mach.android.util.TransactionState;
import com.ixdevo.mach.android.util.print.PrintManager;
import com.ixdevo.mach.android.widget.InputDialog;
import com.ixdevo.mach.android.widget.popup.BottomPopupDialog;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class CancelQueryResultDetailActivity extends MyActivity {

	private TopBar topBar;
	
	private TextView machNameView;

	private TextView machIdView;

	private TextView terminalIdView;

	private TextView bankNameView;

	private TextView cardIdView;

	private TextView cardValidateDataView;

	private TextView orderQueryNoView;

	private TextView authorizationNoView;

	private TextView referIdView;

	private TextView transactionTimeView;

	private TextView transactionTypeView;

	private TextView amountView;

	private ScrollView scrollView;

	private ImageView signatureView;

	private TextView transactionStatusView;

	private BottomPopupDialog moreDialog;

	private Handler handler;

	private Button moreButton;

	/**
	 * Static, so it takes the activity as an argument; the dialog is built on the activity's
	 * context with LoginPasswordListener as its listener.
	 */
	static void showPasswordDialog(CancelQueryResultDetailActivity activity) {
		new InputDialog(activity.context, R.layout.choose_dialog_with_password_edittext,
				new LoginPasswordListener(activity), "请输入登录密码", "密码", "确定", "取消").show();
	}

	/**
	 * Replies need no handling on this screen and are dropped.
	 */
	@Override
	public void handleCommand(ServerResponse response) {
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for any returning result, whatever requestCode and resultCode are; when the
		// bluetoothopened preference is false or unset, nothing happens.
		if (settingsForNormal.getBoolean("bluetoothopened", false)) {
			String blueToothMac = settingsForNormal.getString("bluetoothmac", "");
			// PrintManager's static type and config are set before print is called; the type falls
			// back to "1" when none is saved.
			PrintManager.printType = settingsForNormal.getString("selectprinttype", "1");
			PrintManager.printConfig = this.myApplication.getPrintConfig();
			
			// The progress dialog goes up first, then print gets the transaction, terminal info,
			// printer address and getPrintStatueHandler.
			DialogUtil.showProgressDialog(_this, getString(R.string.print_title), getString(R.string.print_content));			
			PrintManager.print(this.myApplication.getTransactionData(), this.myApplication.getMachInfo(), blueToothMac, this, getPrintStatueHandler);
		} 
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.buttonMore:			
			moreDialog.show();
			break;
		case R.id.buttonPrint:
			doPrint();
			break;		
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cancel_query_result_detail);
		// USAGE_TYPE is static on MyActivity, so the value 3 stays in effect for every MyActivity
		// until something assigns it again.
		MyActivity.USAGE_TYPE = 3;
		
		this.topBar = (TopBar) this.findViewById(R.id.topBar);
		// Both branches of the check below replace this listener.
		topBar.setTopBarListener(new CancelQueryBackListener(this));
		topBar.setRightButtonBackground(R.drawable.common_red_button_selector);
		
		this.moreButton = (Button) this.findViewById(R.id.buttonMore);
		
		this.signatureView = (ImageView) this.findViewById(R.id.ivSignature);
		this.scrollView = (ScrollView) this.findViewById(R.id.scrollView);
		
		this.machNameView = (TextView) this
				.findViewById(R.id.textViewMachName);
		this.machIdView = (TextView) this.findViewById(R.id.textViewMachId);
		this.cardValidateDataView = (TextView) this
				.findViewById(R.id.textViewCardValidateData);
		this.orderQueryNoView = (TextView) this
				.findViewById(R.id.textViewOrderQueryNo);
		this.terminalIdView = (TextView) this
				.findViewById(R.id.textViewTerminalId);
		this.bankNameView = (TextView) this.findViewById(R.id.textViewBankName);
		this.cardIdView = (TextView) this.findViewById(R.id.textViewCardId);
		this.referIdView = (TextView) this.findViewById(R.id.textViewReferId);
		this.transactionTimeView = (TextView) this
				.findViewById(R.id.textViewTransactionTime);
		this.transactionTypeView = (TextView) this
				.findViewById(R.id.textViewTransactionType);
		this.amountView = (TextView) this.findViewById(R.id.textViewAmount);
		this.authorizationNoView = (TextView) this
				.findViewById(R.id.textViewAuthorizationNo);
		this.transactionStatusView = (TextView) this
				.findViewById(R.id.textViewTransactionStatue);

		this.machNameView.setText(myApplication.getMachInfo().getMachName());
		this.machIdView.setText(myApplication.getMachInfo().getMachId());
		this.cardValidateDataView.setText(myApplication.getTransactionData().getCardValidDate());
		this.orderQueryNoView.setText(myApplication.getTransactionData().getOrderQueryNo());
		this.terminalIdView.setText(myApplication.getTransactionData().getTerminalId());
		this.bankNameView.setText(myApplication.getTransactionData().getBankName());
		this.cardIdView.setText(DialogUtil.maskCardId(myApplication.getTransactionData().getCardId()));
		this.referIdView.setText(myApplication.getTransactionData().getReferId());
		this.transactionTimeView.setText(myApplication.getTransactionData().getTransactionTime());
		this.transactionTypeView.setText(myApplication.getTransactionData().getTransactionType());
		this.amountView.setText(myApplication.getTransactionData().getAmountYuan() + "元");
		this.authorizationNoView.setText(myApplication.getTransactionData().getAuthorizationNo());
		this.transactionStatusView.setText(myApplication.getTransactionData().getTransactionStatus());
		
		// Because && binds tighter than ||, this reads as (cancel state is CANCELED) or (merchant
		// type is "2") or (settle state is SETTLED), and any one hides the right button. Example:
		// a null cancel state, merchant type "1" and an unsettled state make all three false, so
		// the full listener is set and the right button shows.
		if (myApplication.getTransactionData().getCancelState() != null && myApplication.getTransactionData().getCancelState().equals(TransactionState.CANCELED) || myApplication.getUserInfo().getMerchantType().equals("2") || myApplication.getTransactionData().getSettleState().equals(TransactionState.SETTLED)){
			topBar.setRightButtonVisible(false);
			topBar.setTopBarListener(new CancelQueryRestrictedListener(this));
		} else {
			topBar.setRightButtonVisible(true);
			topBar.setTopBarListener(new CancelQueryFullListener(this));	
		}

		this.moreButton.setOnClickListener(this);

		// The handler is created first because BottomPopupDialog takes it at construction.
		handler = new CancelQueryHandler(this);
		moreDialog = new BottomPopupDialog(this, handler);
		moreDialog.getWindow().setGravity(Gravity.BOTTOM);
		
		Bitmap bitmap = myApplication.getTransactionData().getSignatureBitmap();
		// Without a signature bitmap the image view keeps its layout content.
		if (bitmap != null) {signatureView.setImageBitmap(bitmap);}		
	}

}
