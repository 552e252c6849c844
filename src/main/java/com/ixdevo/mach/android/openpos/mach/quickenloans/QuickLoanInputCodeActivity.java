/*
 * Full-screen, dialog-styled screen that collects a verification code for one login step described
 * by a TeleLoginBean passed in the intent. The bean's method picks the mode: a picture code shown
 * as an image that can be tapped to refresh, or an SMS code with a 60-second resend countdown.
 * Confirm sends the typed code to the ApiClient endpoint matching that method.
 * LoginResponseCallback then either finishes with RESULT_OK when the reply names no further
 * method, or opens a new instance for the next step with request code 901. onActivityResult passes
 * that OK back down the chain.
 */
package com.ixdevo.mach.android.openpos.mach.quickenloans;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.TeleLoginBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.WeakCountDownTimer;
import com.ixdevo.mach.android.util.c.ApiCallback;
import com.ixdevo.mach.android.util.c.ApiClient;

import retrofit.client.Response;

public class QuickLoanInputCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created lazily by startCountdown and reused, so later calls restart the same timer instead
     * of stacking new ones.
     */
    WeakCountDownTimer codeTimer;
    TeleLoginBean loginInfo;
    String mobile;
    ImageView verifyImage;
    String logTag = QuickLoanInputCodeActivity.class.getSimpleName();
    private TextView titleView;
    private TextView codeView;
    private Button confirmButton;
    private EditText phoneInput;
    /**
     * Attached to codeTimer the first time the countdown starts.
     */
    WeakCountDownTimer.CountdownListener timerListener = new CodeTimerListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_dialog_input_pic_verifycode);

        // A transparent background and match_parent size let the dialog layout sit over the
        // previous screen while covering the whole window.
        getWindow().setBackgroundDrawableResource(R.drawable.transparent);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        titleView = (TextView) findViewById(R.id.common_dialog_title);
        codeView = (TextView) findViewById(R.id.tv_verify_code);
        verifyImage = (ImageView) findViewById(R.id.iv_verify_code);
        confirmButton = (Button) findViewById(R.id.button_confirm);
        phoneInput = (EditText) findViewById(R.id.common_dialog_editText);

        confirmButton.setOnClickListener(this);
        verifyImage.setOnClickListener(this);
        codeView.setOnClickListener(this);

        // These extra keys match the ones relaunchWithLoginInfo writes, so a relaunched instance
        // reads the next step's bean and the same mobile.
        loginInfo = (TeleLoginBean) getIntent().getSerializableExtra("tele_login_info");
        mobile = getIntent().getStringExtra("tele_login_mobile");
        if (loginInfo != null) {
            LogUtil2.logInfo(logTag, "teleLoginBean=" + loginInfo.toString() + "mobile=" + mobile);
        } else {
            LogUtil2.logInfo(logTag, "teleLoginBean is null");
        }

        // If the bean is null or its method matches neither path, both code views keep their
        // layout visibility and no countdown starts.
        if (loginInfo != null) {
            if (TextUtils.equals(loginInfo.getMethod(), "/rong/login.do")) {
                verifyImage.setVisibility(View.VISIBLE);
                codeView.setVisibility(View.GONE);
                // The picture code arrives as a string and is turned into a bitmap by
                // DialogUtil.stringToBitmap.
                verifyImage.setImageBitmap(DialogUtil.stringToBitmap(loginInfo.getPic_code()));
            } else if (TextUtils.equals(loginInfo.getMethod(), "/rong/submitMessageCode.do")) {
                verifyImage.setVisibility(View.GONE);
                codeView.setVisibility(View.VISIBLE);
                // The SMS path starts the countdown as soon as the screen opens.
                startCountdown();
            }
        }
    }

    @Override
    public void handleCommand(ApiResult apiResult) {

    }

    final void startCountdown()
    {
        if (this.codeTimer == null) {
            // 60000 ms total with 1000 ms ticks gives about 60 ticks per run.
            this.codeTimer = new WeakCountDownTimer(60000L, 1000L);
            this.codeTimer.setListener(this.timerListener);
        }
        this.codeTimer.start();
    }

    @Override
    public void onClick(View view) {
        LogUtil2.logInfo(logTag, "v=" + view.toString());
        switch (view.getId()) {
            case R.id.button_confirm: {
                // A blank or whitespace-only entry only logs; no progress dialog is shown and no
                // request is sent.
                if (TextUtils.isEmpty(trim(phoneInput))) {
                    LogUtil2.logInfo(logTag, "phone number is empty");
                    break;
                }
                // A missing bean or empty method is only logged, and nothing is sent.
                if (loginInfo == null || TextUtils.isEmpty(this.loginInfo.getMethod())) {
                    LogUtil2.logInfo(logTag, "mTeleLoginBean is null or method is empty");
                } else {
                    // The progress dialog opened here is closed at the end of
                    // LoginResponseCallback.handleLoginResponse.
                    showProgressDialog();
                    final String method = loginInfo.getMethod();
                    // applyId comes from the application-wide quick loan info, which must already
                    // be filled before this screen confirms.
                    final String applyId = myApplication.getQuickLoanInfo().getApplyId();
                    LogUtil2.logInfo(logTag, "method");
                    if (TextUtils.equals(loginInfo.getMethod(), "/rong/login.do")) {
                        // The typed code goes in the second argument for login.do but in the third
                        // for submitMessageCode.do, with an empty string in the other slot; keep
                        // these positions when editing either call.
                        ApiClient.getInstance().loginWithMessageCode(applyId, trim(phoneInput), "", loginInfo.getId_card(), loginInfo.getReal_name(), loginInfo.getHidden(), "3.0.1", new LoginResponseCallback(this));
                    } else if (TextUtils.equals(loginInfo.getMethod(), "/rong/submitMessageCode.do")) {
                        ApiClient.getInstance().submitMessageCode(applyId, "", trim(phoneInput), loginInfo.getId_card(), loginInfo.getReal_name(), loginInfo.getHidden(), "3.0.1", new LoginResponseCallback(this));
                    }
                }
            }
            break;
            case R.id.tv_verify_code: {
                // Resend for the SMS code, requested for the mobile passed in the intent.
                ApiClient.getInstance().refreshMessageCode(this.mobile, "3.0.1", new MessageCodeCallback(this, this));
                break;
            }

            case R.id.iv_verify_code: {
                // Tapping the image asks for a fresh picture code for the same mobile.
                ApiClient.getInstance().refreshPicCode(this.mobile, "3.0.1", new PicCodeCallback(this, this));
                break;
            }
        }
    }

    /**
     * Opens another instance carrying the next-step bean and the same mobile; its result comes
     * back through onActivityResult with code 901.
     */
    private void relaunchWithLoginInfo(TeleLoginBean bean) {
        Intent intent = new Intent(this, QuickLoanInputCodeActivity.class);
        intent.putExtra("tele_login_info", bean);
        intent.putExtra("tele_login_mobile", mobile);
        startActivityForResult(intent, 901);
    }

    /**
     * Switches the resend text view between its idle and counting looks. Once the countdown is
     * complete, the view is re-enabled with the resend label. While counting, it is disabled only
     * once, because the isEnabled check skips that work on later ticks, and its text shows whole
     * seconds, so 45300 ms becomes 45.
     */
    final void setCountdownState(boolean isCompleted, long remainTime)
    {
        if (isCompleted)
        {
            codeView.setEnabled(true);
            codeView.setClickable(true);
            codeView.setText(getString(R.string.resend_verify_code));
            codeView.setTextColor(getResources().getColor(R.color.text_light_grey6));
        }
        else
        {
            if (codeView.isEnabled())
            {
                codeView.setEnabled(false);
                codeView.setClickable(false);
                codeView.setTextColor(getResources().getColor(R.color.text_light_grey4));
            }
            codeView.setText(String.format(getString(R.string.try_after_seconds), new Object[] {Long.valueOf(remainTime / 1000L)}));
        }
    }

    /**
     * Response handler for both confirm requests; it works on the enclosing activity's state and
     * progress dialog.
     */
    private class LoginResponseCallback extends ApiCallback
    {

        public LoginResponseCallback(Context ctx)
        {
            super(ctx);
        }

        @Override
        public void success(Object body, Response response)
        {
            handleLoginResponse((TeleLoginBean) body, response);
        }

        public void handleLoginResponse(TeleLoginBean bean, Response response) {
            if (bean != null) {
                // Error code "0" means accepted. An empty method ends the flow, and a non-empty
                // one means another verification step follows.
                if (TextUtils.equals("0", bean.getError_code())) {
                    if (TextUtils.isEmpty(bean.getMethod())) {
                        LogUtil2.logInfo(QuickLoanInputCodeActivity.this.logTag, "success");
                        QuickLoanInputCodeActivity.this.setResult(RESULT_OK);
                        QuickLoanInputCodeActivity.this.finish();
                    } else {
                        relaunchWithLoginInfo(bean);
                    }
                } else {
                    // A non-zero error shows the server message and keeps this screen open for
                    // another try.
                    DialogUtil.showMessage(_this, bean.getError_msg());
                }
            } else {
                DialogUtil.showMessage(_this, QuickLoanInputCodeActivity.this.getString(R.string.finance_get_response_error));
                LogUtil2.logInfo(QuickLoanInputCodeActivity.this.logTag, "teleloginbean is null");
            }
            // Reached on every branch of a successful callback, so the progress dialog from
            // confirm is always closed here.
            closeProgressDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a chained instance returns OK, this one also returns OK and finishes, so a run of
        // steps unwinds to the first caller. Other results leave this screen open.
        if (requestCode == 901 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
