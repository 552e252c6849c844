/*
 * Shows a short page with a top bar and one button. The button opens the use-card page through the
 * navigator and then closes this activity, so back does not return here. Views are bound in
 * onCreate before the top bar listener is attached.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdevo.mach.android.openpos.AppNavigator;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class BillLoanCheckUserActivity extends BillLoanBaseActivity {

    @BindView(R.id.topBar)
    TopBar topBar;

    @BindView(R.id.v_bill_loan)
    View vBillLoadTip;

    /**
     * Called from the generated view binding's click listener on the use-card button.
     */
    @OnClick(R.id.btn_go_to_use_card)
    public void goToUseCard() {
        openUseCard();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_loan_check_user);
        ButterKnife.bind(this);
        initAll();
        initTopBar();
    }

    @Override
    protected void initData() {
    	super.initData();
    }
    
    @Override
    protected void initView() {
    	super.initView();
    }
    
    public void initTopBar() {
        // Looks up the same view id that ButterKnife already bound, then attaches a listener that
        // holds this activity.
        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTopBarListener(new BillLoanCheckUserTopBarListener(BillLoanCheckUserActivity.this));
    }

    private void openUseCard() {
        AppNavigator.getInstance().openUseCardPage(context);
        // Finishing after the navigation removes this page from the back stack.
        finish();
    }
}
