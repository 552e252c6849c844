/*
 * Collects six loan application answers in the application's shared QuickenLoansInfoBean and
 * submits them. Each row opens SingleSelectActivity for a result, using its own callFrom code. On
 * return, only the social security and fund answers are stored here, from the returned position,
 * and showValues then redraws all six from the bean. Submitting checks that every answer is
 * present, builds a JSON object and calls the device's credit-and-apply method on a
 * ReflectInvokeThread. handleCommand then opens the entrance screen on success.
 */
package com.ixdevo.mach.android.openpos.mach.quickenloans;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.QuickenLoansInfoBean;
import com.ixdevo.mach.android.openpos.common.SingleSelectActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.topBar.TopBar;
import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速贷款申请资料：婚姻、学历、房贷、发薪方式、社保和公积金，每项在单选页中选择并保存；
 * 资料齐全后提交申请，再回到入口页按新状态跳转。
 */
public class QuickenLoansApplicationActivity extends BaseActivity {

    /**
     * Request code for every SingleSelectActivity launch. onActivityResult does not check it and
     * goes by selecting instead.
     */
    static final int REQUEST_SELECT = 110;

    /** 各资料行的 id 与单选页 callFrom 一一对应 */
    private static final int[] ROW_IDS = {R.id.quicken_loans_application_marry, R.id.quicken_loans_application_education,
            R.id.quicken_loans_application_housing_loan, R.id.quicken_loans_application_pay_way,
            R.id.quicken_loans_application_social_security, R.id.quicken_loans_application_fund};
    /**
     * The values 13 and 14 are also the ones onActivityResult checks. Changing or reordering them
     * stops the social security and fund answers from being stored.
     */
    private static final int[] CALL_FROM = {7, 10, 11, 12, 13, 14};

