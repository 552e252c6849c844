/*
 * Displays a cancelled transaction from the transaction data and terminal info held by the
 * application, including the masked card number and any signature image. The more button opens a
 * bottom popup whose events go to a MoreDialogHandler created alongside it in onCreate. Server
 * replies leave the screen unchanged. The hardware back key opens OrderCenter instead of returning
 * to the previous screen.
 */
package com.ixdevo.mach.android.openpos.cancel;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.MyActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ServerResponse;
import com.ixdevo.mach.android.widget.popup.BottomPopupDialog;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class CancelConfirmActivity extends MyActivity{
	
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
	
	private Button moreButton;
	
	private ScrollView scrollView;
	
	private ImageView signatureView;
	
	private TextView transactionStatusView;
	
	private BottomPopupDialog moreDialog;
	
	private Handler handler;
	
	/**
	 * Calls isCommand with an empty name and discards the result, so no reply changes this screen.
	 */
	@Override
	public void handleCommand(ServerResponse response) {
		response.isCommand("");
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.buttonMore:
			moreDialog.show();
			break;
		}
		
	}
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cancel_confirm);
		
		topBar = (TopBar) this.findViewById(R.id.topBar);
		topBar.setTopBarListener(new CancelConfirmTopBarListener(this));
		// The right button is hidden. The left one gets a back label only when sourceType is not
		// 0; otherwise it keeps its default text.
		topBar.setRightButtonVisible(false);		
		if(this.myApplication.getTransactionData().getSourceType()!=0){
			topBar.setLeftButtonText("返回");
		}
		
		this.moreButton = (Button) this.findViewById(R.id.buttonMore);
		
		this.signatureView = (ImageView) this.findViewById(R.id.ivSignature);
		this.scrollView = (ScrollView) this.findViewById(R.id.scrollView);
		
		this.machNameView = (TextView) this.findViewById(R.id.textViewMachName);
		this.machIdView = (TextView) this.findViewById(R.id.textViewMachId);
		this.cardValidateDataView = (TextView) this.findViewById(R.id.textViewCardValidateData);
		this.orderQueryNoView = (TextView) this.findViewById(R.id.textViewOrderQueryNo);
		this.terminalIdView = (TextView) this.findViewById(R.id.textViewTerminalId);
		this.bankNameView = (TextView) this.findViewById(R.id.textViewBankName);
		this.cardIdView = (TextView) this.findViewById(R.id.textViewCardId);
		this.referIdView = (TextView) this.findViewById(R.id.textViewReferId);
		this.transactionTimeView = (TextView) this.findViewById(R.id.textViewTransactionTime);
		this.transactionTypeView = (TextView) this.findViewById(R.id.textViewTransactionType);		
		this.amountView = (TextView) this.findViewById(R.id.textViewAmount);
		this.authorizationNoView = (TextView) this.findViewById(R.id.textViewAuthorizationNo);
		this.transactionStatusView= (TextView) this.findViewById(R.id.textViewTransactionStatue);
		
		this.machNameView.setText(myApplication.getMachInfo().getMachName());
		this.machIdView.setText(myApplication.getMachInfo().getMachId());
		this.cardValidateDataView.setText(myApplication.getTransactionData().getCardValidDate());
		this.orderQueryNoView.setText(myApplication.getTransactionData().getOrderQueryNo());
		this.terminalIdView.setText(myApplication.getTransactionData().getTerminalId());
		this.bankNameView.setText(myApplication.getTransactionData().getBankName());
		// The card number is masked before display.
		this.cardIdView.setText(DialogUtil.maskCardId(myApplication.getTransactionData().getCardId()));
		this.referIdView.setText(myApplication.getTransactionData().getReferId());
		this.transactionTimeView.setText(myApplication.getTransactionData().getTransactionTime());
		this.transactionTypeView.setText(myApplication.getTransactionData().getTransactionType());
		this.amountView.setText(myApplication.getTransactionData().getAmountYuan() + "元");
		this.authorizationNoView.setText(myApplication.getTransactionData().getAuthorizationNo());
		this.transactionStatusView.setText(myApplication.getTransactionData().getTransactionStatus());
		
		this.moreButton.setOnClickListener(this);
		
		// The handler is created first because BottomPopupDialog takes it at construction.
		handler=new MoreDialogHandler(this);
		moreDialog = new BottomPopupDialog(this,handler);
		// Docks the popup to the bottom edge of the window.
		moreDialog.getWindow().setGravity(Gravity.BOTTOM);
		
		Bitmap bitmap=myApplication.getTransactionData().getSignatureBitmap();
		// Without a signature bitmap the image view keeps its layout content.
		if(bitmap!=null){signatureView.setImageBitmap(bitmap);}		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens OrderCenter. Returning true for every key code consumes all key presses here,
		// so none reach the default handling, including the back key's usual finish.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			this.startActivity(OrderCenter.class);
		}
		return true;
	}
}
