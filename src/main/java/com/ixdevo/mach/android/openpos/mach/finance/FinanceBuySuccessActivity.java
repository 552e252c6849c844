/*
 * Success page after a purchase. initData reads two serializable extras, the server's invest
 * status and the purchase details passed along from the confirm screen. initViews then shows
 * amount, title and period from the purchase details, and the start and end dates from the status.
 * Both the back button and the complete button close the page.
 */
package com.ixdevo.mach.android.openpos.mach.finance;

import android.view.View;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.FinanceInvestResponseBean;
import com.ixdevo.mach.android.util.CommonUtils;
import com.ixdevo.mach.android.widget.CommonActionBar;

/**
 * 购买理财产品成功：购买金额、产品、期限和预计起息日、到期日，“完成”返回。
 */
public class FinanceBuySuccessActivity extends FinanceBaseActivity {
    CommonActionBar actionBar;
    TextView amountView;
    TextView titleView;
    TextView periodView;
    TextView interestDateView;
    TextView deadlineView;
    TextView completeView;

    FinanceInvestResponseBean investStatus;
    FinanceConfirmBuyActivity.DataTransferBean investInfo;

    /**
     * Back in the action bar goes through the base class's init_my_toolbar, which finishes the
     * page.
     */
    CommonActionBar.ActionBarLeftClickListener actionBarListener = new CommonActionBar.ActionBarLeftClickListener() {
        @Override
        public void onLeftClick() {
            init_my_toolbar();
        }
    };

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_finance_buy_success);

        actionBar = (CommonActionBar) findViewById(R.id.actionbar);
        actionBar.setActionBarListener(actionBarListener);
        amountView = (TextView) findViewById(R.id.tv_buy_amount);
        titleView = (TextView) findViewById(R.id.tv_finance_title);
        periodView = (TextView) findViewById(R.id.tv_period);
        interestDateView = (TextView) findViewById(R.id.tv_interest_date);
        deadlineView = (TextView) findViewById(R.id.tv_deadline);
        completeView = (TextView) findViewById(R.id.tv_complete);
        // This activity is the click listener, and completeView is the only view it registers on.
        completeView.setOnClickListener(this);

        // A missing extra leaves these views with their layout defaults instead of throwing.
        if (investInfo != null) {
            amountView.setText(String.format(getString(R.string.finance_many_yuan), CommonUtils.formatAmount(investInfo.buyAmount, true)));
            // Type "2" adds a prefix: the finance_sanbiao text, then "-", then the title. Any
            // other type shows the bare title.
            titleView.setText("2".equals(investInfo.type)
                    ? getString(R.string.finance_sanbiao) + "-" + investInfo.financeTitle : investInfo.financeTitle);
            periodView.setText(String.format(getString(R.string.many_period), investInfo.period));
        }
        // The start and end dates come from the server response, not from the purchase details.
        if (investStatus != null) {
            interestDateView.setText(investStatus.interst_date);
            deadlineView.setText(investStatus.payoff_date);
        }
    }

    @Override
    protected void initData() {
        // Runs before initViews, so both fields are set, or null, by the time the views are
        // filled.
        investStatus = (FinanceInvestResponseBean) getIntent().getSerializableExtra("invest_status");
        investInfo = (FinanceConfirmBuyActivity.DataTransferBean) getIntent().getSerializableExtra("invest_info");
    }

    /**
     * Any registered click, here only the complete button, closes the page.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
}