    private TopBar topBar;
    private TextView marryView, educationView, housingLoanView, payWayView, socialSecurityView, fundView;
    private Button submitButton;
    /** 正在选择的资料（单选页的 callFrom） */
    private int selecting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quicken_loans_application);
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
        marryView = (TextView) findViewById(R.id.quicken_loans_application_marry_value);
        educationView = (TextView) findViewById(R.id.quicken_loans_application_education_value);
        housingLoanView = (TextView) findViewById(R.id.quicken_loans_application_housing_loan_value);
        payWayView = (TextView) findViewById(R.id.quicken_loans_application_pay_way_value);
        socialSecurityView = (TextView) findViewById(R.id.quicken_loans_application_social_security_value);
        fundView = (TextView) findViewById(R.id.quicken_loans_application_fund_value);
        submitButton = (Button) findViewById(R.id.quicken_loans_application_button_submit);
        // Every row shares this activity as its click listener, and onClick tells the rows apart
        // by view id.
        for (int id : ROW_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        submitButton.setOnClickListener(this);
        // Draws whatever is already in the shared bean, so answers saved earlier show up when the
        // screen opens.
        showValues();
    }

    /**
     * Maps a stored index string to its option label. Empty, non-numeric or out-of-range input
     * gives an empty label: with a three-item array, "2" gives options[2], while "3" or "x" gives
     * "".
     */
    private static String option(String[] options, String index) {
        if (TextUtils.isEmpty(index)) {
            return "";
        }
        try {
            int i = Integer.parseInt(index);
            return i >= 0 && i < options.length ? options[i] : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private void showValues() {
        QuickenLoansInfoBean info = myApplication.getQuickenLoansInfo();
        // Marriage is stored as a 1-based int, unlike the other answers. For example, 1 shows
        // MARRIAGE_OPTIONS[0], and 0 or a value past the array length shows nothing.
        int marry = info.getMarry();
        marryView.setText(marry >= 1 && marry <= SingleSelectActivity.MARRIAGE_OPTIONS.length
                ? SingleSelectActivity.MARRIAGE_OPTIONS[marry - 1] : "");
        educationView.setText(option(SingleSelectActivity.EDUCATION_OPTIONS, info.getEducation()));
        housingLoanView.setText(option(SingleSelectActivity.HOUSING_LOAN_OPTIONS, info.getHousingLoan()));
        payWayView.setText(option(SingleSelectActivity.COMPANY_PAY_WAY_OPTIONS, info.getCompanyPayWay()));
        socialSecurityView.setText(option(SingleSelectActivity.SOCIAL_SECURITY_OPTIONS, info.getSocietySecurity()));
        // The fund answer is labelled from SOCIAL_SECURITY_OPTIONS, the same list used by the
        // social security row.
        fundView.setText(option(SingleSelectActivity.SOCIAL_SECURITY_OPTIONS, info.getFundDetails()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.quicken_loans_application_button_submit) {
            submit();
            return;
        }
        for (int i = 0; i < ROW_IDS.length; i++) {
            if (v.getId() == ROW_IDS[i]) {
                Intent intent = new Intent(this, SingleSelectActivity.class);
                intent.putExtra("callFrom", CALL_FROM[i]);
                // The result intent carries only a position, so this records which answer that
                // position belongs to.
                selecting = CALL_FROM[i];
                startActivityForResult(intent, REQUEST_SELECT);
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 社保、公积金的单选页只返回所选位置，由本页记下
        if (resultCode == RESULT_OK && data != null && data.hasExtra("position")) {
            // The default of 0 is never used because hasExtra was checked first. For example,
            // position 2 is stored as the string "2", and option() later turns it back into a
            // label.
            String position = String.valueOf(data.getIntExtra("position", 0));
            if (selecting == 13) {
                myApplication.getQuickenLoansInfo().setSocietySecurity(position);
            } else if (selecting == 14) {
                myApplication.getQuickenLoansInfo().setFundDetails(position);
            }
        }
        // Runs for every result, including a cancelled one, so the labels always match the bean.
        showValues();
    }

    private void submit() {
        QuickenLoansInfoBean info = myApplication.getQuickenLoansInfo();
        // Marriage counts as missing at 0 or below, and each other answer counts as missing when
        // null or empty. A single missing answer stops the submit with a toast.
        if (info.getMarry() <= 0 || TextUtils.isEmpty(info.getEducation()) || TextUtils.isEmpty(info.getHousingLoan())
                || TextUtils.isEmpty(info.getCompanyPayWay()) || TextUtils.isEmpty(info.getSocietySecurity())
                || TextUtils.isEmpty(info.getFundDetails())) {
            MessageUtils.showPlainToast(this, "请完善申请资料");
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("marry", info.getMarry());
            data.put("education", info.getEducation());
            data.put("housingLoan", info.getHousingLoan());
            data.put("companyPayWay", info.getCompanyPayWay());
            data.put("socialSecurity", info.getSocietySecurity());
            data.put("fundDetails", info.getFundDetails());
        } catch (JSONException e) {
            // If building the JSON fails, the submit is abandoned with no progress dialog and no
            // message.
            return;
        }
        DialogUtil.showProgress(this, "提示", "正在提交申请...");
        // 类型 0：提交申请（1、2 为单选页保存婚姻、性别）
        new ReflectInvokeThread(device, commHandler, "doQuickenLoansSendCreditAndApply",
                myApplication.getUserInfo().getUserName(), myApplication.getUserInfo().getSessionId(), 0, data.toString()).start();
    }

    @Override
    public void handleCommand(ApiResult result) {
        // Only results tagged with the apply method are handled here, and any other result
        // reaching this screen is ignored.
        if (result.matchesTag("doQuickenLoansSendCreditAndApply")) {
            // A code of 0 means success. Any other code leaves the screen open with a retry toast,
            // and the answers stay as they were.
            if (result.getCode() == 0) {
                // 申请已提交：由入口页按最新状态打开对应页面
                startActivity(QuickenLoansMainEntranceActivity.class);
                // Finished after the entrance screen is started, so this form is not left behind
                // it.
                finish();
            } else {
                MessageUtils.showPlainToast(this, "提交申请失败，请重试！");
            }
        }
    }
}
