/*
 * Collects one contact for a loan application: name, identity-card number, phone and relationship.
 * Any linkman saved in the application is loaded into the fields, and its relationship code is
 * mapped onto the four relationshipOptions labels. The relationship is picked in a bottom list
 * dialog. validateAndNext checks the inputs in a fixed order, and only when all pass does
 * submitLinkman upload them for LoanLinkmanBaseCallback. The relationship field holds the code as
 * a string, with "0" meaning none chosen.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.personalloan.api.ApiServiceFactory;
import com.ixdevo.mach.android.openpos.mach.personalloan.bean.LinkManBean;
import com.ixdevo.mach.android.openpos.mach.personalloan.util.IdCardValidator;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.ValidationUtil;
import com.ixdevo.mach.android.widget.CommonActionBar;
import com.ixdevo.mach.android.widget.chooseDialog.CustomListBottomDialog;

import java.text.ParseException;
import java.util.ArrayList;

public class LoanLinkmanActivity extends ActivityLauncher {

    //<editor-fold desc="控件">
    @BindView(R.id.actionbar)
    CommonActionBar commonActionBar;
    EditText edt_contacts_name, edt_linkman_idcard,  edt_contacts_phone;
    @BindView(R.id.tv_contacts_type)
    TextView tv_contacts_type;
    //</editor-fold>

    Context context;

    /**
     * Labels stored by index. loadLinkman turns a saved code into an index here, and the same list
     * feeds the choice dialog.
     */
    ArrayList<String> relationshipOptions;

    private LinkManBean linkman;

    /**
     * "0" means no relationship is chosen, and validateAndNext refuses to submit while it stays
     * "0".
     */
    String relationship = "0";
    String realName, idCardNo, phoneNo, relationshipLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.personal_loan_contacts_authent);

        ButterKnife.bind(this);

        initAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {

        super.initView();

        // Set before the loaders and dialog that use it for toasts, colors and the dialog itself.
        context = this;

        commonActionBar.setActionBarListener(new LoanLinkmanActionBarListener(this));

    }

    /**
     * 初始化内部数据
     */
    @Override
    protected void initData() {
        super.initData();

        // The options must exist before loadLinkman indexes into them.
        initRelationshipOptions();

        loadLinkman();
    }

    //<editor-fold desc="click 事件">
    @OnClick
    public void nextStep() {
        validateAndNext();
    }

    @OnClick
    public void chooseRelationship() {
        showRelationshipDialog();
    }
    //</editor-fold>

    //<editor-fold desc="私有方法">
    private void initRelationshipOptions() {
        relationshipOptions = new ArrayList<>();
        relationshipOptions.add("配偶");
        relationshipOptions.add("父母");
        relationshipOptions.add("子女");
        relationshipOptions.add("其他亲属");
    }

    private void loadLinkman() {

        // With no saved application, the fields stay as laid out.
        if (myApplication.getLoanApplyInfo() == null) {
            return;
        }

        // A null in the getData, getContent, getLinkman chain throws and is caught, so linkman
        // stays null and the method returns below.
        try {
            linkman = myApplication.getLoanApplyInfo().getData().getContent().getLinkman();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (linkman == null) {
            return;
        }

        if (!TextUtils.isEmpty(linkman.getLinkName())) {
            edt_contacts_name.setText(linkman.getLinkName());
        }

        if (!TextUtils.isEmpty(linkman.getLinkIdCard())) {
            edt_linkman_idcard.setText(linkman.getLinkIdCard());
        }

        if (!TextUtils.isEmpty(linkman.getLinkPhone())) {
            edt_contacts_phone.setText(linkman.getLinkPhone());
        }


        // An empty or "0" code shows the hint text in the hint color and keeps relationship at
        // "0".
        if (TextUtils.isEmpty(linkman.getRelationship()) || linkman.getRelationship().equals("0")) {

            relationship = "0";

            tv_contacts_type.setTextColor(ContextCompat.getColor(context, R.color.hint_edt_color));
            tv_contacts_type.setText(getResources().getString(R.string.contacts_type_input));

            return;
        }

        relationship = linkman.getRelationship();

        int i_relationship = Integer.parseInt(relationship);

        // Codes 1 to 3 map to indexes 0 to 2, and code 6 maps to index 3, the last option; for
        // example "2" shows the second label. A code whose index falls outside the list throws and
        // is caught, which resets relationship to "0" so the user must choose again.
        try {
            if (i_relationship == 6) {
                tv_contacts_type.setText(relationshipOptions.get(Integer.parseInt(linkman.getRelationship()) - 3));
            } else {
                tv_contacts_type.setText(relationshipOptions.get(Integer.parseInt(linkman.getRelationship()) - 1));
            }

            tv_contacts_type.setTextColor(ContextCompat.getColor(context, R.color.text_color));
        } catch (Exception e) {
            relationship = "0";
            e.printStackTrace();
        }
    }

    private void submitLinkman() {
        // The username is taken from the logged-in user just before the request and sent with the
        // session id and the four linkman values.
        linkman.setUsername(myApplication.getUserInfo().getUsername());

        DialogUtil.showProgress(this, this.getString(R.string.hint_processing_pls_wait));

        ApiServiceFactory.createService(Device.IXDEVO_FASTLOAN)
                .uploadLinkman(
                        linkman.getUsername(),
                        myApplication.getUserInfo().getSessionId(),
                        linkman.getLinkName(),
                        linkman.getLinkIdCard(),
                        linkman.getLinkPhone(),
                        linkman.getRelationship()
                )
                .enqueue(new LoanLinkmanBaseCallback(this));
    }

    /**
     * 身份验证、手机验证及联系人验证
     */
    private void validateAndNext() {

        // Each value is written into linkman as its check passes, so a later failure leaves the
        // earlier values set. relationship is copied only after every check passes.
        if (linkman == null) {
            linkman = new LinkManBean();
        }

        //真实姓名
        realName = edt_contacts_name.getText().toString().trim();
        if (!ValidationUtil.isChineseName(realName)) {
            MessageUtils.showPlainToast(context, this.getString(R.string.rules_realName));
            return;
        } else {
            linkman.setLinkName(realName);
        }

        //证件号码
        idCardNo = edt_linkman_idcard.getText().toString().trim();

        // A ParseException from the validator leaves valid false, so that number is rejected like
        // any other invalid one.
        boolean valid = false;
        try {
            valid = IdCardValidator.isValid(idCardNo);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(idCardNo) || !valid) {
            MessageUtils.showPlainToast(context, this.getString(R.string.rules_idcard));
            return;
        } else {
            linkman.setLinkIdCard(idCardNo);
        }

        //关系
        if (relationship.equals("0")) {
            MessageUtils.showPlainToast(context, this.getString(R.string.contacts_type_input));
            return;
        }

        //手机号
        phoneNo = edt_contacts_phone.getText().toString().trim();
        // The phone must be exactly 11 characters after trimming. trim only strips the ends, so
        // "123 4567 8901", at 13 characters, is refused.
        if (TextUtils.isEmpty(phoneNo) || phoneNo.length() != 11) {
            MessageUtils.showPlainToast(context, this.getString(R.string.rules_phoneNo));
            return;
        } else {
            linkman.setLinkPhone(phoneNo);
        }

        linkman.setRelationship(relationship);

        //提交
        submitLinkman();
    }

    private void showRelationshipDialog() {
        // Lists relationshipOptions in a bottom dialog; the selection goes to
        // LoanLinkmanContactsTypeDialogListener, which is given this activity.
        new CustomListBottomDialog<>(
                context,
                "取消",
                "",
                "确定",
                relationshipOptions)
                .setListener(new LoanLinkmanContactsTypeDialogListener(LoanLinkmanActivity.this))
                .show();
    }


    //</editor-fold>

    //<editor-fold desc="状态查询">
    public void queryStatus() {
        // Requests the loan status for the current user and session; LoanLinkmanStatusCallback
        // handles the reply.
        DialogUtil.showProgress(this, this.getString(R.string.hint_processing_pls_wait));
        ApiServiceFactory.createService(Device.IXDEVO_FASTLOAN)
                .getLoanStatus(
                        myApplication.getUserInfo().getUsername(),
                        myApplication.getUserInfo().getSessionId(),
                        "4.0"
                )
                .enqueue(new LoanLinkmanStatusCallback(this));
    }

    //</editor-fold>
}
