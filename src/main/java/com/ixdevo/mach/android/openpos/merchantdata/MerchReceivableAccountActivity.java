/*
 * Edits the merchant's settlement bank account: account number, reserved phone, bank, bank region
 * and branch, with an SMS code check before saving. onCreate builds a 60-second countdown for the
 * send-code button and starts the "queryBank" command, whose result through handleCommand fills
 * the bank list and the bank province/city list used by the pickers. The pickers run as child
 * activities with request codes 7000 (bank), 7001 (region) and 7002 (branch). Choosing a bank
 * clears the region and branch, and choosing a region clears the branch. Branches are fetched with
 * "queryBranchBank" from the chosen bank and region codes. loadAccountInfo sets whether the screen
 * is editable from the audit level, and submitAccount validates the bean, then has the server
 * check the SMS code.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.application.SelectChooseItemActivity;
import com.ixdevo.mach.android.openpos.bean.BankBranceInfoBean;
import com.ixdevo.mach.android.openpos.bean.BankItemBean;
import com.ixdevo.mach.android.openpos.bean.BankProvinceCityBean;
import com.ixdevo.mach.android.openpos.bean.MerchantDataBean;
import com.ixdevo.mach.android.openpos.bean.OACMDBankBranch;
import com.ixdevo.mach.android.openpos.bean.OACMDBankInfo;
import com.ixdevo.mach.android.openpos.common.SelectAndSearchChooseItemActivity;
import com.ixdevo.mach.android.openpos.common.SelectProvinceCityActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.CountdownTimer;
import com.ixdevo.mach.android.util.DeviceUtil;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.util.ValidationUtil;
import com.ixdevo.mach.android.util.c.ApiClient;
import com.ixdevo.mach.android.widget.CommonActionBar;
import com.ixdevo.mach.android.widget.CustomChooseItemLayout;
import com.ixdevo.mach.android.widget.editText.CustomEditText;
import com.ixdevo.mach.android.widget.textView.CustomTextView;

import java.util.ArrayList;

public class MerchReceivableAccountActivity extends MerchBaseActivity {
    /**
     * Set for 60000 ms in total with 1000 ms ticks. The listener receives this activity, and
     * startCountdown and resetVerifyButton start and cancel it.
     */
    private CountdownTimer.CountDownHelper countdownTimer;

    private boolean modifyStatus; // 标示信息为可编辑状态

    /**
     * Filled by the "queryBank" response and null until then; showBankPicker shows a hint when it
     * is null or empty.
     */
    private ArrayList<BankItemBean> bankItems;

    /**
     * Comes from the same "queryBank" response as bankItems and is passed whole to the
     * province/city picker.
     */
    private ArrayList<BankProvinceCityBean> provinceCityList;

    /**
     * Filled by the "queryBranchBank" response. A returned branch INDEX is looked up in this list.
     */
    private ArrayList<BankBranceInfoBean> branchList;

    private CustomChooseItemLayout bankNameLayout, bankAddressLayout, bankOutletsLayout;

    /**
     * Current bank selection as names plus codes. unionpayCode holds the chosen branch's
     * branch_no. All of these are copied into the bean in submitAccount.
     */
    private String bankProvince, bankProvinceCode, bankCity, bankCityCode, bankName, bankNameCode, bankBranch, unionpayCode;
    
    private CommonActionBar actionBar;

    private EditText accountEdit, holderEdit, phoneEdit;

    private CustomEditText verifyCodeEdit;

    /**
     * Null by default and reset to null in loadAccountInfo. The modify button sets it, and only
     * then is it added to the submitted bean.
     */
    private String changeBankAccount;

    private Button verifyClearButton;

    CustomTextView sendVerifyText;

    private TextView accountText, holderText, modifyHintText;

    Button modifyAccountButton;

    private RelativeLayout verifyCodeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.priv_receivables_account_layout);

        // Runs before findViews and before onStart, because onStart's resetVerifyButton cancels
        // countdownTimer, which must already exist.
        startBankQuery();

        findViews();

        bindListeners();

        loadAccountInfo();
    }

    private void startBankQuery() {
        // 初始化定时器任务
        countdownTimer = new CountdownTimer.CountDownHelper(60000L, 1000L,
                new MerchReceivableAccountCountdownListener(this));

        // 获取上个页面传过来的参数信息
        Intent intent = getIntent();
        modifyStatus = intent.getBooleanExtra("KEY_MODIFY_STATU", true);

        // 查询银行
        new ReflectInvokeThread(device, commHandler, "queryBank").start();
    }

    private void findViews() {

        actionBar = (CommonActionBar) findViewById(R.id.actionbar);

        bankNameLayout = (CustomChooseItemLayout) findViewById(R.id.rl_bank_name);
        bankAddressLayout = (CustomChooseItemLayout) findViewById(R.id.rl_bank_adrss);
        bankOutletsLayout = (CustomChooseItemLayout) findViewById(R.id.rl_bank_outlets);

        verifyCodeLayout = (RelativeLayout) findViewById(R.id.rl_verify_code);
        verifyCodeEdit = (CustomEditText) findViewById(R.id.et_verify_code);
        sendVerifyText = (CustomTextView) findViewById(R.id.tv_send_verify);
        verifyClearButton = (Button) findViewById(R.id.bt_verifycd_cl);

        accountEdit = (EditText) findViewById(R.id.et_bkcd_accout);
        holderEdit = (EditText) findViewById(R.id.et_bkcd_holder);
        phoneEdit = (EditText) findViewById(R.id.et_bkrs_phonno);
        accountText = (TextView) findViewById(R.id.tv_bkcd_accout);
        holderText = (TextView) findViewById(R.id.tv_bkcd_holder);

        modifyAccountButton = (Button) findViewById(R.id.bt_mdfy_accout);

        modifyHintText = (TextView) findViewById(R.id.tv_modify_hint);
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        actionBar.setOnActionClickListener(new MerchReceivableAccountActionBarListener(this));
        sendVerifyText.setOnClickListener(this);
        verifyClearButton.setOnClickListener(this);
        bankNameLayout.setOnClickListener(this);
        bankAddressLayout.setOnClickListener(this);
        bankOutletsLayout.setOnClickListener(this);
        modifyAccountButton.setOnClickListener(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Each time the screen starts, any running countdown is cancelled and the button goes back
        // to its first-time label.
        resetVerifyButton(false);
    }

    @Override
    public void handleCommand(ApiResult result) {
        if (result.isCommand("queryBank")) {
            // Result code 0 is success. Any other code shows the error dialog and leaves the lists
            // unchanged.
            if (result.getResultCode() == 0) {
                handleBankResult(result);
            } else {
                DialogUtil.showResultError(context, result);
            }
        } else if (result.isCommand("queryBranchBank")){
            if (result.getResultCode() == 0) {
                handleBranchResult(result);
            } else {
                DialogUtil.showResultError(context, result);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_bank_name:
            	showBankPicker();
                break ;
            case R.id.rl_bank_adrss:
            	showProvinceCityPicker();
                break ;
            case R.id.rl_bank_outlets:
            	queryBranchBank();
                break ;
            case R.id.bt_verifycd_cl:
                verifyCodeEdit.setText("");
                break ;
            case R.id.tv_send_verify:
                sendVerifyCode();
                break ;
            case R.id.bt_mdfy_accout:// 达到审核级别
                // Editing opens only when audit level "2" has been reached and the stored data
                // allows account changes. Otherwise the click does nothing.
                if (isAuditLevelReached("2") && myApplication.getMerchantData().canModifyAccount())// 可修改账户
                {
                    setEditable(true);
                    changeBankAccount = "change_bank_acount" ;
                    modifyAccountButton.setVisibility(View.GONE);
                } 
                break ;
            default:
                break;
        }
    }

    @Override
    protected void onPhotoChosen(int tag, Bitmap mBitmap)
    {
        super.onPhotoChosen(tag, mBitmap);
    }

    /**
     * @param highLighted	修改状态下为高，否则为低
     */
    private void setModifyHint(boolean highLighted) {
        // The cast requires modifyHintText's parent to be a LinearLayout. The hint row is 40 dp
        // high with text while editing and 20 dp high and empty otherwise.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) modifyHintText.getLayoutParams();
        if (highLighted) {
            params.height = DeviceUtil.dpToPx(_this, 40.0F);
            modifyHintText.setLayoutParams(params);
            modifyHintText.setText("一个商户限修改3次，超过后不能再进行修改");
        } else {
            params.height = DeviceUtil.dpToPx(_this, 20.0F);
            modifyHintText.setLayoutParams(params);
            modifyHintText.setText("");
        }
    }

    /**
     * 是否为可编辑状态
     */
    final void setEditable(boolean editable) {
        if (editable){
        	this.actionBar.setRightText("保存");
            verifyCodeLayout.setVisibility(View.VISIBLE);
            setModifyHint(true);
        }else {
        	this.actionBar.setRightText("");
            verifyCodeLayout.setVisibility(View.GONE);
            setModifyHint(false);
        }
        // holderEdit is left out here, so the account holder stays read-only even after editing is
        // enabled.
        accountEdit.setEnabled(editable);
        phoneEdit.setEnabled(editable);
        bankNameLayout.setEnabled(editable);
        bankAddressLayout.setEnabled(editable);
        bankOutletsLayout.setEnabled(editable);
    }

    /**
     * 加载账户信息
     */
    private void loadAccountInfo() {

        // 首先加载审核状态
        loadAuditStatus();

        MerchantDataBean dataBean = myApplication.getMerchantData();

        // Clears any earlier modify request and hides the modify button and hint before the
        // audit-based branches below set them again.
        changeBankAccount = null ;
        modifyAccountButton.setVisibility(View.GONE);
        setModifyHint(false);

        // No merchant data together with audit status "-2016" shows every field blank and
        // disabled, with no Save label and no code row.
        if (dataBean == null && "-2016".equals(auditStatus)) //未取得商户信息
        {
            actionBar.setRightText("");
            modifyAccountButton.setVisibility(View.GONE);
            verifyCodeLayout.setVisibility(View.GONE);
            
            this.bindEditText(accountEdit, "", false);
            this.bindEditText(holderEdit, "", false);
            this.bindEditText(phoneEdit, "", false);

            this.bindChooseItemByText(bankNameLayout, false, "");
            this.bindChooseItemByText(bankAddressLayout, false, "");
            this.bindChooseItemByText(bankOutletsLayout, false, "");
        }
        else
        {
            // Once audit level "2" is reached, the form is read-only. The only way back to editing
            // is the modify button, which is shown only when canModifyAccount allows it.
            if (isAuditLevelReached("2")) //达到审核级别
            {
                modifyStatus = false ;
                actionBar.setRightText("") ;
                verifyCodeLayout.setVisibility(View.GONE);
                if (dataBean.canModifyAccount())//可修改账户
                {
                    modifyAccountButton.setVisibility(View.VISIBLE) ;
                }
                else
                {
                    modifyAccountButton.setVisibility(View.GONE) ;
                }
            }
            else//其他所有情况
            {
                // Below that audit level the form is editable straight away, with a Save label and
                // the verification code row visible.
                modifyStatus = true ;
                actionBar.setRightText("保存");
                verifyCodeLayout.setVisibility(View.VISIBLE);
                modifyAccountButton.setVisibility(View.GONE) ;
            }

            // 回填银行信息
            bankProvince = dataBean.getBank_province();
            bankProvinceCode = dataBean.getBank_province_code();
            bankCity = dataBean.getBank_city();
            bankCityCode = dataBean.getBank_city_code();
            bankName = dataBean.getBank_name();
            bankNameCode = dataBean.getBank_name_code();
            bankBranch = dataBean.getBank_branch();
            unionpayCode = dataBean.getUnionpay_code();

            this.bindEditText(accountEdit, dataBean.getBank_account(), modifyStatus);
            // The holder is always bound as not editable, whatever modifyStatus is.
            this.bindEditText(holderEdit, dataBean.getBank_holder(), false);
            this.bindEditText(phoneEdit, dataBean.getBank_phone(), modifyStatus);

            this.bindChooseItemByText(bankNameLayout, modifyStatus, myApplication.getMerchantData().getBank_name());
            this.bindChooseItemByText(bankAddressLayout, modifyStatus, joinNullable(myApplication.getMerchantData().getBank_province(), myApplication.getMerchantData().getBank_city()));
            this.bindChooseItemByText(bankOutletsLayout, modifyStatus, myApplication.getMerchantData().getBank_branch());
        }

    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        String phone = phoneEdit.getText().toString().trim();
        // Empty or badly formed numbers stop here with a toast, before any waiting dialog or
        // network call.
        if (TextUtils.isEmpty(phone) || !ValidationUtil.isPhoneNumber(phone)) {
            MessageUtils.showPlainToast(_this, "请输入正确的手机号");
            return;
        } else {
            DialogUtil.showWaitingMessage(_this, "正在发送验证码，请稍后");
        }
        // 发送验证码
        ApiClient.getInstance(Device.IXDEVO_WEB_HOST).sendVerifyCode(myApplication.getUserInfo().getMerchantId(), phone,
                new MerchReceivableAccountSmsCallback(this));
    }

    /**
     * 启动倒计时
     */
    final void startCountdown() {
        // Disables the send button, so no further code can be requested until resetVerifyButton
        // turns it back on.
        countdownTimer.startTicking(true);
        sendVerifyText.setEnabled(false);
    }

    /**
     * 重置获取短信验证码按钮
     */
    final void resetVerifyButton(boolean isRetry) {
        countdownTimer.cancel();
        sendVerifyText.setEnabled(true);
        // isRetry picks the "resend code" label over the first-time "get code" label.
        if (isRetry) {
            sendVerifyText.setText("重发验证码");
        } else {
            sendVerifyText.setText("获取验证码");
        }
    }

    /**
     * 保存提交商户信息
     */
    final void submitAccount() {
        MerchantDataBean dataBean = new MerchantDataBean();

        dataBean.setMerchant_id(MyApplication.getInstance().getUserInfo().getMerchantId());

        // 设置银行卡信息
        dataBean.setBank_account(accountEdit.getText().toString().trim());
        dataBean.setBank_phone(phoneEdit.getText().toString().trim());
        dataBean.setBank_name(bankName);
        dataBean.setBank_name_code(bankNameCode);

        dataBean.setBank_province(bankProvince);
        dataBean.setBank_province_code(bankProvinceCode);
        dataBean.setBank_city(bankCity);
        dataBean.setBank_city_code(bankCityCode);

        dataBean.setBank_branch(bankBranch);
        dataBean.setUnionpay_code(unionpayCode);

        // The account type is always sent as "1".
        dataBean.setAccount_type("1");

        if (changeBankAccount != null) 
        {
        	dataBean.setChange_bank_acount(changeBankAccount) ;
        }

        // Order matters: local validation first, then a non-empty code, then a server check of the
        // code against the phone. The prepared bean goes to the bind callback together with this
        // activity.
        if (validateBankInfo(dataBean, true)) {
            if (TextUtils.isEmpty(verifyCodeEdit.getText().toString().trim())) {
                MessageUtils.showPlainToast(_this, "请输入验证码");
            } else {
                ApiClient.getInstance(Device.IXDEVO_WEB_HOST).checkVerifyCode(
                        verifyCodeEdit.getText().toString().trim(),
                        phoneEdit.getText().toString().trim(),
                        new MerchReceivableAccountBindCallback(MerchReceivableAccountActivity.this, dataBean));
            }
        }
    }

    @Override
    protected void onAuditMessage(final String message)
    {
        super.onAuditMessage(message);

        // The dialog title states that the authentication attempt limit was exceeded. The listener
        // receives this activity to react when the dialog is dismissed.
        MessageUtils.showConfirmDialog(_this, "鉴权次数超限", message, "知道了", new MerchReceivableAccountDialogListener(this));
    }

    /**
     * 显示银行选择UI
     */
    private void showBankPicker() {
        if (bankItems != null && bankItems.size() >= 1){
        	// Names are added in bankItems order, so the INDEX the chooser returns points straight
        	// back into bankItems.
        	String[] bankNameArr = new String[bankItems.size()];
            int i = 0;
            for (BankItemBean bankItemBean : bankItems) {
            	bankNameArr[i] = bankItemBean.getBank_name();
            	i++;
			}
        	
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("flagShowImage", false);
            bundle.putStringArray("dataArray", bankNameArr);
            bundle.putString("titleName", "开户银行");
            intent.putExtras(bundle);
            intent.setClass(this, SelectChooseItemActivity.class);
            // Request code 7000 is handled in onActivityResult, which takes the bank name and code
            // from bankItems.
            startActivityForResult(intent, 7000);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            DialogUtil.showHint(context, "未获取到银行信息！");
        }
    }

    /**
     * 显示省、市选择UI
     */
    private void showProvinceCityPicker() {
        if (provinceCityList != null && provinceCityList.size() >= 1){
            Intent intent = new Intent();
            // The whole list goes to the picker, which returns the chosen names and codes under
            // the bank_area, bank_area_code, bank_city and bank_city_code keys.
            intent.putExtra("bank_province_city", provinceCityList);
            intent.setClass(this, SelectProvinceCityActivity.class);
            startActivityForResult(intent, 7001);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            DialogUtil.showHint(context, "未获取到银行省市信息！");
        }
    }

    /**
     * 查询银行支行信息
     */
    private void queryBranchBank(){
        // Branches can be queried only once both the bank and the region are chosen with names and
        // codes. Otherwise the same hint is shown.
        if (TextUtils.isEmpty(bankName) || TextUtils.isEmpty(bankNameCode)){
            DialogUtil.showHint(context, getString(R.string.priv_pls_input_stl_bk_bklc));
            return ;
        }
        if (TextUtils.isEmpty(bankProvince) || TextUtils.isEmpty(bankProvinceCode)
                || TextUtils.isEmpty(bankCity) || TextUtils.isEmpty(bankCityCode)){
            DialogUtil.showHint(context, getString(R.string.priv_pls_input_stl_bk_bklc));
            return ;
        }
        DialogUtil.showWaitingDialog(context, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
        // Arguments are passed as code/name pairs for bank, province and city, in that order.
        new ReflectInvokeThread(device, commHandler, "queryBranchBank", bankNameCode, bankName, bankProvinceCode, bankProvince, bankCityCode, bankCity).start();
    }

    private void handleBranchResult(ApiResult result){
        OACMDBankBranch branch = (OACMDBankBranch) result.getBody();
        if (branch != null && branch.getD() != null){
            // The chooser opens as soon as the list arrives.
            branchList = branch.getD().getBranck_bank_info();
            showBranchChooser();
        }
    }

    private void handleBankResult(ApiResult result){
        OACMDBankInfo info = (OACMDBankInfo) result.getBody();
        if (info != null && info.getD() != null){
            bankItems = info.getD().getBank_info();
            provinceCityList = info.getD().getBank_province_city();
        }
    }

    /**
     * 显示支行选择UI
     */
    private void showBranchChooser() {
        // Applies the same preconditions as queryBranchBank again before opening the chooser.
        if (TextUtils.isEmpty(bankName) || TextUtils.isEmpty(bankNameCode)){
            DialogUtil.showHint(context, getString(R.string.priv_pls_input_stl_bk_bklc));
            return ;
        }
        if (TextUtils.isEmpty(bankProvince) || TextUtils.isEmpty(bankProvinceCode)
                || TextUtils.isEmpty(bankCity) || TextUtils.isEmpty(bankCityCode)){
            DialogUtil.showHint(context, getString(R.string.priv_pls_input_stl_bk_bklc));
            return ;
        }
        if (branchList != null && branchList.size() >= 1){
            // Array order follows branchList, so the returned INDEX maps to the branch whose name
            // and branch_no are stored.
            String[] branchArr = new String[branchList.size()];
            int i = 0;
            for (BankBranceInfoBean bankbranchInfoBean : branchList) {
            	branchArr[i] = bankbranchInfoBean.getBranch_name();
            	i++;
			}
        	
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("flagShowImage", false);
            bundle.putStringArray("dataArray", branchArr);
            bundle.putString("titleName", "开户行网点");
            intent.putExtras(bundle);
            intent.setClass(this, SelectAndSearchChooseItemActivity.class);
            startActivityForResult(intent, 7002);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            DialogUtil.showHint(context, "未获取到分行信息！");
        }
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        switch (reqCode) {
            case 7000://开户银行
                if (resultCode == RESULT_OK && data != null) {
                    // A missing INDEX defaults to -1, which the range check rejects, so the
                    // selection is left unchanged.
                    int index = data.getIntExtra("INDEX", -1);
                    if (index >= 0 && index < bankItems.size()) {
                        bankName = bankItems.get(index).getBank_name();
                        bankNameCode = bankItems.get(index).getBank_name_code();
                        bindChooseItemByText(bankNameLayout, true, bankName);

                        // A new bank makes the earlier region and branch invalid. For example,
                        // after switching banks the address and branch rows both show empty text
                        // until they are chosen again.
                        bankProvince = "";
                        bankProvinceCode = "";
                        bankCity = "";
                        bankCityCode = "";
                        bindChooseItemByText(bankAddressLayout, true, bankProvince+bankCity);

                        bankBranch = "";
                        unionpayCode = "";
                        bindChooseItemByText(bankOutletsLayout, true, bankBranch);
                    }
                }
                break;
            case 7001://开户地址
                if (resultCode == RESULT_OK && data != null) {
                    bankProvince = data.getStringExtra("bank_area");
                    bankProvinceCode = data.getStringExtra("bank_area_code");
                    bankCity = data.getStringExtra("bank_city");
                    bankCityCode = data.getStringExtra("bank_city_code");
                    // The address label is updated only when both province and city came back
                    // non-empty.
                    if (!TextUtils.isEmpty(bankProvince) && !TextUtils.isEmpty(bankCity)) {
                        bindChooseItemByText(bankAddressLayout, true, bankProvince+bankCity);
                    }

                    // The branch depends on the region, so it is cleared whenever a region result
                    // comes back.
                    bankBranch = "";
                    unionpayCode = "";
                    bindChooseItemByText(bankOutletsLayout, true, bankBranch);
                }
            case 7002://开户网点
                if (resultCode == RESULT_OK && data != null) {
                    int index = data.getIntExtra("INDEX", -1);
                    // unionpayCode is taken from the chosen branch's branch_no and is sent with
                    // the branch name when saving.
                    if (index >= 0 && index < branchList.size()) {
                        bankBranch = branchList.get(index).getBranch_name();
                        unionpayCode = branchList.get(index).getBranch_no();
                        bindChooseItemByText(bankOutletsLayout, true, bankBranch);
                    }
                }
                break ;
            default:
                break;
        }
    }
}
