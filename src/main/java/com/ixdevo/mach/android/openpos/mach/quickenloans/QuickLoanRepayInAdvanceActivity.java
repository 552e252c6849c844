/*
 * Early-repayment screen for a quick loan. The intent's "repay_staus" extra picks between a
 * summary of principal, handling fee, total and an optional current monthly amount, all read from
 * the application-wide quick loan info, and a success view. Confirm opens a bottom pay chooser
 * whose events go to dialogHandler. handleCommand advances the payment by ApiResult tag:
 * queryNetPreordainOrder loads amounts and order ids into device and starts
 * leshuaCreateLeposOrder. That result stores pay info and opens ReadCardAndPasswordActivity, while
 * doQuickenLoansPayment and payQuickenLoans handle later results. onNewIntent reloads and rebinds,
 * so re-entry can switch to the success view.
 */
package com.ixdevo.mach.android.openpos.mach.quickenloans;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.QuickLoanAdvancePayBean;
import com.ixdevo.mach.android.openpos.common.ReadCardAndPasswordActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.JsonHelper;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.chooseDialog.MoreButtonChooseDialog;
import com.ixdevo.mach.android.widget.topBar.TopBar;
import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

import org.json.JSONException;

public class QuickLoanRepayInAdvanceActivity extends BaseActivity {

