/*
 * Collects the receiving bank card in steps, sharing its package-private fields with the callback
 * and listener classes that are each given this page. The card number, with spaces removed,
 * triggers a bank lookup on its first ten characters when the field loses focus or the bank label
 * is tapped, and onBankNameLoaded then shows the bank and marks cached branches stale. The city
 * comes from CityPicker, branches are fetched on demand and cached, and the code button is
 * disabled when a request is sent and when a countdown starts. Saving checks each field in order
 * and sends the card; submitAuth then refreshes the loan status.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.personalloan.api.ApiServiceFactory;
import com.ixdevo.mach.android.openpos.mach.personalloan.bean.BranchBankBean;
import com.ixdevo.mach.android.openpos.mach.personalloan.utils.CityPicker;
import com.ixdevo.mach.android.util.CountDownHelper;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.widget.CommonActionBar;
import com.ixdevo.mach.android.widget.chooseDialog.CustomListBottomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡认证：输入收款银行卡号（按卡 BIN 识别银行），选择开户城市和支行，输入预留手机号和短信验证码后保存。
 */
public class LoanBankCardActivity extends ActivityLauncher implements View.OnClickListener {

    CommonActionBar commonActionBar;
    EditText et_bankcard_no;
    TextView tv_bankcard_bank;
    TextView tv_bankcard_city;
    TextView tv_bankcard_bank_detial;
    EditText et_bankcard_phone;
    EditText et_verify_code;
    Button btn_send_code;
    Button btn_next_step;

    /** 卡 BIN 识别出的银行编码 */
    String bankNameCode;
    /** 所选开户城市的编码 */
    String bankCode;
    String province;
    String city;
    String branchCode;
    String branchName;
    /** 开户城市改变后需重新加载支行列表 */
    boolean needReload;
    /**
     * Cached branch list for the current bank and city. It is null until first loaded and is
     * reused by chooseBranch until needReload is set.
     */
    List<BranchBankBean> branchList;

