/*
 * Entry screen with a single apply button that opens the application form. The top bar's left
 * button just closes it. It starts no device commands, so handleCommand is empty.
 */
package com.ixdevo.mach.android.openpos.mach.quickenloans;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.widget.topBar.TopBar;
import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * 快速贷款介绍页（尚未申请或可重新申请时）：点击申请进入借款申请页。
 */
public class QuickenLoansDoorActivity extends BaseActivity {

    private TopBar topBar;
    private Button applyButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quicken_loans_door);
        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTopBarListener(new TopBarActionListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });
        applyButton = (Button) findViewById(R.id.quicken_loans_door_button_apply);
        applyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.quicken_loans_door_button_apply) {
            startActivity(QuickenLoansApplicationActivity.class);
            // Finishing right after starting the form keeps this page from reappearing when the
            // user leaves the form.
            finish();
        }
    }

    /**
     * Left empty because no action on this screen starts a command that would report back here.
     */
    @Override
    public void handleCommand(ApiResult result) {
    }
}
