/*
 * Logs a merchant in when another app calls this one, using the login layout with registering,
 * password recovery and save-user hidden. The caller's result Intent from MyApplication is first
 * set to the not-logged-in status. It is updated to the logged-in status and user data only after
 * the server accepts the userLogin call, so every other way out reports not logged in.
 * handleCommand copies the server's session and merchant data into the shared device and user info
 * before returning the result.
 */
package com.ixdevo.mach.android.openpos.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.CallFromAppBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.PasswordEncryptor;
import com.ixdevo.mach.android.util.ReflectInvokeThread;

/**
 * 从其它 APP 分享调用（callFor 1）时的登录：商户输入账号密码登录，登录结果（user_share_statue
 * 1 已登录，2 未登录）经 MyApplication 的结果 Intent 交回调用方。
 */
public class AppShareLoginActivity extends BaseActivity {

    private EditText userNameInput;
    private EditText passwordInput;
    /**
     * This holds the name captured when login was tapped, because the reply arrives later and is
     * stored under this name, not the field's current text.
     */
    private String userName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login);

        userNameInput = (EditText) findViewById(R.id.editTextInputUserName);
        passwordInput = (EditText) findViewById(R.id.editTextInputUserPassword);
        Button loginButton = (Button) findViewById(R.id.buttonLogin);
        loginButton.setOnClickListener(this);
        // Only login is offered when called from another app, so the account-management controls
        // are hidden.
        findViewById(R.id.buttonRegister).setVisibility(View.GONE);
        findViewById(R.id.textViewRegister).setVisibility(View.GONE);
        findViewById(R.id.buttonForgetPassword).setVisibility(View.GONE);
        findViewById(R.id.textViewForgetPassword).setVisibility(View.GONE);
        findViewById(R.id.checkBoxSaveUser).setVisibility(View.GONE);

        CallFromAppBean bean = myApplication.getCallFromAppBean();
        String name = bean != null ? bean.getUser_name() : null;
        // The name sent by the calling app takes priority. The last saved login name is used only
        // when the caller sent none.
        if (TextUtils.isEmpty(name)) {
            name = settingsForNormal.getString("user_name", "");
        }
        userNameInput.setText(name);

        // The not-logged-in result is set up front so that leaving in any way before a successful
        // login still returns a status to the caller.
        myApplication.getResultMap().put("user_share_statue", USER_SHARE_LOGOUT_STATUE);
        setResult(Activity.RESULT_OK, myApplication.getResultIntent());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonLogin) {
            userName = trim(userNameInput);
            String password = trim(passwordInput);
            if (TextUtils.isEmpty(userName)) {
                DialogUtil.showMessage(this, "请输入用户名");
                return;
            }
            if (TextUtils.isEmpty(password)) {
                DialogUtil.showMessage(this, "请输入密码");
                return;
            }
            // Only the encrypted password is sent, and it is also kept in the user info.
            String pwd = PasswordEncryptor.encrypt(password);
            myApplication.getUserInfo().setUserPassword(pwd);
            DialogUtil.showProgressDialog(this, getString(R.string.login_title), getString(R.string.login_content));
            new ReflectInvokeThread(device, commHandler, "userLogin", userName, pwd).start();
        }
    }

    @Override
    public void handleCommand(ApiResult result) {
        // Replies to other commands are ignored, and they leave the progress dialog open.
        if (!result.isMethod("userLogin")) {
            return;
        }
        DialogUtil.closeProgressDialog();
        if (result.getCode() == 0) {
            // The device gets the session and merchant id for later calls. The typed name is saved
            // so it can prefill the field next time.
            device.setUserName(userName);
            device.setMerchantId(result.getValue("merchant_id"));
            device.setSessionID(result.getValue("session_id"));
            settingsForNormal.edit().putString("user_name", userName).apply();

            // The login name is the name the user typed, while the user name is the one the server
            // returned, and the two can differ.
            myApplication.getUserInfo().setLoginName(userName);
            myApplication.getUserInfo().setUserName(result.getValue("user_name"));
            myApplication.getUserInfo().setMerchantId(result.getValue("merchant_id"));
            myApplication.getUserInfo().setMerchantName(result.getValue("merchant_myself_name"));
            myApplication.getUserInfo().setMobile(result.getValue("mobile"));

            myApplication.getResultMap().put("error_code", "0");
            myApplication.getResultMap().put("user_name", userName);
            myApplication.getResultMap().put("match_name", result.getValue("merchant_myself_name"));
            // The status is switched to logged in only here, after success, and the result is set
            // again before finishing so the caller receives the updated map.
            myApplication.getResultMap().put("user_share_statue", USER_SHARE_LOGIN_STATUE);
            setResult(Activity.RESULT_OK, myApplication.getResultIntent());
            finish();
        } else {
            DialogUtil.showMessage(this, result.getErrorCode() + result.getErrorMessage());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns the result Intent with whatever status the map holds at that moment, which
        // is not logged in unless a login has succeeded.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK, myApplication.getResultIntent());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
