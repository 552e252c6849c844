/*
 * Lets the user type a card ticket number and sends it to the server with the "logoutCard" call.
 * On success, this screen closes and VerificationSuccessActivity opens; on failure, an error
 * dialog is shown and the typed number stays in the field. On each resume the top bar's "new"
 * marker is refreshed from the shared counter card_ticket_verification_new_number, in the same way
 * as CardAssistantActivity.
 */
package com.ixdevo.mach.android.openpos.mall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class VerificationInputActivity extends BaseActivity {

    private TopBar topBar;
    private EditText cardNumInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verification_input_activity);
        initViews();

    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTopBarListener(new VerificationTopBarListener(this));
        cardNumInput = (EditText) findViewById(R.id.editCardNum);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.btnOk).setOnClickListener(this);
    }

    private void refreshTopBar() {
        // A missing key reads as 0, which hides the marker; any positive count shows it.
        if (settingsForNormal.getInt("card_ticket_verification_new_number", 0) > 0) {
            topBar.showRightNewText();
        } else {
            topBar.hideRightNewText();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTopBar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOk:
                submitCardNum();
                break;
            case R.id.btnCancel:
                finish();
                break;
        }
    }

    private void submitCardNum() {
        // The input is trimmed, so a whitespace-only entry counts as empty and shows an alert
        // without sending a request.
        String barcode = cardNumInput.getText().toString().trim();
        if (TextUtils.isEmpty(barcode)) {
            DialogUtil.showAlertDialog(context, "请先输入卡券号！");
            return;
        }
        logoutCard(barcode);
    }

    private void logoutCard(String barcode) {
        String verifyCode = myApplication.getUserInfo().getVerifyCode();
        String userId = myApplication.getUserInfo().getUserId();
        String deviceId = myApplication.getUserInfo().getDeviceId();
        DialogUtil.showProgressDialog(context, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
        // Arguments go in the order verifyCode, userId, deviceId, barcode; the method name is also
        // the tag that handleCommand checks.
        new ReflectInvokeThread(device, commHandler, "logoutCard", verifyCode, userId, deviceId, barcode).start();
    }

    @Override
    public void handleCommand(ApiResult apiResult) {
        // Results with any other tag are ignored here.
        if (apiResult.matchesTag("logoutCard")) {
            if (apiResult.getCode() == 0) {
                onLogoutSuccess(apiResult);
            } else {
                DialogUtil.showErrorDialog(context, apiResult);
            }
        }
    }

    private void onLogoutSuccess(ApiResult apiResult) {
        // This screen finishes while the success screen starts, so pressing back from the success
        // screen does not return to the filled-in form.
        finish();
        startActivity(VerificationSuccessActivity.class);
    }

}
