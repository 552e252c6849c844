/*
 * Lets a manager create a new operator account. onCreate shows the form only when the session
 * belongs to a manager, and onClick validates the trimmed name and password. It then sends a
 * "registerUser" command built from the session credentials and the encoded new password.
 * handleCommand receives the server's reply and either confirms success through
 * AccountAddSuccessListener or shows the error.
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

public class AccountAddActivity extends MyActivity {

    private TopBar topBar;
    private Button deleteNameButton;
    private Button deletePassButton;
    private Button postButton;
    EditText operatorNameEdit;
    EditText operatorPassEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Non-managers leave onCreate before any layout is set, so they get a blank screen with no
        // buttons and no click handling.
        SessionInfo sessionInfo = myApplication.getSessionInfo();
        if(!sessionInfo.isManager())
            return;

        setContentView(R.layout.account_add);

        topBar = (TopBar) this.findViewById(R.id.topBar);
        topBar.setTopBarListener(new AccountAddBackListener(AccountAddActivity.this));

        postButton = (Button) this.findViewById(R.id.buttonPost);
        postButton.setOnClickListener(this);

        deleteNameButton = (Button) this.findViewById(R.id.buttonDel1);
        deleteNameButton.setOnClickListener(this);

        deletePassButton = (Button) this.findViewById(R.id.buttonDel2);
        deletePassButton.setOnClickListener(this);

        operatorNameEdit = (EditText) this.findViewById(R.id.editTextOperatorName);
        operatorPassEdit = (EditText) this.findViewById(R.id.editTextOperatorPass);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.buttonPost:
            {
                // Prefixing "" turns a null or Editable result into a String before trimming, so
                // input made only of spaces counts as empty.
                String operatorName = ("" + operatorNameEdit.getText()).trim();
                String operatorPass = ("" + operatorPassEdit.getText()).trim();

                // Each failed check shows a tip, moves focus to the offending field and breaks out
                // of the switch, so no command is sent until both fields have text.
                if("".equals(operatorName)) {
                    DialogUtil.showTip(this, "请输入操作员账号名");
                    operatorNameEdit.requestFocus();
                    break;
                }

                if("".equals(operatorPass)) {
                    DialogUtil.showTip(this, "请输入密码");
                    operatorPassEdit.requestFocus();
                    break;
                }

                SessionInfo sessionInfo = myApplication.getSessionInfo();

                // The caller's own identity comes from the session and is sent with the request.
                // The new operator's name and password come from the form.
                String machId = sessionInfo.getMachId();
                String terminalId = sessionInfo.getTerminalId();
                String loginName = sessionInfo.getOperatorName();
                String loginPass = sessionInfo.getOperatorPassword();

                // The progress dialog opens before the background CommandTask starts. The reply
                // arrives later through commHandler into handleCommand.
                DialogUtil.showProgressDialog(_this);
                // Only the new operator's password is passed through PasswordEncoder. The
                // logged-in password is sent exactly as the session holds it.
                new CommandTask(device, commHandler, "registerUser", machId, terminalId, loginName, loginPass, operatorName, PasswordEncoder.encode(operatorPass)).start();

                break;
            }

            case R.id.buttonDel1: {
                operatorNameEdit.setText("");
                break;
            }

            case R.id.buttonDel2: {
                operatorPassEdit.setText("");
                break;
            }

        }

    }

    @Override
    public void handleCommand(ServerResponse response) {

        // Replies to other commands are ignored here. A resultCode of 0 means success, and any
        // other code is shown as an error dialog.
        if(response.isCommand("registerUser")) {
            if(response.resultCode == 0) {
                DialogUtil.showTipWithCallback(this, "新增操作员成功", new AccountAddSuccessListener(AccountAddActivity.this));
            }
            else {
                DialogUtil.showError(this, response);
            }
        }

    }

}
