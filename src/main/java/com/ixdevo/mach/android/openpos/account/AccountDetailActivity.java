/*
 * Shows the details of one operator and lets a manager act on that account. The data is the
 * response that AccountListActivity stored in the application after a successful
 * "getOperatorDetail". onCreate fills the labels from it and derives the state text and
 * disable-time row from "operator_state". The buttons open the transaction list, open the password
 * reset screen, or confirm deletion. handleCommand handles the "unregisterUser" reply by returning
 * to the list on success.
 */
package com.ixdevo.mach.android.openpos.account;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.MyActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ServerResponse;
import com.ixdevo.mach.android.util.SessionInfo;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class AccountDetailActivity extends MyActivity {

    private TopBar topBar;
    private Button transactionButton;
    private Button disableButton;
    private Button enableButton;
    private Button resetPassButton;
    private Button deleteButton;

    private TextView operatorNameText;
    private TextView createTimeText;
    private TextView lastLoginTimeText;
    private TextView lastPayTimeText;
    private TextView operatorStateText;
    private TextView disableTimeText;
    private TableRow disableTimeRow;

    /**
     * Holds the saved detail response, which must have been stored through saveResponse before
     * this activity starts. AccountResetPassActivity reads the same saved response later.
     */
    protected ServerResponse operatorData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-manager gets no layout, and none of the fields below are assigned.
        SessionInfo sessionInfo = myApplication.getSessionInfo();
        if(!sessionInfo.isManager())
            return;

        setContentView(R.layout.account_detail);

        topBar = (TopBar) this.findViewById(R.id.topBar);
        topBar.setTopBarListener(new AccountDetailBackListener(AccountDetailActivity.this));

        transactionButton = (Button) this.findViewById(R.id.buttonAccountTransaction);
        transactionButton.setOnClickListener(this);

        disableButton = (Button) this.findViewById(R.id.buttonDisable);
        disableButton.setOnClickListener(this);

        enableButton = (Button) this.findViewById(R.id.buttonEnable);
        enableButton.setOnClickListener(this);

        resetPassButton = (Button) this.findViewById(R.id.buttonResetPass);
        resetPassButton.setOnClickListener(this);

        deleteButton = (Button) this.findViewById(R.id.buttonDelete);
        deleteButton.setOnClickListener(this);

        operatorNameText = (TextView) this.findViewById(R.id.textViewOperatorName);
        createTimeText = (TextView) this.findViewById(R.id.textViewCreateTime);
        lastLoginTimeText = (TextView) this.findViewById(R.id.textViewLastLoginTime);
        lastPayTimeText = (TextView) this.findViewById(R.id.textViewLastPayTime);
        operatorStateText = (TextView) this.findViewById(R.id.textViewOperatorState);
        disableTimeText = (TextView) this.findViewById(R.id.textViewDisableTime);

        disableTimeRow = (TableRow) this.findViewById(R.id.tableRowDisableTime);

        // The saved response is read once here. Its field names, such as "query_operator_name" and
        // "lastest_login_time", must match the keys the server sent.
        operatorData = myApplication.getSavedResponse();

        operatorNameText.setText(operatorData.getString("query_operator_name"));
        createTimeText.setText(operatorData.getString("create_time"));
        lastLoginTimeText.setText(operatorData.getString("lastest_login_time"));
        lastPayTimeText.setText(operatorData.getString("lastest_pay_time"));

        // Any failure while reading or mapping "operator_state" is swallowed. The state label and
        // the disable-time row are then left as the layout defines them.
        try {
            int operatorState = operatorData.getInt("operator_state");
            String operatorStateStr;
            // State 0 maps to the "disabled" label and 1 to the "normal" label. Any other number
            // gives an empty label and changes no visibility below.
            switch (operatorState) {
                case 0: operatorStateStr = "已禁用"; break;
                case 1: operatorStateStr = "正常"; break;
                default: operatorStateStr = ""; break;
            }
            operatorStateText.setText(operatorStateStr);

            if (operatorState == 0) {
                // The disable time is shown only for a disabled operator. For a normal operator
                // the row is cleared and hidden.
                disableTimeText.setText(operatorData.getString("disable_time"));
                disableTimeRow.setVisibility(View.VISIBLE);

                disableButton.setVisibility(View.GONE);
                enableButton.setVisibility(View.GONE);
            }
            else if (operatorState == 1) {
                disableTimeText.setText("");
                disableTimeRow.setVisibility(View.GONE);

                disableButton.setVisibility(View.GONE);
                enableButton.setVisibility(View.GONE);
            }
        }
        catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The transaction list and reset-password screens are opened without extra data. They
            // rely on the session, and the reset screen also relies on the saved response.
            case R.id.buttonAccountTransaction: {
                startActivity(AccountTransactionListActivity.class);
                break;
            }
            case R.id.buttonResetPass: {
                startActivity(AccountResetPassActivity.class);
                break;
            }
            case R.id.buttonDelete: {
                // Confirms the deletion before anything happens. The button labelled with the ok
                // text is wired to AccountDetailNegativeListener, and the one labelled cancel to
                // AccountDetailPositiveListener.
                new AlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.tip_text))
                        .setMessage("确定要删除该操作员吗？")
                        .setCancelable(true)
                        .setNegativeButton(getResources().getString(R.string.ok_text), new AccountDetailNegativeListener(AccountDetailActivity.this))
                        .setPositiveButton(getResources().getString(R.string.cancel_text), new AccountDetailPositiveListener(AccountDetailActivity.this))
                        .create().show();
                break;
            }
        }

    }

    @Override
    public void handleCommand(ServerResponse response) {

        // On a successful "unregisterUser" the app opens the operator list again, so the deleted
        // operator's detail is no longer shown. A failure only shows the error.
        if(response.isCommand("unregisterUser")) {
            if(response.resultCode == 0) {
                startActivity(AccountListActivity.class);
            }
            else {
                DialogUtil.showError(this, response);
            }
        }

    }

}