    /**
     * Only the latest countdown is kept here, so startCountdown and onDestroy can cancel it.
     */
    private CountDownHelper countDownHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_loan_bank_card);
        initAll();
    }

    @Override
    protected void initView() {
        super.initView();
        commonActionBar = (CommonActionBar) findViewById(R.id.actionbar);
        et_bankcard_no = (EditText) findViewById(R.id.et_bankcard_no);
        tv_bankcard_bank = (TextView) findViewById(R.id.tv_bankcard_bank);
        tv_bankcard_city = (TextView) findViewById(R.id.tv_bankcard_city);
        tv_bankcard_bank_detial = (TextView) findViewById(R.id.tv_bankcard_bank_detial);
        et_bankcard_phone = (EditText) findViewById(R.id.et_bankcard_phone);
        et_verify_code = (EditText) findViewById(R.id.et_verify_code);
        btn_send_code = (Button) findViewById(R.id.btn_send_code);
        btn_next_step = (Button) findViewById(R.id.btn_next_step);

        commonActionBar.setActionBarListener(new BankCardTopBarListener(this));
        tv_bankcard_bank.setOnClickListener(this);
        tv_bankcard_city.setOnClickListener(this);
        tv_bankcard_bank_detial.setOnClickListener(this);
        btn_send_code.setOnClickListener(this);
        btn_next_step.setOnClickListener(this);
        findViewById(R.id.tv_support_bank).setOnClickListener(this);
        // Leaving the card field triggers the bank lookup, so the bank label follows the number
        // without an extra tap.
        et_bankcard_no.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    queryBankName();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // tv_support_bank only opens the supported-bank list page; tapping the bank label repeats
        // the lookup that runs on focus loss.
        switch (v.getId()) {
            case R.id.tv_bankcard_bank:
                queryBankName();
                break;
            case R.id.tv_support_bank:
                startActivity(context, SelcetBankCardActivity.class);
                break;
            case R.id.tv_bankcard_city:
                CityPicker.show(this, new BankCardPickerListener(this));
                break;
            case R.id.tv_bankcard_bank_detial:
                chooseBranch();
                break;
            case R.id.btn_send_code:
                sendVerifyCode();
                break;
            case R.id.btn_next_step:
                saveBankCard();
                break;
        }
    }

    private String getCardNo() {
        // Spaces are removed, so grouped input such as 1234 5678 9012 3456 becomes
        // 1234567890123456 before any length check or request.
        return et_bankcard_no.getText().toString().replace(" ", "");
    }

    /**
     * 按卡 BIN 查询开户银行。
     */
    void queryBankName() {
        String cardNo = getCardNo();
        // With fewer than ten characters the method returns silently, with no toast; for
        // 1234567890123456 the lookup sends 1234567890.
        if (cardNo.length() < 10) {
            return;
        }
        ApiServiceFactory.createService(Device.IXDEVO_FASTLOAN)
                .queryBankBin(myApplication.getUserInfo().getUsername(), myApplication.getUserInfo().getSessionId(), cardNo.substring(0, 10))
                .enqueue(new BankNameCallback(this));
    }

    void onBankNameLoaded() {
        // The label shows the code as received and switches to the normal text color.
        tv_bankcard_bank.setText(bankNameCode);
        tv_bankcard_bank.setTextColor(ContextCompat.getColor(context, R.color.text_color));
        // The bank has changed, so any cached branchList belongs to the old bank and must be
        // fetched again before chooseBranch reuses it.
        needReload = true;
        if (!TextUtils.isEmpty(bankCode)) {
            // 已选城市：重新加载支行，原先选中的支行仍在列表中时保留
            ApiServiceFactory.createService(Device.IXDEVO_FASTLOAN)
                    .queryBankBranch(myApplication.getUserInfo().getUsername(), myApplication.getUserInfo().getSessionId(), bankNameCode, bankCode)
                    .enqueue(new BranchBankListCallback(this));
        }
    }

    private void chooseBranch() {
        // Branches depend on both bank and city, so the bank is checked first and then the city.
        if (TextUtils.isEmpty(bankNameCode)) {
            MessageUtils.showPlainToast(context, "请先输入银行卡号");
            return;
        }
        if (TextUtils.isEmpty(bankCode)) {
            MessageUtils.showPlainToast(context, "请先选择开户城市");
            return;
        }
        // Fetches when the cache is stale or has never been loaded; otherwise it opens the cached
        // list without a request.
        if (needReload || branchList == null) {
            ApiServiceFactory.createService(Device.IXDEVO_FASTLOAN)
                    .queryBankBranch(myApplication.getUserInfo().getUsername(), myApplication.getUserInfo().getSessionId(), bankNameCode, bankCode)
                    .enqueue(new BranchBankRefreshCallback(this));
        } else {
            refreshBranchList();
        }
    }

    /**
     * 以底部列表显示支行，选中后写回页面。
     */
    void refreshBranchList() {
        // A null or empty list shows a toast instead of an empty dialog.
        if (branchList == null || branchList.isEmpty()) {
            MessageUtils.showPlainToast(context, "该城市暂无可选支行");
            return;
        }
        // The dialog and BranchPickListener get the same copy, so the listener works on exactly
        // the list that was shown, even if branchList is later replaced.
        ArrayList<BranchBankBean> branches = new ArrayList<>(branchList);
        CustomListBottomDialog<BranchBankBean> dialog = new CustomListBottomDialog<>(this, "", "选择支行", "", branches);
        dialog.setListener(new BranchPickListener(this, branches));
        dialog.show();
    }

    private void sendVerifyCode() {
        String phone = et_bankcard_phone.getText().toString().trim();
        // Only the length is checked, so any 11 characters pass; a shorter or longer entry stops
        // before the button is touched.
        if (phone.length() != 11) {
            MessageUtils.showPlainToast(context, "请输入正确的手机号");
            return;
        }
        // The button is disabled before the request so repeated taps cannot send several codes;
        // the override below re-enables it when the request fails.
        updateSendCodeButton(this, false);
        ApiServiceFactory.createService(Device.IXDEVO_FASTLOAN)
                .getVerifyCode(myApplication.getUserInfo().getUsername(), myApplication.getUserInfo().getSessionId(), "1", phone)
                .enqueue(new VerifyCodeCallback(this) {
                    @Override
                    public void onFailure(String error) {
                        super.onFailure(error);
                        updateSendCodeButton(LoanBankCardActivity.this, true);
                    }
                });
    }

    void startCountdown() {
        // A running countdown is cancelled first, so two helpers never drive the button at the
        // same time.
        if (countDownHelper != null) {
            countDownHelper.cancel();
        }
        updateSendCodeButton(this, false);
        countDownHelper = new CountDownHelper(60000L, 1000L, new LoanCountdownListener(this));
        countDownHelper.start(true);
    }

    static void updateSendCodeButton(LoanBankCardActivity activity, boolean enabled) {
        // Disabling leaves the label as it is; only re-enabling restores the 获取验证码 text.
        activity.btn_send_code.setEnabled(enabled);
        if (enabled) {
            activity.btn_send_code.setText("获取验证码");
        }
    }

    private void saveBankCard() {
        String cardNo = getCardNo();
        String phone = et_bankcard_phone.getText().toString().trim();
        String verifyCode = et_verify_code.getText().toString().trim();
        // Checks run in this order: card length of at least 12 characters after removing spaces, a
        // recognised bank, a city, a branch, an 11-character phone, and a non-empty code. The
        // first failure shows its toast and stops.
        if (cardNo.length() < 12) {
            MessageUtils.showPlainToast(context, "请输入正确的银行卡号");
            return;
        }
        if (TextUtils.isEmpty(bankNameCode)) {
            MessageUtils.showPlainToast(context, "未识别出开户银行，请核对卡号");
            return;
        }
        if (TextUtils.isEmpty(bankCode)) {
            MessageUtils.showPlainToast(context, "请选择开户城市");
            return;
        }
        if (TextUtils.isEmpty(branchCode)) {
            MessageUtils.showPlainToast(context, "请选择开户支行");
            return;
        }
        if (phone.length() != 11) {
            MessageUtils.showPlainToast(context, "请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            MessageUtils.showPlainToast(context, "请输入短信验证码");
            return;
        }
        // The bank name sent is the bank label's current text, which onBankNameLoaded set to
        // bankNameCode; the reply goes to BankCardAuthCallback.
        ApiServiceFactory.createService(Device.IXDEVO_FASTLOAN)
                .saveBankCard(myApplication.getUserInfo().getUsername(), myApplication.getUserInfo().getSessionId(),
                        cardNo, phone, verifyCode, bankNameCode, tv_bankcard_bank.getText().toString(), branchCode, "1")
                .enqueue(new BankCardAuthCallback(this));
    }

    /**
     * 银行卡保存成功后刷新借款状态，再决定进入运营商认证或信息核对。
     */
    void submitAuth() {
        // The reply goes to BankCardLoanStatusCallback; the "4.0" argument is passed as it is.
        ApiServiceFactory.createService(Device.IXDEVO_FASTLOAN)
                .getLoanStatus(myApplication.getUserInfo().getUsername(), myApplication.getUserInfo().getSessionId(), "4.0")
                .enqueue(new BankCardLoanStatusCallback(this));
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so the countdown listener, which holds this page, stops
        // driving the button once the page is destroyed.
        if (countDownHelper != null) {
            countDownHelper.cancel();
        }
        super.onDestroy();
    }
}
