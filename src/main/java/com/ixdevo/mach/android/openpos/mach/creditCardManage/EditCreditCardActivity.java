/*
 * Edit screen for one bound card's limit, bill day and repayment day. start2 packs the card's
 * current values into intent extras, onCreate shows them through fillCardInfo and builds one day
 * picker shared by both date fields, and submit validates the fields, turns them back into numbers
 * and hands a ModifyCardInfoBean to CreditCardPresenter. The outcome returns through
 * dismissProgress, which finishes with RESULT_OK, or through showError.
 */
package com.ixdevo.mach.android.openpos.mach.creditCardManage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.qpaybean.ModifyCardInfoBean;
import com.ixdevo.mach.android.openpos.mach.creditCardManage.bean.MonthDayOption;
import com.ixdevo.mach.android.openpos.pay.PayLauncher;
import com.ixdevo.mach.android.openpos.pay.PaySubType;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.widget.CommonActionBar;
import com.ixdevo.mach.android.widget.editText.CustomEditText;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditCreditCardActivity extends CreditCardBaseActivity implements ModifyCardContract.ModifyCardView {

    @BindView(R.id.actionbar)
    CommonActionBar mActionbar;
    @BindView(R.id.editTextBankCardHolder)
    CustomEditText mEditTextBankCardHolder;
    @BindView(R.id.editTextBankCardNo)
    CustomEditText mEditTextBankCardNo;
    @BindView(R.id.editTextBank)
    CustomEditText mEditTextBank;
    @BindView(R.id.editTextCreditLimit)
    CustomEditText mEditTextCreditLimit;
    @BindView(R.id.btnCreditLimitClear)
    Button mBtnCreditLimitClear;
    @BindView(R.id.editTextRepaymentDate)
    CustomEditText mEditTextRepaymentDate;
    @BindView(R.id.editTextBillDate)
    CustomEditText mEditTextBillDate;
    @BindView(R.id.btnAddCard)
    Button mBtnAddCard;

    private ModifyCardContract.ModifyCardPresenter presenter;

    /**
     * CARD_NO carries whatever card id the caller passes and is sent back unchanged as card_id on
     * submit; the caller receives the result under requestCode.
     */
    public static void start2(Activity activity, int requestCode, String cardNo, String cardNoLast4, String bankName, String creditLimit, String billDate, String repaymentDate, String bindId, String authMode) {
        Intent intent = new Intent(activity, EditCreditCardActivity.class);
        intent.putExtra("CARD_NO", cardNo);
        intent.putExtra("BANK", bankName);
        intent.putExtra("CREDIT_LIMIT", creditLimit);
        intent.putExtra("BILL_DATE", billDate);
        intent.putExtra("REPAYMENT_DATE", repaymentDate);
        intent.putExtra("BIND_ID", bindId);
        intent.putExtra("AUTH_MODE", authMode);
        intent.putExtra("CARD_NO_LAST4", cardNoLast4);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 31 options, index i labelled as day i+1, so index 0 is 每月1日.
     */
    ArrayList<MonthDayOption> dayOptions;
    private com.bigkoo.pickerview.OptionsPickerView datePicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credit_card_add_new_card);
        ButterKnife.bind(this);

        // The presenter is created before any listener can trigger submit.
        presenter = new CreditCardPresenter(this);
        initListeners();
        fillCardInfo();
        initDatePicker();
    }

    private void initDatePicker() {
        initDayOptions();
        // OptionPickerListener receives the chosen option; the colours are ARGB ints.
        datePicker = new com.bigkoo.pickerview.OptionsPickerView.Builder(EditCreditCardActivity.this, new OptionPickerListener(EditCreditCardActivity.this))
                .setContentTextSize(20)
                .setDividerColor(0xFFCCCCCC)
                .setSelectOptions(0)
                .setBgColor(0xFFFFFFFF)
                .setTitleBgColor(0xFFF3F3F3)
                .setCancelColor(0xFF737879)
                .setSubmitColor(0xFF436ED2)
                .setTextColorCenter(0xFF333333)
                .isCenterLabel(false)
                .setBackgroundId(0x66000000)
                .build();
        datePicker.setPicker(dayOptions);
    }

    private void initDayOptions() {
        dayOptions = new ArrayList<>();
        for (int i = 0; i <= 30; i++) {
            // submit removes exactly the 每月 and 日 literals to get the day back, so these labels
            // and the text written by fillCardInfo must reduce to a bare number that way.
            dayOptions.add(new MonthDayOption(i, "每月" + String.valueOf(i + 1) + "日"));
        }
    }

    private void fillCardInfo() {
        try {
            if (getIntent() == null) {
                return;
            }
            // Passes "--" as the fallback to DialogUtil.valueOrDefault before masking.
            mEditTextBankCardNo.setText(maskCardNumber(DialogUtil.valueOrDefault(getIntent().getStringExtra("CARD_NO"), "--")));
            mEditTextBankCardNo.setEnabled(false);
            mEditTextBank.setText(getIntent().getStringExtra("BANK"));
            mEditTextBank.setEnabled(false);

            // The limit arrives in cents and is shown in whole units by integer division: "500000"
            // shows 5000, "12345" shows 123, and 0 leaves the field empty. A non-numeric limit
            // throws here, and the catch then skips the two date fields below.
            String cl = String.valueOf(Integer.parseInt(DialogUtil.valueOrDefault(getIntent().getStringExtra("CREDIT_LIMIT"), "0")) / 100);
            if (!cl.equals("0")) {
                mEditTextCreditLimit.setText(cl);
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("BILL_DATE"))) {
                mEditTextBillDate.setText(getString(R.string.cdm_format_date, getIntent().getStringExtra("BILL_DATE")));
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("REPAYMENT_DATE"))) {
                mEditTextRepaymentDate.setText(getString(R.string.cdm_format_date, getIntent().getStringExtra("REPAYMENT_DATE")));
            }
        } catch (Exception e) {
            LogUtil2.logDebug(getLocalClassName(), e.toString());
        }
    }

    /**
     * Empty input becomes "--"; only a 16-character value has its letters replaced, so
     * "6222AAAAAAAA1234" becomes "6222********1234", and other lengths pass through unchanged.
     */
    private String maskCardNumber(String cardNo) {
        if (TextUtils.isEmpty(cardNo)) {
            cardNo = "--";
        } else if (cardNo.length() == 16) {
            Pattern p = Pattern.compile("[A-Za-z]");
            Matcher m = p.matcher(cardNo);
            cardNo = m.replaceAll("*");
        }
        return cardNo;
    }

    private void initListeners() {
        mActionbar.setActionBarListener(new ActionBarClickListener(EditCreditCardActivity.this));
        mEditTextCreditLimit.addTextChangedListener(new CreditLimitWatcher(this));
    }

    @Override
    public void handleCommand(ApiResult apiResult) {
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * ButterKnife turns this annotation into the debounced click listeners set up in
     * EditCreditCardActivity_ViewBinding.
     */
    @OnClick({
            R.id.editTextBank, R.id.btnCreditLimitClear, R.id.editTextRepaymentDate, R.id.editTextBillDate,
            R.id.btnAddCard
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.editTextBank:
                PayLauncher.querySupportBankList(_this, device, PaySubType.QUICK_PAYMENT);
                break;

            case R.id.btnCreditLimitClear:
                mEditTextCreditLimit.setText("");
                break;

            case R.id.editTextRepaymentDate:
                // Hides the soft keyboard first so it does not stay open over the picker.
                hideKeyboard();
                // The picker passes this view back to its select callback, which is how a single
                // picker serves both date fields.
                datePicker.show(view);
                break;

            case R.id.editTextBillDate:
                hideKeyboard();
                datePicker.show(view);
                break;

            case R.id.btnAddCard:
                submit();
                break;

            default:
                break;
        }
    }

    private void hideKeyboard() {
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Skips the call when no view has focus or the focused view is not attached to a window.
        if (mInputMethodManager.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void submit() {
        String creditLimit = mEditTextCreditLimit.getText().toString().trim();
        String repaymentDate = mEditTextRepaymentDate.getText().toString().trim();
        String billDate = mEditTextBillDate.getText().toString().trim();

        ModifyCardInfoBean modifyCardInfoBean = new ModifyCardInfoBean();
        // Fields are checked in the order limit, repayment day, bill day, and only the first
        // missing one is reported.
        if (TextUtils.isEmpty(creditLimit)) {
            showWarning("请输入卡额度");
        } else if (TextUtils.isEmpty(repaymentDate)) {
            showWarning("请选择还款日");
        } else if (TextUtils.isEmpty(billDate)) {
            showWarning("请选择账单日");
        } else {
            // Converts whole units to cents, so 5000 becomes 500000. parseInt throws on non-digit
            // text, and the int product wraps for inputs above 21474836.
            int cl = Integer.parseInt(creditLimit) * 100;
            modifyCardInfoBean.setCard_limit(String.valueOf(cl));
            modifyCardInfoBean.setCard_repayment_day(repaymentDate.replace("每月", "").replace("日", ""));
            modifyCardInfoBean.setCard_bill_day(billDate.replace("每月", "").replace("日", ""));

            // Card id, auth mode and bind id come straight from start2's extras.
            if (getIntent() != null) {
                modifyCardInfoBean.setCard_id(getIntent().getStringExtra("CARD_NO"));
                modifyCardInfoBean.setAuth_mode(getIntent().getStringExtra("AUTH_MODE"));
                modifyCardInfoBean.setBind_id(getIntent().getStringExtra("BIND_ID"));
            }
            // Progress stays up until CardBindCallback hides it on the response.
            showProgress();
            presenter.modifyCard(device, modifyCardInfoBean);
        }
    }

    @Override
    public void dismissProgress() {
        showToast("修改成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showError(String errorMsg) {
        showToast(errorMsg);
    }

    /**
     * Used for local validation messages, which are shown the same way as errors.
     */
    public void showWarning(String warningMsg) {
        showToast(warningMsg);
    }
}
