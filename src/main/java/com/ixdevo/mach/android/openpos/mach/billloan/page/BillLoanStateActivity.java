/*
 * Shows the status of one bill-loan order as a summary header, two amount fields, two action
 * buttons and three step panels (apply, payout, repayment), all driven by the order_state string
 * "0" to "9" plus the manual_repay flag. onCreate binds the views, renders whatever BLOrderInfo
 * arrived in the intent (placeholders if none), then requests fresh order data; BillLoanEvent
 * codes 2021 and 2023 repeat that request. refreshOrderState sets the header and buttons, then
 * calls the three panel refreshers with the same order in both its null and non-null paths. Each
 * refresher resets its panel to a default look and then lets a per-state switch override it. Click
 * handlers read the orderInfo field, while the BillLoanManager singleton supplies debit cards,
 * charge info and the cached order.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLBankInfo;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLChargeInfo;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLOrderInfo;
import com.ixdevo.mach.android.openpos.mach.billloan.event.BillLoanEvent;
import com.ixdevo.mach.android.openpos.mach.billloan.service.BillLoanManager;
import com.ixdevo.mach.android.openpos.mach.billloan.service.BillLoanServiceFactory;
import com.ixdevo.mach.android.openpos.mach.billloan.util.BLDateUtils;
import com.ixdevo.mach.android.openpos.mach.billloan.util.BillLoanHelper;
import com.ixdevo.mach.android.openpos.mach.billloan.util.TextColorUtils;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MerchantIdHelper;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import org.greenrobot.eventbus.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Every view field below is injected by ButterKnife.bind in onCreate, so no method here may touch
 * a view before that call has run.
 */
public class BillLoanStateActivity extends BillLoanBaseActivity {
    @BindView(R.id.topBar)
    TopBar topBar;
    /**
     * Finish button handled by stateComplete; refreshOrderState hides it by default and shows it
     * for states "0", "1", "3", "5" and "9".
     */
    @BindView(R.id.btn_state_complete)
    Button btnStateComplete;
    /**
     * Banner image that refreshOrderState always shows or hides opposite to
     * vBlReypayLoadByLeshuaInfo; it appears for states "2" to "5" and for state "6" without manual
     * repayment.
     */
    @BindView(R.id.iv_bl_apply_loan_suc)
    ImageView ivBlApplyLoanSuc;
    /**
     * Apply step panel: logo, completed icon, tip and three info lines, all filled by
     * refreshApplyLoanState.
     */
    @BindView(R.id.iv_bl_apply_state_com)
    ImageView ivBlApplyStateCom;
    @BindView(R.id.iv_bl_apply_statelogo)
    ImageView ivBlApplyStatelogo;
    @BindView(R.id.tv_bl_apply_loan_state_tip)
    TextView tvBlApplyLoanStateTip;
    @BindView(R.id.tv_bl_apply_loan_info1)
    TextView tvBlApplyLoanInfo1;
    @BindView(R.id.tv_bl_apply_loan_info2)
    TextView tvBlApplyLoanInfo2;
    @BindView(R.id.tv_bl_apply_loan_info3)
    TextView tvBlApplyLoanInfo3;

    /**
     * Payout step panel, filled by refreshRepayLoanState with the same logo, icon, tip and
     * info-line layout.
     */
    @BindView(R.id.iv_bl_repay_state_com)
    ImageView ivBlRepayStateCom;
    @BindView(R.id.iv_bl_repay_statelogo)
    ImageView ivBlRepayStatelogo;
    @BindView(R.id.tv_bl_repay_loan_state_tip)
    TextView tvBlRepayLoanStateTip;
    @BindView(R.id.tv_bl_repay_loan_info1)
    TextView tvBlRepayLoanInfo1;
    @BindView(R.id.tv_bl_repay_loan_info2)
    TextView tvBlRepayLoanInfo2;
    @BindView(R.id.tv_bl_repay_loan_info3)
    TextView tvBlRepayLoanInfo3;

    /**
     * Header views set by refreshOrderState: the status tip, the owed-amount line and the
     * penalty-days line.
     */
    @BindView(R.id.tv_order_info_repay_state_tip)
    TextView tvOrderInfoStateTip;
    @BindView(R.id.tv_order_info_repay_state)
    TextView tvOrderInfoRepayState;
    @BindView(R.id.tv_order_info_repay_state_tip1)
    TextView tvOrderInfoRepayStateTip1;

    /**
     * Amount fields shown with two decimals; a tap opens the cost dialog or the payment history
     * once the order is past state "5".
     */
    @BindView(R.id.tv_repay_amount)
    TextView tvRepayAmount;
    @BindView(R.id.tv_repaid_amount)
    TextView tvRepaidAmount;
    @BindView(R.id.btn_start_hand_repay_loan)
    Button btnStartHandRepayLoan;

    /**
     * Repayment step panel, filled by refreshRepayLeshuaState.
     */
    @BindView(R.id.iv_bl_repay_leshua_statelogo)
    ImageView ivBlRepayLeshuaStatelogo;
    @BindView(R.id.iv_bl_repay_leshua_state_com)
    ImageView ivBlRepayLeshuaStateCom;
    @BindView(R.id.tv_bl_repay_leshua_info1)
    TextView tvBlRepayLeshuaInfo1;
    @BindView(R.id.tv_bl_repay_leshua_info2)
    TextView tvBlRepayLeshuaInfo2;
    @BindView(R.id.tv_bl_repay_leshua_info3)
    TextView tvBlRepayLeshuaInfo3;
    @BindView(R.id.tv_bl_repay_leshua_state_tip)
    TextView tvBlRepayLeshuaStateTip;

