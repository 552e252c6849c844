/*
 * Lets a manager set a new password for the operator shown in AccountDetailActivity. The operator
 * name comes from the detail response saved in the application. onClick checks the trimmed
 * password is not empty, then sends "changePassword" with the session credentials and the encoded
 * password. handleCommand confirms the result through AccountResetPassSuccessListener or shows the
 * error.
 */
package com.ixdevo.mach.android.openpos.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixdevo.mach.android.openpos.MyActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.CommandTask;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.PasswordEncoder;
import com.ixdevo.mach.android.util.ServerResponse;
import com.ixdevo.mach.android.util.SessionInfo;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class AccountResetPassActivity extends MyActivity {

    private TopBar topBar;
    private Button delButton;
    private Button postButton;
    private EditText newPassEdit;

    /**
     * Holds the detail response saved by AccountListActivity, and the target operator's name is
     * read from it. If another saveResponse runs in between, a different response is read here.
     */
    private ServerResponse operatorData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-manager gets no layout and no saved data is read.
        SessionInfo sessionInfo = myApplication.getSessionInfo();
        if(!sessionInfo.isManager())
            return;

        setContentView(R.layout.account_reset_pass);

        topBar = (TopBar) this.findViewById(R.id.topBar);
        topBar.setTopBarListener(new AccountResetPassBackListener(AccountResetPassActivity.this));

        postButton = (Button) this.findViewById(R.id.buttonPost);
        postButton.setOnClickListener(this);

        delButton = (Button) this.findViewById(R.id.buttonDel);
        delButton.setOnClickListener(this);

        newPassEdit = (EditText) this.findViewById(R.id.editTextNewOperatorPass);

        operatorData = myApplication.getSavedResponse();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.buttonPost:
            {
                SessionInfo sessionInfo = myApplication.getSessionInfo();
                // The "" prefix turns the field content into a String, so a password made only of
                // spaces is rejected as empty.
                String newOperatorPass = ("" + newPassEdit.getText()).trim();

                if("".equals(newOperatorPass)) {
                    DialogUtil.showTip(this, "请输入密码");
                    newPassEdit.requestFocus();
                    break;
                }

                // The target operator's name comes from the saved detail response. The caller's
                // own identity comes from the session.
                String operatorName = operatorData.getString("query_operator_name");
                String machId = sessionInfo.getMachId();
                String terminalId = sessionInfo.getTerminalId();
                String loginName = sessionInfo.getOperatorName();
                String loginPass = sessionInfo.getOperatorPassword();
                // Only the new password is encoded. The request starts without a progress dialog,
                // and the reply goes to handleCommand.
                new CommandTask(device, commHandler, "changePassword", machId, terminalId, loginName, loginPass, operatorName, PasswordEncoder.encode(newOperatorPass)).start();
                break;
            }

            case R.id.buttonDel: {
                newPassEdit.setText("");
                break;
            }

        }

    }

    @Override
    public void handleCommand(ServerResponse response) {

        if(response.isCommand("changePassword")) {
            // Success is judged with isSuccess.
            if(response.isSuccess()) {
                DialogUtil.showTipWithCallback(this, "重置密码成功", new AccountResetPassSuccessListener(AccountResetPassActivity.this));
            }
            else {
                DialogUtil.showError(this, response);
            }
        }

    }

}