    /**
     * Values of the "repay_staus" extra; MODE_REPAY is the default when the extra is absent.
     */
    public static int MODE_REPAY = 0;
    public static int MODE_RESULT = 1;
    TextView amountView;
    TextView balanceView;
    TextView repayBalanceView;
    TextView monthlyAmountView;
    TextView cancelView;
    TextView confirmView;
    TopBar topBar;
    RelativeLayout monthlyLayout;
    LinearLayout repayInfoLayout;
    LinearLayout successLayout;
    QuickLoanAdvancePayBean advance;
    /**
     * These "0.00" defaults are shown whenever the advance bean or a matching field is null.
     */
    String principal = "0.00";
    String handFee = "0.00";
    String totalAmount = "0.00";
    String payOrderId = "";
    int repayStatus = MODE_REPAY;
    TopBarActionListener topBarListener = new AdvanceTopBarListener(this);
    private MoreButtonChooseDialog payChooseDialog;
    private TextView successTitleView;
    private TextView successAmountView;
    /**
     * Passed to the pay chooser dialog, which reports its button events through it.
     */
    private Handler dialogHandler = new ChooseDialogHandler(this);
    Handler payHandler = new PayOrderHandler(this);
    Handler leshuaHandler = new LeshuaOrderHandler(this);
    Handler statusHandler = new AdvanceStatusHandler(this);
    Handler resultHandler = new AdvanceResultHandler(this);

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes loadAdvanceData read the new extras; without it the
        // old repay_staus would still be used.
        setIntent(intent);
        loadAdvanceData();
        // bindViews runs after loadAdvanceData because it reads repayStatus and the amount
        // strings.
        bindViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quickloanrepayadvance);
        loadAdvanceData();
        bindViews();
    }

    private void loadAdvanceData() {
        advance = myApplication.getQuickLoanInfo().getAdvance();
        // The key must be spelled exactly as "repay_staus" wherever the caller puts it.
        repayStatus = getIntent().getIntExtra("repay_staus", MODE_REPAY);
        if (advance != null) {
            // Each field is overwritten only when non-null, so on onNewIntent a null field keeps
            // the value from the previous load rather than "0.00".
            if (advance.princpal != null) {
                principal = advance.princpal;
            }
            if (advance.handfee != null) {
                handFee = advance.handfee;
            }
            if (advance.totalAmount != null) {
                totalAmount = advance.totalAmount;
            }
        }
    }

    @Override
    public void handleCommand(ApiResult apiResult) {

        // Stays 0 unless both amount strings below parse.
        int amount = 0;
        if (apiResult.matchesTag("doQuickenLoansPayment")) {
            if (apiResult.getCode() == 0) {
                // An empty or missing body sends the fixed reader command, closes the progress
                // dialog and shows the system failure message. A non-empty body starts a
                // ReflectInvokeThread for the device's getRealNamepayResult with payOrderId,
                // reporting to commHandler. A non-zero code does nothing.
                if ((apiResult.getRawResponse() == null) || (apiResult.getRawResponse().equals(""))) {
                    myApplication.getReaderManager().sendCommand("910A00000000000000003033");
                    DialogUtil.dismissProgress();
                    DialogUtil.showMessageDialog(this, getString(R.string.system_fail), new ConfirmDismissListener(this));
                } else {
                    DialogUtil.showProgress(this, getString(R.string.pay_request_title), getString(R.string.pay_request_content));
                    new ReflectInvokeThread(device, commHandler, "getRealNamepayResult",
                            this.payOrderId).start();
                }
            }
        } else if (apiResult.matchesTag("payQuickenLoans")) {
            if (apiResult.getCode() == 0) {
                // Success shows a confirmation dialog whose listener takes the next step, and any
                // other code shows a retry message.
                DialogUtil.showMessageDialog(_this, "支付成功", new PaySuccessListener2(this));
            } else {
                DialogUtil.showFailMessage(_this, "支付失败，请重试!");
            }
        } else if (apiResult.matchesTag("queryNetPreordainOrder")) {
            if (apiResult.getCode() == 0) {
                try {
                    // A JSONException from any field drops to the catch below, so no order is
                    // created and no progress dialog is shown. A non-zero code for this tag does
                    // nothing.
                    JsonHelper json = new JsonHelper(apiResult.getRawResponse());
                    String amountStr = json.getString("amount");
                    String merchantOrderId = json.getString("merchant_order_id");
                    String merchantUId = json.getString("merchant_uid");
                    String leshuaOrderId = json.getString("pay_order_id");
                    String productAmountStr = json.getString("product_amount");
                    String productDesc = json.getString("product_desc");
                    String productId = json.getString("product_id");
                    String productName = json.getString("product_name");
                    int transferAmount;
                    int payAmount;
                    // Both strings must parse or all three values stay 0. With product_amount
                    // "1000" and amount "1005": amount 1000, transferAmount 1000,
                    // transferDeepAmount 10000, payAmount 1005. If "1005" fails to parse, amount
                    // is still unassigned and every value is 0.
                    try {
                        transferAmount = Integer.parseInt(productAmountStr);
                        payAmount = Integer.parseInt(amountStr);
                        amount = Integer.parseInt(productAmountStr);
                    } catch (Exception ignored) {
                        payAmount = 0;
                        transferAmount = 0;
                    }
                    // The device's main amount comes from product_amount, while the JSON "amount"
                    // field becomes the pay amount.
                    device.setAmount(amount);
                    device.setAmountString(DialogUtil.formatAmount(amount));
                    device.setMachOrderID(merchantOrderId);
                    device.setTransferAmount(transferAmount);
                    device.setTransferDeepAmount(transferAmount * 10);
                    device.setPayAmount(payAmount);
                    device.setPayAmountString(DialogUtil.formatAmount(payAmount));
                    device.setLeshuaPayOrderId(leshuaOrderId);
                    DialogUtil.showProgress(_this, "提示"
                            , "准备开始支付...");
                    // Order creation runs on a background thread. Its reply arrives later in
                    // handleCommand under the leshuaCreateLeposOrder tag.
                    new ReflectInvokeThread(device, commHandler, "leshuaCreateLeposOrder").start();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (apiResult.matchesTag("leshuaCreateLeposOrder")) {
            if (apiResult.getCode() == 0) {
                // The pay info takes the merchant id from the app's merchant info, while the
                // merchant_id in this response goes only to the device. Both usage types are set
                // before ReadCardAndPasswordActivity is started.
                String payorderId = apiResult.getString("payorder_id");
                String merchantId = apiResult.getString("merchant_id");
                myApplication.getPayInfo().setPayAmount(this.device.getPayAmount());
                myApplication.getPayInfo().setPayOrderId(payorderId);
                myApplication.getPayInfo().setMerchantId(myApplication.getMerchantInfo().getMerchantId());
                this.device.setLeposMachId(merchantId);
                this.device.setLeposMachOrderId(payorderId);
                USAGE_TYPE = 4;
                USAGE_TYPE_REALNAME_PAYMENT_TYPE = 13;
                startActivity(ReadCardAndPasswordActivity.class);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Confirm opens the pay chooser, and cancel leaves without setting a result.
        switch (v.getId()) {
            case R.id.tv_confirm:
                showPayChooser();
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    private void bindViews() {
        amountView = (TextView) findViewById(R.id.tv_amount);
        balanceView = (TextView) findViewById(R.id.tv_balance);
        repayBalanceView = (TextView) findViewById(R.id.tv_repay_balance);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        monthlyAmountView = (TextView) findViewById(R.id.tv_monthly_amount);
        repayInfoLayout = (LinearLayout) findViewById(R.id.layout_repay_info);
        successLayout = (LinearLayout) findViewById(R.id.layout_repay_success);
        // Only repay mode wires the top bar and the cancel and confirm listeners; the success view
        // has no click handling here.
        if (this.repayStatus == MODE_REPAY) {
            successLayout.setVisibility(View.GONE);
            repayInfoLayout.setVisibility(View.VISIBLE);
            balanceView.setText(this.principal);
            topBar = (TopBar) findViewById(R.id.topBar);
            topBar.setTopBarListener(this.topBarListener);
            topBar.setBackgroundColor(getResources().getColor(R.color.theme_blue));
            monthlyLayout = (RelativeLayout) findViewById(R.id.layout_monthly_amount);
            if (advance != null) {
                String currentAmount = advance.currentAmount;
                if (!TextUtils.isEmpty(currentAmount)) {
                    try {
                        // The monthly row appears only when currentAmount parses to zero or more.
                        // For example, "120.50" is shown, while "-1" or "abc" leaves the row as
                        // the layout sets it, and a parse error is only printed.
                        if (Double.valueOf(Double.parseDouble(currentAmount)) >= 0) {
                            monthlyAmountView.setText(currentAmount);
                            monthlyLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            repayBalanceView.setText(handFee);
            amountView.setText(totalAmount);
            cancelView.setOnClickListener(this);
            confirmView.setOnClickListener(this);
        } else {
            successLayout.setVisibility(View.VISIBLE);
            repayInfoLayout.setVisibility(View.GONE);
            successTitleView = (TextView) findViewById(R.id.quicken_loans_application_textView_1);
            successAmountView = (TextView) findViewById(R.id.quicken_loans_application_textView_2);
            successTitleView.setText(getString(R.string.lepos_quickloan_repay_success1));
            // The success line formats totalAmount into the repay-amount string resource.
            successAmountView.setText(String.format(getString(R.string.lepos_quickloan_repay_amount), new Object[]{totalAmount}));
        }
    }

    private void showPayChooser() {
        // A new dialog is built on each confirm tap.
        payChooseDialog = new MoreButtonChooseDialog(_this, R.layout.select_quicken_loans_pay_choose_dialog, dialogHandler);
        Window window = payChooseDialog.getWindow();
        //设置窗口弹出动画
        window.setWindowAnimations(R.style.AnimationActivity);
        //设置对话框显示的位置
        window.setGravity(Gravity.BOTTOM);
        payChooseDialog.show();
        Display display = this.getWindowManager().getDefaultDisplay();
        //获取对话框当前的参数值
        WindowManager.LayoutParams p = payChooseDialog.getWindow().getAttributes();
        //宽度设置为屏幕
        p.width = display.getWidth();
        // Attributes are read and written after show(), so the full-width setting lands on the
        // displayed window.
        payChooseDialog.getWindow().setAttributes(p);       //设置生效
    }

    @Override
    public void onBackPressed() {
        // Repay mode finishes without a result, so the caller sees the default cancel result;
        // result mode returns RESULT_OK.
        if (repayStatus == MODE_REPAY) {
            finish();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }
}
