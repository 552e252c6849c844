/*
 * Lets the user pick a loan amount and a term with plus and minus buttons, shows the choice, and
 * starts the application. The amount moves in steps of 1000 between 1000 and 50000, and the term
 * in steps of 7 between 7 and 28 days. initData restores a previously saved pair, keeping each
 * value only when it lies in range. go_apply_loan writes the current pair to LoanAuthPrefs before
 * requesting the page configuration, so the choice carries to later pages and to the next visit.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.personalloan.api.ApiServiceFactory;
import com.ixdevo.mach.android.openpos.mach.personalloan.util.LoanAuthPrefs;
import com.ixdevo.mach.android.widget.CommonActionBar;

/**
 * 借款首页：选择借款金额和期限，点击申请后读取页面配置，进入基本信息页。
 */
public class LoanFirstPageActivity extends ActivityLauncher {

    static final int AMOUNT_MIN = 1000;
    static final int AMOUNT_MAX = 50000;
    static final int AMOUNT_STEP = 1000;
    static final int DAY_MIN = 7;
    static final int DAY_MAX = 28;
    static final int DAY_STEP = 7;

    CommonActionBar commonActionBar;
    TextView tv_loan_amount;
    TextView tv_loan_day;

    /**
     * Starting values, which also stay in place when nothing was saved, because LoanAuthPrefs then
     * returns 0, below both minimums.
     */
    int amount = AMOUNT_MIN;
    int day = DAY_MIN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_loan_first_page);
        ButterKnife.bind(this);
        initAll();
    }

    @Override
    protected void initView() {
        super.initView();
        commonActionBar.setActionBarListener(new LoanFirstPageActionBarListener(this));
    }

    @Override
    protected void initData() {
        super.initData();
        int savedAmount = LoanAuthPrefs.getApplyAmount(this);
        int savedDay = LoanAuthPrefs.getApplyTerm(this);
        // Each saved value is checked only against the range, not the step. A saved 1500 is kept;
        // after that dueMinues is refused (500 < 1000) and dueAdd gives 2500.
        if (savedAmount >= AMOUNT_MIN && savedAmount <= AMOUNT_MAX) {
            amount = savedAmount;
        }
        if (savedDay >= DAY_MIN && savedDay <= DAY_MAX) {
            day = savedDay;
        }
        showValues();
    }

    private void showValues() {
        tv_loan_amount.setText(String.valueOf(amount));
        tv_loan_day.setText(day + "天");
    }

    public void dueAdd() {
        // The guard refuses a step that would leave the range. At 50000 an add would reach 51000,
        // so nothing changes and the text is not redrawn.
        if (amount + AMOUNT_STEP <= AMOUNT_MAX) {
            amount += AMOUNT_STEP;
            showValues();
        }
    }

    public void dueMinues() {
        if (amount - AMOUNT_STEP >= AMOUNT_MIN) {
            amount -= AMOUNT_STEP;
            showValues();
        }
    }

    public void dayAdd() {
        if (day + DAY_STEP <= DAY_MAX) {
            day += DAY_STEP;
            showValues();
        }
    }

    public void dayMinues() {
        if (day - DAY_STEP >= DAY_MIN) {
            day -= DAY_STEP;
            showValues();
        }
    }

    /**
     * 申请指引：在网页中打开借款说明。
     */
    public void applyGuide() {
        Intent intent = new Intent();
        intent.setClass(context, ShowSettleBillWebActivity.class);
        intent.putExtra("url", Device.IXDEVO_FASTLOAN + "html/applyGuide.html");
        intent.putExtra("title", getString(R.string.loan_apply_guide));
        ActivityLauncher.startActivity(context, intent);
    }

    /**
     * 保存所选金额和期限，读取页面配置后进入基本信息页。
     */
    public void go_apply_loan() {
        LoanAuthPrefs.setApplyInfo(this, amount, day);
        ApiServiceFactory.createService(Device.IXDEVO_FASTLOAN)
                .getPageConfig(myApplication.getUserInfo().getUsername(), myApplication.getUserInfo().getSessionId())
                .enqueue(new LoanFirstPageConfigCallback(this));
    }
}
