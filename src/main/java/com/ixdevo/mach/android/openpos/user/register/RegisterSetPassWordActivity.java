/*
 * Final step of sign-up, also used to set a password when the KEY_SET_PWD_FROM extra is 1. It
 * reads the name, phone, code and region details from the launching intent and collects a password
 * twice. It then checks that the two entries match and meet the current rule, encrypts the
 * password and sends verifyRegister on a background thread. The rule depends on a licence-check
 * flag that is fetched at start and stored in myApplication. When handleCommand sees
 * verifyRegister succeed, it logs in with the phone number and the plain password.
 */
package com.ixdevo.mach.android.openpos.user.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.ResponseCheckLicenseBean;
import com.ixdevo.mach.android.openpos.user.login.LoginActivity;
import com.ixdevo.mach.android.openpos.user.login.UserLoginActivity;
import com.ixdevo.mach.android.util.AnalyticsReporter;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.PasswordEncryptor;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.util.ValidationUtil;

public class RegisterSetPassWordActivity extends LoginActivity {

    private RelativeLayout statusLayout;
    private TextView statusText;
    private ImageView statusIcon;
    private EditText passwordEdit;
    private Button clearPasswordButton;
    private EditText confirmEdit;
    private Button clearConfirmButton;
    private Button completeButton;

    private TextWatcher textWatcher;
    private View.OnFocusChangeListener focusListener;
    private String realName;
    private String mobileNo;
    private String province;
    private String provinceNo;
    private String city;
    private String cityNo;
    private String areaName;
    private String areaNo;
    private String address;
    private String registerType;
    private String encryptedPassword;
    private String account;
    private String verifyCode2;

