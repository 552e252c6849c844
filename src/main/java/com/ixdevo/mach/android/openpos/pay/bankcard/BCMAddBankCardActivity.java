/*
 * Collects the card holder's name and card number, the first step of binding a bank card. onCreate
 * builds the screen and attaches one text watcher and one focus listener to both inputs; the next
 * button is enabled only while both inputs hold non-blank text. validateAndContinue checks the
 * name and the number length, then branches on paySubType. Quick payment sends the number to
 * QpayRequestApi.queryBankCardInfo with an AddBankCardInfoCallback. Real-name payment instead
 * forwards the bank chosen earlier in myApplication to BCMBankCardDataActivity through intent
 * extras.
 */
package com.ixdevo.mach.android.openpos.pay.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqSupportQpayBankListBean;
import com.ixdevo.mach.android.openpos.pay.PaySubType;
import com.ixdevo.mach.android.openpos.pay.QpayBindCardActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.ValidationUtil;
import com.ixdevo.mach.android.util.net.QpayRequestApi;
import com.ixdevo.mach.android.widget.CommonActionBar;

public class BCMAddBankCardActivity extends QpayBindCardActivity {

    private Button cameraButton;
    private Button holderClearButton;
    private Button nextButton;
    private Button numberClearButton;
    private EditText holderInput;
    private EditText numberInput;
    private TextView hintText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bcm_add_bankcard);
        trackActivity(this);
        // Order matters. onBindData looks up the views that onInitListeners and initHintAndHolder
        // dereference, so it must run before both.
        onSetupViews();
        onBindData();
        onInitListeners();
        initHintAndHolder();
    }

    @Override
    protected void onSetupViews() {
        super.onSetupViews();
    }

    @Override
    protected void onBindData() {
        super.onBindData();
        holderInput = (EditText) findViewById(R.id.et_bkcd_holder);
        numberInput = (EditText) findViewById(R.id.et_bkcd_number);
        holderClearButton = (Button) findViewById(R.id.rl_bkcd_holder_clr);
        numberClearButton = (Button) findViewById(R.id.rl_bkcd_number_clr);
        cameraButton = (Button) findViewById(R.id.rl_bkcd_number_camera);
        nextButton = (Button) findViewById(R.id.bt_do_nextstep);
        hintText = (TextView) findViewById(R.id.tv_bind_card_hint);
    }

    @Override
    protected void onInitListeners() {
        super.onInitListeners();
        actionBar = (CommonActionBar) findViewById(R.id.actionbar);
        // The title is set to an empty string in both branches, so only the back-button listener
        // differs between quick payment and other sub types.
        if (paySubType == PaySubType.QUICK_PAYMENT) {
            actionBar.setTitleText("");
            actionBar.setOnActionBarListener(new QuickPayBackListener(this));
        } else {
            actionBar.setTitleText("");
            actionBar.setOnActionBarListener(new RNamePayBackListener(this));
        }
        AddCardTextWatcher addCardTextWatcher = new AddCardTextWatcher(this);
        AddBankCardFocusListener addBankCardFocusListener = new AddBankCardFocusListener(this);
        holderInput.addTextChangedListener(addCardTextWatcher);
        holderInput.setOnFocusChangeListener(addBankCardFocusListener);
        numberInput.addTextChangedListener(addCardTextWatcher);
        numberInput.setOnFocusChangeListener(addBankCardFocusListener);
        holderClearButton.setOnClickListener(this);
        numberClearButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        // Run once here so the button reflects the inputs as they first appear, which is disabled
        // when both inputs are empty.
        updateNextButton();
    }

    // Refreshes the clear buttons and enables the next step once holder and number are filled in
    final void updateNextButton() {
        updateClearButtons();
        // Trimming makes whitespace-only input count as empty, so "  " keeps the button disabled.
        if (TextUtils.isEmpty(holderInput.getText().toString().trim()) || TextUtils.isEmpty(numberInput.getText().toString().trim())) {
            setNextButtonEnabled(false);
        } else{
            setNextButtonEnabled(true);
        }
    }

    // Shows a clear button only for a focused, non-empty input
    final void updateClearButtons() {
        // In quick payment the holder input is disabled and not focusable, so isFocused stays
        // false and its clear button stays hidden.
        if (!TextUtils.isEmpty(holderInput.getText().toString().trim()) && holderInput.isFocused()) {
            holderClearButton.setVisibility(View.VISIBLE);
        } else {
            holderClearButton.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(numberInput.getText().toString().trim()) && numberInput.isFocused()) {
            numberClearButton.setVisibility(View.VISIBLE);
        } else {
            numberClearButton.setVisibility(View.INVISIBLE);
        }
    }

    private void setNextButtonEnabled(boolean enabled){
        nextButton.setEnabled(enabled);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Only RNAME_PAYMENT and QUICK_PAYMENT change this screen; any other sub type keeps the
     * layout's hint and an editable holder input.
     */
    private void initHintAndHolder() {
        if (paySubType == PaySubType.RNAME_PAYMENT) {
            hintText.setText("请填写持卡人姓名/卡号");
        } else if (paySubType == PaySubType.QUICK_PAYMENT) {
            hintText.setText("请绑定持卡人本人的银行卡");
            // This runs after onInitListeners, so the watcher registered on the holder input sees
            // the prefilled applicant name. The input is then locked, leaving the merchant's
            // applicant as the only holder name in quick payment.
            holderInput.setText(myApplication.getMerchantInfo().getApplicant());
            holderInput.setEnabled(false);
            holderInput.setFocusable(false);
            holderClearButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void handleCommand(ApiResult apiResult) {}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // These keys must match the ones read back in onRestoreInstanceState.
            outState.putString("key_bkcd_holder", holderInput.getText().toString());
            outState.putString("key_bkcd_number", numberInput.getText().toString());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            holderInput.setText(savedInstanceState.getString("key_bkcd_holder"));
            numberInput.setText(savedInstanceState.getString("key_bkcd_number"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bkcd_holder_clr:
                holderInput.setText("");
                break;
            case R.id.rl_bkcd_number_clr:
                numberInput.setText("");
                break;
            case R.id.bt_do_nextstep:
                validateAndContinue();
                break;
            default: {
                break;
            }
        }
    }

    /**
     * The progress dialog is shown before the asynchronous query starts. The callback gets the
     * name and number so it can carry them past the query result.
     */
    private void submitCardInfo(String name, String no) {
        DialogUtil.showProgressDialog(_this, "正在处理，请稍后");
        QpayRequestApi.queryBankCardInfo(device, paySubType.getValue(), no, new AddBankCardInfoCallback(this, name, no));
    }

    /**
     * The checks run in order and stop at the first failure: the name rule first, then a minimum
     * length of 10 characters for the number. For example "622848001" (9 characters) is rejected
     * and "6228480012" (10) passes. Only the length is checked here, not the digits. When the sub
     * type is neither QUICK_PAYMENT nor RNAME_PAYMENT, valid input leads to no action.
     */
    private void validateAndContinue() {
        String account_name = holderInput.getText().toString().trim();
        String bank_card_no = numberInput.getText().toString().trim();
        if (!ValidationUtil.isChineseName(account_name)) {
            MessageUtils.showDefaultToast(this, getString(R.string.rule_realName));
        } else if (bank_card_no.length() < 10) {
            MessageUtils.showDefaultToast(this, "请输入正确的卡号");
        }else {
            if (paySubType == PaySubType.QUICK_PAYMENT) {
                submitCardInfo(account_name,bank_card_no);
            } else if (paySubType == PaySubType.RNAME_PAYMENT) {
                // The bank name, code and card type come from the bank selected earlier in the
                // application, not from this screen.
                ReqSupportQpayBankListBean.SupportQpayBankItem item = myApplication.getSelectedQpayBank();
                // Auth type "3" becomes appType in BCMBankCardDataActivity. There it is one of the
                // two conditions that turn on the expiry and CVV fields.
                startCardDataActivity("3", account_name, bank_card_no, item.getBank_name(), item.getBank_code(), item.getCard_type());
            }
        }
    }

    /**
     * The extra keys written here are the keys BCMBankCardDataActivity.onSetupViews reads, so a
     * rename must change both files. FLAG_ACTIVITY_CLEAR_TOP lets an existing instance of the data
     * activity on the back stack be reused rather than stacked again.
     */
    final void startCardDataActivity(String auth_type, String account_name, String card_id, String bank_name, String bank_code, String card_type) {
        LogUtil2.logDebug("QuickPay", "gotoInputCardDate = " + bank_name + bank_code + card_type);
        Intent intent = new Intent();
        intent.setClass(_this, BCMBankCardDataActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key_bind_card_hold", account_name);
        intent.putExtra("key_bind_card_nomb", card_id);
        intent.putExtra("key_bind_bank_name", bank_name);
        intent.putExtra("key_bind_bank_code", bank_code);
        intent.putExtra("key_bind_card_type", card_type);
        intent.putExtra("KEY_BIND_AUTH_TYPE", auth_type);
        // The three boolean flags from this activity's own intent are passed on unchanged and
        // default to false when absent. The next screen uses cdm_request_add_new_card to decide
        // whether to show the credit-limit and date section.
        if (this.getIntent() != null) {
            boolean cdm_request_add_new_card = this.getIntent().getBooleanExtra("cdm_request_add_new_card", false);
            intent.putExtra("cdm_request_add_new_card", cdm_request_add_new_card);
            boolean bill_load_request_add_new_credit_card = this.getIntent().getBooleanExtra("bill_load_request_add_new_credit_card", false);
            intent.putExtra("bill_load_request_add_new_credit_card", bill_load_request_add_new_credit_card);
            boolean bill_load_request_add_new_debit_card = this.getIntent().getBooleanExtra("bill_load_request_add_new_debit_card", false);
            intent.putExtra("bill_load_request_add_new_debit_card", bill_load_request_add_new_debit_card);
        }
        // The data activity is started for a result under request code 1024.
        this.startActivityForResult(intent, 1024);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
