/*
 * Shows a successful income payment from the shared TransactionInfo and MachInfo and offers
 * signature capture and printing. When settingsForNormal marks Bluetooth as opened, a print starts
 * in onCreate and again on any activity result, using the same static PrintManager setup each
 * time. The autograph button opens IncomeInputAutographActivity, the print button calls doPrint,
 * and the back key chooses a destination from USAGE_TYPE alone.
 */
package com.ixdevo.mach.android.openpos.income;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.MyActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.application.ApplicationCenterActivity;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ServerResponse;
import com.ixdevo.mach.android.util.print.PrintManager;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class IncomePaySuccessActivity extends MyActivity {
    private TopBar topBar = null;
    private Button autographButton = null;
    private Button printButton = null;
    private TextView machName = null;
    private TextView machId = null;
    private TextView cardValidateData = null;
    private TextView orderQueryNo = null;
    private TextView terminalId = null;
    private TextView bankName = null;
    private TextView cardId = null;
    private TextView referId = null;
    private TextView transactionTime = null;
    private TextView transactionType = null;
    private TextView amount = null;
    private TextView authorizationNo = null;
    private TextView transactionStatus = null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.income_pay_success);

        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setOnTopBarClickListener(new PaySuccessTopBarListener(this));
        // A non-zero return flag only changes the back button label; unlike the confirm screen, no
        // back listener is installed here.
        if (myApplication.getTransactionInfo().getReturnFlag() != 0) {
            String btnStr = "返回";
            topBar.setBackButtonText(btnStr);
        }
        autographButton = (Button) findViewById(R.id.buttonAutograph);
        printButton = (Button) findViewById(R.id.buttonPrint);
        machName = (TextView) findViewById(R.id.textViewMachName);
        machId = (TextView) findViewById(R.id.textViewMachId);
        cardValidateData = (TextView) findViewById(R.id.textViewCardValidateData);
        orderQueryNo = (TextView) findViewById(R.id.textViewOrderQueryNo);
        terminalId = (TextView) findViewById(R.id.textViewTerminalId);
        bankName = (TextView) findViewById(R.id.textViewBankName);
        cardId = (TextView) findViewById(R.id.textViewCardId);
        referId = (TextView) findViewById(R.id.textViewReferId);
        transactionTime = (TextView) findViewById(R.id.textViewTransactionTime);
        transactionType = (TextView) findViewById(R.id.textViewTransactionType);
        amount = (TextView) findViewById(R.id.textViewAmount);
        authorizationNo = (TextView) findViewById(R.id.textViewAuthorizationNo);
        transactionStatus = (TextView) findViewById(R.id.textViewTransactionStatue);

        // These fields are read after IncomeReadPasswordActivity has stored the bank name, batch
        // id, transaction id and transaction time from a successful payRequest and then started
        // this activity.
        machName.setText(myApplication.getMachInfo().getMachName());
        machId.setText(myApplication.getMachInfo().getMachId());
        cardValidateData.setText(myApplication.getTransactionInfo().getCardValidateDate());
        orderQueryNo.setText(myApplication.getTransactionInfo().getOrderQueryNo());
        terminalId.setText(myApplication.getTransactionInfo().getTerminalId());
        bankName.setText(myApplication.getTransactionInfo().getBankName());
        cardId.setText(DialogUtil.formatCardId(myApplication.getTransactionInfo().getCardId()));
        referId.setText(myApplication.getTransactionInfo().getReferId());
        transactionTime.setText(myApplication.getTransactionInfo().getTransactionTime());

        // For USAGE_TYPE 4, the goods name overwrites the shared transaction type before the
        // automatic print below, so the printed record carries the goods name.
        if (USAGE_TYPE == 4) {
            transactionType.setText(device.getGoodsName());
            myApplication.getTransactionInfo().setTransactionType(device.getGoodsName());
        } else {
            transactionType.setText(myApplication.getTransactionInfo().getTransactionType());
        }

        amount.setText(myApplication.getTransactionInfo().getAmount() + "元");
        authorizationNo.setText(myApplication.getTransactionInfo().getAuthorizationNo());
        transactionStatus.setText(myApplication.getTransactionInfo().getTransactionStatus());

        autographButton.setOnClickListener(this);
        printButton.setOnClickListener(this);
        // Automatic print on creation: the mac defaults to an empty string and the print type to
        // "1", and the static printType and printConfig must be set before print is called. With
        // Bluetooth not flagged as opened, nothing prints until the user presses print or a result
        // arrives.
        boolean bluetoothOpened = settingsForNormal.getBoolean("bluetoothopened", false);
        if (bluetoothOpened) {
            String bluetoothmac = settingsForNormal.getString("bluetoothmac", "");
            PrintManager.printType = settingsForNormal.getString("selectprinttype", "1");
            PrintManager.printConfig = myApplication.getPrintConfig();
            DialogUtil.showProgressDialog(_this, getString(R.string.print_title), getString(R.string.print_content));
            PrintManager.print(myApplication.getTransactionInfo(), myApplication.getMachInfo(), bluetoothmac, this, getPrintStatueHandler);
        }
    }

    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.buttonAutograph:
                startActivity(IncomeInputAutographActivity.class);
                break;
            case R.id.buttonPrint:
                doPrint();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any delivered activity result repeats the onCreate print block, without looking at
        // requestCode or resultCode.
        boolean bluetoothOpened = settingsForNormal.getBoolean("bluetoothopened", false);
        if (bluetoothOpened) {
            String bluetoothmac = settingsForNormal.getString("bluetoothmac", "");
            PrintManager.printType = settingsForNormal.getString("selectprinttype", "1");
            PrintManager.printConfig = myApplication.getPrintConfig();
            DialogUtil.showProgressDialog(_this, getString(R.string.print_title), getString(R.string.print_content));
            PrintManager.print(myApplication.getTransactionInfo(), myApplication.getMachInfo(), bluetoothmac, this, getPrintStatueHandler);
        }

    }

    @Override
    public void handleCommand(ServerResponse response) {
        response.isCommand("");

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Unlike the confirm screen, there is no callType check and no "406" exception
                // here: USAGE_TYPE 4 always goes to the application center and every other type
                // goes to IncomeInputActivity. True is returned for all keys, so each key event is
                // consumed.
                if (USAGE_TYPE == 4)
                    startActivity(ApplicationCenterActivity.class);
                else
                    startActivity(IncomeInputActivity.class);
                break;
        }
        return true;
    }
}
