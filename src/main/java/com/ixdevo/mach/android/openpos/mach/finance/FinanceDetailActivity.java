/*
 * Shows the details of one investment record taken from the "detail_bean" intent extra, and opens
 * its loan agreement page. initData reads the record and initViews fills the labels from it, so
 * the labels stay at their layout defaults when the extra is missing. Tapping the contract link
 * either shows a toast saying no agreement exists or opens the agreement web page with the
 * contract number and type as query parameters.
 */
package com.ixdevo.mach.android.openpos.mach.finance;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.FinanceInvestDetailBean;
import com.ixdevo.mach.android.util.CommonUtils;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.c.UrlConstants;
import com.ixdevo.mach.android.widget.CommonActionBar;

public class FinanceDetailActivity extends FinanceBaseActivity {
    private TextView amountView;
    private TextView typeView;
    private TextView numberView;
    private TextView periodView;
    private TextView joinDateView;
    private TextView interestDateView;
    private TextView deadlineView;
    private TextView profitView;
    private TextView monthlyProfitView;
    private TextView profitTypeView;
    private TextView protectTypeView;
    private TextView contractView;

    CommonActionBar actionBar;

    /**
     * Set in initData; null when the intent carries no "detail_bean" extra.
     */
    FinanceInvestDetailBean investDetail;

    CommonActionBar.ActionBarLeftClickListener actionBarListener = new CommonActionBar.ActionBarLeftClickListener() {
        @Override
        public void onLeftClick() {
            init_my_toolbar();
        }
    };

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_finance_rookie);

        actionBar = (CommonActionBar) findViewById(R.id.actionbar);
        actionBar.setActionBarListener(actionBarListener);

        amountView = (TextView) findViewById(R.id.tv_amount);
        typeView = (TextView) findViewById(R.id.finance_type);
        numberView = (TextView) findViewById(R.id.finance_number);
        periodView = (TextView) findViewById(R.id.finance_period);
        joinDateView = (TextView) findViewById(R.id.tv_join_date);
        interestDateView = (TextView) findViewById(R.id.interest_date);
        deadlineView = (TextView) findViewById(R.id.tv_deadline);
        profitView = (TextView) findViewById(R.id.tv_earned_profit);
        monthlyProfitView = (TextView) findViewById(R.id.tv_monthly_profit);
        profitTypeView = (TextView) findViewById(R.id.tv_profit_type);
        protectTypeView = (TextView) findViewById(R.id.tv_protect_type);
        contractView = (TextView) findViewById(R.id.view_contract);
        contractView.setOnClickListener(this);

        if (investDetail != null) {

            // An exception here, for example from a null type or pay_money, stops the remaining
            // labels from being filled; it is only logged, and labels set before it keep their
            // values.
            try {
                amountView.setText(String.format(context.getString(R.string.finance_balance_to_buy), CommonUtils.formatAmount(investDetail.invest_amount, true)));

                typeView.setText(investDetail.title);

                // Type "2" matched without regard to case gets the category prefix before the
                // title.
                if (investDetail.type.equalsIgnoreCase("2")) {
                    typeView.setText(getString(R.string.finance_sanbiao) + "-" + investDetail.title);
                }

                numberView.setText(investDetail.invest_contract_no);
                periodView.setText(String.format(context.getString(R.string.many_period), investDetail.term));
                // Reformats the join time from the yyyy-MM-dd HH:mm:ss pattern to yyyy-MM-dd
                // HH:mm, dropping the seconds.
                joinDateView.setText(CommonUtils.formatDate(investDetail.invest_date, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
                interestDateView.setText(investDetail.interst_date);
                deadlineView.setText(investDetail.payoff_date);
                showEarnedProfit();
                monthlyProfitView.setText(String.format(context.getString(R.string.finance_many_yuan), CommonUtils.formatAmount(investDetail.monthly_income, true)));
                protectTypeView.setText(investDetail.ansure_type);
                profitTypeView.setText(investDetail.payoff_type);

                actionBar.setTitle(investDetail.title);

                // 尚未还款时显示预计时间
                if (investDetail.pay_money.equals("0")) {
                    ((TextView) findViewById(R.id.tv_interest_key)).setText(getString(R.string.finance_estimate_interest_time));
                    ((TextView) findViewById(R.id.tv_payoff_key)).setText(getString(R.string.finance_estimate_deadline));
                }

            } catch (Exception e) {
                LogUtil2.logInfo("FinanceDetailActivity", "exception happens");
            }
        }
    }

    /**
     * Styles the earned-profit amount with ProfitTextStyle. The span runs from index 0 to length
     * minus 1, so every character except the last is styled; for a 6-character string, characters
     * 0 to 4 are styled.
     */
    private void showEarnedProfit() {
        String profit = String.format(context.getString(R.string.finance_many_yuan), CommonUtils.formatAmount(investDetail.income, true));
        SpannableString text = new SpannableString(profit);

        text.setSpan(new TextAppearanceSpan(this, R.style.ProfitTextStyle), 0, profit.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        profitView.setText(text);
    }

    @Override
    protected void initData() {
        investDetail = (FinanceInvestDetailBean) getIntent().getSerializableExtra("detail_bean");
        if (investDetail != null) {
            LogUtil2.logInfo("FinanceDetailActivity", "detail=" + investDetail.toString());
        }
    }

    @Override
    public void onClick(View v) {
        // Reads investDetail without a null check, so the click expects initData to have found the
        // extra.
        if (TextUtils.isEmpty(investDetail.invest_contract_no)) {
            CommonUtils.showToast(this, getString(R.string.finance_lend_agreement_not));
        } else {
            // The contract number and type form the query string passed with the agreement URL and
            // title to openWebPage.
            String params = "agreementNum=" + investDetail.invest_contract_no + "&type=" + investDetail.type;
             String title = getString(R.string.finance_lend_agreement);
             openWebPage(UrlConstants.CONTRACT_LOAN_AGREEMENT_URL, params, title);
        }
    }
}
