/*
 * Page where the user requests and enters a verification code to confirm a repayment for one order
 * and transaction. onCreate reads the order data from the intent, shows the amount and masked
 * phone, and starts a 60-second countdown for the resend control. Requesting a code and submitting
 * it each call the API service with the merchant id and user token, and the callbacks receive this
 * activity so they can report back through methods such as handleVerifyResult. A second timer with
 * a loading dialog is started by result 1 from a query and stopped by a final result, and
 * queryRepayState asks the server for the repay result.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.billloan.event.BillLoanEvent;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLRepayVerifyCodeResp;
import com.ixdevo.mach.android.openpos.mach.billloan.service.BillLoanManager;
import com.ixdevo.mach.android.openpos.mach.billloan.service.BillLoanServiceFactory;
import com.ixdevo.mach.android.openpos.mach.billloan.timer.ProgressCountDownTimer;
import com.ixdevo.mach.android.openpos.mach.billloan.timer.SimpleCountDownTimer;
import com.ixdevo.mach.android.openpos.mach.billloan.util.ValidateUtils;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MerchantIdHelper;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class BillLoanInputCodeActivity extends BillLoanBaseActivity {
    @BindView(R.id.topBar)
    TopBar topBar;
    @BindView(R.id.tv_repay_info)
    TextView tvRepayInfo;
    @BindView(R.id.tv_send_verify_code)
    TextView tvSendVerifyCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_repay_loan_next)
    Button btnRepayLoanNext;

    /**
     * Order and transaction ids from the launching intent; every code, verify and query request
     * sends both.
     */
    private String orderId;
    private String transactionId;
    /**
     * Display-only values: the amount and the phone number, which is masked before it is shown.
     */
    private String dueMoney;
    private String phone;

    /**
     * Each timer stays null until its first start and is then reused through restart; the
     * send-code timer is also set back to null when it is cancelled.
     */
    SimpleCountDownTimer verifyCodeTimer;
    ProgressCountDownTimer sendCodeTimer;
    /**
     * Cleared on each submit and on final results 2 and 3; result 1 restarts the send-code timer
     * only while this is true.
     */
    boolean repayInProgress;

    @OnClick(R.id.tv_send_verify_code)
    public void tvSendVerifyCode() {
        requestVerifyCode();
    }

    @OnClick(R.id.btn_repay_loan_next)
    public void verifyCode() {
        submitVerifyCode();
    }

    SimpleCountDownTimer.TimerListener verifyCodeTimerListener;
    ProgressCountDownTimer.ProgressTimerListener sendCodeTimerListener;

    public BillLoanInputCodeActivity() {
        this.verifyCodeTimerListener = new BillLoanInputCodeCountdownListener(this);
        this.sendCodeTimerListener = new BillLoanInputCodeVerifyListener(this);
    }

    /**
     * Nulls the field after cancelling, so the next startSendCodeTimer builds a fresh timer
     * instead of restarting a cancelled one; a second call does nothing.
     */
    final void cancelSendCodeTimer() {
        if (null != sendCodeTimer) {
            sendCodeTimer.cancelAndDismiss();
            sendCodeTimer = null;
        }
    }

    private void startSendCodeTimer() {
        if (null == sendCodeTimer) {
            // 60000 ms in total with a 5000 ms interval, giving 12 intervals per run.
            sendCodeTimer = new ProgressCountDownTimer(60000L, 5000L);
            sendCodeTimer.setListener(sendCodeTimerListener);
        } else {
            sendCodeTimer.restart();
        }

        sendCodeTimer.startWithDialog(this, getString(R.string.bl_query_hand_repay_loan_loading));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_loan_input_code);

        // Binding must come before initTopBar and showRepayInfo, which use the bound views.
        ButterKnife.bind(this);

        orderId = getIntent().getStringExtra("orderId");
        transactionId = getIntent().getStringExtra("transactionId");
        dueMoney = getIntent().getStringExtra("dueMoney");
        phone = getIntent().getStringExtra("phone");

        initAll();
        initTopBar();

        // The resend countdown starts as soon as the page opens, before this page has requested
        // any code.
        startVerifyCodeTimer();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    /**
     * Sets the top-bar listener and then fills the repay info line, so it must run after the
     * intent extras are read.
     */
    public void initTopBar() {
        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTopBarListener(new BillLoanInputCodeTopBarListener(this));

        showRepayInfo();
    }

    private void showRepayInfo() {
        String tip = String.format(getString(R.string.bl_input_code_tip), dueMoney, ValidateUtils.maskPhone(phone));
        tvRepayInfo.setText(tip);
    }

    /**
     * The disabled state shows the remaining whole seconds: 45500 ms left gives 45500 / 1000 = 45,
     * because long division drops the fraction.
     */
    void updateSendCodeButton(boolean enabled, long millisUntilFinished) {
        if (enabled) {
            tvSendVerifyCode.setEnabled(true);
            tvSendVerifyCode.setClickable(true);
            tvSendVerifyCode.setText(getString(R.string.bl_resend_code));
            tvSendVerifyCode.setTextColor(getResources().getColor(R.color.bl_orange_light1));
        } else {
            tvSendVerifyCode.setEnabled(false);
            tvSendVerifyCode.setClickable(false);
            tvSendVerifyCode.setTextColor(getResources().getColor(R.color.gray_light17));
            tvSendVerifyCode.setText(String.format(getString(R.string.try_after_seconds), millisUntilFinished / 1000L));
        }
    }

    final void startVerifyCodeTimer() {
        if (null == verifyCodeTimer) {
            // 60000 ms counted in 1000 ms ticks, about 60 ticks per run.
            verifyCodeTimer = new SimpleCountDownTimer(60000L, 1000L);
            verifyCodeTimer.setListener(verifyCodeTimerListener);
        } else {
            verifyCodeTimer.restart();
        }

        // The first call creates the timer; later calls restart the same instance, and it is
        // started again here.
        verifyCodeTimer.startAndNotify();
    }

    private void requestVerifyCode() {
        // Without a merchant id nothing is sent and no loading dialog is shown.
        if (!MerchantIdHelper.hasMerchantId(myApplication)) {
            MessageUtils.showDefaultToast(this, getString(R.string.bl_merchant_id_error_tip));

            return;
        }

        String merchantId = MerchantIdHelper.resolveMerchantId(myApplication);
        String token = BillLoanManager.getInstance().getUserToken();
        DialogUtil.showLoading(this, getString(R.string.hint_processing_pls_wait));
        BillLoanServiceFactory.getApiService().sendRepayVerifyCode(merchantId, token, orderId, transactionId).enqueue(new BillLoanInputCodeSendCodeCallback(this));
    }

    private void submitVerifyCode() {
        // Reset before validation, so even a rejected submit clears any earlier in-progress flag.
        repayInProgress = false;
        
        if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
            MessageUtils.showDefaultToast(this, getString(R.string.bl_hand_repay_loan_fail2));
            return;
        }

        if (!MerchantIdHelper.hasMerchantId(myApplication)) {
            MessageUtils.showDefaultToast(this, getString(R.string.bl_merchant_id_error_tip));

            return;
        }

        String merchantId = MerchantIdHelper.resolveMerchantId(myApplication);
        String token = BillLoanManager.getInstance().getUserToken();
        doVerifyCode(merchantId, token);
    }

    private void doVerifyCode(String merchantId, String token) {
        String code = etCode.getText().toString().trim();
        DialogUtil.showLoading(this, getString(R.string.hint_processing_pls_wait));
        BillLoanServiceFactory.getApiService().verifyRepayCode(merchantId, token, orderId, transactionId, code).enqueue(new BillLoanInputCodeVerifyCallback(this));
    }

    final void queryRepayState() {
        // A missing merchant id also stops the send-code timer and its dialog through
        // cancelAndDismiss.
        if (!MerchantIdHelper.hasMerchantId(myApplication)) {
            MessageUtils.showDefaultToast(this, getString(R.string.bl_merchant_id_error_tip));

            cancelSendCodeTimer();
            return;
        }

        String merchantId = MerchantIdHelper.resolveMerchantId(myApplication);
        String token = BillLoanManager.getInstance().getUserToken();
        // No loading dialog is shown here, unlike the code and verify requests;
        // BillLoanInputCodeRepayCallback handles the result.
        BillLoanServiceFactory.getApiService().queryRepayResult(merchantId, token, orderId, transactionId).enqueue(new BillLoanInputCodeRepayCallback(this));
    }

    final void onRepayFinished() {
        MessageUtils.showPlainToast(context, context.getString(R.string.bl_hand_repay_loan_loading));
        // Posts BillLoanEvent(2023, 0) on the default bus before finishing, so subscribers are
        // told even though this page closes.
        EventBus.getDefault().post(new BillLoanEvent(2023, 0));

        finish();
    }

    /**
     * Branches on pay_result. Result 2 shows the success toast and closes the page, 3 shows the
     * failure toast and keeps the page open, 1 may restart the send-code timer, and any other
     * value is ignored.
     */
    void handleVerifyResult(BLRepayVerifyCodeResp.BLRepayVerifyCodeData data, boolean fromQuery) {
        // A null data object or an empty pay_result shows the same toast as result 3 but leaves
        // repayInProgress and the timer unchanged.
        if (null == data || TextUtils.isEmpty(data.pay_result)) {
            MessageUtils.showPlainToast(context, context.getString(R.string.bl_hand_repay_loan_fail1));
            return;
        }

        switch(data.pay_result){
        case "1":
            // Only when fromQuery is true and repayInProgress is still set; otherwise result 1
            // does nothing.
            if (fromQuery && repayInProgress) {
                startSendCodeTimer();
            }
            break;
        case "2":
            repayInProgress = false;
            EventBus.getDefault().post(new BillLoanEvent(2021, 0));
            MessageUtils.showToast(context, context.getString(R.string.bl_hand_repay_loan_suc1));
            cancelSendCodeTimer();
            this.finish();
            break;
        case "3":
            repayInProgress = false;
            MessageUtils.showPlainToast(context, context.getString(R.string.bl_hand_repay_loan_fail1));
            // Falls through into default, which only breaks; the page stays open.
            cancelSendCodeTimer();
        default:
            break;
        }
    }
}
