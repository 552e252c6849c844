/*
 * Shows the details of one transaction. The data is the application's stored transaction detail,
 * which QueryResultListActivity saves from a successful "queryTransById" reply just before it
 * opens this screen. showDetails binds the text views and copies each field by name. The state
 * goes through OrderStatusMessages and the amount through DialogUtil.formatAmount, and each of
 * those two steps is guarded on its own, so a failure leaves only that one view unset.
 */
package com.ixdevo.mach.android.openpos.query;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.OrderStatusMessages;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class QueryResultDetailActivity extends BaseActivity {
    private TextView machNameText;
    private TextView machIdText;
    private TextView operatorNameText;
    private TextView batchText;
    private TextView terminalIdText;
    private TextView bankNameText;
    private TextView cardIdText;
    private TextView referIdText;
    private TextView transactionTimeText;
    private TextView transactionStatusText;
    private TextView amountText;
    protected TopBar topBar;


    /**
     * The stored reply shown on this screen; being protected, it is also visible to subclasses.
     */
    protected ApiResult transInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_result_detail);
        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTopBarListener(new QueryDetailTopBarListener(this));
        showDetails();
    }

    private void showDetails(){
        this.machNameText = (TextView)findViewById(R.id.textViewMachName);
        this.machIdText = (TextView)findViewById(R.id.textViewMachId);
        this.operatorNameText = (TextView)findViewById(R.id.textViewOperatorName);
        this.batchText = (TextView)findViewById(R.id.textViewBatch);
        this.terminalIdText = (TextView)findViewById(R.id.textViewTerminalId);
        this.bankNameText = (TextView)findViewById(R.id.textViewBankName);
        this.cardIdText = (TextView)findViewById(R.id.textViewCardId);
        this.referIdText = (TextView)findViewById(R.id.textViewReferId);
        this.transactionTimeText = (TextView)findViewById(R.id.textViewTransactionTime);
        this.transactionStatusText = (TextView)findViewById(R.id.textViewTransactionStatus);
        this.amountText = (TextView)findViewById(R.id.textViewAmount);

        //set values
        transInfo = myApplication.getTransactionDetail();
        // When no detail is stored, every view keeps the text the layout gives it.
        if(transInfo!=null){
            machNameText.setText(transInfo.getString("mach_name"));
            machIdText.setText(transInfo.getString("mach_id"));
            operatorNameText.setText(transInfo.getString("operator_name"));
            batchText.setText(transInfo.getString("batch_id"));
            terminalIdText.setText(transInfo.getString("terminal_id"));
            bankNameText.setText(transInfo.getString("bank_name"));
            cardIdText.setText(transInfo.getString("card_id"));
            referIdText.setText(transInfo.getString("transaction_id"));
            transactionTimeText.setText(transInfo.getString("transaction_time"));

            //transaction state is int
            try{
                int state = transInfo.getInt("transaction_state");
                String stateDesc = OrderStatusMessages.getStatusText(state);
                transactionStatusText.setText(stateDesc);
            }catch(Exception e){

            }

            //amount
            try {
                // The amount view gets the formatted transaction_amount followed by 元. Any
                // exception leaves that view unchanged.
                amountText.setText(DialogUtil.formatAmount(transInfo.getInt("transaction_amount"))+"元");
            }catch(Exception e){
                ;
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void handleCommand(ApiResult apiResult) {
        if(apiResult.matchesTag("")){
        }
    }
}
