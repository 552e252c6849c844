/*
 * Second application step: collects a contact's name and mobile number for the order named by the
 * "orderId" extra. The button handler submitContact validates both fields in a fixed order and
 * stops at the first failure with a toast. It then checks the merchant id and calls applyLoan,
 * which shows a loading dialog and enqueues submitContactInfo. Event 2012 closes the screen.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.Subscribe;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.billloan.event.BillLoanEvent;
import com.ixdevo.mach.android.openpos.mach.billloan.service.BillLoanManager;
import com.ixdevo.mach.android.openpos.mach.billloan.service.BillLoanServiceFactory;
import com.ixdevo.mach.android.openpos.mach.billloan.util.ValidateUtils;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MerchantIdHelper;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class BillLoanApplySecondActivity extends BillLoanBaseActivity {
    @BindView(R.id.topBar)
    TopBar topBar;

    @BindView(R.id.et_contact_name)
    EditText etContactName;

    @BindView(R.id.et_contact_mobile)
    EditText etContactMobile;

    @OnClick(R.id.btn_apply_next_step)
    public void applyLoanNextStep() {
        submitContact();
    }

    /**
     * Both fields are set from the inputs by submitContact and read by applyLoan, so they must be
     * filled before the request is built.
     */
    String contactName;

    String contactMobile;

    String orderId;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_loan_apply_second);
        ButterKnife.bind(this);

        // Null when the extra is absent; it is sent unchanged with the contact data.
        orderId = getIntent().getStringExtra("orderId");

        initAll();
        initViews();
    }

    @Override
    protected void initData()
    {
        super.initData();
    }

    @Override
    protected void initView()
    {
        super.initView();
    }

    public void initViews()
    {
        this.topBar = findViewById(R.id.topBar);
        this.topBar.setTopBarListener(new BillLoanApplySecondTopBarListener(this));
    }

    @Subscribe
    public void onEventMainThread(BillLoanEvent event) {
        switch (event.code)
        {
            // BillLoanApplyForthActivity.navigateToState posts this code, so this screen closes
            // once that step moves on.
            case 2012:
                finish();
                break;
            default:
                break;
        }
    }

    private void submitContact() {
        contactName = etContactName.getText().toString().trim();
        contactMobile = etContactMobile.getText().toString().trim();
        if (TextUtils.isEmpty(contactName)) {
            MessageUtils.showDefaultToast(context, getString(R.string.bl_input_contact_name_tip2));
            return;
        }
        // Emptiness is checked first, so ValidateUtils only ever sees non-empty, trimmed text.
        if (!ValidateUtils.isChineseName(contactName)) {
            MessageUtils.showDefaultToast(context, getString(R.string.bl_input_contact_name_tip3));
            return;
        }
        if (TextUtils.isEmpty(contactMobile)) {
            MessageUtils.showDefaultToast(context, getString(R.string.auth_input_phone_error_tip1));
            return;
        }
        if (!ValidateUtils.isPhoneNumber(contactMobile)) {
            MessageUtils.showDefaultToast(context, getString(R.string.auth_input_phone_error_tip2));
            return;
        }

        // A missing merchant id closes the screen, since no request can be built without it.
        if (!MerchantIdHelper.hasMerchantId(myApplication)) {
            MessageUtils.showDefaultToast(this, getString(R.string.bl_merchant_id_error_tip));
            finish();
            return;
        }
        try {
            // "%XX" sequences and '+' are decoded after validation, so "a+b" is sent as "a b". On
            // UnsupportedEncodingException the trimmed input is sent unchanged.
            this.contactName = URLDecoder.decode(this.contactName, "UTF-8");
        } catch (UnsupportedEncodingException uee) {
        }
        final String merchantId = MerchantIdHelper.resolveMerchantId(myApplication);
        applyLoan(merchantId, BillLoanManager.getInstance().getUserToken());
    }


    /**
     * The request uses the contactName and contactMobile fields, not the parameters;
     * BillLoanApplySecondContactCallback receives the activity and handles the response.
     */
    private void applyLoan(String merchantId, String userToken) {
        DialogUtil.showLoading(this, this.getString(R.string.hint_processing_pls_wait));
        BillLoanServiceFactory.getApiService().submitContactInfo(merchantId, userToken, orderId, contactName, contactMobile)
                .enqueue(new BillLoanApplySecondContactCallback(this));
    }
}