    /**
     * Info container whose visibility is kept opposite to ivBlApplyLoanSuc in every branch of
     * refreshOrderState.
     */
    @BindView(R.id.v_bl_reypay_load_by_leshua_info)
    View vBlReypayLoadByLeshuaInfo;

    /**
     * Order id taken from the "orderId" extra; loadOrderData requests this id, and
     * startHandRepayLoan forwards it.
     */
    private String orderId;
    /**
     * Order taken from the "orderInfo" extra; it may be null, in which case the two amount click
     * handlers return at once and refreshOrderState shows placeholders.
     */
    BLOrderInfo orderInfo;


    /**
     * Most recent cost dialog, kept so showPaymentDialog can dismiss it before opening another.
     */
    private PaymentCostDialog paymentDialog;

    @OnClick(R.id.tv_repay_amount)
    public void repayAmountIntr(){
        // Without an order there is no state to branch on, so the tap is ignored.
        if (orderInfo == null) {
            return;
        }
        // States "0" to "5" only get a toast; "6" to "9" and any unlisted value open the cost
        // dialog, because the default label shares that branch.
        switch (orderInfo.order_state) {
            case "0":
            case "1":
            case "2":
            case "3":
            case "4":
            case "5":
                MessageUtils.showDefaultToast(context, context.getString(R.string.bl_apply_load_state_fail1));
                break;
            case "6":
            case "7":
            case "8":
            case "9":
            default:
                showPaymentDialog();
                break;
        }
    }

    @OnClick(R.id.tv_repaid_amount)
    public void repaidAmountIntr(){
        if (orderInfo == null) {
            return;
        }
        // Same split as repayAmountIntr: states up to "5" get a toast, and anything else opens
        // BLPaymentHistoryListActivity for this order.
        switch (orderInfo.order_state) {
            case "0":
            case "1":
            case "2":
            case "3":
            case "4":
            case "5":
                MessageUtils.showDefaultToast(context, context.getString(R.string.bl_apply_load_state_fail2));
            break;
            case "6":
            case "7":
            case "8":
            case "9":
            default:
                Intent intent = new Intent(context, BLPaymentHistoryListActivity.class);
                // Passes the order's own order_id, not the orderId field that came from the
                // intent.
                intent.putExtra("orderId", orderInfo.order_id);
                context.startActivity(intent);
                break;
        }
    }

    @OnClick(R.id.btn_state_complete)
    public void stateComplete(){
        // Clears the manager's jump flag for this order before the apply page starts; finish()
        // then drops this page from the back stack.
        clearCachedOrder();
        startActivity(new Intent(context, BillLoanApplyFirstActivity.class));
        finish();
    }

    @OnClick(R.id.btn_start_hand_repay_loan)
    public void startHandRepayLoan(){
        List<BLBankInfo> bankInfoList = BillLoanManager.getInstance().getDebitCards();
        // Manual repayment needs a bound debit card. With a null or empty list, the user gets a
        // confirm dialog whose positive action is handled by BillLoanStateAddDebitCardClick
        // holding this activity, and no repay page is started.
        if(bankInfoList == null || bankInfoList.isEmpty()){
            MessageUtils.showConfirmDialog(context,
                    "提示",
                    context.getString(R.string.bl_select_bond_debit_card_error_tip2),
                    context.getString(R.string.bl_cancel),
                    context.getString(R.string.bl_go_bind_card),
                    new BillLoanStateAddDebitCardClick(this));
            return;
        }
        Intent intent = new Intent(context, BLHandRepayLoanActivity.class);
        // The repayAmount extra is the raw owe_amount string, not divided by 100 as it is on
        // screen, and it is omitted entirely when orderInfo is null.
        intent.putExtra("orderId", orderId);
        if(orderInfo != null) {
            intent.putExtra("repayAmount", orderInfo.owe_amount);
        }
        startActivity(intent);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Instance Methods
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_loan_state_info);
        // Binding must happen before any refresh call below, because those calls write to the
        // injected views.
        ButterKnife.bind(this);
        this.orderId = getIntent().getStringExtra("orderId");
        // Lets the page render immediately from the caller's copy; when the extra is absent,
        // refreshOrderState(null) fills every field with placeholders.
        orderInfo = (BLOrderInfo) getIntent().getSerializableExtra("orderInfo");

        this.initAll();

        this.initTopBar();

        this.refreshOrderState(orderInfo);

        // The request starts after the first render, so placeholder or passed-in content stays
        // visible while it is pending.
        this.loadOrderData();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    public void initTopBar() {
        // Looks the top bar up by id again, replacing the ButterKnife-bound reference with the
        // same view, and attaches a BillLoanStateTopBarListener that holds this activity.
        this.topBar = findViewById(R.id.topBar);
        topBar.setOnTopBarClickListener(new BillLoanStateTopBarListener(this));
    }

