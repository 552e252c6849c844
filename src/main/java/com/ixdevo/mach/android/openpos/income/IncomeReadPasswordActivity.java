/*
 * Runs the payment after the card is read, in two server steps that must happen in order:
 * getMachOrderId first, then payRequest, which carries the order id obtained from the first.
 * setupViews either starts the order-id request or feeds a locally built response into
 * handleOrderIdResponse. handleOrderIdResponse sends payRequest with the card data and pay amount.
 * handleCommand receives both replies by command name, and on success stores the bank, batch,
 * transaction id and time in the shared TransactionInfo and opens IncomePaySuccessActivity.
 */
package com.ixdevo.mach.android.openpos.income;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseReadPasswordActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.CommandTask;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ServerResponse;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.text.SimpleDateFormat;
import java.util.Date;

public class IncomeReadPasswordActivity extends BaseReadPasswordActivity {

	private TextView operatorView = null;
	private TextView amountView = null;
	private TextView cardIdView = null;
	private TextView timeView = null;

    @Override
	protected final void setupViews() {
        // When the app_name resource equals this fixed name, no server call is made: a response
        // with result code 0 and a fixed mach_order_id goes straight to handleOrderIdResponse, so
        // payRequest is sent right away. Otherwise a loading dialog is shown and getMachOrderId is
        // run with machId, sessionId and operator.
        if ("LePos".equals(getString(R.string.app_name))) {
            ServerResponse tmpResponse = new ServerResponse(0);
            tmpResponse.putValue("mach_order_id", "00000001");
            this.handleOrderIdResponse(tmpResponse);
        } else {
            DialogUtil.showLoadingDialog(this, getString(R.string.get_mach_order_title), getString(R.string.get_mach_order_content));
            new CommandTask(device, commHandler, "getMachOrderId", myApplication.getMachInfo().getMachId(),
                    myApplication.getMachInfo().getSessionId(), myApplication.getMachInfo().getOperator()).start();
        }
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.income_read_password);

        topBar = (TopBar) findViewById(R.id.topBar);
        ReadPasswordTopBarListener readPasswordTopBarListener = new ReadPasswordTopBarListener(this);
        topBar.setOnTopBarClickListener(readPasswordTopBarListener);

        operatorView = (TextView) findViewById(R.id.textViewOperator);
        operatorView.setText(myApplication.getMachInfo().getOperator());
        timeView = (TextView) findViewById(R.id.textViewTime);
        // The shown time is the device's local time when the screen is created, not the
        // transaction time, which arrives later in the payRequest reply.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        timeView.setText(dateFormat.format(new Date()));
        amountView = (TextView) findViewById(R.id.textViewAmount);
        cardIdView = (TextView) findViewById(R.id.textViewCardId);
        // The amount is shown as stored, without a currency suffix, and the card id comes from
        // CardInfo's display form.
        amountView.setText(myApplication.getTransactionInfo().getAmount());
        cardIdView.setText(myApplication.getCardInfo().getDisplayCardId());
        // promptView and passwordView are inherited from BaseReadPasswordActivity, so this layout
        // is what supplies them.
        promptView = (TextView) findViewById(R.id.textViewWaitPwd);
        passwordView = (TextView) findViewById(R.id.textViewPwd);
	}

    @Override
	public void onClick(View v) {
		switch(v.getId())
        {
        
        }
	}

    @Override
	public void handleCommand(ServerResponse response) {
    	// Replies are dispatched by command name, and any other command is ignored.
    	if(response.isCommand("getMachOrderId")){
    		// 获取订单号操作
    		handleOrderIdResponse(response);
    	}else if(response.isCommand("payRequest")){
    		// 收款操作
    		if(response.resultCode == 0){
    			String bankName = response.getValue("BankName");
    			String batchId = response.getValue("BatchId");
    			String transactionId = response.getValue("TranstactionId");
				String transactionTime = response.getValue("TransactionTime");

    			myApplication.getTransactionInfo().setBankName(bankName);
    			myApplication.getTransactionInfo().setBatchId(batchId);
    			myApplication.getTransactionInfo().setTransactionId(transactionId);
				myApplication.getTransactionInfo().setTransactionTime(transactionTime);
                startActivity(IncomePaySuccessActivity.class);
    		}else{
    			DialogUtil.showErrorDialog(_this, response, new PayRequestFailListener(this));
    		}
    	}
	}
    
    /**
     * On result code 0 the order id is stored in TransactionInfo and then passed to payRequest. On
     * failure, OrderIdFailListener handles the error dialog and no payment is attempted.
     */
    private void handleOrderIdResponse(ServerResponse response){
    	if(response.resultCode == 0){		
			String machOrderId = response.getValue("mach_order_id");
			
			myApplication.getTransactionInfo().setMachOrderId(machOrderId);
	    	String cardId = myApplication.getCardInfo().getCardId();
			String timeStamp = myApplication.getCardInfo().getTimeStamp();
			String track2Data = myApplication.getCardInfo().getTrack2Data();

			//Run task
			DialogUtil.showLoadingDialog(this, getString(R.string.pay_request_title), getString(R.string.pay_request_content));
			// CommandTask receives machId, sessionId, operator, card id, timestamp, track 2 data,
			// order id and the pay amount boxed as an Integer, in that order. The amount sent is
			// getPayAmount, which is read separately from the getAmount value shown on screen.
			new CommandTask(device, commHandler, "payRequest",
					myApplication.getMachInfo().getMachId(), myApplication.getMachInfo().getSessionId(), myApplication.getMachInfo().getOperator(), cardId, timeStamp, track2Data, machOrderId,
					new Integer(myApplication.getTransactionInfo().getPayAmount())).start();
    	}else{
    		DialogUtil.showErrorDialog(_this, response, new OrderIdFailListener(this));
    	}
    }
}
