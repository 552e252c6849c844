/*
 * Entry screen for account functions. onCreate sets up the buttons and shows the management
 * sections only when the session is a manager's. A non-manager sees a login hint instead. Both
 * password buttons open AccountModifyPassActivity, and the manage button opens
 * AccountListActivity.
 */
package com.ixdevo.mach.android.openpos.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ixdevo.mach.android.openpos.MyActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ServerResponse;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class AccountMainActivity extends MyActivity {

    private TopBar topBar;
    private Button modifyPassButton;
    private Button modifyPassCommonButton;
    private Button accountManageButton;
    private RelativeLayout loginHintLayout;
    private RelativeLayout manageLayout;
    private RelativeLayout extraLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.account_main);

        topBar = (TopBar) this.findViewById(R.id.topBar);
        topBar.setTopBarListener(new AccountMainBackListener(AccountMainActivity.this));

        modifyPassButton = (Button) this.findViewById(R.id.buttonModifyPass);
        modifyPassButton.setOnClickListener(this);

        modifyPassCommonButton = (Button) this.findViewById(R.id.buttonModifyPassCommon);
        modifyPassCommonButton.setOnClickListener(this);

        accountManageButton = (Button) this.findViewById(R.id.buttonAccountManage);
        accountManageButton.setOnClickListener(this);

        loginHintLayout = (RelativeLayout) this.findViewById(R.id.layout1);
        manageLayout = (RelativeLayout) this.findViewById(R.id.layout2);
        extraLayout = (RelativeLayout) this.findViewById(R.id.layout3);

        // The manager check only decides what is visible. All three buttons get listeners whatever
        // the role.
        if (myApplication.getSessionInfo().isManager()) {
            loginHintLayout.setVisibility(View.GONE);
            manageLayout.setVisibility(View.VISIBLE);
            extraLayout.setVisibility(View.VISIBLE);
        }
        else {
            loginHintLayout.setVisibility(View.VISIBLE);
            manageLayout.setVisibility(View.GONE);
            extraLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Shared by both modify-password buttons, so they open the same screen.
     */
    private void openModifyPass() {

        startActivity(AccountModifyPassActivity.class);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonModifyPassCommon:
            {
                openModifyPass();
                break;
            }

            case R.id.buttonModifyPass: {
            	openModifyPass();
                break;
            }

            case R.id.buttonAccountManage: {
                startActivity(AccountListActivity.class);
                break;
            }
        }

    }

    @Override
    public void handleCommand(ServerResponse response) {

        String cmd = "";

        response.isCommand(cmd);

    }

}
