/*
 * Shows the loan bill and repayment plan in a vertical list, taking its data from the loan status
 * response cached on the application instead of fetching it. initView finds the views by id, and
 * initData hands the cached content to a RepaymentAdapter.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.personalloan.adapter.RepaymentAdapter;
import com.ixdevo.mach.android.openpos.mach.personalloan.bean.LoanStatusContentBean;
import com.ixdevo.mach.android.openpos.mach.personalloan.bean.LoanStatusResponse;
import com.ixdevo.mach.android.widget.CommonActionBar;

/**
 * 还款页：显示借款账单和还款计划，由列表末行的按钮发起还款。
 */
public class LoanRepaymentActivity extends ActivityLauncher {

    CommonActionBar commonActionBar;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_loan_repayment);
        initAll();
    }

    @Override
    protected void initView() {
        super.initView();
        commonActionBar = (CommonActionBar) findViewById(R.id.actionbar);
        commonActionBar.setActionBarListener(new LoanRepaymentActionBarListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.rv_repayment);
        // The list needs a layout manager before the adapter set in initData can lay out any rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        super.initData();
        LoanStatusResponse response = myApplication.getLoanStatusResponse();
        LoanStatusContentBean content = null;
        // Any missing level (no cached response, no data, no content) falls through to an empty
        // bean, so the adapter never receives null.
        if (response != null && response.getData() != null) {
            content = response.getData().getContent();
        }
        if (content == null) {
            content = new LoanStatusContentBean();
        }
        recyclerView.setAdapter(new RepaymentAdapter(this, content));
    }
}
