/*
 * Settings screen made of rows that each open another screen or action, plus two switches and a
 * logout button. onCreate first starts the query for the user's flag value, then binds views, then
 * wires listeners. Every row and button click is routed through onClick by view id. The voice
 * switch sends its state to the server and, on success, copies it into the application's current
 * machine. The insurance switch only changes a local default held by InsuranceCtrl. The security
 * email is edited on another screen started for a result, and onActivityResult updates both the
 * row text and the cached merchant info.
 */
package com.ixdevo.mach.android.openpos.mach;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import com.kyleduo.switchbutton.SwitchButton;
import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.AppNavigator;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.BitFlag;
import com.ixdevo.mach.android.openpos.common.BaseModifyInfoActivity;
import com.ixdevo.mach.android.openpos.help.FeedBackCenterActivity;
import com.ixdevo.mach.android.openpos.merchantdata.MerchReceivableAccountActivity;
import com.ixdevo.mach.android.openpos.merchantdata.loginphone.ModifyLoginPhoneCheckMsgActivity;
import com.ixdevo.mach.android.openpos.other.OtherAboutActivity;
import com.ixdevo.mach.android.openpos.pay.PayLauncher;
import com.ixdevo.mach.android.openpos.pay.PaySubType;
import com.ixdevo.mach.android.openpos.pay.coupon.InsuranceCtrl;
import com.ixdevo.mach.android.openpos.user.login.UserLoginActivity;
import com.ixdevo.mach.android.openpos.user.resetpwd.ModifyPassWordActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.FlagUtil;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;
import com.ixdevo.mach.android.util.UiUtils;
import com.ixdevo.mach.android.util.net.ApiCallback;
import com.ixdevo.mach.android.util.c.ApiClient;
import com.ixdevo.mach.android.widget.CommonActionBar;
import com.ixdevo.mach.android.widget.CustomChooseItemLayout;

//设置界面
public class AppSetActivity extends BaseActivity {
    private CustomChooseItemLayout passwordModifyLayout;// 重置密码
    private CustomChooseItemLayout loginPhoneLayout;// 修改登录手机号码
    private CustomChooseItemLayout safetyEmailLayout;// 安全邮箱
    private CustomChooseItemLayout aboutLayout;// 关于
    private CustomChooseItemLayout newUserHelpLayout;// 新手帮助
    private CustomChooseItemLayout opinionFeedbackLayout;// 意见反馈
    private CustomChooseItemLayout bankCardLayout;//银行卡管理
    private CustomChooseItemLayout deviceConfigLayout;//设备配置
    private CustomChooseItemLayout posRenewLayout;//POS机更新；
    private CustomChooseItemLayout questionnaireLayout;//问卷调查；
    private CustomChooseItemLayout receivableAccountLayout;

    /**
     * Checked state comes from the server through queryBitFlag, and every change is sent back
     * through updateBitFlag.
     */
    SwitchButton voiceSwitch;

    /**
     * Passed to startActivityForResult in editEmail and matched in onActivityResult; results with
     * any other request code are ignored there.
     */
    private final int requestCodeEmail = 10;
    /**
     * Holds the last email returned by the edit screen, and is only applied when it is non-empty.
     */
    private String newEmail;

