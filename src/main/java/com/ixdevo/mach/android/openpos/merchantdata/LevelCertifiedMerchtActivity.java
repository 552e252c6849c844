/*
 * Shows the level "3" merchant certification screen. It has four photo slots (ID card front, ID
 * card back, hand-held ID and bank card front), a submit button, and an audit status banner with a
 * collapsible return-reason panel. Each onStart and each onAuditSubmitReturned go through
 * refreshAuditState, which runs the inherited loadAuditStatus and then reads the inherited
 * auditStatus and auditingLevel to pick one of four show methods. A tap on a photo slot opens
 * showPhotoChooseDialog with a type code from 0 to 3, and onPhotoChosen maps the same code back to
 * that slot's two image views for uploadPhoto. Those codes must stay in step across onClick,
 * onPhotoChosen and setPhotoFieldsEnabled.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.graphics.Bitmap;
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
import com.ixdevo.mach.android.widget.CommonActionBar;

//特约商户认证即三级商户认证
public class LevelCertifiedMerchtActivity extends MerchBaseActivity
{

    /**
     * Title bar. Its back action is handed to a LevelCertifiedBackListener built in initListeners,
     * not to onClick.
     */
    private CommonActionBar actionBar;
    /**
     * Tappable photo slots. Each is paired with the matching ...Add view below, and the pair is
     * always passed together to uploadPhoto and loadPhotoOrPlaceholder.
     */
    private ImageView idCardFrontPic;
    private ImageView idCardBackPic;
    private ImageView bankCardFrontPic;
    private ImageView idCardHandPic;
    /**
     * Companion views of the four slots above. They get no click listener and are only handed on
     * with their slot.
     */
    private ImageView idCardFrontPicAdd;
    private ImageView idCardBackPicAdd;
    private ImageView bankCardFrontPicAdd;
    private ImageView idCardHandPicAdd;

    private Button commitButton;

    private RelativeLayout auditStatusLayout;       //审核状态布局
    /**
     * Text and image of the status banner. Each show method sets the image, text colour and text
     * again, so none of them carries over between states.
     */
    private TextView auditStatusText;
    private ImageView auditStatusImage;
    private RelativeLayout auditRtrsShowLayout;     //退回原因显示布局
    private RelativeLayout auditRtrsSeeLayout;         //退回原因查看布局
    private TextView auditRtrsText;
    private ImageView auditRtrsSeeIcon;
    /**
     * Visible only while the reason panel is expanded; toggleAuditRtrs hides it again on every
     * collapse.
     */
    private ImageView auditRtrsSeeTriangle;
    private LinearLayout fillDataHintLayout;        //请填写以下信息布局
    /**
     * Shown only in the default state; the auditing, succeeded and returned states all hide it.
     */
    private LinearLayout noticeListLayout;          //注意事项列表布局

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN makes the window pan rather than resize when the soft keyboard opens. It is
        // set before the content view is inflated.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.priv_certified_mercht_layout);
        // initViews must run before initListeners, because initListeners dereferences every field
        // that initViews assigns; in the other order it would throw NullPointerException.
        initData();
        initViews();
        initListeners();
    }
    /**
     * Has no body; all screen state comes from refreshAuditState in onStart.
     */
    private void initData()
    {

    }
    private void initViews()
    {
        actionBar = (CommonActionBar) findViewById(R.id.actionbar);
        idCardFrontPic = (ImageView) findViewById(R.id.iv_idty_card_frot_pic);
        idCardBackPic = (ImageView) findViewById(R.id.iv_idty_card_back_pic);
        bankCardFrontPic = (ImageView) findViewById(R.id.iv_bank_card_frot_pic);
        idCardHandPic = (ImageView) findViewById(R.id.iv_idty_card_hand_pic);
        idCardFrontPicAdd = (ImageView) findViewById(R.id.iv_idty_card_frot_pic_add);
        idCardBackPicAdd = (ImageView) findViewById(R.id.iv_idty_card_back_pic_add);
        bankCardFrontPicAdd = (ImageView) findViewById(R.id.iv_bank_card_frot_pic_add);
        idCardHandPicAdd = (ImageView) findViewById(R.id.iv_idty_card_hand_pic_add);
        commitButton = (Button) findViewById(R.id.bt_commit_audit);

        auditStatusLayout = (RelativeLayout) findViewById(R.id.rl_audit_status);
        auditStatusImage= (ImageView) findViewById(R.id.iv_audit_status);
        auditStatusText = (TextView) findViewById(R.id.tv_audit_status);
        auditRtrsShowLayout = (RelativeLayout) findViewById(R.id.rl_audit_rtrs_shw);
        auditRtrsSeeLayout = (RelativeLayout) findViewById(R.id.rl_audit_rtrs_see);
        auditRtrsSeeIcon = (ImageView) findViewById(R.id.iv_audit_rtrs_see_icon);
        auditRtrsSeeTriangle = (ImageView) findViewById(R.id.iv_audit_rtrs_see_trgl);
        auditRtrsText = (TextView) findViewById(R.id.tv_audit_rtrs_txt1);

        fillDataHintLayout = (LinearLayout) findViewById(R.id.ll_hint_fill_data);
        noticeListLayout = (LinearLayout) findViewById(R.id.ll_notice_list);
    }

    private void initListeners()
    {
        // The activity handles every tap itself through onClick. The four ...Add views and the
        // banner get no listener.
        actionBar.setBackListener(new LevelCertifiedBackListener(this));
        idCardFrontPic.setOnClickListener(this);
        idCardBackPic.setOnClickListener(this);
        bankCardFrontPic.setOnClickListener(this);
        idCardHandPic.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        auditRtrsSeeLayout.setOnClickListener(this);

    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // onStart runs on first display and again each time the activity becomes visible, so the
        // banner and slots are rebuilt after a fresh loadAuditStatus every time.
        refreshAuditState();
    }

    /**
     * Empty. Refreshes on this screen come from onStart and onAuditSubmitReturned, not from this
     * callback.
     */
    @Override
    public void handleCommand(ApiResult result)
    {

    }
    @Override
    public void onClick(View v)
    {
        // Photo type codes: 0 is ID front, 1 is ID back, 2 is hand-held ID and 3 is bank card
        // front. The hand-held slot is 2 even though the bank card slot is declared before it.
        switch (v.getId())
        {
            case R.id.iv_idty_card_frot_pic:
                showPhotoChooseDialog(0);
                break;
            case R.id.iv_idty_card_back_pic:
                showPhotoChooseDialog(1);
                break;
            case R.id.iv_idty_card_hand_pic:
                showPhotoChooseDialog(2);
                break;
            case R.id.iv_bank_card_frot_pic:
                showPhotoChooseDialog(3);
                break;
            case R.id.bt_commit_audit:

                // Submits for level "3". The analytics event is logged as soon as the call
                // returns, whatever the submission's outcome.
                submitAudit("3");

                AnalyticsReporter.trackEvent(LevelCertifiedMerchtActivity.this, "submit_audit_sup_data");
                break;
            case R.id.rl_audit_rtrs_see:
                // Passing false makes this a real toggle: a collapsed panel expands and an
                // expanded one collapses.
                toggleAuditRtrs(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPhotoChosen(int type, Bitmap bitmap)
    {
        // The base class handles the chosen photo first. The same type code then picks which slot
        // and companion view receive the bitmap; for example, type 2 goes to idCardHandPic and
        // idCardHandPicAdd.
        super.onPhotoChosen(type, bitmap);
        switch(type)
        {
            case 0:
                uploadPhoto(bitmap, type,idCardFrontPic,idCardFrontPicAdd);
                break;
            case 1:
                uploadPhoto(bitmap, type,idCardBackPic,idCardBackPicAdd);
                break;
            case 2:
                uploadPhoto(bitmap, type,idCardHandPic,idCardHandPicAdd);
                break;
            case 3:
                uploadPhoto(bitmap, type,bankCardFrontPic,bankCardFrontPicAdd);
                break;
            // Codes outside 0..3 are ignored, so a new slot needs a case here as well as in
            // onClick and setPhotoFieldsEnabled.
            default:
                break;

        }
    }

    @Override
    public void onAuditSubmitReturned()
    {
        super.onAuditSubmitReturned();
        // Rebuild the screen so that the status reloaded after a submission shows at once, without
        // waiting for the next onStart.
        refreshAuditState();
    }

    private void refreshAuditState()
    {
        // loadAuditStatus runs before auditStatus and auditingLevel are read below.
        // toggleAuditRtrs(true) always collapses the reason panel, so every state starts folded.
        loadAuditStatus();
        toggleAuditRtrs(true);

        // A null auditStatus makes the String switch throw NullPointerException, and auditingLevel
        // must be non-null in the "0" and "2" branches. Example: status "2", auditingLevel "4" and
        // level 3 already reached give showAuditSucceeded; status "2" with auditingLevel "3" gives
        // showAuditReturned.
        switch (auditStatus)
        {
            case "0":
                if(auditingLevel.equalsIgnoreCase("3"))
                {
                    showUnderAuditing();
                }
                else if(isAuditLevelReached("3"))
                {
                    showAuditSucceeded();
                }
                else
                {
                    showAuditDefault();
                }
                break;
            case "2":
                if(auditingLevel.equalsIgnoreCase("3"))
                {
                    showAuditReturned();
                }
                else if(isAuditLevelReached("3"))
                {
                    showAuditSucceeded();
                }
                else
                {
                    showAuditDefault();
                }
                break;
            // "1" and any unknown status skip the auditingLevel check and choose only between
            // succeeded and default.
            case "1":
            default:
                if(isAuditLevelReached("3"))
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
     * Sets whether the four slots react to taps. Then, if the merchant bean exists, it reloads
     * each slot from its stored photo using the same type codes as onClick. With a null bean the
     * slots keep whatever they last showed.
     */
    private void setPhotoFieldsEnabled(boolean enabled)
    {
        idCardFrontPic.setEnabled(enabled);
        idCardBackPic.setEnabled(enabled);
        bankCardFrontPic.setEnabled(enabled);
        idCardHandPic.setEnabled(enabled);
        //更新照片显示
        MerchantDataBean bean = myApplication.getMerchantDataBean();
        if(bean != null)
        {
            loadPhotoOrPlaceholder(idCardFrontPic, bean.getIdcard_front_photo(), idCardFrontPicAdd, 0);
            loadPhotoOrPlaceholder(idCardBackPic, bean.getIdcard_back_photo(), idCardBackPicAdd, 1);
            loadPhotoOrPlaceholder(bankCardFrontPic, bean.getBankcard_front_photo(), bankCardFrontPicAdd, 3);
            loadPhotoOrPlaceholder(idCardHandPic, bean.getIdcard_hand_photo(), idCardHandPicAdd, 2);
        }
    }
    /**
     * Pending review at this level: banner only, with no hint, notices or submit button, and the
     * photo slots locked.
     */
    private void showUnderAuditing()
    {
        //显示审核中的布局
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

        //隐藏注意事项列表
        noticeListLayout.setVisibility(View.GONE);

        //隐藏末尾提交按钮
        commitButton.setVisibility(View.GONE);

        //照片条目不可点击
        setPhotoFieldsEnabled(false);
    }
    /**
     * Same layout as showUnderAuditing except for the banner image, text colour and text. The text
     * is formatted with the certified merchant name.
     */
    private void showAuditSucceeded()
    {
        //显示审核通过的布局
        auditStatusLayout.setVisibility(View.VISIBLE);
        auditStatusLayout.setBackgroundResource(R.color.new_gray_bg8);

        auditStatusImage.setImageResource(R.drawable.audit_succeed);
        auditStatusText.setTextColor(getResources().getColor(R.color.new_txt_black7));
        auditStatusText.setText(String.format(getString(R.string.hint_priv_has_audit_succeed), getString(R.string.CertifiedMerchtNameTxt)));

        //隐藏审核退回原因布局
        auditRtrsShowLayout.setVisibility(View.GONE);
        auditRtrsSeeLayout.setVisibility(View.GONE);

        //隐藏请填写以下信息布局
        fillDataHintLayout.setVisibility(View.GONE);

        //隐藏注意事项列表
        noticeListLayout.setVisibility(View.GONE);

        //隐藏末尾提交按钮
        commitButton.setVisibility(View.GONE);

        //照片条目不可点击
        setPhotoFieldsEnabled(false);
    }
    /**
     * Returned by review: red banner, and a collapsed reason row that can be tapped. The hint and
     * submit button are shown, the notices are hidden, and the slots are unlocked so new photos
     * can be chosen.
     */
    private void showAuditReturned()
    {
        //显示审核退回原因布局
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

        //隐藏注意事项列表
        noticeListLayout.setVisibility(View.GONE);

        //显示末尾提交按钮
        commitButton.setVisibility(View.VISIBLE);

        //加载退回原因
        MerchantDataBean bean = myApplication.getMerchantDataBean();
        if(bean != null)
        {
            // Filled here as well as in toggleAuditRtrs, so the text is already set before the row
            // is first expanded. With a null bean, the previous text stays.
            auditRtrsText.setText(bean.getNopass_reason());
        }
        //照片条目可点击
        setPhotoFieldsEnabled(true);
    }
    /**
     * Nothing pending or approved at this level: the status banner and reason rows are hidden.
     * This is the only state that shows the notice list.
     */
    private void showAuditDefault()
    {
         //隐藏审核状态布局、审核退回布局
        auditStatusLayout.setVisibility(View.GONE);
        auditRtrsShowLayout.setVisibility(View.GONE);
        auditRtrsSeeLayout.setVisibility(View.GONE);

        //显示请填写以下信息布局
        fillDataHintLayout.setVisibility(View.VISIBLE);

        //显示注意事项列表
        noticeListLayout.setVisibility(View.VISIBLE);

        //显示末尾提交按钮
        commitButton.setVisibility(View.VISIBLE);

        //照片条目可点击
        setPhotoFieldsEnabled(true);
    }

    /**
     * isResett true always collapses. With false, a hidden panel expands and a visible one
     * collapses, so repeated taps alternate. Expanding reloads the reason text from the merchant
     * bean when it is non-null.
     */
    private void toggleAuditRtrs(boolean isResett)
    {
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
