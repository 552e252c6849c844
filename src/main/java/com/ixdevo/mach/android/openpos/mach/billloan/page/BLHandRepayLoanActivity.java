/*
 * Lets the user repay a loan order by hand by entering an amount, choosing a bound debit card and
 * submitting. onCreate reads the order id and an optional amount due, which arrives in fen and is
 * stored in yuan. It then picks a default card. submitRepayment checks the amount and the card
 * before requestRepayment sends the request with the amount converted back to fen. Event-bus
 * events reload parameters, refresh the card list or close the screen, and the selected card is
 * kept in step with the manager's debit-card list.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLBankInfo;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLChargeInfo;
import com.ixdevo.mach.android.openpos.mach.billloan.service.BillLoanManager;
import com.ixdevo.mach.android.openpos.mach.billloan.service.BillLoanServiceFactory;
import com.ixdevo.mach.android.openpos.mach.billloan.event.BillLoanEvent;
import com.ixdevo.mach.android.openpos.mach.billloan.util.BLAmountUtils;
import com.ixdevo.mach.android.openpos.mach.billloan.util.BillLoanHelper;
import com.ixdevo.mach.android.openpos.mach.billloan.widget.dialog.BLCustomListDialog;
import com.ixdevo.mach.android.util.BankCardUtils;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LocationUtil;
import com.ixdevo.mach.android.util.MerchantIdHelper;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class BLHandRepayLoanActivity extends BillLoanBaseActivity {

    @BindView(R.id.topBar)
    TopBar topBar;

    @BindView(R.id.iv_bankcard_logo)
    ImageView ivBankCardLogo;

    @BindView(R.id.tv_bankcard_name)
    TextView tvBankCardName;

    @BindView(R.id.tv_bankcard_type)
    TextView tvBankCardType;

    @BindView(R.id.tv_bankcard_number)
    TextView tvBankCardNumber;

    @BindView(R.id.et_due_money)
    EditText etDueMoney;

    @BindView(R.id.btn_repay_loan_next)
    Button btnRepayLoanNext;

    /**
     * Reloaded from BillLoanManager at creation, on refresh and on event 2032, and passed to the
     * card picker dialog.
     */
    public List<BLBankInfo> bankCards;
    /**
     * The card to charge; refreshSelectedBankCard keeps it inside bankCards and sets it to null
     * when no cards are bound.
     */
    BLBankInfo selectedBankCard;

    String orderId;
    String dueMoneyText;
    /**
     * The amount typed by the user, in yuan; set by submitRepayment and read by requestRepayment.
     */
    private double dueMoney;
    /**
     * The order's amount due in yuan; 0 means the extra was absent, and the amount-due check is
     * then skipped.
     */
    private double repayAmount = 0;

    /**
     * The view binding's click listener on the next button calls this method.
     */
    @OnClick(R.id.btn_repay_loan_next)
    public void startRepayLoanNext() {
        //开始还款流程
        this.submitRepayment();
    }

    /**
     * The row layout and its text both open the same card picker.
     */
    @OnClick({R.id.ll_bind_credit_card, R.id.tv_bind_credit_card})
    public void addBankCard() {
        this.showBankCardDialog();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.bill_loan_hand_repay_load);
        //初始化控件
        ButterKnife.bind(this);

        this.bankCards = BillLoanManager.getInstance().getDebitCards();
        this.orderId = getIntent().getStringExtra("orderId");
        // The extra is a string in fen, so "12345" becomes 123.45 yuan; a non-numeric string makes
        // Double.valueOf throw.
        String amountStr = getIntent().getStringExtra("repayAmount");
        if (TextUtils.isEmpty(amountStr)) {
            this.repayAmount = 0;
        } else {
            this.repayAmount = Double.valueOf(amountStr) / 100;
        }
        this.initAll();
        this.setupViews();
    }

    public void setupViews() {
        //设置 nav触发事件监听
        topBar = findViewById(R.id.topBar);
        topBar.setTopBarListener(new RepayTopBarListener(this));

        // The state is updated once right away, so an empty field starts with the button disabled.
        this.etDueMoney.addTextChangedListener(this.amountWatcher);
        this.updateNextButtonState();

        //设置默认的已选板卡
        this.refreshSelectedBankCard();
        this.showSelectedBankCard();
    }

    @Subscribe
    public void onEventMainThread(BillLoanEvent event) {
        // 2031 reloads parameters for that code, 2032 reloads the cards and chooses the selection
        // again, and 2021 and 2023 close the screen; other codes are ignored.
        switch (event.code) {
            case 2031:
                BillLoanManager.getInstance().loadParams(context, event.code);
                break;
            //刷新已绑定的银行卡
            case 2032:
                this.bankCards = BillLoanManager.getInstance().getDebitCards();
                this.refreshSelectedBankCard();
                this.showSelectedBankCard();
                break;
            //关闭当前界面
            case 2021:
            case 2023:
                this.finish();
                break;
        }
    }

    //刷新已选择的板卡
    private void refreshSelectedBankCard() {
        this.bankCards = BillLoanManager.getInstance().getDebitCards();
        // Keeps the current choice if the new list still contains it (by equals); otherwise it
        // falls back to the first card, and a null or empty list clears the choice.
        if (this.bankCards != null && !this.bankCards.isEmpty()) {
            if (this.selectedBankCard == null) {
                this.selectedBankCard = this.bankCards.get(0);
            } else if (!this.bankCards.contains(this.selectedBankCard)) {
                this.selectedBankCard = this.bankCards.get(0);
            }
        } else {
            this.selectedBankCard = null;
        }
    }

    //显示选择的板卡信息
    final void showSelectedBankCard() {
        // With no card selected, the card views keep whatever they showed before.
        if (this.selectedBankCard != null) {
            ivBankCardLogo.setImageResource(BankCardUtils.getBankBlueIconResId(selectedBankCard.bank_code));
            tvBankCardName.setText(selectedBankCard.bank_name);
            tvBankCardNumber.setText("尾号" + selectedBankCard.getCardidLast4Char());
            tvBankCardType.setText("尾号");
        }
    }

    //提交还款请求
    private void submitRepayment() {
        //判断金额是否填写
        this.dueMoneyText = etDueMoney.getText().toString().trim();
        // The checks stop at the first failure and show a toast each time, in this order: empty
        // amount, no bound debit cards, more than the amount due, more than the card-count limit,
        // no selected card.
        if (TextUtils.isEmpty(this.dueMoneyText)) {
            MessageUtils.showDefaultToast(context, this.getString(R.string.bl_input_need_due_money_error_tip1));
            return;
        }

        //判断是否有绑定的银行卡
        List<BLBankInfo> debitCards = BillLoanManager.getInstance().getDebitCards();
        if (null == debitCards || debitCards.isEmpty()) {
            MessageUtils.showDefaultToast(context, this.getString(R.string.bl_select_bond_debit_card_error_tip3));
            return;
        }
        int cardCount = debitCards.size();
        this.dueMoney = Double.valueOf(this.dueMoneyText);

        //判断金额是否大于应还金额
        if (this.dueMoney > this.repayAmount && this.repayAmount > 0) {
            // With repayAmount 123.45, entering 200 shows this toast; with repayAmount 0 this
            // check never fires.
            MessageUtils.showDefaultToast(context, String.format(this.getString(R.string.bl_input_hand_repay_money_hint_tip3), String.valueOf(this.repayAmount)));
            return;
        }

        //根据绑定的卡张数计算最大额度
        BLChargeInfo chargeInfo = BillLoanManager.getInstance().getChargeInfo();
        // The limit comes from the charge info and the number of cards in the manager's current
        // list, not from the bankCards field.
        double maxAmount = BillLoanHelper.calculateLoanLimit(chargeInfo, cardCount);

        if (this.dueMoney > maxAmount) {
            MessageUtils.showDefaultToast(context, String.format(this.getString(R.string.bl_input_need_due_money_error_tip3), String.valueOf(maxAmount)));
            return;
        }

        //判断是否选择了银行卡
        if (this.selectedBankCard == null) {
            MessageUtils.showDefaultToast(context, this.getString(R.string.bl_select_bond_debit_card_error_tip));
            return;
        }

        // Reached only after every check passes, so selectedBankCard is non-null for
        // requestRepayment.
        this.requestRepayment(MerchantIdHelper.resolveMerchantId(myApplication), BillLoanManager.getInstance().getUserToken());
    }

    //请求手动还款
    private void requestRepayment(String merchantId, String token) {
        String latitude = LocationUtil.getLatitudeText();
        String longitude = LocationUtil.getLongitudeText();
        // enqueue returns at once and RepayOrderCallback receives the result. The amount is
        // multiplied by 100 and cast to int, which drops any fraction, so 12.34 yuan is sent as
        // "1234".
        DialogUtil.showProgressDialog(this, this.getString(R.string.hint_processing_pls_wait));
        // 元转换成分
        BillLoanServiceFactory.getApiService().requestHandRepay(merchantId, token, orderId, String.valueOf((int) BLAmountUtils.multiply(this.dueMoney, 100.0)),
                selectedBankCard.bind_id, selectedBankCard.card_mask_id, selectedBankCard.card_type, selectedBankCard.bank_code, selectedBankCard.bank_name, selectedBankCard.auth_mode, selectedBankCard.support_trade_mode,
                latitude, longitude, "", "").enqueue(new RepayOrderCallback(this));
    }

    /**
     * Checks only that the text is non-empty, not its value; submitRepayment applies the amount
     * rules.
     */
    final void updateNextButtonState() {
        this.dueMoneyText = this.etDueMoney.getText().toString().trim();
        if (TextUtils.isEmpty(this.dueMoneyText)) {
            this.btnRepayLoanNext.setSelected(false);
            this.btnRepayLoanNext.setClickable(false);
            this.btnRepayLoanNext.setEnabled(false);
        } else {
            this.btnRepayLoanNext.setSelected(true);
            this.btnRepayLoanNext.setClickable(true);
            this.btnRepayLoanNext.setEnabled(true);
        }
    }

    /**
     * 金额输入框内容改变监听器
     */
    private TextWatcher amountWatcher = new BLDueMoneyWatcher(this);

    /**
     * Lists bankCards with a cancel action and a bind-new-card action; CardPickerDialogListener
     * handles the user's choice.
     */
    private void showBankCardDialog() {
        BLCustomListDialog<BLBankInfo> dialog = new BLCustomListDialog<>(this.context, "取消", "", "绑定新卡", this.bankCards,
                BLCustomListDialog.displayMode);
        dialog.setClickListener(new CardPickerDialogListener(this));
        dialog.show();
    }

}
