/*
 * Shows the level "4" enterprise merchant screen. It has three entry rows (business licence,
 * business-place photos and merchant agreement), each opening its own activity, plus a submit
 * button and an audit status banner with a collapsible return-reason panel. onStart and
 * onAuditSubmitReturned both call refreshAuditState. That method collapses the reason panel, runs
 * the inherited loadAuditStatus, then reads auditStatus and auditingLevel to choose one of four
 * show methods. Each show method also rebinds the three rows through bindChooseItemByFlag, passing
 * the result of the matching validate call with false.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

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
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.widget.CommonActionBar;
import com.ixdevo.mach.android.widget.CustomChooseItemLayout;

//企业商户认证：营业执照、经营场所照片、商户协议
public class LevelEnterprisMerchtActivity extends MerchBaseActivity
{

    private CommonActionBar actionBar;
    /**
     * Entry rows. Taps open separate editing activities, and every show method rebinds their
     * displayed state.
     */
    private CustomChooseItemLayout busiLicenseItem;
    private CustomChooseItemLayout busiPlaceItem;
    private CustomChooseItemLayout merchAgreementItem;

    /**
     * Submit button, shown only in the default and returned states.
     */
    private Button commitButton;

    private RelativeLayout auditStatusLayout;       //审核状态布局
    private TextView auditStatusText;
    private ImageView auditStatusImage;
    private RelativeLayout auditRtrsShowLayout;     //退回原因显示布局
    private RelativeLayout auditRtrsSeeLayout;         //退回原因查看布局
    private TextView auditRtrsText;
    private ImageView auditRtrsSeeIcon;
    private ImageView auditRtrsSeeTriangle;
    /**
     * Shown in the default and returned states and hidden otherwise. This screen has no notice
     * list.
     */
    private LinearLayout fillDataHintLayout;        //请填写以下信息布局

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.priv_enterpris_mercht_layout);
        // initViews must come before initListeners, because the listeners are set on fields that
        // initViews assigns.
        initData();
        initViews();
        initListeners();
    }

    /**
     * Has no body; state comes from refreshAuditState.
     */
    private void initData()
    {

    }

    private void initViews()
    {
        actionBar = (CommonActionBar) findViewById(R.id.actionbar);
        commitButton = (Button) findViewById(R.id.bt_commit_audit);

        busiLicenseItem = (CustomChooseItemLayout) findViewById(R.id.rl_busi_lice);
        busiPlaceItem = (CustomChooseItemLayout) findViewById(R.id.rl_busi_plac);
        merchAgreementItem = (CustomChooseItemLayout) findViewById(R.id.rl_merh_agre);

        auditStatusLayout = (RelativeLayout) findViewById(R.id.rl_audit_status);
        auditStatusImage = (ImageView) findViewById(R.id.iv_audit_status);
        auditStatusText = (TextView) findViewById(R.id.tv_audit_status);
        auditRtrsShowLayout = (RelativeLayout) findViewById(R.id.rl_audit_rtrs_shw);
        auditRtrsSeeLayout = (RelativeLayout) findViewById(R.id.rl_audit_rtrs_see);
        auditRtrsSeeIcon = (ImageView) findViewById(R.id.iv_audit_rtrs_see_icon);
        auditRtrsSeeTriangle = (ImageView) findViewById(R.id.iv_audit_rtrs_see_trgl);
        auditRtrsText = (TextView) findViewById(R.id.tv_audit_rtrs_txt1);
        fillDataHintLayout = (LinearLayout) findViewById(R.id.ll_hint_fill_data);
    }

    private void initListeners()
    {
        // The back action goes to a LevelEnterpriseBackListener; every other tap is routed to
        // onClick.
        actionBar.setBackListener(new LevelEnterpriseBackListener(this));

        busiLicenseItem.setOnClickListener(this);
        busiPlaceItem.setOnClickListener(this);
        merchAgreementItem.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        auditRtrsSeeLayout.setOnClickListener(this);

    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Runs again whenever the activity becomes visible, for example after returning from one
        // of the three editing activities, so the rows are rebound with fresh validate results.
        refreshAuditState();
    }

    /**
     * Empty. Refreshes come from onStart and onAuditSubmitReturned.
     */
    @Override
    public void handleCommand(ApiResult result)
    {

    }

    @Override
    public void onClick(View v)
    {
        // There is no default branch, so taps from any other view do nothing.
        switch (v.getId())
        {
            case R.id.rl_busi_lice://营业执照
                startActivity(MerchBusiLiceInfoActivity.class);
                break;
            case R.id.rl_busi_plac://经营场所照片
                startActivity(MerchBusiPlaceInfoActivity.class);
                break;
            case R.id.rl_merh_agre://商户协议
                startActivity(MerchBusiAgreementActivity.class);
                break;

            case R.id.bt_commit_audit:
                // Submits for level "4"; no analytics event is logged here.
                submitAudit("4");
                break;
            case R.id.rl_audit_rtrs_see:
                toggleAuditRtrs(false);
                break;
        }
    }

    //请求结束回调
    @Override
    public void onAuditSubmitReturned()
    {
        super.onAuditSubmitReturned();
        refreshAuditState();
    }

    //根据审核状态刷新界面
    private void refreshAuditState()
    {
        // Collapsing first means every state starts folded. loadAuditStatus then runs before
        // auditStatus and auditingLevel are read.
        toggleAuditRtrs(true);
        loadAuditStatus();//加载商户状态

        // Status "0" with auditingLevel "4" shows auditing, and "2" with auditingLevel "4" shows
        // returned. Otherwise, reaching level 4 shows succeeded and anything else shows the
        // default. Example: status "0" with auditingLevel "3" and level 4 not reached ends in
        // showAuditDefault. Both fields must be non-null here.
        switch (auditStatus)
        {
            case "0":
                if(auditingLevel.equalsIgnoreCase("4"))
                {
                    showUnderAuditing();//显示审核中
                }
                else if(isAuditLevelReached("4"))
                {
                    showAuditSucceeded();//显示审核成功
                }
                else
                {
                    showAuditDefault();//显示默认审核状态
                }
                break;
            case "2":
                if(auditingLevel.equalsIgnoreCase("4"))
                {
                    showAuditReturned();//显示退回原因界面
                }
                else if(isAuditLevelReached("4"))
                {
                    showAuditSucceeded();//显示审核成功界面
                }
                else
                {
                    showAuditDefault();//显示默认审核界面
                }
                break;
            case "1":
            default:
                if(isAuditLevelReached("4"))
                {
                    showAuditSucceeded();//显示审核成功
                }
                else
                {
                    showAuditDefault();//显示默认审核
                }
                break;

        }
    }
    private void showUnderAuditing()//审核中
    {
        //顶部栏-审核中布局显示，-审核失败退回原因布局隐藏
        auditStatusLayout.setVisibility(View.VISIBLE);
        auditStatusLayout.setBackgroundResource(R.color.new_gray_bg8);

        auditStatusImage.setImageResource(R.drawable.auditing);
        auditStatusText.setTextColor(getResources().getColor(R.color.new_txt_black8));
        auditStatusText.setText(getString(R.string.hint_priv_is_under_auditing));

        //隐藏审核退回原因布局
        auditRtrsShowLayout.setVisibility(View.GONE);
        auditRtrsSeeLayout.setVisibility(View.GONE);

        //隐藏请填写以下信息布局
        fillDataHintLayout.setVisibility(View.GONE);

        //隐藏末尾提交按钮
        commitButton.setVisibility(View.GONE);

        // Only this state passes false as the second argument; the succeeded, returned and default
        // states all pass true.
        bindChooseItemByFlag(busiLicenseItem, false, validateBusinessLicense(false));
        bindChooseItemByFlag(busiPlaceItem, false, validateStorePhotos(false));
        bindChooseItemByFlag(merchAgreementItem, false, validateProtocolPhotos(false));

    }
    private void showAuditSucceeded()//审核通过
    {
        //显示审核通过的布局
        auditStatusLayout.setVisibility(View.VISIBLE);
        auditStatusLayout.setBackgroundResource(R.color.new_gray_bg8);

        auditStatusImage.setImageResource(R.drawable.audit_succeed);
        auditStatusText.setTextColor(getResources().getColor(R.color.new_txt_black7));
        // The success text is formatted with the enterprise merchant name.
        auditStatusText.setText(String.format(getString(R.string.hint_priv_has_audit_succeed), getString(R.string.EnterprisMerchtNameTxt)));

        //隐藏审核退回原因布局
        auditRtrsShowLayout.setVisibility(View.GONE);
        auditRtrsSeeLayout.setVisibility(View.GONE);

        //隐藏请填写以下信息布局
        fillDataHintLayout.setVisibility(View.GONE);

        //隐藏末尾提交按钮
        commitButton.setVisibility(View.GONE);

        bindChooseItemByFlag(busiLicenseItem, true, validateBusinessLicense(false));
        bindChooseItemByFlag(busiPlaceItem, true, validateStorePhotos(false));
        bindChooseItemByFlag(merchAgreementItem, true, validateProtocolPhotos(false));

    }
    private void showAuditReturned()//审核退回
    {
        //顶部栏-审核退回原因布局显示
        auditStatusLayout.setVisibility(View.VISIBLE);
        auditStatusLayout.setBackgroundResource(R.color.new_red_bg2);

        auditStatusImage.setImageResource(R.drawable.audit_fail_return);
        auditStatusText.setTextColor(getResources().getColor(R.color.new_txt_black6));
        auditStatusText.setText(getString(R.string.hint_priv_audit_return_back));

        //隐藏退回原因显示布局，显示退回原因查看布局
        auditRtrsShowLayout.setVisibility(View.GONE);
        // The reason row starts collapsed; tapping it calls toggleAuditRtrs(false) to expand it.
        auditRtrsSeeLayout.setVisibility(View.VISIBLE);

        //显示请填写以下信息布局
        fillDataHintLayout.setVisibility(View.VISIBLE);

        //显示末尾提交按钮
        commitButton.setVisibility(View.VISIBLE);

        //加载退回原因
        MerchantDataBean bean = myApplication.getMerchantDataBean();
        // The reason text is filled even while the panel is collapsed. With a null bean, the
        // previous text stays.
        if(bean != null)
        {
            auditRtrsText.setText(bean.getNopass_reason());
        }

        bindChooseItemByFlag(busiLicenseItem, true, validateBusinessLicense(false));
        bindChooseItemByFlag(busiPlaceItem, true, validateStorePhotos(false));
        bindChooseItemByFlag(merchAgreementItem, true, validateProtocolPhotos(false));

    }
    /**
     * Status banner and reason rows are hidden; the hint and submit button are shown, and rows are
     * bound with true.
     */
    private void showAuditDefault()//默认审核状态
    {
        //隐藏审核状态布局、审核退回布局
        auditStatusLayout.setVisibility(View.GONE);
        auditRtrsShowLayout.setVisibility(View.GONE);
        auditRtrsSeeLayout.setVisibility(View.GONE);

        //显示请填写以下信息布局
        fillDataHintLayout.setVisibility(View.VISIBLE);

        //显示末尾提交按钮
        commitButton.setVisibility(View.VISIBLE);

        bindChooseItemByFlag(busiLicenseItem, true, validateBusinessLicense(false));
        bindChooseItemByFlag(busiPlaceItem, true, validateStorePhotos(false));
        bindChooseItemByFlag(merchAgreementItem, true, validateProtocolPhotos(false));

    }
    //审核退回原因的展开与收起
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
