/*
 * Shows the review progress of a loan application with one action button. The starting status
 * comes from the intent's "status" extra, or 0 when that is absent. updateStatus stores the
 * status, picks the message and labels the button. auditingState either closes a rejected
 * application or asks the server for the current status. changeStatus either opens the page that
 * handles a status and finishes this one, or stays here and redraws.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.personalloan.api.ApiServiceFactory;
import com.ixdevo.mach.android.openpos.mach.personalloan.bean.LoanStatusResponse;
import com.ixdevo.mach.android.widget.CommonActionBar;

/**
 * 借款申请状态页：显示审核进度，可刷新状态；审核未通过时可关闭申请后重新申请。
 */
public class LoanStatusActivity extends ActivityLauncher {

    CommonActionBar commonActionBar;
    TextView tv_loan_status;
    Button btn_auditing;

    /** 上一次查询到的状态，-1 表示尚未查询 */
    int lastStatus = -1;
    /**
     * The status currently shown; auditingState reads it to choose between closing and refreshing,
     * so it is set only through updateStatus.
     */
    int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_loan_status);
        ButterKnife.bind(this);
        initAll();
    }

    @Override
    protected void initView() {
        super.initView();
        commonActionBar.setActionBarListener(new LoanStatusTopBarListener(this));
    }

    @Override
    protected void initData() {
        super.initData();
        updateStatus(getIntent().getIntExtra("status", 0));
    }

    /**
     * 审核未通过（8、19）时关闭申请，其余状态刷新审核进度。
     */
    public void auditingState() {
        if (isRejected(status)) {
            // The application id comes from the cached status response; when that is missing,
            // getApplyId sends an empty string.
            ApiServiceFactory.createService(Device.IXDEVO_FASTLOAN)
                    .closeApply(myApplication.getUserInfo().getUsername(), myApplication.getUserInfo().getSessionId(), getApplyId())
                    .enqueue(new CloseApplyCallback(this));
        } else {
            ApiServiceFactory.createService(Device.IXDEVO_FASTLOAN)
                    .getLoanStatus(myApplication.getUserInfo().getUsername(), myApplication.getUserInfo().getSessionId(), "4.0")
                    .enqueue(new LoanStatusCallback(this));
        }
    }

    private static boolean isRejected(int status) {
        return status == 8 || status == 19;
    }

    private String getApplyId() {
        LoanStatusResponse response = myApplication.getLoanStatusResponse();
        if (response == null || response.getData() == null || response.getData().getContent() == null) {
            return "";
        }
        return response.getData().getContent().getApplyId();
    }

    void updateStatus(int status) {
        this.status = status;
        // Codes are grouped by message: 0 and 2 both show submitted, and 4 and 63 both show data
        // review. Any code not listed, such as 1, falls to the generic processing text.
        switch (status) {
            case 0:
            case 2:
                tv_loan_status.setText("申请已提交，正在审核中");
                break;
            case 4:
            case 63:
                tv_loan_status.setText("资料审核中，请耐心等待");
                break;
            case 5:
                tv_loan_status.setText("审核通过，正在放款");
                break;
            case 18:
                tv_loan_status.setText("视频审核中，请耐心等待");
                break;
            case 8:
            case 19:
                tv_loan_status.setText("很抱歉，您的申请未通过审核");
                break;
            default:
                tv_loan_status.setText("正在处理中");
                break;
        }
        // Only the rejected codes 8 and 19 get the reapply label; every other code reads refresh.
        btn_auditing.setText(isRejected(status) ? "重新申请" : "刷新状态");
    }

    /**
     * 状态不再属于本页时打开对应页面并关闭本页。
     */
    void changeStatus(Context context, int status) {
        Intent intent = new Intent();
        intent.putExtra("status", status);
        // For example, 3 or 17 opens LoanConfirmationLimitActivity with that code in the extra and
        // finishes this page. Code 5 is not listed, so it goes to updateStatus and the page stays
        // open.
        switch (status) {
            case 1:
            case 7:
                intent.setClass(context, LoanFirstPageActivity.class);
                break;
            case 3:
            case 17:
                intent.setClass(context, LoanConfirmationLimitActivity.class);
                break;
            case 6:
                intent.setClass(context, LoanRepaymentActivity.class);
                break;
            case 52:
                intent.setClass(context, CreditAuthorizationWebActivity.class);
                break;
            default:
                updateStatus(status);
                return;
        }
        startActivity(intent);
        finish();
    }
}
