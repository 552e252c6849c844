/*
 * Shows a title and message chosen from the msgStatus of the application's shared message info.
 * The screen closes on the OK button or the top bar's left button. Statuses 4, 5, 10 and 32, and
 * any unknown status, prefer the server's reason when it is non-empty, while statuses 1 and -1
 * always use fixed text.
 */
package com.ixdevo.mach.android.openpos.mach.quickenloans;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.openpos.bean.QuickenLoansInfoBean;
import com.ixdevo.mach.android.widget.topBar.TopBar;
import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * 快速贷款结果提示：实名付款成功或失败、审核中、放款中、审核未通过（附原因）。
 */
public class QuickenLoansApplicationResultMessageActivity extends BaseActivity {

    private TopBar topBar;
    private TextView titleView;
    private TextView messageView;
    private Button okButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quicken_loans_application_result_message);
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
        titleView = (TextView) findViewById(R.id.quicken_loans_application_textView_1);
        messageView = (TextView) findViewById(R.id.quicken_loans_application_textView_2);
        okButton = (Button) findViewById(R.id.quicken_loans_result_button_ok);
        okButton.setOnClickListener(this);
        showMessage();
    }

    private void showMessage() {
        // Reads getMsgInfo, not the quick-loan info that the application form fills in.
        QuickenLoansInfoBean info = myApplication.getMsgInfo();
        String reason = info.getReason();
        // For example, status 32 with an empty reason shows the same not-approved title and
        // default text as status 4. Status 7 falls through to the default branch.
        switch (info.getMsgStatus()) {
            case 1:
                titleView.setText("付款成功");
                messageView.setText("您的借款申请已提交，请等待审核");
                break;
            case -1:
                titleView.setText("付款失败");
                messageView.setText("实名付款未完成，请重新申请");
                break;
            case 4:
            case 32:
                titleView.setText("审核未通过");
                messageView.setText(TextUtils.isEmpty(reason) ? "很抱歉，您的借款申请未通过审核" : reason);
                break;
            case 5:
                titleView.setText("审核中");
                messageView.setText(TextUtils.isEmpty(reason) ? "您的借款申请正在审核中，请耐心等待" : reason);
                break;
            case 10:
                titleView.setText("放款中");
                messageView.setText(TextUtils.isEmpty(reason) ? "您的借款正在发放，请注意查收" : reason);
                break;
            default:
                titleView.setText("申请处理中");
                // The default branch has no fixed text, so an unknown status with no reason leaves
                // the message view empty.
                messageView.setText(TextUtils.isEmpty(reason) ? "" : reason);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.quicken_loans_result_button_ok) {
            finish();
        }
    }

    /**
     * Nothing on this screen starts a command, so there is nothing to handle.
     */
    @Override
    public void handleCommand(ApiResult result) {
    }
}
