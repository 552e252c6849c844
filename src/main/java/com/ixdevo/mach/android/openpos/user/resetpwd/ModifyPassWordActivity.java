/*
 * Lets a logged-in user change the password by entering the old one and then the new one twice. A
 * licence-check query at creation sets the rule flag in myApplication and the matching field
 * hints. On submit, the code checks in order that no field is empty, that the new password meets
 * the rule, and that it matches the confirmation. It then encrypts both old and new passwords and
 * sends changePassword on a background thread. handleCommand shows a success dialog or the server
 * error.
 */
package com.ixdevo.mach.android.openpos.user.resetpwd;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.ResponseCheckLicenseBean;
import com.ixdevo.mach.android.openpos.user.login.LoginActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.PasswordEncryptor;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.util.ValidationUtil;
import com.ixdevo.mach.android.widget.CommonActionBar;

public class ModifyPassWordActivity extends LoginActivity {

    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private Button nextButton;
    private Button oldClearButton;
    private Button newClearButton;
    private Button confirmClearButton;

    private TextWatcher textWatcher;
    private View.OnFocusChangeListener focusListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_modify_password);

        // Asks for the licence-check flag; handleCommand turns the answer into the stored rule
        // flag and the new-password hints.
        queryPasswordRule();
        bindViews();
        bindListeners();
    }

    private void queryPasswordRule() {
        new ReflectInvokeThread(device, commHandler, "queryCheckingLicence", "").start();
    }

    private void bindViews() {
        oldPasswordEdit = (EditText) findViewById(R.id.et_old_password);
        newPasswordEdit = (EditText) findViewById(R.id.et_new_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_confirm_pswd);
        oldClearButton = (Button) findViewById(R.id.bt_old_password_clr);
        newClearButton = (Button) findViewById(R.id.bt_new_password_clr);
        confirmClearButton = (Button) findViewById(R.id.bt_confirm_pswd_clr);
        nextButton = (Button) findViewById(R.id.bt_do_next_step);
    }

    private void bindListeners() {
        ((CommonActionBar) findViewById(R.id.actionbar)).setActionBarListener(new ActionBarBackListener(this));

        textWatcher = new ModifyTextWatcher(this);
        focusListener = new ModifyFocusListener(this);

        oldPasswordEdit.addTextChangedListener(textWatcher);
        newPasswordEdit.addTextChangedListener(textWatcher);
        confirmPasswordEdit.addTextChangedListener(textWatcher);

        oldPasswordEdit.setOnFocusChangeListener(focusListener);
        newPasswordEdit.setOnFocusChangeListener(focusListener);
        confirmPasswordEdit.setOnFocusChangeListener(focusListener);

        oldClearButton.setOnClickListener(this);
        newClearButton.setOnClickListener(this);
        confirmClearButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * Each clear button shows only while its own field is focused and holds non-blank text, so at
     * most one is visible at a time. INVISIBLE keeps their layout space.
     */
    final void updateClearButtons() {
        if (!TextUtils.isEmpty(oldPasswordEdit.getText().toString().trim()) && oldPasswordEdit.isFocused()) {
            oldClearButton.setVisibility(View.VISIBLE);
        } else {
            oldClearButton.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(newPasswordEdit.getText().toString().trim()) && newPasswordEdit.isFocused()) {
            newClearButton.setVisibility(View.VISIBLE);
        } else {
            newClearButton.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(confirmPasswordEdit.getText().toString().trim()) && confirmPasswordEdit.isFocused()) {
            confirmClearButton.setVisibility(View.VISIBLE);
        } else {
            confirmClearButton.setVisibility(View.INVISIBLE);
        }
    }

    final void updateNextButton() {
        // The clear buttons are refreshed first, so one text change updates both kinds of button
        // in a single call.
        updateClearButtons();

        // This is stricter than the sign-up password screen: all three fields need non-blank text
        // after trimming. For example, old a, new "  " and confirm b leave the button disabled.
        if (TextUtils.isEmpty(oldPasswordEdit.getText().toString().trim()) || TextUtils.isEmpty(newPasswordEdit.getText().toString().trim()) || TextUtils.isEmpty(confirmPasswordEdit.getText().toString().trim())) {
            setNextEnabled(false);
        } else {
            setNextEnabled(true);
        }
    }

    private void setNextEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so all three fields are blanked whenever the screen returns to
        // view, including after the app was in the background.
        resetViews();
    }

    private void resetViews() {
        oldPasswordEdit.setText("");
        newPasswordEdit.setText("");
        confirmPasswordEdit.setText("");
    }

    @Override
    public void handleCommand(ApiResult result) {
        super.handleCommand(result);
        if (result.matchesTag("changePassword")) {
            // The success dialog receives a PasswordChangedListener built with this activity,
            // while a failure passes the whole result to showResultError.
            if (result.isCode(0)) {
                DialogUtil.showResultDialog(this, "修改密码成功", new PasswordChangedListener(this));
            } else {
                DialogUtil.showResultError(this, result);
            }
        } else if (result.matchesTag("queryCheckingLicence")) {
            if (result.getCode() == 0) {
                ResponseCheckLicenseBean bean = (ResponseCheckLicenseBean) result.getBody();
                if (bean != null && bean.getD() != null) {
                    // Only "1", in any letter case, enables the check and any other value disables
                    // it. A missing body or payload leaves both the flag and the hints unchanged.
                    boolean checkingLicence = "1".equalsIgnoreCase(bean.getD().getChecking_licence());
                    // Hints are updated together with the flag, so the hint matches the rule that
                    // submitPassword applies.
                    updatePasswordHints(checkingLicence);
                    myApplication.setCheckingLicence(checkingLicence);
                }
            }
        }
    }

    /**
     * Both the new and confirm fields show the same rule text that submitPassword warns with,
     * chosen by the same flag.
     */
    private void updatePasswordHints(boolean checkingLicence) {
        if (checkingLicence) {
            newPasswordEdit.setHint(getString(R.string.rule_password_8_32));
            confirmPasswordEdit.setHint(getString(R.string.rule_password_8_32));
        } else {
            newPasswordEdit.setHint(getString(R.string.rule_password));
            confirmPasswordEdit.setHint(getString(R.string.rule_password));
        }
    }


    @Override
    public void onClick(android.view.View v) {
        // One click handler serves the three clear buttons and the next button, which are told
        // apart by view id.
        switch (v.getId()) {
            case R.id.bt_old_password_clr:
                oldPasswordEdit.setText("");
                break;
            case R.id.bt_new_password_clr:
                newPasswordEdit.setText("");
                break;
            case R.id.bt_confirm_pswd_clr:
                confirmPasswordEdit.setText("");
                break;
            case R.id.bt_do_next_step:
                submitPassword();
                break;
            default:
                break;
        }
    }

    private void submitPassword() {
        // All three entries are trimmed, so leading or trailing spaces never reach validation,
        // comparison or encryption.
        final String oldPassword = oldPasswordEdit.getText().toString().trim();
        final String newPassword = newPasswordEdit.getText().toString().trim();
        final String confirmPassword = confirmPasswordEdit.getText().toString().trim();

        // These checks repeat the button's enable rule. The first empty field, from top to bottom,
        // gets the warning and the focus.
        if (TextUtils.isEmpty(oldPassword)) {
            DialogUtil.showWarning(ModifyPassWordActivity.this, "密码不能为空");
            oldPasswordEdit.requestFocus();
            return;
        } else if (TextUtils.isEmpty(newPassword)) {
            DialogUtil.showWarning(ModifyPassWordActivity.this, "密码不能为空");
            newPasswordEdit.requestFocus();
            return;
        } else if (TextUtils.isEmpty(confirmPassword)) {
            DialogUtil.showWarning(ModifyPassWordActivity.this, "确认密码不能为空");
            confirmPasswordEdit.requestFocus();
            return;
        }
        boolean checkingLicence = myApplication.isCheckingLicence();
        // The rule is checked before the match, so a new password that breaks the rule and also
        // differs from the confirmation gets the rule warning. The old password is checked only
        // for emptiness.
        if (!ValidationUtil.isValidPassword(newPassword, checkingLicence)) {
            if (checkingLicence) {
                DialogUtil.showWarning(context, getString(R.string.rule_password_8_32));
            } else {
                DialogUtil.showWarning(context, getString(R.string.rule_password));
            }
            newPasswordEdit.requestFocus();
            return;
        } else if (!newPassword.equals(confirmPassword)) {
            // On a mismatch, focus goes to the new-password field rather than to the confirmation.
            DialogUtil.showWarning(ModifyPassWordActivity.this, "您两次输入的新密码不一致");
            newPasswordEdit.requestFocus();
            return;
        } else {
            DialogUtil.showWaitDialog(ModifyPassWordActivity.this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
            // The plain new password is stored in pendingPassword before the request starts.
            pendingPassword = newPassword;
            // Old and new passwords are each encrypted before sending, and they follow the tag in
            // that order.
            new ReflectInvokeThread(device, commHandler, "changePassword", PasswordEncryptor.encrypt(oldPassword), PasswordEncryptor.encrypt(newPassword)).start();
        }
    }

    /**
     * Plain text of the last submitted new password. It starts as an empty string and is
     * package-visible rather than private.
     */
    String pendingPassword = "";
}
