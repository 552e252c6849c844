/*
 * Shows the amount and term stored in LoanAuthPrefs at once, asks the server for the applicant's
 * personal info, and submits the application with the same stored values when the button is
 * tapped. The info reply goes to PersonalInfoCallback and the submit reply goes to
 * SubmitApplyCallback, each given this page.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.personalloan.api.ApiServiceFactory;
import com.ixdevo.mach.android.openpos.mach.personalloan.bean.LoanStatusContentBean;
import com.ixdevo.mach.android.openpos.mach.personalloan.util.LoanAuthPrefs;
import com.ixdevo.mach.android.widget.CommonActionBar;

/**
 * 信息核对：显示申请人手机号和首页选定的借款金额、期限，确认后提交借款申请。
 */
public class InformationCheckActivity extends ActivityLauncher {

    CommonActionBar commonActionBar;
    TextView tv_check_phone;
    TextView tv_check_amount;
    TextView tv_check_term;
    Button btn_submit_apply;

    /**
     * Stays null until the personal info reply is stored here; fillPersonalInfo reads it without a
     * null check.
     */
    LoanStatusContentBean.BaseInfo personalInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_loan_information_check);
        initAll();
    }

    @Override
    protected void initView() {
        super.initView();
        commonActionBar = (CommonActionBar) findViewById(R.id.actionbar);
        tv_check_phone = (TextView) findViewById(R.id.tv_check_phone);
        tv_check_amount = (TextView) findViewById(R.id.tv_check_amount);
        tv_check_term = (TextView) findViewById(R.id.tv_check_term);
        btn_submit_apply = (Button) findViewById(R.id.btn_submit_apply);
        commonActionBar.setActionBarListener(new InformationCheckActionBarListener(this));
        btn_submit_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitApply();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // If LoanAuthPrefs holds 5000 and 30, the labels read 5000元 and 30天.
        tv_check_amount.setText(LoanAuthPrefs.getApplyAmount(this) + "元");
        tv_check_term.setText(LoanAuthPrefs.getApplyTerm(this) + "天");
        ApiServiceFactory.createService(Device.IXDEVO_FASTLOAN)
                .getPersonalInfo(myApplication.getUserInfo().getUsername(), myApplication.getUserInfo().getSessionId())
                .enqueue(new PersonalInfoCallback(this));
    }

    /**
     * Must only run once personalInfo has been set, because getPhone() is called on it directly.
     */
    void fillPersonalInfo() {
        tv_check_phone.setText(personalInfo.getPhone());
    }

    void submitApply() {
        // Amount and term are read again from LoanAuthPrefs at tap time and sent as strings, so
        // they match the labels only while the prefs are unchanged; the fixed "1" and 1 arguments
        // are passed as they are.
        ApiServiceFactory.createService(Device.IXDEVO_FASTLOAN)
                .submitApply(myApplication.getUserInfo().getUsername(), myApplication.getUserInfo().getSessionId(),
                        String.valueOf(LoanAuthPrefs.getApplyAmount(this)), String.valueOf(LoanAuthPrefs.getApplyTerm(this)), "1", 1)
                .enqueue(new SubmitApplyCallback(this));
    }
}