    private Button logoutButton;
    private Button wechatButton;
    private SwitchButton insuranceSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mach_detail_info);
        // initData issues the flag query before initViews binds voiceSwitch, and the query's
        // callback writes voiceSwitch. The order therefore relies on the reply arriving after
        // initViews and initListeners have run.
        initData();
        initViews();
        initListeners();
    }

    private void initData() {
        queryBitFlag();
    }

    private void initViews() {

        passwordModifyLayout = (CustomChooseItemLayout) findViewById(R.id.rl_password_modify);
        safetyEmailLayout = (CustomChooseItemLayout) findViewById(R.id.rl_safety_email);
        aboutLayout = (CustomChooseItemLayout) findViewById(R.id.rl_aboat_leshua);
        newUserHelpLayout = (CustomChooseItemLayout) findViewById(R.id.rl_new_user_help);
        opinionFeedbackLayout = (CustomChooseItemLayout) findViewById(R.id.rl_opinion_feedback);
        questionnaireLayout = (CustomChooseItemLayout) findViewById(R.id.rl_questionnaire);
        voiceSwitch = (SwitchButton) findViewById(R.id.switchbutton_voice);

        logoutButton = (Button) findViewById(R.id.bt_do_Logout);
        deviceConfigLayout = (CustomChooseItemLayout) findViewById(R.id.rl_deviceconfig);
        bankCardLayout = (CustomChooseItemLayout) findViewById(R.id.rl_my_bank_card);
        posRenewLayout = (CustomChooseItemLayout) findViewById(R.id.rl_pos_renew);

        // The row shows the cached merchant email. The renew row that follows is shown only when
        // the config flag is exactly the string "1"; any other value, including null, sets it to
        // GONE so it cannot be clicked.
        setItemText(safetyEmailLayout, myApplication.getMerchantInfo().getEmail());
        //根据后台返回的标志确认是否显示
        if("1".equals(myApplication.getAppConfig().getShowRenewPos()))
            posRenewLayout.setVisibility(View.VISIBLE);
        else
            posRenewLayout.setVisibility(View.GONE);

        wechatButton = (Button) findView(R.id.bt_wechat_public_accounts);
        loginPhoneLayout = (CustomChooseItemLayout) findView(R.id.rl_login_phone_modify);

        // This switch is local only: it reads from and writes to InsuranceCtrl, and no server call
        // is made.
        insuranceSwitch = (SwitchButton)findView(R.id.sb_insr_local_open);

        receivableAccountLayout = (CustomChooseItemLayout) findView(R.id.rl_receivable_account_modify);

        // The receivable account row is visible only when the navigator reports function "2";
        // otherwise it is GONE.
        if(AppNavigator.getInstance().hasFunction("2"))
            receivableAccountLayout.setVisibility(View.VISIBLE);
        else
            receivableAccountLayout.setVisibility(View.GONE);
    }

    private void initListeners() {
        CommonActionBar actionBar = (CommonActionBar) findViewById(R.id.actionbar);
        actionBar.setCallback(new CommonActionBar.CommonActionBarCallback() {
            @Override
            public void onReturnButtonClicked() {
                finish();
            }
        });
        // The activity itself is the click listener for every row and button, so all clicks arrive
        // in onClick and are dispatched on view id.
        passwordModifyLayout.setOnClickListener(this);
        safetyEmailLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        newUserHelpLayout.setOnClickListener(this);
        opinionFeedbackLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        deviceConfigLayout.setOnClickListener(this);
        bankCardLayout.setOnClickListener(this);
        posRenewLayout.setOnClickListener(this);
        questionnaireLayout.setOnClickListener(this);

        wechatButton.setOnClickListener(this);
        loginPhoneLayout.setOnClickListener(this);
        receivableAccountLayout.setOnClickListener(this);

        // The listener fires on any checked-state change, including one made by queryBitFlag's
        // setChecked, and each firing sends the new value to the server through updateBitFlag.
        voiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updateBitFlag(b);
            }
        });

        insuranceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                InsuranceCtrl.setIsLocalDefaultSel(b);
            }
        });

        // This runs after the listener is attached, so if it changes the state, the listener
        // writes the same value straight back to InsuranceCtrl.
        insuranceSwitch.setCheckedImmediately(InsuranceCtrl.isLocalDefaultSel());
    }

    /**
     * Asks the server for the login user's flag data. The voice switch is then set to
     * FlagUtil.Bit0 of the returned getFlagStr_10 string, so the switch reflects what the server
     * holds.
     */
    final void queryBitFlag() {
        ApiClient.create(Device.QUERY_BIT_FLAG).queryBitFlag(myApplication.getLoginUser().getUserId(), new ApiCallback(this) {

            @Override
            protected void doWork(ApiResult result) {
                BitFlag bitFlag = result.getObj();
                boolean bitFlagFirst = FlagUtil.Bit0(bitFlag.getFlagStr_10());
                voiceSwitch.setChecked(bitFlagFirst);
            }

        });
    }

    /**
     * Sends the voice toggle as "1" or "0", with "0" as the second argument, and shows a waiting
     * dialog meanwhile. Only a result code of 0 updates the current machine: its voice state is
     * set, and its cached integer flag is passed through FlagUtil.SetBit0 with the same status and
     * stored back.
     */
    final void updateBitFlag(final boolean status) {
        String strFileg = (status) ? "1" : "0";
        UiUtils.showWaitingDialog(_this, "提示", "修改中，请稍后...");

        ApiClient.create(Device.UPDATE_BIT_FLAG).updateBitFlag(myApplication.getLoginUser().getUserId(), "0", strFileg, new ApiCallback(this) {
            @Override
            protected void doWork(ApiResult result) {
                if (result.getCode() == 0) {
                    myApplication.getCurrentMachine().setVoiceState(status);

                    int bitFlag = myApplication.getCurrentMachine().getBitFlag();
                    bitFlag = FlagUtil.SetBit0(bitFlag, status);
                    myApplication.getCurrentMachine().setBitFlag(bitFlag);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids without a case do nothing.
        switch (v.getId()) {
            case R.id.rl_my_bank_card:
                PayLauncher.openBankCardManagement(_this, PaySubType.QUICK_PAYMENT);
                break;
            case R.id.rl_deviceconfig:
                AppNavigator.getInstance().openDeviceConfig(_this);
                break;
            case R.id.rl_pos_renew:
                openRenewPos();
                break;
            case R.id.rl_password_modify:
                startActivity(ModifyPassWordActivity.class);
                break;
            case R.id.rl_safety_email:
                editEmail();
                break;
            case R.id.rl_login_phone_modify:
                startActivity(ModifyLoginPhoneCheckMsgActivity.class);
                break;
            case R.id.rl_receivable_account_modify:
                // Opens the receivable account screen with KEY_MODIFY_STATU false. With
                // FLAG_ACTIVITY_CLEAR_TOP, if that screen is already in the task, the activities
                // above it are closed instead of a new copy being stacked.
                Intent intent = new Intent();
                intent.putExtra("KEY_MODIFY_STATU", false);
                intent.setClass(this, MerchReceivableAccountActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                startActivity(intent);
                break;
            case R.id.rl_aboat_leshua:
                startActivity(OtherAboutActivity.class);
                break;
            case R.id.rl_new_user_help:
                startActivity(HelpCenterActivity.class);
                break;
            case R.id.rl_opinion_feedback:
                startActivity(FeedBackCenterActivity.class);
                break;
            case R.id.bt_wechat_public_accounts:
                copyWechatAccount();
                break;
            case R.id.rl_questionnaire:
                AppNavigator.getInstance().openWebPage(_this, Device.QUESTIONNAIRE);
                break;
            case R.id.bt_do_Logout:

                confirmLogout();
                break;
            default:
                break;
        }
    }

    /**
     * Puts a fixed account name on the clipboard as plain text and shows a dialog telling the user
     * to follow it. If the clipboard service is null, nothing is copied and no dialog appears. Any
     * exception ends in a retry toast.
     */
    private void copyWechatAccount() {
        try {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            //创建一个新的文本clip对象
            ClipData clipData = ClipData.newPlainText("text", "示例服务号");
            //把clip对象放在剪贴板中
            if (cmb != null) {
                cmb.setPrimaryClip(clipData);
                MessageUtils.showConfirmDialog(_this, "复制成功",
                        "请打开微信关注“示例服务号”公众号", "知道了", CustomConfirmDialog.NO_LISTENER);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageUtils.showPlainToast(_this, "请重试");
        }
    }

    /**
     * Does nothing when the configured renew URL is null or empty. Otherwise the URL and the title
     * flag are handed over through static fields of MachInfoWebViewActivity, so both must be
     * assigned before startActivity.
     */
    private void openRenewPos(){
        if(!TextUtils.isEmpty(myApplication.getAppConfig().getRenewPosUrl())){
            MachInfoWebViewActivity.url = myApplication.getAppConfig().getRenewPosUrl();
            MachInfoWebViewActivity.isNeedUseTitle = true;
            startActivity(MachInfoWebViewActivity.class);
        }
    }

    private void confirmLogout() {
        // The listener opens the login screen and then finishes this settings screen.
        MessageUtils.showCancelConfirmDialog(_this, "提示", "您确定要签退吗？", new MessageUtils.OnAfterClickedListener() {

            @Override
            public void afterClick() {
                AppSetActivity.this.startActivity(UserLoginActivity.class);
                AppSetActivity.this.finish();
            }
        });
    }

    /**
     * 编辑安全邮箱
     */
    private void editEmail() {
        // Opens the shared modify-info screen with editType 2 and the current email as its
        // starting text. The new value comes back as the editText extra and is handled in
        // onActivityResult under requestCodeEmail.
        Intent intent = new Intent();
        intent.setClass(this, BaseModifyInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("editType", 2);
        intent.putExtra("strTextView", myApplication.getMerchantInfo().getEmail());
        AppSetActivity.this.startActivityForResult(intent, requestCodeEmail);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    android.content.Intent data) {
        switch (requestCode) {
            case requestCodeEmail:
                // A cancel, missing data or an empty string leaves everything as it was, so the
                // cached email is never replaced by an empty value.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    newEmail = data.getStringExtra("editText");

                    if (TextUtils.isEmpty(newEmail)) {
                        return;
                    } else {
                        setItemText(safetyEmailLayout, newEmail);
                        // Here only the row text and the in-memory merchant info are updated.
                        myApplication.getMerchantInfo().setEmail(newEmail);

                    }
                }
                break;
        }
    }

    /**
     * This screen's requests reply through ApiCallback, so this hook has nothing to handle.
     */
    @Override
    public void handleCommand(ApiResult apiResult) {

    }

    private void setItemText(CustomChooseItemLayout t, String value) {
        // Shows value as the item's right-hand text in the new_txt_black9 color from resources.
        t.setRightTextAndColor(value, getResources().getColor(R.color.new_txt_black9));
    }
}
