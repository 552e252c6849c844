/*
 * Shows a selected order's details before a refund and sends the refund request to the server.
 * onCreate fills the views from the order held by the application. It then compares the order
 * amount with the requested refund amount and either warns or opens the confirmation dialog.
 * requestRefund starts a background request under the command name annulGoodsRequest.
 * handleCommand picks out replies with that name, shows the outcome, hides the refund button and,
 * on success, reveals the ticket button. orderInfo is the state these steps share.
 */
package com.ixdevo.mach.android.openpos.back;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.MyActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MachInfo;
import com.ixdevo.mach.android.util.RequestThread;
import com.ixdevo.mach.android.util.ServerResponse;
import com.ixdevo.mach.android.util.StringCodec;
import com.ixdevo.mach.android.util.OrderStatusMessages;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class BackConfirmActivity extends MyActivity{
	
	private TopBar topBar;
	
	/**
	 * Made visible by handleCommand after a successful refund reply; tapping it opens the
	 * ticket-sending screen.
	 */
	protected Button sendTicketButton;
	
	private TextView machNameView;

	private TextView machIdView;

	private TextView batchView;
	private TextView operatorNameView;


	private TextView terminalIdView;

	private TextView bankNameView;
	
	private TextView cardIdView;

	private TextView referIdView;

	private TextView transactionTimeView;
	
	private TextView transactionStatusView;

	private TextView amountView;
	
	/**
	 * Refund button; handleCommand hides it after every refund reply, success or not.
	 */
	private Button postButton;
	
	/**
	 * Order read in onCreate from the application; package-private so the static requestRefund can
	 * reach it through its activity argument. May be null, which onCreate checks before filling
	 * views.
	 */
	ServerResponse orderInfo;
	
	/**
	 * Asks the user to confirm refunding the shared transaction amount in yuan. The ok label sits
	 * on the negative button with RefundOkListener, and the cancel label on the positive button
	 * with RefundCancelListener.
	 */
	private void showRefundDialog(Context context){
    	new AlertDialog.Builder(context)
		.setTitle(context.getResources().getString(R.string.tip_text))
		.setMessage("退款" + this.myApplication.getTransactionData().getAmountYuan() + "元,确定要退货吗？")
		.setCancelable(true)
		.setNegativeButton(context.getResources().getString(R.string.ok_text), new RefundOkListener(this))
		.setPositiveButton(context.getResources().getString(R.string.cancel_text), new RefundCancelListener(this))
		.create()
		.show();
    }
	
	// Sends the refund request when the order was paid successfully
	static void requestRefund(BackConfirmActivity activity){
		try{
			// Only transaction_state 1 goes on; any other state shows a message and sends nothing.
			// A missing field or a null orderInfo throws and lands in the catch below.
			if(activity.orderInfo.getInt("transaction_state") == 1){
				MachInfo machInfo = activity.myApplication.getMachInfo();
				String machId = machInfo.getMachId();
				String merchantId = machInfo.getMerchantId();
				String machKey = machInfo.getMachKey();
				String userId = activity.myApplication.getUserInfo().getUserId();
				String sessionId = activity.myApplication.getUserInfo().getSessionId();
				String transactionId = activity.orderInfo.getString("transaction_id");
				// The refund amount comes from the shared transaction data in cents, not from the
				// order's transaction_amount; onCreate has already compared the two.
				int amount = activity.myApplication.getTransactionData().getAmountCents();
				DialogUtil.showLoading(activity._this);
				// Runs the request off the UI thread under the same command name that
				// handleCommand checks for.
				new RequestThread(activity.device, activity.commHandler, "annulGoodsRequest", machId, merchantId,
						machKey, userId, sessionId, transactionId, new Integer(amount), StringCodec.encode("1")).start();
			}else{
				DialogUtil.showMessage(activity, "该订单未扣款成功，不能退货");
			}
		}catch(Exception e){
			DialogUtil.showMessage(activity, "退货失败,请重试");
		}
	}
	
	@Override
	public void handleCommand(ServerResponse response) {
		// Replies for any other command are ignored.
		if(response.isCommand("annulGoodsRequest")){
			// A resultCode of 0 is success; any other code goes to DialogUtil.showError with the
			// whole response.
			if(response.resultCode == 0 ){
				DialogUtil.showMessage(this, "退货成功");
				this.sendTicketButton.setVisibility(View.VISIBLE);
			}else{					
				DialogUtil.showError(this, response);
			}
			// Runs for both outcomes, so the refund cannot be submitted again from this screen
			// once a reply has arrived.
			this.postButton.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.buttonPost:
			// Reopens the same confirmation dialog that onCreate may already have shown.
			showRefundDialog(this);
			break;
		case R.id.buttonSend:
			startActivity(BackSendTicketActivity.class);
			break;
		}
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.back_confirm);
		
		topBar = (TopBar) this.findViewById(R.id.topBar);
		topBar.setTopBarListener(new BackConfirmTopBarListener(this));
		
		this.postButton = (Button) this.findViewById(R.id.buttonPost);
		this.postButton.setOnClickListener(this);
		
		this.sendTicketButton = (Button) this.findViewById(R.id.buttonSend);
		this.sendTicketButton.setOnClickListener(this);		
		
		this.machNameView = (TextView) this.findViewById(R.id.textViewMachName);
		this.machIdView = (TextView) this.findViewById(R.id.textViewMachId);
		this.operatorNameView = (TextView) this.findViewById(R.id.textViewOperatorName);

		this.batchView = (TextView) this.findViewById(R.id.textViewBatch);
		this.terminalIdView = (TextView) this.findViewById(R.id.textViewTerminalId);
		this.bankNameView = (TextView) this.findViewById(R.id.textViewBankName);
		this.cardIdView = (TextView) this.findViewById(R.id.textViewCardId);
		this.referIdView = (TextView) this.findViewById(R.id.textViewReferId);
		this.transactionTimeView = (TextView) this.findViewById(R.id.textViewTransactionTime);	
		this.transactionStatusView = (TextView) this.findViewById(R.id.textViewTransactionStatus);	
		this.amountView = (TextView) this.findViewById(R.id.textViewAmount);
		
		// The views below are filled only when an order exists; with null they keep their layout
		// text.
		orderInfo = this.myApplication.getSelectedOrder();
		if(orderInfo != null){
			this.machNameView.setText(orderInfo.getString("mach_name"));
			this.machIdView.setText(orderInfo.getString("mach_id"));
			this.operatorNameView.setText(orderInfo.getString("operator_name"));
			this.batchView.setText(orderInfo.getString("batch_id"));
			this.terminalIdView.setText(orderInfo.getString("terminal_id"));
			this.bankNameView.setText(orderInfo.getString("bank_name"));
			this.cardIdView.setText(orderInfo.getString("card_id"));
			this.referIdView.setText(orderInfo.getString("transaction_id"));
			this.transactionTimeView.setText(orderInfo.getString("transaction_time"));
			// A failure to parse the state or the amount is swallowed, leaving only that view at
			// its layout text while the string fields above are still set.
			try{
				int transactionState = orderInfo.getInt("transaction_state");
				this.transactionStatusView.setText(OrderStatusMessages.getStatusText(transactionState));
			}catch(Exception e){
				
			}
			try{
				this.amountView.setText(DialogUtil.formatAmount(orderInfo.getInt("transaction_amount")) + "元");
			}catch(Exception e){
				
			}
		}
		
		// Compares amounts in cents. With transaction_amount 5000 and a requested 6000 the warning
		// shows; with 6000 and 6000, or 6000 and 5000, the confirmation dialog opens. A null
		// orderInfo or an unreadable amount throws here and silently shows neither.
		try{
			int amount = orderInfo.getInt("transaction_amount");
			int checkAmount = myApplication.getTransactionData().getAmountCents();
			if(amount < checkAmount){
				DialogUtil.showAlert(this, "退款金额不能大于实际支付金额", new AmountWarningListener(this));
			}else{
				showRefundDialog(this);
			}
		}catch(Exception e){
			
		}
		
	}
	
}