    /***
     * 接收BillLoanEvent事件
     */
    @Subscribe
    public void onEventMainThread(BillLoanEvent pEvent) {
        // 2021 and 2023 reload the order from the server; 2031 reloads the parameters through the manager;
        // all other codes are ignored.
        switch (pEvent.code) {
            case 2021:
            case 2023:
                loadOrderData();
                break;
            case 2031:
                // The event code is passed to loadParams unchanged, along with the context.
                BillLoanManager.getInstance().loadParams(context, 2031);
                break;
            default:
                break;

        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Custom Method
    ///////////////////////////////////////////////////////////////////////////

    private void clearCachedOrder(){
        // Without an order there is nothing to compare with the manager's cached order.
        if(orderInfo == null) {
            return;
        }
        BLOrderInfo cachedOrderInfo = BillLoanManager.getInstance().getOrderInfo();
        // Acts only when the cached order is this same order; a different cached order keeps its
        // flag untouched.
        if(cachedOrderInfo != null && orderInfo.order_id.equals(cachedOrderInfo.order_id)){
            // The flag is set to "0" and the parameters are refreshed only when isJumpOrderPage
            // reports true.
            if(BillLoanManager.getInstance().isJumpOrderPage()) {
                BillLoanManager.getInstance().setJumpOrderPage("0");
                BillLoanManager.getInstance().refreshParams(context);
            }
        }
    }

    private void showPaymentDialog() {
        // Dismisses a dialog that is still open, so repeated taps never stack two cost dialogs.
        if(paymentDialog != null) {
            paymentDialog.dismiss();
            paymentDialog = null;
        }
        // order_amount is in hundredths: "150000" gives 1500.0, while an empty or null string
        // gives 0.0.
        double orderAmount = TextUtils.isEmpty(orderInfo.order_amount) ? 0.0 : Double.valueOf(orderInfo.order_amount) / 100;
        BLChargeInfo BLChargeInfo = BillLoanManager.getInstance().getChargeInfo();

        paymentDialog = new PaymentCostDialog();
        // The dialog receives the charge info, the converted amount, the raw order and the
        // constant 2.
        paymentDialog.setCostInfo(BLChargeInfo, orderAmount, orderInfo, 2);
        paymentDialog.show(getSupportFragmentManager(), "blNeedPaymentInfo");
    }

    /**
     * With a null order it shows an unknown status and "0.00" amounts, then hands null to each
     * panel refresher. Otherwise it first sets texts and resets visibility to defaults: banner
     * hidden, info panel shown, both buttons hidden. The state switch then overrides those
     * defaults, and an unlisted state keeps them.
     */
    final void refreshOrderState(BLOrderInfo orderInfo) {
        if(orderInfo == null) {
            ivBlApplyLoanSuc.setVisibility(View.GONE);
            vBlReypayLoadByLeshuaInfo.setVisibility(View.VISIBLE);

            tvOrderInfoStateTip.setText(getString(R.string.bl_unknown));
            tvOrderInfoStateTip.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bl_repay_tip, 0, 0, 0);
            tvOrderInfoStateTip.setVisibility(View.VISIBLE);

            tvOrderInfoRepayState.setVisibility(View.GONE);
            tvOrderInfoRepayStateTip1.setVisibility(View.GONE);
            tvRepayAmount.setText(String.format("%.2f", 0.f));
            tvRepaidAmount.setText(String.format("%.2f", 0.f));
            refreshApplyLoanState(orderInfo);
            refreshRepayLoanState(orderInfo);
            refreshRepayLeshuaState(orderInfo);
            return;
        }

        String lastOrderState = orderInfo.order_state;
        // The header starts with the helper's status text; several cases below replace it.
        String text = BillLoanHelper.getOrderStatusText(lastOrderState);
        tvOrderInfoStateTip.setText(text);

        // All three amounts arrive as hundredths strings, so "12345" becomes 123.45 and is
        // displayed as "123.45"; an empty or null field counts as zero.
        double repayAmount = TextUtils.isEmpty(orderInfo.repay_amount) ? 0.0 : Double.valueOf(orderInfo.repay_amount) / 100;
        double repaidAmount = TextUtils.isEmpty(orderInfo.repaid_amount) ? 0.0 : Double.valueOf(orderInfo.repaid_amount) / 100;
        double oweAmount = TextUtils.isEmpty(orderInfo.owe_amount) ? 0.0 : Double.valueOf(orderInfo.owe_amount) / 100;

        // The penalty grace period defaults to 5 days when the charge info or its hour field is
        // missing.
        int exceedPayFeeDay = 5;
        BLChargeInfo BLChargeInfo = BillLoanManager.getInstance().chargeInfo;
        if(BLChargeInfo != null && !TextUtils.isEmpty(BLChargeInfo.exceed_hours_pay_penalty_fee)){
            int exceedHours = Integer.valueOf(BLChargeInfo.exceed_hours_pay_penalty_fee);
            // Converts hours to whole days by integer division: "72" gives 3, and "30" gives 1.
            exceedPayFeeDay = Integer.valueOf(BLChargeInfo.exceed_hours_pay_penalty_fee) / 24;
        }

        tvOrderInfoRepayState.setText(String.format(getString(R.string.bl_order_detail_state_tip1), String.format("%.2f", oweAmount)));
        // The penalty-days line is built here but starts hidden; states "6" (manual), "7" and "8"
        // show it, and "6" and "8" replace its text.
        tvOrderInfoRepayStateTip1.setText(String.format(getString(R.string.bl_order_detail_state_tip2), String.valueOf(exceedPayFeeDay)));
        tvOrderInfoRepayStateTip1.setVisibility(View.GONE);

        tvRepayAmount.setText(String.format("%.2f", repayAmount));
        tvRepaidAmount.setText(String.format("%.2f", repaidAmount));
        // The repay button label carries the owed amount in the same units as the header.
        btnStartHandRepayLoan.setText(String.format(getString(R.string.bl_repayment), oweAmount));

        ivBlApplyLoanSuc.setVisibility(View.GONE);
        vBlReypayLoadByLeshuaInfo.setVisibility(View.VISIBLE);
        btnStartHandRepayLoan.setVisibility(View.GONE);
        btnStateComplete.setVisibility(View.GONE);
        // Each case adjusts the header tip, the banner-or-panel choice and which single button, if
        // any, is visible.
        switch (lastOrderState) {
            case "0":
            case "1":
                // States "0" and "1" show tip4 with the tip icon and only the finish button.
                tvOrderInfoStateTip.setText(R.string.bl_order_detail_state_tip4);
                tvOrderInfoStateTip.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bl_repay_tip, 0, 0, 0);
                tvOrderInfoStateTip.setVisibility(View.VISIBLE);
                tvOrderInfoRepayState.setVisibility(View.GONE);
                tvOrderInfoRepayStateTip1.setVisibility(View.GONE);
                btnStartHandRepayLoan.setVisibility(View.GONE);
                btnStateComplete.setVisibility(View.VISIBLE);
                break;
            case "2":
            case "3":
                // States "2" and "3" swap the info panel for the apply-state banner; "3" also
                // shows the finish button.
                ivBlApplyLoanSuc.setImageResource(R.drawable.ic_bl_apply_loan_state);
                ivBlApplyLoanSuc.setVisibility(View.VISIBLE);
                vBlReypayLoadByLeshuaInfo.setVisibility(View.GONE);
                if("3".equals(lastOrderState)) {
                    btnStartHandRepayLoan.setVisibility(View.GONE);
                    btnStateComplete.setVisibility(View.VISIBLE);
                }
                break;
            case "4":
                ivBlApplyLoanSuc.setImageResource(R.drawable.ic_bl_repayment_loan_loading);
                ivBlApplyLoanSuc.setVisibility(View.VISIBLE);
                vBlReypayLoadByLeshuaInfo.setVisibility(View.GONE);
                break;
            case "5":
                ivBlApplyLoanSuc.setImageResource(R.drawable.ic_bl_repayment_loan_fail);
                ivBlApplyLoanSuc.setVisibility(View.VISIBLE);
                vBlReypayLoadByLeshuaInfo.setVisibility(View.GONE);

                btnStartHandRepayLoan.setVisibility(View.GONE);
                btnStateComplete.setVisibility(View.VISIBLE);
                break;
            case "6":
                // Any manual_repay other than "1", including null or empty, is treated as
                // automatic repayment, which shows the loading banner, the repay-loading tip and
                // no buttons. With "1", the info panel shows tip9, the owed line and the repay
                // button.
                if(TextUtils.isEmpty(orderInfo.manual_repay) || !"1".equals(orderInfo.manual_repay)){
                    ivBlApplyLoanSuc.setVisibility(View.VISIBLE);
                    ivBlApplyLoanSuc.setImageResource(R.drawable.ic_bl_repayment_loan_loading);
                    vBlReypayLoadByLeshuaInfo.setVisibility(View.GONE);
                    tvOrderInfoStateTip.setText(R.string.bl_order_repay_loading_state_tip);
                    tvOrderInfoRepayStateTip1.setText(String.format(getString(R.string.bl_order_detail_state_tip2), String.valueOf(exceedPayFeeDay)));
                    tvOrderInfoStateTip.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bl_order_repay_loading, 0, 0, 0);
                    tvOrderInfoStateTip.setVisibility(View.VISIBLE);
                    tvOrderInfoRepayState.setVisibility(View.GONE);
                    tvOrderInfoRepayStateTip1.setVisibility(View.GONE);
                    btnStartHandRepayLoan.setVisibility(View.GONE);
                    btnStateComplete.setVisibility(View.GONE);
                }else {
                    ivBlApplyLoanSuc.setVisibility(View.GONE);
                    vBlReypayLoadByLeshuaInfo.setVisibility(View.VISIBLE);
                    tvOrderInfoRepayStateTip1.setText(R.string.bl_order_detail_state_tip9);
                    tvOrderInfoStateTip.setVisibility(View.GONE);
                    tvOrderInfoRepayState.setVisibility(View.VISIBLE);
                    tvOrderInfoRepayStateTip1.setVisibility(View.VISIBLE);
                    btnStartHandRepayLoan.setVisibility(View.VISIBLE);
                    btnStateComplete.setVisibility(View.GONE);
                }
                break;
            case "7":
            case "8":
                ivBlApplyLoanSuc.setVisibility(View.GONE);
                vBlReypayLoadByLeshuaInfo.setVisibility(View.VISIBLE);
                tvOrderInfoStateTip.setText(R.string.bl_order_detail_state_tip8);
                tvOrderInfoStateTip.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bl_repay_tip, 0, 0, 0);
                tvOrderInfoStateTip.setVisibility(View.GONE);
                tvOrderInfoRepayState.setVisibility(View.VISIBLE);
                tvOrderInfoRepayStateTip1.setVisibility(View.VISIBLE);
                btnStartHandRepayLoan.setVisibility(View.VISIBLE);
                btnStateComplete.setVisibility(View.GONE);
                // State "8" shows its own tip text; state "7" shows the penalty-days text, for
                // example 3 days when the hour field is "72".
                if("8".equals(lastOrderState)) {
                    tvOrderInfoRepayStateTip1.setText(R.string.bl_repayment_to_leshua_info8);
                }else {
                    tvOrderInfoRepayStateTip1.setText(String.format(getString(R.string.bl_order_detail_state_tip2), String.valueOf(exceedPayFeeDay)));
                }
                break;
            case "9":
                ivBlApplyLoanSuc.setVisibility(View.GONE);
                vBlReypayLoadByLeshuaInfo.setVisibility(View.VISIBLE);
                tvOrderInfoStateTip.setText(R.string.bl_order_detail_state_tip10);
                // State "9" shows tip10 with the selected-step icon and the finish button.
                tvOrderInfoStateTip.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bl_step_com_tip_sel, 0, 0, 0);
                tvOrderInfoStateTip.setVisibility(View.VISIBLE);
                tvOrderInfoRepayState.setVisibility(View.GONE);
                tvOrderInfoRepayStateTip1.setVisibility(View.GONE);
                btnStartHandRepayLoan.setVisibility(View.GONE);
                btnStateComplete.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // The three panels refresh after the header, whichever branch ran.
        refreshApplyLoanState(orderInfo);
        refreshRepayLoanState(orderInfo);
        refreshRepayLeshuaState(orderInfo);
    }

    /***
     * 刷新申请借款状态
     * @param orderInfo
     */
    private void refreshApplyLoanState(BLOrderInfo orderInfo) {
        // A null order greys the panel and fills every text with the unknown label.
        if(orderInfo == null) {
            ivBlApplyStatelogo.setImageResource(R.drawable.ic_bl_state_nor);
            ivBlApplyStateCom.setVisibility(View.GONE);
            tvBlApplyLoanStateTip.setVisibility(View.VISIBLE);
            tvBlApplyLoanStateTip.setText(getString(R.string.bl_unknown));
            tvBlApplyLoanInfo1.setText(getString(R.string.bl_unknown));
            tvBlApplyLoanInfo2.setText(getString(R.string.bl_unknown));
            tvBlApplyLoanInfo3.setText(getString(R.string.bl_unknown));
            tvBlApplyLoanInfo1.setTextColor(getResources().getColor(R.color.gray_light6));
            tvBlApplyLoanInfo2.setTextColor(getResources().getColor(R.color.gray_light6));
            tvBlApplyLoanInfo3.setTextColor(getResources().getColor(R.color.gray_light6));
            tvBlApplyLoanStateTip.setTextColor(getResources().getColor(R.color.gray_light6));
            return;
        }

        String lastOrderState = orderInfo.order_state;

        //订单状态转为中文提示文本
        String text = BillLoanHelper.getOrderStatusText(lastOrderState);

        //借款金额
        double loanAmount = TextUtils.isEmpty(orderInfo.order_amount) ? 0.0 : Double.valueOf(orderInfo.order_amount) / 100;

        //申请借款
        String applyLoanInfo1 = getString(R.string.bl_order_detail_state_tip3);
        //申请状态时间
        String applyLoanInfo3 = getString(R.string.bl_unknown);
        if (!TextUtils.isEmpty(orderInfo.apply_time)) {
            // apply_time arrives as "yyyy-MM-dd HH:mm:ss" and is shown as "yyyy.MM.dd HH:mm",
            // which drops the seconds.
            Date applyDate = BLDateUtils.parseDate(orderInfo.apply_time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
            applyLoanInfo3 = BLDateUtils.formatDate(applyDate, new SimpleDateFormat("yyyy.MM.dd HH:mm"));
        }
        //申请金额
        String applyAmount = String.format("%.2f", loanAmount);
        String applyLoanInfo2 = String.format(getString(R.string.bl_apply_loan_amount), applyAmount);

        tvBlApplyLoanStateTip.setText(text);
        // Colours characters from index 5 to 5 plus the amount's length in the formatted line; for
        // "1500.00" that is 5 to 12. The span lines up only while the amount sits at offset 5 of
        // bl_apply_loan_amount.
        TextColorUtils.setColorSpan(context, tvBlApplyLoanInfo2, applyLoanInfo2, 5, 5 + applyAmount.length(), R.color.bl_orange_light1);
        tvBlApplyLoanInfo3.setText(applyLoanInfo3);

        // The default look is a completed step; states "0" to "3" undo it in the switch.
        ivBlApplyStatelogo.setImageResource(R.drawable.ic_bl_state_sel);
        ivBlApplyStateCom.setVisibility(View.VISIBLE);
        tvBlApplyLoanStateTip.setVisibility(View.GONE);
        tvBlApplyLoanStateTip.setText(getString(R.string.bl_state_wait_tip1));
        tvBlApplyLoanInfo1.setTextColor(getResources().getColor(R.color.gray_light5));
        tvBlApplyLoanInfo2.setTextColor(getResources().getColor(R.color.gray_light5));
        tvBlApplyLoanInfo3.setTextColor(getResources().getColor(R.color.gray_light6));
        tvBlApplyLoanStateTip.setTextColor(getResources().getColor(R.color.gray_light5));

        // States "0" to "3" hide the completed icon and show the status text as the tip, in orange
        // for "2" and in red for "0", "1" and "3". States "4" and above keep the completed look
        // with the tip hidden.
        switch (lastOrderState) {
            case "0":
            case "1":
            case "2":
            case "3":
                ivBlApplyStateCom.setVisibility(View.GONE);
                tvBlApplyLoanStateTip.setVisibility(View.VISIBLE);
                if("2".equals(lastOrderState)) {
                    tvBlApplyLoanStateTip.setTextColor(getResources().getColor(R.color.bl_orange));
                }else {
                    tvBlApplyLoanStateTip.setTextColor(getResources().getColor(R.color.bl_red_light1));
                }
                tvBlApplyLoanStateTip.setText(text);
                break;
            case "4":
            case "5":
            case "6":
            case "7":
            case "8":
            case "9":
            default:
                break;
        }
        // info1 is set after the switch, so every non-null order gets it regardless of state.
        tvBlApplyLoanInfo1.setText(applyLoanInfo1);
    }

    private void refreshRepayLoanState(BLOrderInfo orderInfo) {
        // A null order greys the panel; info1 keeps its fixed label and the other texts show
        // unknown.
        if(orderInfo == null) {
            ivBlRepayStatelogo.setImageResource(R.drawable.ic_bl_state_nor);
            ivBlRepayStateCom.setVisibility(View.GONE);
            tvBlRepayLoanStateTip.setVisibility(View.VISIBLE);
            tvBlRepayLoanStateTip.setText(getString(R.string.bl_unknown));
            tvBlRepayLoanInfo1.setText(getString(R.string.bl_leshua_repayment_info1));
            tvBlRepayLoanInfo2.setText(getString(R.string.bl_unknown));
            tvBlRepayLoanInfo3.setText(getString(R.string.bl_unknown));
            tvBlRepayLoanInfo1.setTextColor(getResources().getColor(R.color.gray_light6));
            tvBlRepayLoanInfo2.setTextColor(getResources().getColor(R.color.gray_light6));
            tvBlRepayLoanInfo3.setTextColor(getResources().getColor(R.color.gray_light6));
            tvBlRepayLoanStateTip.setTextColor(getResources().getColor(R.color.gray_light6));
            return;
        }

        String lastOrderState = orderInfo.order_state;

        //订单状态转为中文提示文本
        String text = BillLoanHelper.getOrderStatusText(lastOrderState);

        String loadTime = getString(R.string.bl_unknown);
        String expectLoadTime = getString(R.string.bl_unknown);
        // An expected payout time that fails to parse is swallowed here, leaving the unknown label
        // in place.
        if (!TextUtils.isEmpty(orderInfo.expect_loan_time)) {
            try {
                Date expectloanDate = BLDateUtils.parseDate(orderInfo.expect_loan_time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                //预计出款时间
                expectLoadTime = BLDateUtils.formatDate(expectloanDate, new SimpleDateFormat("yyyy.MM.dd HH:mm"));
            }catch (Exception e){ }
        }
        // loan_time uses the same two patterns; the result is shown only for states "6" to "9".
        if (!TextUtils.isEmpty(orderInfo.loan_time)) {
            Date loanDate = BLDateUtils.parseDate(orderInfo.loan_time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
            //出款时间
            loadTime = BLDateUtils.formatDate(loanDate, new SimpleDateFormat("yyyy.MM.dd HH:mm"));
        }


        //借款消息
        String loadBankInfo1 = getString(R.string.bl_leshua_repayment_info1);
        // info3 receives a text built from the card's last four characters, but the view is hidden
        // immediately after.
        String loadBankInfo3 = String.format(getString(R.string.bl_leshua_repayment_info3), orderInfo.getCardidLast4Char());

        tvBlRepayLoanStateTip.setText(text);
        tvBlRepayLoanInfo1.setText(loadBankInfo1);
        tvBlRepayLoanInfo3.setText(loadBankInfo3);
        tvBlRepayLoanInfo3.setVisibility(View.GONE);
        // Before the switch, info2 names the expected payout time, the bank name and the card's
        // last four characters from getCardidLast4Char.
        String loadBankInfo5 = String.format(getString(R.string.bl_leshua_repayment_info6),
                expectLoadTime, orderInfo.bank_name, orderInfo.getCardidLast4Char());
        tvBlRepayLoanInfo2.setText(loadBankInfo5);

        // The default look is a completed step with the tip hidden; the cases below adjust it.
        ivBlRepayStatelogo.setImageResource(R.drawable.ic_bl_state_sel);
        ivBlRepayStateCom.setVisibility(View.VISIBLE);
        tvBlRepayLoanStateTip.setVisibility(View.GONE);
        tvBlRepayLoanInfo1.setTextColor(getResources().getColor(R.color.gray_light5));
        tvBlRepayLoanInfo2.setTextColor(getResources().getColor(R.color.gray_light5));
        tvBlRepayLoanInfo3.setTextColor(getResources().getColor(R.color.gray_light5));
        tvBlRepayLoanStateTip.setTextColor(getResources().getColor(R.color.gray_light5));

        // loadMsg1 defaults to the waiting text and is written to the tip after the switch, so
        // each case chooses the tip by assigning this variable.
        String loadMsg1 = getString(R.string.bl_state_wait_tip1);
        switch (lastOrderState) {
            case "0":
            case "1":
            case "2":
            case "3":
                // States "0" to "3" mean payout has not been reached: normal logo, greyed texts
                // and a visible tip holding the waiting text.
                ivBlRepayStatelogo.setImageResource(R.drawable.ic_bl_state_nor);
                tvBlRepayLoanInfo1.setTextColor(getResources().getColor(R.color.gray_light6));
                tvBlRepayLoanInfo2.setTextColor(getResources().getColor(R.color.gray_light6));
                tvBlRepayLoanInfo3.setTextColor(getResources().getColor(R.color.gray_light6));
                tvBlRepayLoanStateTip.setTextColor(getResources().getColor(R.color.gray_light6));
                ivBlRepayStateCom.setVisibility(View.GONE);
                tvBlRepayLoanStateTip.setVisibility(View.VISIBLE);
                break;
            case "4":
                // State "4" shows the loading text in orange.
                loadMsg1 = getString(R.string.bl_state_load_tip1);
                ivBlRepayStateCom.setVisibility(View.GONE);
                tvBlRepayLoanStateTip.setVisibility(View.VISIBLE);
                tvBlRepayLoanStateTip.setTextColor(getResources().getColor(R.color.bl_orange));
                break;
            case "5":
                ivBlRepayStateCom.setVisibility(View.GONE);
                tvBlRepayLoanStateTip.setVisibility(View.VISIBLE);
                tvBlRepayLoanStateTip.setTextColor(getResources().getColor(R.color.bl_red_light1));
                // State "5" shows the status text in red.
                loadMsg1 = text;
                break;
            case "6":
            case "7":
            case "8":
            case "9":
                // States "6" to "9" switch info2 to the actual payout time, mark the step done and
                // hide the tip.
                loadBankInfo5 = String.format(getString(R.string.bl_leshua_repayment_info5),
                        loadTime, orderInfo.bank_name, orderInfo.getCardidLast4Char());
                tvBlRepayLoanInfo2.setText(loadBankInfo5);
                ivBlRepayStateCom.setVisibility(View.VISIBLE);
                tvBlRepayLoanStateTip.setVisibility(View.GONE);
                loadMsg1 = text;
                break;
            default:
                break;
        }

        tvBlRepayLoanStateTip.setText(loadMsg1);
    }

    private void refreshRepayLeshuaState(BLOrderInfo orderInfo) {
        // A null order greys the panel; info1 keeps its fixed label and the other texts show
        // unknown.
        if(orderInfo == null) {
            ivBlRepayLeshuaStatelogo.setImageResource(R.drawable.ic_bl_state_nor);
            ivBlRepayLeshuaStateCom.setVisibility(View.GONE);
            tvBlRepayLeshuaStateTip.setVisibility(View.VISIBLE);
            tvBlRepayLeshuaStateTip.setText(getString(R.string.bl_unknown));
            tvBlRepayLeshuaInfo1.setText(getString(R.string.bl_repayment_to_leshua_info1));
            tvBlRepayLeshuaInfo2.setText(getString(R.string.bl_unknown));
            tvBlRepayLeshuaInfo3.setText(getString(R.string.bl_unknown));
            tvBlRepayLeshuaInfo1.setTextColor(getResources().getColor(R.color.gray_light6));
            tvBlRepayLeshuaInfo2.setTextColor(getResources().getColor(R.color.gray_light6));
            tvBlRepayLeshuaInfo3.setTextColor(getResources().getColor(R.color.gray_light6));
            tvBlRepayLeshuaStateTip.setTextColor(getResources().getColor(R.color.gray_light6));
            return;
        }

        String lastOrderState = orderInfo.order_state;

        //订单状态转为中文提示文本
        String text = BillLoanHelper.getOrderStatusText(lastOrderState);

        String loadBankInfo5 = getString(R.string.bl_unknown);
        String expectPayTime = getString(R.string.bl_unknown);
        String actualPayTime = getString(R.string.bl_unknown);
        // Both parses share one try block, so an exception keeps whatever was assigned before it;
        // expectPayTime is later used by the manual branch of state "6".
        try {
            if (!TextUtils.isEmpty(orderInfo.expect_repay_time)) {
                Date expectPayDate = BLDateUtils.parseDate(orderInfo.expect_repay_time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                //预计还款时间
                expectPayTime = BLDateUtils.formatDate(expectPayDate, new SimpleDateFormat("yyyy.MM.dd HH:mm"));
                actualPayTime = BLDateUtils.formatDate(expectPayDate, new SimpleDateFormat("yyyy.MM.dd HH:mm"));
            }

            if (!TextUtils.isEmpty(orderInfo.repay_time)) {
                Date repaydDate = BLDateUtils.parseDate(orderInfo.repay_time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                //还款时间
                actualPayTime = BLDateUtils.formatDate(repaydDate, new SimpleDateFormat("yyyy.MM.dd HH:mm"));
            }
        }catch (Exception ignored) { }

        //借款消息
        String payInfo2 = String.format(getString(R.string.bl_repayment_to_leshua_info10), orderInfo.bank_name, orderInfo.getCardidLast4Char());
        // info1 is a fixed label, and info3 is built from the card's last four characters but
        // hidden below.
        String payInfo1 = getString(R.string.bl_repayment_to_leshua_info1);
        String payInfo3 = String.format(getString(R.string.bl_repayment_to_leshua_info3), orderInfo.getCardidLast4Char());

        tvBlRepayLeshuaStateTip.setText(text);
        tvBlRepayLeshuaInfo1.setText(payInfo1);
        tvBlRepayLeshuaInfo3.setText(payInfo3);
        tvBlRepayLeshuaInfo3.setVisibility(View.GONE);
        tvBlRepayLeshuaInfo2.setText(payInfo2);

        // The default here is an active step, unlike the other panels: selected logo, completed
        // icon hidden and tip visible.
        ivBlRepayLeshuaStatelogo.setImageResource(R.drawable.ic_bl_state_sel);
        ivBlRepayLeshuaStateCom.setVisibility(View.GONE);
        tvBlRepayLeshuaStateTip.setVisibility(View.VISIBLE);
        tvBlRepayLeshuaInfo1.setTextColor(getResources().getColor(R.color.gray_light5));
        tvBlRepayLeshuaInfo2.setTextColor(getResources().getColor(R.color.gray_light5));
        tvBlRepayLeshuaInfo3.setTextColor(getResources().getColor(R.color.gray_light5));
        tvBlRepayLeshuaStateTip.setTextColor(getResources().getColor(R.color.gray_light5));

        // The tip and info2 are overwritten from loadMsg1 and payInfo2 after the switch. As a
        // result, any setText a case makes on those two views is replaced; for "0" to "5", the tip
        // ends as the waiting text, not the status text set in the case.
        String loadMsg1 = getString(R.string.bl_state_wait_tip1);
        switch (lastOrderState) {
            // States "0" to "5" mean repayment has not been reached, so the panel shows the normal
            // logo with greyed texts.
            case "0":
            case "1":
            case "2":
            case "3":
            case "5":
            case "4":
                tvBlRepayLeshuaInfo2.setText(payInfo2);
                tvBlRepayLeshuaStateTip.setText(text);

                ivBlRepayLeshuaStatelogo.setImageResource(R.drawable.ic_bl_state_nor);
                tvBlRepayLeshuaInfo1.setTextColor(getResources().getColor(R.color.gray_light6));
                tvBlRepayLeshuaInfo2.setTextColor(getResources().getColor(R.color.gray_light6));
                tvBlRepayLeshuaInfo3.setTextColor(getResources().getColor(R.color.gray_light6));
                tvBlRepayLeshuaStateTip.setTextColor(getResources().getColor(R.color.gray_light6));
                break;
            case "6":
                // Automatic repayment shows a literal waiting label with greyed texts and the
                // normal logo. Manual repayment ("1") shows info11 with the expected repay time
                // and a literal label in red with the selected logo.
                if(TextUtils.isEmpty(orderInfo.manual_repay) || !"1".equals(orderInfo.manual_repay)) {
                    payInfo2 = String.format(getString(R.string.bl_repayment_to_leshua_info10),
                            orderInfo.bank_name, orderInfo.getCardidLast4Char());
                    loadMsg1 = "等待中";
                    tvBlRepayLeshuaInfo1.setTextColor(getResources().getColor(R.color.gray_light6));
                    tvBlRepayLeshuaInfo2.setTextColor(getResources().getColor(R.color.gray_light6));
                    tvBlRepayLeshuaInfo3.setTextColor(getResources().getColor(R.color.gray_light6));
                    ivBlRepayLeshuaStatelogo.setImageResource(R.drawable.ic_bl_state_nor);
                    tvBlRepayLeshuaStateTip.setTextColor(getResources().getColor(R.color.gray_light6));
                }else {
                    payInfo2 = String.format(getString(R.string.bl_repayment_to_leshua_info11), expectPayTime);
                    loadMsg1 = "扣款失败";
                    tvBlRepayLeshuaInfo1.setTextColor(getResources().getColor(R.color.gray_light5));
                    tvBlRepayLeshuaInfo2.setTextColor(getResources().getColor(R.color.gray_light5));
                    tvBlRepayLeshuaInfo3.setTextColor(getResources().getColor(R.color.gray_light5));
                    tvBlRepayLeshuaStateTip.setTextColor(getResources().getColor(R.color.bl_red_light1));
                    ivBlRepayLeshuaStatelogo.setImageResource(R.drawable.ic_bl_state_sel);
                }
                tvBlRepayLeshuaInfo2.setText(payInfo2);
                tvBlRepayLeshuaStateTip.setText(loadMsg1);
                break;
            case "7":
            case "8":
                // States "7" and "8" each get their own fixed info2 text, and the status text is
                // shown as a red tip.
                if("7".equals(lastOrderState)){
                    payInfo2 = getString(R.string.bl_repayment_to_leshua_info7);
                }else {
                    payInfo2 = getString(R.string.bl_repayment_to_leshua_info8);
                }
                tvBlRepayLeshuaInfo2.setText(payInfo2);
                tvBlRepayLeshuaInfo1.setTextColor(getResources().getColor(R.color.gray_light5));
                tvBlRepayLeshuaInfo2.setTextColor(getResources().getColor(R.color.gray_light5));
                tvBlRepayLeshuaInfo3.setTextColor(getResources().getColor(R.color.gray_light5));
                tvBlRepayLeshuaStateTip.setTextColor(getResources().getColor(R.color.bl_red_light1));
                ivBlRepayLeshuaStateCom.setVisibility(View.GONE);
                tvBlRepayLeshuaStateTip.setVisibility(View.VISIBLE);
                loadMsg1 = text;
                break;
            case "9":
                // State "9" shows info9 with the bank name and last four characters, marks the
                // step completed and hides the tip.
                payInfo2 = String.format(getString(R.string.bl_repayment_to_leshua_info9),
                        orderInfo.bank_name, orderInfo.getCardidLast4Char());
                tvBlRepayLeshuaInfo2.setText(payInfo2);
                tvBlRepayLeshuaInfo1.setTextColor(getResources().getColor(R.color.gray_light5));
                tvBlRepayLeshuaInfo2.setTextColor(getResources().getColor(R.color.gray_light5));
                tvBlRepayLeshuaInfo3.setTextColor(getResources().getColor(R.color.gray_light5));
                tvBlRepayLeshuaStateTip.setTextColor(getResources().getColor(R.color.gray_light5));
                ivBlRepayLeshuaStateCom.setVisibility(View.VISIBLE);
                tvBlRepayLeshuaStateTip.setVisibility(View.GONE);
                loadMsg1 = text;
                break;
            default:
                break;
        }

        // These final writes decide what the tip and info2 display for every non-null order.
        tvBlRepayLeshuaStateTip.setText(loadMsg1);
        tvBlRepayLeshuaInfo2.setText(payInfo2);
    }

    /***
     * 获取订单详情信息
     */
    public void loadOrderData() {
        // The merchant id comes from the application object, and the loading dialog is shown
        // before the call. enqueue returns at once, and the response is handled by
        // BillLoanStateOrderInfoCallback holding this activity; event codes 2021 and 2023 repeat
        // this same request.
        String merchantId = MerchantIdHelper.resolveMerchantId(myApplication);
        DialogUtil.showLoadingDialog(context, context.getString(R.string.bl_get_data_tip1));
        BillLoanServiceFactory.getApiService()
                .getOrderInfo(merchantId, BillLoanManager.getInstance().getUserToken(), orderId)
                .enqueue(new BillLoanStateOrderInfoCallback(this));
    }


}
