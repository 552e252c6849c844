/*
 * Lets the user accept the approved amount. The amount comes from the loan status cached in
 * MyApplication, the confirm button is enabled only after the agreement box is ticked, and
 * confirming sends the cached applyId. ConfirmAmountCallback calls onAmountConfirmed on success,
 * which starts video recording for a result; an OK result opens the status page and closes this
 * one.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.personalloan.api.ApiServiceFactory;
import com.ixdevo.mach.android.openpos.mach.personalloan.bean.LoanStatusContentBean;
import com.ixdevo.mach.android.openpos.mach.personalloan.bean.LoanStatusResponse;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.widget.CommonActionBar;

/**
 * 确认额度页：显示审批通过的金额，同意借款协议后确认金额，再录制视频完成申请。
 */
public class LoanConfirmationLimitActivity extends ActivityLauncher {

    /**
     * Request code that ties the video recorder's result back to onActivityResult.
     */
    static final int REQUEST_VIDEO = 102;

    CommonActionBar commonActionBar;
    TextView tv_limit_amount;
    CheckBox cb_agree;
    Button btn_confirm;

    boolean agreed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_loan_confirmation_limit);
        ButterKnife.bind(this);
        initAll();
    }

    @Override
    protected void initView() {
        super.initView();
        commonActionBar.setActionBarListener(new CommonActionBar.ActionBarLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        // Starts disabled, so nothing can be confirmed before isCheck(true).
        btn_confirm.setEnabled(false);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmAmount();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        LoanStatusContentBean content = getContent();
        // Without a cached status or amount, the label keeps its layout text.
        if (content != null && content.getAmount() != null) {
            tv_limit_amount.setText(content.getAmount());
        }
    }

    /**
     * Walks the cached response one level at a time and returns null if any level is missing.
     */
    private LoanStatusContentBean getContent() {
        LoanStatusResponse response = myApplication.getLoanStatusResponse();
        if (response == null || response.getData() == null) {
            return null;
        }
        return response.getData().getContent();
    }

    /**
     * 点击协议：打开借款协议网页。
     */
    public void linAgree() {
        Intent intent = new Intent();
        intent.setClass(context, ShowSettleBillWebActivity.class);
        intent.putExtra("url", Device.IXDEVO_FASTLOAN + "contract/loanAgreement.do?username="
                + myApplication.getUserInfo().getUsername() + "&sessionid=" + myApplication.getUserInfo().getSessionId());
        intent.putExtra("title", "借款协议");
        ActivityLauncher.startActivity(context, intent);
    }

    /**
     * Records the tick and mirrors it in the button's enabled state.
     */
    public void isCheck(boolean isChecked) {
        agreed = isChecked;
        btn_confirm.setEnabled(isChecked);
    }

    void confirmAmount() {
        // Repeats the agreement check, so a call that bypasses the disabled button still stops
        // here.
        if (!agreed) {
            MessageUtils.showPlainToast(context, "请先阅读并同意借款协议");
            return;
        }
        LoanStatusContentBean content = getContent();
        // With no cached status, the request carries an empty applyId.
        String applyId = content == null ? "" : content.getApplyId();
        ApiServiceFactory.createService(Device.IXDEVO_FASTLOAN)
                .confirmAmount(myApplication.getUserInfo().getUsername(), myApplication.getUserInfo().getSessionId(), applyId)
                .enqueue(new ConfirmAmountCallback(this));
    }

    /**
     * 金额确认后录制视频。
     */
    void onAmountConfirmed() {
        Intent intent = new Intent();
        intent.setClass(context, VideoRecorderActivity.class);
        startActivityForResult(intent, REQUEST_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for this request moves on; a cancelled recording leaves this page open
        // so the step can be repeated.
        if (requestCode == REQUEST_VIDEO && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent();
            intent.setClass(context, LoanStatusActivity.class);
            // The status page is opened with the status extra set to 18, and this page finishes so
            // that back does not return to it.
            intent.putExtra("status", 18);
            startActivity(intent);
            finish();
        }
    }
}