    /**
     * Trimmed plain password from the last submit. It is kept so that handleCommand can log in
     * with it after the server accepts the encrypted form.
     */
    private String password2;
    /**
     * Stays 0 unless the intent says otherwise. It picks both the pwdFrom value sent to the server
     * and the success toast.
     */
    private int setPwdFrom = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_register_reset_pwd);

        initData();
        bindViews();
        bindListeners();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, goToLogin brings the login screen forward and clears
        // the activities stacked above it.
        goToLogin();
    }

    private void initData() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Starts the licence-check query before the intent is read. handleCommand stores the
        // answer in myApplication, and submitPassword reads it to choose the password rule.
        new ReflectInvokeThread(device, commHandler, "queryCheckingLicence", "").start();

        Intent intent = getIntent();
        // Without an intent there are no registration details, so the screen finishes and these
        // fields stay null.
        if (intent == null) {
            RegisterSetPassWordActivity.this.finish();
            return;
        }
        setPwdFrom = intent.getIntExtra("KEY_SET_PWD_FROM", 0);
        registerType = "normal";
        realName = intent.getStringExtra("KEY_REAL_NAME");
        mobileNo = intent.getStringExtra("KEY_MOBILE_NO");
        verifyCode2 = intent.getStringExtra("KEY_VERIFY_CODE");
        province = intent.getStringExtra("KEY_PROVINCE");
        provinceNo = intent.getStringExtra("KEY_PROVINCE_NO");
        city = intent.getStringExtra("KEY_CITY");
        cityNo = intent.getStringExtra("KEY_CITY_NO");
        areaName = intent.getStringExtra("KEY_AREA_NAME");
        areaNo = intent.getStringExtra("KEY_AREA_NO");
        address = intent.getStringExtra("KEY_ADDRESS");

        // TextUtils.isEmpty treats null as empty. After these lines every detail is a non-null
        // string, and a missing extra is sent as an empty string.
        realName = TextUtils.isEmpty(realName) ? "" : realName;
        mobileNo = TextUtils.isEmpty(mobileNo) ? "" : mobileNo;
        verifyCode2 = TextUtils.isEmpty(verifyCode2) ? "" : verifyCode2;
        province = TextUtils.isEmpty(province) ? "" : province;
        provinceNo = TextUtils.isEmpty(provinceNo) ? "" : provinceNo;
        city = TextUtils.isEmpty(city) ? "" : city;
        cityNo = TextUtils.isEmpty(cityNo) ? "" : cityNo;
        areaName = TextUtils.isEmpty(areaName) ? "" : areaName;
        areaNo = TextUtils.isEmpty(areaNo) ? "" : areaNo;
        address = TextUtils.isEmpty(address) ? "" : address;

        // The phone number doubles as the account name, used both for the request and for the
        // later login.
        account = mobileNo;
    }

    private void bindViews() {
        passwordEdit = (EditText) findViewById(R.id.et_set_password);
        confirmEdit = (EditText) findViewById(R.id.et_confirm_pswd);
        completeButton = (Button) findViewById(R.id.bt_todo_complet);

        clearPasswordButton = (Button) findViewById(R.id.bt_set_password_clr);
        clearConfirmButton = (Button) findViewById(R.id.bt_confirm_pswd_clr);

        statusText = (TextView) findViewById(R.id.tv_status);
        statusLayout = (RelativeLayout) findViewById(R.id.rl_status);
        statusIcon = (ImageView) findViewById(R.id.iv_status_icon);
    }

    private void bindListeners() {
        findViewById(R.id.rl_topleft_back).setOnClickListener(new BackClickListener2(this));

        textWatcher = new PasswordTextWatcher(this);
        focusListener = new PasswordFocusListener(this);

        passwordEdit.addTextChangedListener(textWatcher);
        confirmEdit.addTextChangedListener(textWatcher);

        passwordEdit.setOnFocusChangeListener(focusListener);
        confirmEdit.setOnFocusChangeListener(focusListener);

        clearPasswordButton.setOnClickListener(this);
        clearConfirmButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
    }

    final void updateClearButtons() {
        // A clear button shows only when its field is focused and holds non-blank text, so a field
        // with just spaces keeps it hidden. INVISIBLE keeps the button's layout space.
        if (!TextUtils.isEmpty(passwordEdit.getText().toString().trim()) && passwordEdit.isFocused()) {
            clearPasswordButton.setVisibility(View.VISIBLE);
        } else {
            clearPasswordButton.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(confirmEdit.getText().toString().trim()) && confirmEdit.isFocused()) {
            clearConfirmButton.setVisibility(View.VISIBLE);
        } else {
            clearConfirmButton.setVisibility(View.INVISIBLE);
        }
    }

    final void updateCompleteButton() {
        // The clear buttons are refreshed here as well, because the shared text watcher calls only
        // this method.
        updateClearButtons();

        // The button is enabled unless both fields are empty, judged on untrimmed text. For
        // example, password abc with an empty confirmation enables it, and submitPassword then
        // reports the mismatch.
        if (TextUtils.isEmpty(passwordEdit.getText().toString()) && TextUtils.isEmpty(confirmEdit.getText().toString())) {
            setCompleteEnabled(false);
        } else {
            setCompleteEnabled(true);
        }

    }

    private void setCompleteEnabled(boolean enabled) {
        completeButton.setEnabled(enabled);
    }

    /**
     * When show is false the other two arguments are ignored and the row is hidden with GONE,
     * freeing its space. A null message is shown as empty text.
     */
    private void showStatus(boolean show, boolean success, String message) {
        if (show) {
            statusLayout.setVisibility(View.VISIBLE);
            if (success) {
                statusIcon.setBackgroundResource(R.drawable.check_succeed_icon);
                statusText.setText((message == null) ? "" : message);
            } else {
                statusIcon.setBackgroundResource(R.drawable.check_error_icon);
                statusText.setText((message == null) ? "" : message);
            }
        } else {
            statusLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        focusPassword();
    }

    private void focusPassword() {
        passwordEdit.requestFocus();
        passwordEdit.setSelection(passwordEdit.getText().toString().length());
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on each start, so both fields and the status row are blank whenever the screen
        // becomes visible again, even if text had been typed.
        resetViews();

    }

    private void resetViews() {
        showStatus(false, false, "");
        // Clearing the text fires the shared watcher, and once both fields are empty the complete
        // button is disabled.
        passwordEdit.setText("");
        confirmEdit.setText("");
    }


    @Override
    public void onClick(View v) {
        // This activity is the click listener for both clear buttons and the complete button,
        // which are told apart by view id.
        switch (v.getId()) {
            case R.id.bt_set_password_clr:
                passwordEdit.setText("");
                break;
            case R.id.bt_confirm_pswd_clr:
                confirmEdit.setText("");
                break;
            case R.id.bt_todo_complet:
                submitPassword();
                break;
            default:
                break;
        }
    }

    private void submitPassword() {

        // Both entries are trimmed before they are compared, so " abc" and "abc" count as equal.
        // The trimmed form is what gets encrypted and later used to log in.
        password2 = passwordEdit.getText().toString().trim();
        String confirm = confirmEdit.getText().toString().trim();

        // The match is checked before the rule, so when both checks fail the user sees the
        // mismatch message.
        if (!password2.equals(confirm)) {
            showStatus(true, false, getString(R.string.rule_password_confirm_diff));
            return;
        }
        boolean checkingLicence = myApplication.isCheckingLicence();
        // The flag from the licence-check query selects the rule ValidationUtil applies and the
        // message that explains it. If the query has not answered yet, the value myApplication
        // already holds is used.
        if (!ValidationUtil.isValidPassword(password2, checkingLicence)) {
            if (checkingLicence) {
                showStatus(true, false, getString(R.string.rule_password_8_32));
            } else {
                showStatus(true, false, getString(R.string.rule_password));
            }
            return;
        }
        // Only the encrypted form goes into the request; password2 keeps the plain text for the
        // login after success.
        encryptedPassword = PasswordEncryptor.encrypt(password2);
        requestRegister();
    }

    private void requestRegister() {

        DialogUtil.showWaitDialog(context, getString(R.string.deal_with_title),
                getString(R.string.deal_with_content));

        // "0" for a new registration, "1" when a password is set for an existing account
        String pwdFrom = "0";
        // Any setPwdFrom other than 0 or 1 keeps the default, so a value of 2 is sent as "0".
        if (setPwdFrom == 0) {
            pwdFrom = "0";
        } else if (setPwdFrom == 1) {
            pwdFrom = "1";
        }
        // Arguments are passed by position after the tag. The two empty strings before address and
        // the "0" after it are fixed, and adding or moving a value shifts every later argument.
        new ReflectInvokeThread(device, commHandler, "verifyRegister", registerType, account, mobileNo,
                verifyCode2, realName, encryptedPassword, provinceNo, province, cityNo, city, areaNo, areaName,
                "", "", address, "0", pwdFrom).start();
    }

    private void goToLogin() {
        Intent intent = new Intent();
        intent.setClass(RegisterSetPassWordActivity.this, UserLoginActivity.class);
        // CLEAR_TOP brings an existing login activity forward and drops everything above it in the
        // task. The slide animation applies to this switch, and finish ends this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        finish();
    }

    @Override
    protected void onLoginComplete() {
        super.onLoginComplete();

        // Reads the user id from myApplication after the base login handling, so the user info
        // must be set by then.
        uploadApkChannelData(myApplication.getUserInfo().getUserId());
    }

    @Override
    protected void showMessage(String message) {
        super.showMessage(message);

        // Messages from the base class are mirrored into the status row, and an empty message
        // hides the row.
        if (!TextUtils.isEmpty(message)) {
            showStatus(true, false, message);
        } else {
            showStatus(false, false, "");
        }
    }

    @Override
    public void handleCommand(ApiResult result) {
        super.handleCommand(result);
        if (result.matchesTag("verifyRegister")) {
            if (result.getCode() == 0) {
                // The toast wording depends on setPwdFrom: one text for 0 (registration), another
                // for 1 (password set), and no toast for any other value.
                AnalyticsReporter.trackEvent(this, "new_user_login");
                if (setPwdFrom == 0) {
                    MessageUtils.showToast(_this, "注册成功");
                } else if (setPwdFrom == 1) {
                    MessageUtils.showToast(_this, "设置成功");
                }
                // The inherited userName and password fields receive the phone-number account and
                // the plain password just before login(true, false) is called.
                userName = account;
                password = password2;
                login(true, false);
            } else {
                showStatus(true, false, result.getErrorText());
            }
        } else if (result.matchesTag("queryCheckingLicence")) {
            if (result.getCode() == 0) {
                ResponseCheckLicenseBean bean = (ResponseCheckLicenseBean) result.getBody();
                if (bean != null && bean.getD() != null) {
                    // Only the value "1", in any letter case, turns the check on, and any other
                    // value turns it off. A missing body or payload leaves the stored flag as it
                    // was.
                    boolean checkingLicence = "1".equalsIgnoreCase(bean.getD().getChecking_licence());
                    myApplication.setCheckingLicence(checkingLicence);
                }
            }
        }
    }
}
