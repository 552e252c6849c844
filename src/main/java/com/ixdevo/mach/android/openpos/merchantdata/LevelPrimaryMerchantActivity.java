/*
 * Shows the level "2" primary merchant screen. It has five rows (store name, applicant name, ID
 * number, detailed address and receivable account), plus a submit button and an audit status
 * banner with a collapsible return-reason panel. The first three rows call startMerchDataInput
 * with codes 2001 to 2003. The last two open their own activities with a flag chosen from the
 * level already reached. refreshAuditState runs from onStart, from onAuditSubmitReturned, and from
 * onActivityResult on RESULT_OK. It collapses the panel, runs loadAuditStatus, then reads
 * auditStatus and auditingLevel to pick one of four show methods, each rebinding the rows from the
 * merchant bean.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.MerchantDataBean;
import com.ixdevo.mach.android.util.AnalyticsReporter;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.widget.CommonActionBar;
import com.ixdevo.mach.android.widget.CustomChooseItemLayout;

//初级商户资料：店铺名称、身份证姓名、身份证号、详细地址、收款账户
public class LevelPrimaryMerchantActivity extends MerchBaseActivity
{
    private CommonActionBar actionBar;

    /**
     * Rows bound in each show method. The first three are bound by text from the bean; address and
     * account are bound by a flag from validateAddress and validateBankInfo.
     */
    private CustomChooseItemLayout storeNameItem;
    private CustomChooseItemLayout applicantNameItem;
    private CustomChooseItemLayout idCardNumberItem;
    private CustomChooseItemLayout detailAddressItem;
    private CustomChooseItemLayout receivableAccountItem;

    private RelativeLayout auditStatusLayout;       //审核状态布局
    private TextView auditStatusText;
    private ImageView auditStatusImage;
    private RelativeLayout auditRtrsShowLayout;     //退回原因显示布局
    private RelativeLayout auditRtrsSeeLayout;         //退回原因查看布局
    private TextView auditRtrsText;
    private ImageView auditRtrsSeeIcon;
    private ImageView auditRtrsSeeTriangle;
    /**
     * Visible in the default and returned states only.
     */
    private LinearLayout fillDataHintLayout;        //请填写以下信息布局

    /**
     * Hidden while auditing and after success; shown otherwise.
     */
    private Button commitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.priv_primary_merchant_layout);
        // initViews must run before initListeners, which sets listeners on the fields it assigns.
        initData();
        initViews();
        initListeners();
    }

    /**
     * Has no body; state comes from refreshAuditState.
     */
    private void initData() {

    }

    private void initViews() {
        actionBar = (CommonActionBar) findViewById(R.id.actionbar);

        storeNameItem = (CustomChooseItemLayout) findViewById(R.id.rl_stor_name);
        applicantNameItem = (CustomChooseItemLayout) findViewById(R.id.rl_IDcd_name);
        idCardNumberItem = (CustomChooseItemLayout) findViewById(R.id.rl_IDcd_numb);
        detailAddressItem = (CustomChooseItemLayout) findViewById(R.id.rl_detl_addr);
        receivableAccountItem = (CustomChooseItemLayout) findViewById(R.id.rl_recp_acot);

        auditStatusLayout = (RelativeLayout) findViewById(R.id.rl_audit_status);

        auditStatusImage= (ImageView) findViewById(R.id.iv_audit_status);
        auditStatusText = (TextView) findViewById(R.id.tv_audit_status);
        auditRtrsShowLayout = (RelativeLayout) findViewById(R.id.rl_audit_rtrs_shw);
        auditRtrsSeeLayout = (RelativeLayout) findViewById(R.id.rl_audit_rtrs_see);
        auditRtrsSeeIcon = (ImageView) findViewById(R.id.iv_audit_rtrs_see_icon);
        auditRtrsSeeTriangle = (ImageView) findViewById(R.id.iv_audit_rtrs_see_trgl);
        auditRtrsText = (TextView) findViewById(R.id.tv_audit_rtrs_txt1);

        fillDataHintLayout = (LinearLayout) findViewById(R.id.ll_hint_fill_data);

        commitButton = (Button) findViewById(R.id.bt_commit_audit);


    }

    private void initListeners() {
        // The back action is handled by LevelPrimaryBackListener; all other taps come to onClick.
        actionBar.setBackListener(new LevelPrimaryBackListener(this));

        storeNameItem.setOnClickListener(this);
        applicantNameItem.setOnClickListener(this);
        idCardNumberItem.setOnClickListener(this);
        detailAddressItem.setOnClickListener(this);
        receivableAccountItem.setOnClickListener(this);

        auditRtrsSeeLayout.setOnClickListener(this);

        commitButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //每次页面启动时，都根据审核状态刷新界面
        refreshAuditState();
    }

    /**
     * Empty. Refreshes come from onStart, onActivityResult and onAuditSubmitReturned.
     */
    @Override
    public void handleCommand(ApiResult result) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.rl_stor_name:
                // Codes 2001, 2002 and 2003 select store name, applicant name and ID number; each
                // call passes true as the second argument.
                startMerchDataInput(2001, true);
                break;
            case R.id.rl_IDcd_name:
                startMerchDataInput(2002, true);
                break;
            case R.id.rl_IDcd_numb:
                startMerchDataInput(2003, true);
                break;
            case R.id.rl_detl_addr:
                // The address flag checks level 3, one level above this screen. Example: if
                // isAuditLevelReached("3") is false but isAuditLevelReached("2") is true, the
                // address row passes true and the account row below passes false.
                if(isAuditLevelReached("3"))
                {
                    startTargetActivity(MerchMyDetailAddressActivity.class,false);
                }
                else
                {
                    startTargetActivity(MerchMyDetailAddressActivity.class,true);
                }
                break;
            case R.id.rl_recp_acot:
                // The account row checks level "2", the level this screen submits, so it passes
                // false once this level is reached.
                if(isAuditLevelReached("2"))
                {
                    startTargetActivity(MerchReceivableAccountActivity.class,false);
                }
                else
                {
                    startTargetActivity(MerchReceivableAccountActivity.class,true);
                }
                break;
            case R.id.rl_audit_rtrs_see:
                toggleAuditRtrs(false);
                break;
            case R.id.bt_commit_audit:

                // Submits for level "2". The analytics event is logged as soon as the call
                // returns, whatever the outcome.
                submitAudit("2");

                AnalyticsReporter.trackEvent(LevelPrimaryMerchantActivity.this, "submit_base_audit_data");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Every result's request code is logged, but the explicit refresh happens only on
        // RESULT_OK. onStart still refreshes whenever the activity becomes visible again.
        LogUtil2.logDebug("LePOS_Privilege", "onActivityResult requestCode = "+requestCode);
        //在回调这里来更新商户的ui
        if(resultCode == Activity.RESULT_OK)
        {
            refreshAuditState();
        }
    }

    //请求结束回调
    @Override
    public void onAuditSubmitReturned()
    {
        super.onAuditSubmitReturned();
        refreshAuditState();
    }

    private void refreshAuditState()
    {
        LogUtil2.logDebug("LePOS_Privilege", "\u5237\u65b0UI ");
        // The panel is collapsed first, then loadAuditStatus runs before auditStatus and
        // auditingLevel are read.
        toggleAuditRtrs(true);
        loadAuditStatus();
        // Example: status "0" with auditingLevel "3" is not a review of this level, so it shows
        // succeeded if level 2 is reached and the default otherwise. A null auditStatus makes the
        // String switch throw, and auditingLevel must be non-null in the "0" and "2" branches.
        switch (auditStatus)
        {
            case "0":
                if(auditingLevel.equalsIgnoreCase("2"))
                {
                    showUnderAuditing();
                }
                else if(isAuditLevelReached("2"))
                {
                    showAuditSucceeded();
                }
                else
                {
                    showAuditDefault();
                }
                break;
            case "2":
                if(auditingLevel.equalsIgnoreCase("2"))
                {
                    showAuditReturned();
                }
                else if(isAuditLevelReached("2"))
                {
                    showAuditSucceeded();
                }
                else
                {
                    showAuditDefault();
                }
                break;
            // "1" and unknown values skip the auditingLevel check and choose only between
            // succeeded and default.
            case "1":
            default:
                if(isAuditLevelReached("2"))
                {
                    showAuditSucceeded();
                }
                else
                {
                    showAuditDefault();
                }
                break;
        }
    }

    /**
     * Pending review at this level: banner shown, hint and submit hidden, and every row bound with
     * false.
     */
    private void showUnderAuditing()
    {
        //显示审核中的布局
        auditStatusLayout.setVisibility(View.VISIBLE);
        auditStatusLayout.setBackgroundResource(R.color.new_gray_bg8);

        auditStatusImage.setImageResource(R.drawable.auditing);
        auditStatusText.setTextColor(getResources().getColor(R.color.new_txt_black8));
        auditStatusText.setText(getString(R.string.hint_priv_is_under_auditing));

        //隐藏审核退回布局
        auditRtrsShowLayout.setVisibility(View.GONE);
        auditRtrsSeeLayout.setVisibility(View.GONE);

        //隐藏请填写以下信息布局
        fillDataHintLayout.setVisibility(View.GONE);

        //隐藏末尾提交按钮
        commitButton.setVisibility(View.GONE);

        MerchantDataBean bean = myApplication.getMerchantDataBean();
        // With a null bean, the rows keep their previous binding.
        if(bean != null)
        {
            bindChooseItemByText(storeNameItem, false, myApplication.getMerchantDataBean().getStore_name());
            bindChooseItemByText(applicantNameItem, false, myApplication.getMerchantDataBean().getApplicant());
            bindChooseItemByText(idCardNumberItem, false, myApplication.getMerchantDataBean().getIdcard());
            bindChooseItemByFlag(detailAddressItem, false, validateAddress(bean, false));
            bindChooseItemByFlag(receivableAccountItem, false, validateBankInfo(bean, false));
        }
    }
    /**
     * Same banner layout as auditing, but with the success image and colour and a text formatted
     * with the primary merchant name.
     */
    private void showAuditSucceeded()
    {
        auditStatusLayout.setVisibility(View.VISIBLE);
        auditStatusLayout.setBackgroundResource(R.color.new_gray_bg8);

        auditStatusImage.setImageResource(R.drawable.audit_succeed);
        auditStatusText.setTextColor(getResources().getColor(R.color.new_txt_black7));
        auditStatusText.setText(String.format(getString(R.string.hint_priv_has_audit_succeed), getString(R.string.PrimaryMerchantNameTxt)));

        //隐藏审核退回原因布局
        auditRtrsShowLayout.setVisibility(View.GONE);
        auditRtrsSeeLayout.setVisibility(View.GONE);

        //隐藏请填写以下信息布局
        fillDataHintLayout.setVisibility(View.GONE);

        //隐藏末尾提交按钮
        commitButton.setVisibility(View.GONE);

        //审核通过后，仅店铺名称、地址和收款账户条目可点击
        MerchantDataBean bean = myApplication.getMerchantDataBean();
        if(bean != null)
        {

            bindChooseItemByText(storeNameItem, true, myApplication.getMerchantDataBean().getStore_name());
            bindChooseItemByText(applicantNameItem, false, myApplication.getMerchantDataBean().getApplicant());
            bindChooseItemByText(idCardNumberItem, false, myApplication.getMerchantDataBean().getIdcard());
            bindChooseItemByFlag(detailAddressItem, true, validateAddress(bean, false));
            bindChooseItemByFlag(receivableAccountItem, true, validateBankInfo(bean, false));

        }
    }
    /**
     * Returned state: red banner, and a collapsed reason row that can be tapped. The hint and
     * submit button are shown, and every row is bound with true, as in the default state.
     */
    private void showAuditReturned()
    {
        auditStatusLayout.setVisibility(View.VISIBLE);
        auditStatusLayout.setBackgroundResource(R.color.new_red_bg2);

        auditStatusImage.setImageResource(R.drawable.audit_fail_return);
        auditStatusText.setTextColor(getResources().getColor(R.color.new_txt_black6));
        auditStatusText.setText(getString(R.string.hint_priv_audit_return_back));

        //隐藏退回原因显示布局，显示退回原因查看布局
        auditRtrsShowLayout.setVisibility(View.GONE);
        auditRtrsSeeLayout.setVisibility(View.VISIBLE);

        //显示请填写以下信息布局
        fillDataHintLayout.setVisibility(View.VISIBLE);

        //显示末尾提交按钮
        commitButton.setVisibility(View.VISIBLE);

        MerchantDataBean bean = myApplication.getMerchantDataBean();
        if(bean != null)
        {
            // The reason text is set here so it is ready before the row is expanded;
            // toggleAuditRtrs sets it again on expand.
            auditRtrsText.setText(bean.getNopass_reason());

            bindChooseItemByText(storeNameItem, true, bean.getStore_name());
            bindChooseItemByText(applicantNameItem, true, bean.getApplicant());
            bindChooseItemByText(idCardNumberItem, true, bean.getIdcard());
            bindChooseItemByFlag(detailAddressItem, true, validateAddress(bean, false));
            bindChooseItemByFlag(receivableAccountItem, true, validateBankInfo(bean, false));
        }
    }
    /**
     * Nothing pending or approved at this level: banner and reason rows hidden, hint and submit
     * shown, and all five rows bound with true.
     */
    private void showAuditDefault()
    {
        auditStatusLayout.setVisibility(View.GONE);
        auditRtrsShowLayout.setVisibility(View.GONE);
        auditRtrsSeeLayout.setVisibility(View.GONE);

        fillDataHintLayout.setVisibility(View.VISIBLE);

        //显示末尾提交按钮
        commitButton.setVisibility(View.VISIBLE);

        MerchantDataBean bean = myApplication.getMerchantDataBean();
        // With a null bean, the rows keep whatever binding they had.
        if(bean != null)
        {
            bindChooseItemByText(storeNameItem, true, myApplication.getMerchantDataBean().getStore_name());
            bindChooseItemByText(applicantNameItem, true, myApplication.getMerchantDataBean().getApplicant());
            bindChooseItemByText(idCardNumberItem, true, myApplication.getMerchantDataBean().getIdcard());
            bindChooseItemByFlag(detailAddressItem, true, validateAddress(bean, false));
            bindChooseItemByFlag(receivableAccountItem, true, validateBankInfo(bean, false));
        }
    }
    private void toggleAuditRtrs(boolean isResett)
    {
        // isResett true always collapses. With false, a hidden panel expands and a visible one
        // collapses, so taps alternate. Expanding reloads the reason from the bean when it exists.
        if(!isResett && auditRtrsShowLayout.getVisibility() != View.VISIBLE)
        {
            auditRtrsShowLayout.setVisibility(View.VISIBLE);
            auditRtrsSeeTriangle.setVisibility(View.VISIBLE);

            auditRtrsSeeIcon.setImageResource(R.drawable.new_upclose);

            MerchantDataBean bean = myApplication.getMerchantDataBean();
            if(bean != null)
            {
                auditRtrsText.setText(bean.getNopass_reason());
            }
        }
        else
        {
            auditRtrsShowLayout.setVisibility(View.GONE);
            auditRtrsSeeTriangle.setVisibility(View.GONE);
            auditRtrsSeeIcon.setImageResource(R.drawable.new_downopen);
        }
    }
}
