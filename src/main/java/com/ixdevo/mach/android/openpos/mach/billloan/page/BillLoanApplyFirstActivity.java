/*
 * First step of a bill-loan application: the user enters an amount, picks a bound credit card and
 * submits. Cards and charge info come from the BillLoanManager singleton and are re-read from it
 * at most points of use. updateTotalDueMoney re-parses the amount field and sets dueMoneyText,
 * dueMoney and the total-repayment label together. validateAndApply checks the text, cards, range,
 * selection and merchant id in that order, stopping at the first failure with a toast, before
 * applyLoan enqueues the request. EventBus codes 2031, 2032 and 2012 reload parameters, refresh
 * the cards or close the screen.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.Subscribe;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLBankInfo;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLChargeInfo;
import com.ixdevo.mach.android.openpos.mach.billloan.event.BillLoanEvent;
import com.ixdevo.mach.android.openpos.mach.billloan.service.BillLoanManager;
import com.ixdevo.mach.android.openpos.mach.billloan.service.BillLoanServiceFactory;
import com.ixdevo.mach.android.openpos.mach.billloan.util.BLAmountUtils;
import com.ixdevo.mach.android.openpos.mach.billloan.util.BillLoanHelper;
import com.ixdevo.mach.android.openpos.mach.billloan.widget.dialog.BLCustomListDialog;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MerchantIdHelper;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.util.List;

public class BillLoanApplyFirstActivity extends BillLoanBaseActivity {

    @BindView(R.id.topBar)
    TopBar topBar;

    @BindView(R.id.et_due_money)
    EditText etDueMoney;

    @OnClick(R.id.tv_due_credit_account)
    public void selectCreditCard() {
        showCreditCardDialog();
    }

    @BindView(R.id.tv_due_credit_account)
    TextView tvDueCreditAccount;

    /**
     * dueMoneyText is set only by updateTotalDueMoney and validateAndApply. Until one of them runs
     * it is null, and the toast is shown instead of the dialog.
     */
    @OnClick(R.id.tv_need_total_due_money)
    public void needTotalDueMoney() {
        if (TextUtils.isEmpty(dueMoneyText)) {
            MessageUtils.showDefaultToast(context, getString(R.string.bl_input_need_due_money_error_tip1));
        } else {
            showNeedPaymentDialog();
        }
    }

    @BindView(R.id.tv_need_total_due_money)
    TextView tvNeedTotalDueMoney;

    @OnClick(R.id.btn_start_apply)
    public void startApply() {
        validateAndApply();
    }

    @OnClick(R.id.tv_bl_instruction)
    public void billLoanCostInstruction() {
        showCostInstruction();
    }

    @BindView(R.id.tv_bl_instruction)
    TextView tvBLInstruction;

    /**
     * 已绑定的信用卡
     */
    List<BLBankInfo> bankCards;

    String accountText;

    /**
     * 用于申请的信用卡记录
     */
    BLBankInfo selectedCard;

    /**
     * 申请成功后的订单号
     */
    String orderId;

    private String dueMoneyText;

    /**
     * Set by updateTotalDueMoney: 0 when the field is empty or not a number, otherwise the parsed
     * value. applyLoan and the cost dialog both read this field.
     */
    private double dueMoney;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_loan_apply_first);
        ButterKnife.bind(this);

        // Loaded before initAll; refreshCreditCard reads the list again during initViews.
        bankCards = BillLoanManager.getInstance().getCreditCards();

        initAll();
        initViews();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    public void initViews() {
        this.topBar = findViewById(R.id.topBar);
        this.topBar.setTopBarListener(new BillLoanApplyTopBarListener(this));

        this.etDueMoney.addTextChangedListener(amountWatcher);

        refreshCreditCard();
    }

    /**
     * Created when the activity object is constructed, before onCreate, and attached to the amount
     * field in initViews.
     */
    private TextWatcher amountWatcher = new AmountTextWatcher(this);

    @Subscribe
    public void onEventMainThread(BillLoanEvent event) {
        // BillLoanApplyForthActivity.navigateToState posts code 2012, so this screen closes once
        // that step moves on.
        switch (event.code) {
            case 2031:
                // Code 2031 is passed straight back to loadParams along with the context.
                BillLoanManager.getInstance().loadParams(context, 2031);
                break;
            case 2032:
                // Code 2032 re-reads the card list and re-runs the selection logic, which also
                // updates the account label.
                bankCards = BillLoanManager.getInstance().getCreditCards();
                refreshCreditCard();
                break;
            case 2012:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the current card if the fresh list still contains it (by equals); otherwise selects
     * the first card. A null or empty list clears both the selection and the label. For example,
     * with B selected and a new list [A, C], A is selected and the label shows A's bank_name, "-",
     * and its last four characters.
     */
    final void refreshCreditCard() {
        bankCards = BillLoanManager.getInstance().getCreditCards();

        if (bankCards == null || bankCards.isEmpty()) {
            selectedCard = null;
        } else {
            if (selectedCard == null) {
                selectedCard = bankCards.get(0);
            } else {
                if (!bankCards.contains(selectedCard)) {
                    selectedCard = bankCards.get(0);
                }
            }
        }
        if (selectedCard == null) {
            this.selectedCard = null;
            tvDueCreditAccount.setText("");
        } else {
            String account = selectedCard.bank_name
                    + "-" + selectedCard.getCardidLast4Char();
            tvDueCreditAccount.setText(account);
        }
    }

    /**
     * An empty field or a non-number shows the unknown label and resets dueMoney to 0. Otherwise
     * the label shows calculateRepayAmount's result, with a last argument of 1, formatted to two
     * decimals; a result of 1010.5 shows "1010.50".
     */
    final void updateTotalDueMoney() {
        String moneyText = etDueMoney.getText().toString().trim();
        this.dueMoneyText = moneyText;
        if (TextUtils.isEmpty(dueMoneyText)) {
            tvNeedTotalDueMoney.setText(context.getString(R.string.bl_unknown));
            this.dueMoney = 0;
        } else {
            try {
                this.dueMoney = Double.valueOf(moneyText);
            } catch (NumberFormatException e) {
                tvNeedTotalDueMoney.setText(context.getString(R.string.bl_unknown));
                this.dueMoney = 0;
                // Returns early so the label keeps the unknown text and no total is computed from
                // the reset value.
                return;
            }
            BLChargeInfo costInfo = BillLoanManager.getInstance().getChargeInfo();
            double total = BillLoanHelper.calculateRepayAmount(costInfo, dueMoney, 1);
            tvNeedTotalDueMoney.setText(String.format("%.2f", total));
        }
    }

    private void validateAndApply() {
        String amountText = etDueMoney.getText().toString().trim();
        dueMoneyText = amountText;
        if (TextUtils.isEmpty(dueMoneyText)) {
            MessageUtils.showDefaultToast(context, getString(R.string.bl_input_need_due_money_error_tip1));
            return;
        }

        // Cards are re-read here, so the count that feeds the limit reflects the manager's current
        // list.
        this.bankCards = BillLoanManager.getInstance().getCreditCards();
        if (bankCards == null || bankCards.isEmpty()) {
            MessageUtils.showDefaultToast(context, getString(R.string.bl_input_need_bind_credit_card_error_tip));
            return;
        }

        int cardCount = bankCards.size();
        double costAmount;
        try {
            // Parsed separately from dueMoney; this local value is the one checked against the
            // range.
            costAmount = Double.valueOf(amountText);
        } catch (NumberFormatException e) {
            MessageUtils.showDefaultToast(context, getString(R.string.bl_input_need_due_money_error_tip1));
            return;
        }
        BLChargeInfo chargeInfo = BillLoanManager.getInstance().getChargeInfo();
        // The upper bound depends on how many cards are bound, the lower bound only on the charge
        // info. For example, with bounds 100 and 5000, an input of 50 fails and the toast reads
        // 金额范围(100.0~5000.0), because the doubles are concatenated with their decimal point.
        double maxAmount = BillLoanHelper.calculateLoanLimit(chargeInfo, cardCount);
        double minAmount = BillLoanHelper.getMinAmount(chargeInfo);
        if (costAmount < minAmount || costAmount > maxAmount) {
            MessageUtils.showDefaultToast(context, "金额范围(" + minAmount + "~" + maxAmount + ")");
            return;
        }
        if (selectedCard == null) {
            MessageUtils.showDefaultToast(context, getString(R.string.bl_select_bond_credit_card_error_tip));
            return;
        }
        // A missing merchant id closes the screen, since no request can be built without it.
        if (!MerchantIdHelper.hasMerchantId(myApplication)) {
            MessageUtils.showDefaultToast(this, getString(R.string.bl_merchant_id_error_tip));
            finish();
            return;
        }

        final String merchantId = MerchantIdHelper.resolveMerchantId(myApplication);
        applyLoan(merchantId, BillLoanManager.getInstance().getUserToken());
    }


    /**
     * 贷款申请接口
     */
    private void applyLoan(String merchantId, String userToken) {
        // Callers must ensure selectedCard is not null. The amount is sent as the result of
        // scaleAmount(dueMoney, 100), truncated by the int cast, along with the card's
        // card_mask_id; ApplyLoanCallback handles the response.
        DialogUtil.showLoading(this, this.getString(R.string.hint_processing_pls_wait));
        BillLoanServiceFactory.getApiService().applyBillLoan(merchantId, userToken,
                String.valueOf((int) BLAmountUtils.scaleAmount(dueMoney, 100D)), selectedCard.card_mask_id)
                .enqueue(new ApplyLoanCallback(this));
    }

    private void showCreditCardDialog() {
        // Lists the current bankCards field with cancel and bind-new-card buttons and an empty
        // middle label; clicks go to BankDialogClickListener.
        new BLCustomListDialog<BLBankInfo>(context, "取消", "", "绑定新卡", bankCards, BLCustomListDialog.displayMode)
                .setClickListener(new BankDialogClickListener(this)).show();

    }

    private BillLoanChargeInfoDialog costInfoDialog;

    /**
     * Any earlier dialog is dismissed first so only one is shown at a time. If no charge info is
     * available, a plain toast is shown instead.
     */
    private void showCostInstruction() {
        if (costInfoDialog != null) {
            costInfoDialog.dismiss();
            costInfoDialog = null;
        }
        BLChargeInfo info = BillLoanManager.getInstance().getChargeInfo();
        if (info == null) {
            MessageUtils.showPlainToast(context, context.getString(R.string.bl_instruction_error_tip));
        } else {
            costInfoDialog = new BillLoanChargeInfoDialog();
            costInfoDialog.setChargeInfo(info);
            costInfoDialog.show(getSupportFragmentManager(), "blCostInfo");
        }
    }

    private PaymentCostDialog needPaymentDialog;

    /**
     * Replaces any open cost dialog, then shows the breakdown for dueMoney with the manager's
     * charge info and a last argument of 1.
     */
    private void showNeedPaymentDialog() {
        if (needPaymentDialog != null) {
            needPaymentDialog.dismiss();
            needPaymentDialog = null;
        }
        BLChargeInfo info = BillLoanManager.getInstance().getChargeInfo();

        this.needPaymentDialog = new PaymentCostDialog();
        this.needPaymentDialog.setCostInfo(info, dueMoney, null, 1);
        this.needPaymentDialog.show(getSupportFragmentManager(), "blNeedPaymentInfo");
    }
}
