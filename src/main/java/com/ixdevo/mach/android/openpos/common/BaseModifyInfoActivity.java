/*
 * Edits a single merchant field. The launching intent's editType chooses the field, and only type
 * 2 (the email address) is configured; a missing or zero type closes the screen at once. When the
 * user submits, a non-blank trimmed value is sent through ReflectInvokeThread as
 * modifyMerchantBaseInfo, together with the logged-in user's name and mobile. handleCommand
 * receives the reply. On code 0 it updates the cached merchant info and returns the new value to
 * the caller in the editText extra with RESULT_OK; on any other code it shows an error dialog.
 */
package com.ixdevo.mach.android.openpos.common;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.OACMDMerchantBaseInfo;
import com.ixdevo.mach.android.openpos.bean.OADMerchantBaseInfo;
import com.ixdevo.mach.android.openpos.mach.MachInfoWebViewActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class BaseModifyInfoActivity extends BaseActivity {

    private TopBar topBar;
    private EditText et;
    private TextView tv;

    private String strTextView;
    /**
     * 0 means no type was supplied. The value also drives the switches in initView,
     * submitModifyInfo and onModifyResult, so a new field type needs a case in each of them.
     */
    private int editType;

    private boolean isFromPromoteLimit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_modify_info);

        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTopBarListener(new ModifyInfoTopBarListener(this));

        et = (EditText) findViewById(R.id.editText);
        tv = (TextView) findViewById(R.id.textView);

        Intent intent = getIntent();
        if (intent != null) {
            editType = intent.getIntExtra("editType", 0);
            isFromPromoteLimit = intent.getBooleanExtra("from_promote_limit", false);
            // The flag is also written under the same key to the default SharedPreferences with
            // commit(), which writes synchronously, so the value is readable outside this
            // activity.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("from_promote_limit", isFromPromoteLimit).commit();
        }

        // A null intent leaves editType at 0, so the else branch only runs when the intent is
        // non-null. finish() does not end onCreate, which is why the rest of the setup sits in the
        // else branch.
        if (editType == 0) {
            finish();
        } else {
            // The field is pre-filled only when a non-empty current value was passed.
            strTextView = intent.getStringExtra("strTextView");
            initView();
            if (!TextUtils.isEmpty(strTextView)) {
                et.setText(strTextView);
            }
        }
    }

    /**
     * Type 2 sets the title and the email hint and hides the help text view. Any other non-zero
     * type keeps the layout's defaults.
     */
    private void initView() {
        switch (editType) {
            case 2:
                topBar.setTitleText("安全邮箱");
                et.setHint("您的Email地址");
                tv.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonNext:
                submitIfValid();
                break;

            case R.id.textView:
                openWechatHelp();
                break;

            default:
                break;
        }
    }

    /**
     * Reads and trims the input. An empty or whitespace-only value shows a message and sends
     * nothing; anything else is kept in strTextView and submitted.
     */
    final void submitIfValid(){
        strTextView = et.getText().toString().trim();
        if (TextUtils.isEmpty(strTextView)) {
            DialogUtil.showMessage(context, "输入不能为空!");
        } else {
            submitModifyInfo();
        }
    }

    private void openWechatHelp(){
        // The target URL is set through a static field on MachInfoWebViewActivity, so it must be
        // assigned before that activity starts.
        MachInfoWebViewActivity.url = MachInfoWebViewActivity.OPEN_WECHAT_URL;
        startActivity(MachInfoWebViewActivity.class);
    }

    private void submitModifyInfo() {
        OADMerchantBaseInfo oadMerchantBaseInfo = new OADMerchantBaseInfo();

        String userName = myApplication.getUserInfo().getUserName();
        String mobile = myApplication.getUserInfo().getMobile();

        oadMerchantBaseInfo.setUser_name(userName);
        oadMerchantBaseInfo.setMobile(mobile);

        // A type without a case sends only the user name and mobile.
        switch (editType) {

            case 2:
                oadMerchantBaseInfo.setEmail(strTextView);
                break;

        }

        DialogUtil.showProgressDialog(context, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
        // The method name passed here is the same string that handleCommand matches as the reply
        // tag, so the two must stay equal.
        new ReflectInvokeThread(device, commHandler, "modifyMerchantBaseInfo", oadMerchantBaseInfo).start();
    }

    @Override
    public void handleCommand(final ApiResult apiResult) {
        // Results with other tags are ignored by this screen.
        if (apiResult.matchesTag("modifyMerchantBaseInfo")) {
            if (apiResult.getCode() == 0) {
                onModifyResult(apiResult);
            } else {
                DialogUtil.showErrorDialog(context, apiResult);
            }
        }
    }

    /**
     * strTextView still holds the trimmed value from submitIfValid, so the cache and the returned
     * extra both get exactly the value that was sent.
     */
    private void onModifyResult(final ApiResult apiResult) {
        OACMDMerchantBaseInfo oacmdMerchantBaseInfo = (OACMDMerchantBaseInfo) apiResult.getBody();
        //修改成功，也需要刷新内存
        switch (editType) {
            case 2:
                myApplication.getMerchantInfo().setEmail(strTextView);
                break;
        }
        finishWithResult();
    }

    /**
     * The caller reads the new value from the editText extra. setResult is called before finish()
     * so that the result is delivered.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("editText",strTextView);
        setResult(RESULT_OK,intent);
        finish();
    }
}
