/*
 * Collects the second set of bank-card details, ID number, phone and optionally expiry date, CVV
 * and credit-card dates, and sends them as a bind request. onSetupViews reads the holder, number,
 * bank and type values passed by BCMAddBankCardActivity. onBindData decides from the
 * cdm_request_add_new_card flag whether the date section and its picker exist. On every onStart,
 * updateInputSections recomputes which sections show from appType, cardType and paySubType.
 * updateNextButton enables the next button from the required fields of the visible sections.
 * submitCardData validates the inputs in order, fills a ReqBindQpayBankCardBean and hands it to
 * the inherited sendBindCardRequest.
 */
package com.ixdevo.mach.android.openpos.pay.bankcard;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqBindQpayBankCardBean;
import com.ixdevo.mach.android.openpos.mach.MachInfoWebViewActivity;
import com.ixdevo.mach.android.openpos.mach.creditCardManage.bean.MonthDayOption;
import com.ixdevo.mach.android.openpos.pay.PaySubType;
import com.ixdevo.mach.android.openpos.pay.QpayBindCardActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.BankCardUtils;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.ValidationUtil;
import com.ixdevo.mach.android.widget.CommonActionBar;
import com.ixdevo.mach.android.widget.chooseDialog.SampleDisplayDialog;
import com.ixdevo.mach.android.widget.pickerview.TimePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class BCMBankCardDataActivity extends QpayBindCardActivity {

    private LinearLayout expireSafetyLayout;
    private Button safetyHelpButton;
    private Button phoneHelpButton;
    private EditText cardTypeInput;
    private EditText idNumberInput;
    private LinearLayout cardTypeLayout;
    private LinearLayout dateLayout;
    private EditText billDayInput;
    private EditText repaymentDayInput;
    private Button creditLimitClearButton;
    private TextView agreementText;
    private EditText creditLimitInput;
    /**
     * Holds the 31 day-of-month choices shown by datePicker; filled only by buildBillDayOptions.
     */
    ArrayList<MonthDayOption> billDayOptions;
    /**
     * Built only when the cdm_request_add_new_card flag is true; otherwise it stays null. The
     * repayment-day and bill-day clicks call show on it.
     */
    private com.bigkoo.pickerview.OptionsPickerView datePicker;
    private Button safetyClearButton;
    private Button phoneClearButton;
    private Button idNumberClearButton;
    private Button expireClearButton;
    private Button nextButton;
    TextView expireText;
    private EditText safetyCodeInput;
    private EditText phoneInput;

    private String accountName = "";
    private String cardId = "";
    private String bankCode = "";
    private String bankName = "";
    private String cardType = "";
    /**
     * Holds the auth type extra. It drives needsExpiryAndCvv, the auth_mode field and the choice
     * of model in submitCardData.
     */
    private String appType = "";
    private String pendingCardType = "";
    private String pendingBankCode = "";
    private String pendingBankName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bcm_bankcard_data);
        trackActivity(this);
        onSetupViews();
        onBindData();
        onInitListeners();
    }

    @Override
    protected void onSetupViews() {
        super.onSetupViews();
        // A missing extra yields null and replaces the "" default. submitCardData rejects null or
        // empty bank code, bank name and card type. A null appType makes needsExpiryAndCvv false.
        accountName = this.getIntent().getStringExtra("key_bind_card_hold");
        cardId = this.getIntent().getStringExtra("key_bind_card_nomb");
        bankCode = this.getIntent().getStringExtra("key_bind_bank_code");
        bankName = this.getIntent().getStringExtra("key_bind_bank_name");
        cardType = this.getIntent().getStringExtra("key_bind_card_type");
        appType = this.getIntent().getStringExtra("KEY_BIND_AUTH_TYPE");
    }

    @Override
    protected void onBindData() {
        super.onBindData();
        expireSafetyLayout = (LinearLayout) findViewById(R.id.ll_expire_safety);
        // This visibility is provisional. updateInputSections decides it again on every
        // onStart.
        expireSafetyLayout.setVisibility(View.VISIBLE);
        cardTypeInput = (EditText) findViewById(R.id.et_card_type);
        idNumberInput = (EditText) findViewById(R.id.et_idcd_number);
        expireText = (TextView) findViewById(R.id.et_bkcd_expire);
        safetyCodeInput = (EditText) findViewById(R.id.et_bkcd_safety);
        phoneInput = (EditText) findViewById(R.id.et_bkcd_phone);
        nextButton = (Button) findViewById(R.id.bt_do_nextstep);
        safetyHelpButton = (Button) findViewById(R.id.bt_bkcd_safety_help);
        phoneHelpButton = (Button) findViewById(R.id.bt_bkcd_phone_help);
        idNumberClearButton = (Button) findViewById(R.id.rl_idcd_number_clr);
        expireClearButton = (Button) findViewById(R.id.rl_bkcd_expire_clr);
        safetyClearButton = (Button) findViewById(R.id.rl_bkcd_safety_clr);
        phoneClearButton = (Button) findViewById(R.id.rl_bkcd_phone_clr);
        agreementText = (TextView) findViewById(R.id.tv_merchant_agrement);
        cardTypeLayout = (LinearLayout) findViewById(R.id.ll_card_type);
        dateLayout = (LinearLayout) findViewById(R.id.ll_date);
        creditLimitInput = (EditText) findViewById(R.id.et_bkcd_credit_limit);
        repaymentDayInput = (EditText) findViewById(R.id.et_bkcd_repayment_date);
        billDayInput = (EditText) findViewById(R.id.et_bkcd_bill_date);
        creditLimitClearButton = (Button) findViewById(R.id.bt_bkcd_credit_limit_clr);

        if (getIntent() != null) {
            // A missing flag defaults to false, which hides the date section and skips building
            // the picker.
            boolean cdm_request_add_new_card = getIntent().getBooleanExtra("cdm_request_add_new_card", false);
            if (cdm_request_add_new_card) {
                dateLayout.setVisibility(View.VISIBLE);
                initDatePicker();
            } else {
                dateLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onInitListeners() {
        super.onInitListeners();
        actionBar = (CommonActionBar) findViewById(R.id.actionbar);
        actionBar.setOnActionBarListener(new BankCardDataBackListener(this));
        BankCardDataTextWatcher bankCardDataTextWatcher = new BankCardDataTextWatcher(this);
        BankCardDataFocusListener bankCardDataFocusListener = new BankCardDataFocusListener(this);
        idNumberInput.addTextChangedListener(bankCardDataTextWatcher);
        idNumberInput.setOnFocusChangeListener(bankCardDataFocusListener);
        safetyCodeInput.addTextChangedListener(bankCardDataTextWatcher);
        safetyCodeInput.setOnFocusChangeListener(bankCardDataFocusListener);
        phoneInput.addTextChangedListener(bankCardDataTextWatcher);
        phoneInput.setOnFocusChangeListener(bankCardDataFocusListener);
        creditLimitInput.addTextChangedListener(bankCardDataTextWatcher);
        creditLimitInput.setOnFocusChangeListener(bankCardDataFocusListener);

        safetyHelpButton.setOnClickListener(this);
        phoneHelpButton.setOnClickListener(this);
        idNumberClearButton.setOnClickListener(this);
        expireClearButton.setOnClickListener(this);
        safetyClearButton.setOnClickListener(this);
        phoneClearButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        expireText.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        repaymentDayInput.setOnClickListener(this);
        billDayInput.setOnClickListener(this);
        creditLimitClearButton.setOnClickListener(this);
    }

    // Hides the keyboard and shows a year/month picker for the card expiry date
    private void showExpiryPicker() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        // The picker offers years from the current year through 50 years later and opens on today.
        // It is not cyclic and not cancelable, so a choice must be confirmed through
        // BankCardDataDatePickerListener. For example, in year Y the range is Y to Y+50.
        TimePickerView timePickerView = new TimePickerView(this, TimePickerView.Type.ALL, R.layout.pickerview_date_yymm);
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        timePickerView.setRange(currentYear, currentYear + 50);
        Date date = new Date();
        timePickerView.setTime(date);
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(false);
        timePickerView.setOnTimeSelectListener(new BankCardDataDatePickerListener(this));
        timePickerView.show();
    }

    // Refreshes the clear buttons and enables the next step once the required fields are filled in
    final void updateNextButton() {
        updateClearButtons();
        // The required fields follow the expiry/CVV section's visibility: ID, expiry, CVV and
        // phone when it shows, only ID and phone when it is gone. The credit limit is never
        // required for enabling the button.
        if (expireSafetyLayout.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(idNumberInput.getText().toString().trim()) || TextUtils.isEmpty(expireText.getText().toString().trim()) || TextUtils.isEmpty(safetyCodeInput.getText().toString().trim()) || TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
                setNextButtonEnabled(false);
            } else{
                setNextButtonEnabled(true);
            }
        } else {
            if (TextUtils.isEmpty(idNumberInput.getText().toString().trim()) || TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
                setNextButtonEnabled(false);
            } else{
                setNextButtonEnabled(true);
            }
        }
    }

    // Shows a clear button only for a focused, non-empty input
    final void updateClearButtons() {
        if (!TextUtils.isEmpty(idNumberInput.getText().toString().trim()) && idNumberInput.isFocused()) {
            idNumberClearButton.setVisibility(View.VISIBLE);
        } else {
            idNumberClearButton.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(safetyCodeInput.getText().toString().trim()) && safetyCodeInput.isFocused()) {
            safetyClearButton.setVisibility(View.VISIBLE);
        } else {
            safetyClearButton.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(phoneInput.getText().toString().trim()) && phoneInput.isFocused()) {
            phoneClearButton.setVisibility(View.VISIBLE);
        } else {
            phoneClearButton.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(creditLimitInput.getText().toString().trim()) && creditLimitInput.isFocused()) {
            creditLimitClearButton.setVisibility(View.VISIBLE);
        } else {
            creditLimitClearButton.setVisibility(View.INVISIBLE);
        }
    }

    private void setNextButtonEnabled(boolean enabled){
        nextButton.setEnabled(enabled);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running this in onStart rather than onCreate re-applies visibility and the quick-payment
        // prefill each time the screen comes back to the foreground.
        updateInputSections();
    }

    private void updateInputSections() {
        if (needsExpiryAndCvv()) {
            expireSafetyLayout.setVisibility(View.VISIBLE);
        } else {
            expireSafetyLayout.setVisibility(View.GONE);
        }
        if (paySubType == PaySubType.QUICK_PAYMENT) {
            // In quick payment the card type row shows the bank name combined with the card type
            // through BankCardUtils.
            cardTypeInput.setText(BankCardUtils.appendCardTypeName(bankName, cardType));
            cardTypeLayout.setVisibility(View.VISIBLE);
            // The ID field shows a masked form of the merchant's ID card number and is disabled.
            // For that reason submitCardData takes the real number from the merchant info rather
            // than from this field.
            idNumberInput.setText(BankCardUtils.maskCardNumber(myApplication.getMerchantInfo().getIdcard()));
            idNumberInput.setEnabled(false);
        } else {
            cardTypeLayout.setVisibility(View.GONE);
        }
    }

    // Expiry date and CVV are needed only for auth type "3" with card type "2"
    private boolean needsExpiryAndCvv() {
        return "3".equals(appType) && "2".equals(cardType);
    }

    @Override
    public void handleCommand(ApiResult apiResult) {}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_do_nextstep:
                submitCardData();
                break;
            case R.id.rl_idcd_number_clr:
                idNumberInput.setText("");
                break;
            case R.id.et_bkcd_expire:
                showExpiryPicker();
                break;
            case R.id.rl_bkcd_safety_clr:
                safetyCodeInput.setText("");
                break;
            case R.id.bt_bkcd_safety_help: {
                // Both help buttons open the same kind of dialog with a title, a hint string and a
                // sample image; only the content differs.
                SampleDisplayDialog sampleDisplayDialog = new SampleDisplayDialog(this, "安全码说明", getString(R.string.qpay_bank_card_cvv_hint_txt), R.drawable.bankcard_safetyno_sample);
                sampleDisplayDialog.show();
                break;
            }
            case R.id.rl_bkcd_phone_clr:
                phoneInput.setText("");
                break;
            case R.id.bt_bkcd_phone_help: {
                SampleDisplayDialog sampleDisplayDialog = new SampleDisplayDialog(this, "银行预留手机号说明", getString(R.string.qpay_bank_card_phone_no_hint_txt), R.drawable.bankcard_phoneno_sample);
                sampleDisplayDialog.show();
                break;
            }
            case R.id.bt_bkcd_credit_limit_clr:
                creditLimitInput.setText("");
                break;
            case R.id.et_bkcd_repayment_date:
                hideKeyboard();
                // Both date fields share one picker. Passing the clicked view lets the picker's
                // selection callback receive that view and tell the repayment field from the bill
                // field.
                datePicker.show(v);
                break;
            case R.id.et_bkcd_bill_date:
                hideKeyboard();
                datePicker.show(v);
                break;
            case R.id.tv_merchant_agrement:
                openAgreement();
                break;
            default:
                break;
        }
    }

    private void hideKeyboard(){
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and a focused view with a
        // window token exists; otherwise nothing happens.
        if (inputMethodManager.isActive()) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
    private void initDatePicker() {
        // The options must be built before setPicker receives them.
        buildBillDayOptions();
        datePicker = new com.bigkoo.pickerview.OptionsPickerView.Builder(this, new BankCardDataOptionPickerListener(this))
                .setContentTextSize(20).setDividerColor(0xFFCCCCCC).setSelectOptions(0)
                .setBgColor(0xFFFFFFFF)
                .setTitleBgColor(0xFFF3F3F3)
                .setCancelColor(0xFF737879)
                .setSubmitColor(0xFF436ED2)
                .setTextColorCenter(0xFF333333)
                .isCenterLabel(false).setBackgroundId(0x66000000).build();
        datePicker.setPicker(billDayOptions);
    }

    private void buildBillDayOptions() {
        billDayOptions = new ArrayList<>();
        // Builds 31 options: option i gets value i and a label for day i+1. For example i=0 gives
        // "每月1日" and i=30 gives "每月31日".
        for (int i = 0; i <= 30; i++) {
            billDayOptions.add(new MonthDayOption(i, "每月" + String.valueOf(i+1)+"日"));
        }
    }

    private void openAgreement() {
        MachInfoWebViewActivity.url = "http://www.pos-vendor.example/quickPayAgreement.html";
        MachInfoWebViewActivity.isNeedUseTitle = true;
        startActivity(MachInfoWebViewActivity.class);
    }

    private void submitCardData() {
        // Bank code, bank name and card type come only from the intent. If any is missing,
        // submission stops before any input is read.
        if (TextUtils.isEmpty(bankCode) || TextUtils.isEmpty(bankName) || TextUtils.isEmpty(cardType)) {
            MessageUtils.showPlainToast(_this, "请选择卡类型");
            return;
        }
        String cvv2 = safetyCodeInput.getText().toString().trim();
        // The expiry text is rearranged by BankCardUtils.swapHalves before the length check. The
        // transformed value is what must be 4 characters long and what gets sent.
        String card_valid = BankCardUtils.swapHalves(expireText.getText().toString().trim());
        String phone_no = phoneInput.getText().toString().trim();
        String cert_id = idNumberInput.getText().toString().trim();
        if (paySubType == PaySubType.QUICK_PAYMENT) {
            // The masked text shown in the ID field would fail the 18-character check, so quick
            // payment uses the merchant's stored ID number instead.
            cert_id = myApplication.getMerchantInfo().getIdcard();
        }
        LogUtil2.logDebug("QuickPay", " card_valid empty = " + TextUtils.isEmpty(card_valid) + " cert_id empty = " + TextUtils.isEmpty(cert_id));
        // Only the length is checked: exactly 18 characters passes, 17 or 19 is rejected.
        if (cert_id.length() != 18) {
            MessageUtils.showPlainToast(_this, "请输入正确的身份证号码");
            return;
        }
        // Expiry and CVV are validated only when the same condition that shows their section
        // holds. A 4-character expiry and a 3-character CVV are the only lengths accepted.
        if (needsExpiryAndCvv()) {
            if (card_valid.length() != 4) {
                MessageUtils.showPlainToast(_this, "请输入正确的有效期");
                return;
            }
            if (cvv2.length() != 3) {
                MessageUtils.showPlainToast(_this, "请输入正确的安全码");
                return;
            }
        }
        if (!ValidationUtil.isValidPhone(phone_no)) {
            MessageUtils.showPlainToast(_this, "请输入正确的手机号");
            return;
        }
        // The progress dialog appears only after every check has passed, so a rejected input never
        // leaves a dialog open.
        DialogUtil.showProgressDialog(_this, "正在处理，请稍后");
        ReqBindQpayBankCardBean reqBindQpayBankCardBean = new ReqBindQpayBankCardBean();
        reqBindQpayBankCardBean.setCard_bank_code(bankCode);
        reqBindQpayBankCardBean.setCard_bank_name(bankName);
        reqBindQpayBankCardBean.setCard_type(cardType);
        // CVV and validity are left off the request unless needsExpiryAndCvv holds, matching the
        // validation above.
        if (needsExpiryAndCvv()) {
            reqBindQpayBankCardBean.setCard_cvv(cvv2);
            reqBindQpayBankCardBean.setCard_valid(card_valid);
        }
        reqBindQpayBankCardBean.setCard_id(cardId);
        reqBindQpayBankCardBean.setAccount_name(accountName);
        reqBindQpayBankCardBean.setPhone_no(phone_no);
        reqBindQpayBankCardBean.setCert_id(cert_id);
        reqBindQpayBankCardBean.setUpgrade_card("0");
        reqBindQpayBankCardBean.setAuth_mode(appType);
        // Auth type "2" sends the fixed model "400"; every other auth type sends the pay sub
        // type's value.
        if ("2".equals(appType)) {
            reqBindQpayBankCardBean.setModel("400");
        } else {
            reqBindQpayBankCardBean.setModel(paySubType.getValue());
        }

        // Credit limit and days are read only when the date section is shown, and each one is
        // added only if non-empty.
        if (dateLayout.getVisibility() == View.VISIBLE) {
            String CreditLimited = creditLimitInput.getText().toString().trim();
            if (!TextUtils.isEmpty(CreditLimited)) {
                // The entered limit is parsed as an int and multiplied by 100, so "5000" is sent
                // as "500000".
                reqBindQpayBankCardBean.setCard_limit(String.valueOf(Integer.parseInt(CreditLimited) * 100));
            }
            String CardRepaymentDay = repaymentDayInput.getText().toString().trim();
            if (!TextUtils.isEmpty(CardRepaymentDay)) {
                // Stripping the label text built in buildBillDayOptions leaves only the day
                // number, for example "每月15日" becomes "15". The bill day below is handled the same
                // way.
                reqBindQpayBankCardBean.setCard_repayment_day(CardRepaymentDay.replace("每月", "").replace("日", "").trim());
            }
            String CardBillDay = billDayInput.getText().toString().trim();
            if (!TextUtils.isEmpty(CardBillDay)) {
                reqBindQpayBankCardBean.setCard_bill_day(CardBillDay.replace("每月", "").replace("日", "").trim());
            }
        }
        sendBindCardRequest(reqBindQpayBankCardBean);
    }
}
