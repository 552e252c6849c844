/*
 * Shows the confirmation screen for buying a finance product and places the investment order.
 * initViews can only fill the labels after initData has loaded the purchase details. Those details
 * come from the intent's "transfer_data" extra, or else from JSON stored under the same key in
 * settingsForNormal. Tapping confirm compares the balance with the buy amount. If the balance
 * covers it, the code invests at once with pay type "2"; otherwise it fetches the pay types and
 * passes the choice made in the dialog to invest. A separate path runs two device commands in a
 * chain through handleCommand and then opens the card-reading screen.
 */
package com.ixdevo.mach.android.openpos.mach.finance;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.DataResponseBean;
import com.ixdevo.mach.android.openpos.bean.FinanceInvestResponseBean;
import com.ixdevo.mach.android.openpos.bean.FinancePayTypeBean;
import com.ixdevo.mach.android.openpos.common.ReadCardAndPasswordActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.CommonUtils;
import com.ixdevo.mach.android.util.JsonHelper;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.CommonActionBar;
import com.ixdevo.mach.android.widget.dialog.PayTypeDialog;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FinanceConfirmBuyActivity extends FinanceBaseActivity {
    /**
     * Purchase details for this screen; stays null when neither the intent nor settings supply
     * them, and every action then does nothing.
     */
    public DataTransferBean transferData;
    String logTag = "FinanceConfirmBuyActivity";

    String investType = "2";

    CommonActionBar actionBar;
    TextView buyAmountView;
    TextView typeView;
    TextView periodView;
    TextView balanceView;
    TextView confirmView;

    /**
     * Starts empty and is replaced by transferData.loanId in initViews; invest reads the id from
     * transferData directly.
     */
    String loanId = "";
    String accountBalance;
    PayTypeDialog payTypeDialog;

    /**
     * Handles the invest response: both paths close the progress dialog that invest opened, and a
     * body without data is treated like a network failure.
     */
    Callback<DataResponseBean<FinanceInvestResponseBean>> investCallback = new Callback<DataResponseBean<FinanceInvestResponseBean>>() {
        @Override
        public void success(DataResponseBean<FinanceInvestResponseBean> body, Response response) {
            dismissProgressDialog();

            if (body != null && body.getData() != null) {
                showInvestResult(body.getData());
            } else {
                CommonUtils.showErrorToast(_this);
            }
        }

        @Override
        public void failure(RetrofitError t) {
            dismissProgressDialog();
            CommonUtils.showErrorToast(_this);
        }
    };

    /**
     * Handles the pay-type list requested by loadPayTypes: closes its progress dialog, then shows
     * the choices, or an error toast when the body or its data is null.
     */
    Callback<DataResponseBean<List<FinancePayTypeBean.PayType>>> payTypeCallback = new Callback<DataResponseBean<List<FinancePayTypeBean.PayType>>>() {
        @Override
        public void success(DataResponseBean<List<FinancePayTypeBean.PayType>> body, Response response) {
            dismissProgressDialog();
            if (body != null && body.getData() != null) {
                List<FinancePayTypeBean.PayType> types = body.getData();
                showPayTypeDialog(types);
            } else {
                CommonUtils.showErrorToast(_this);
            }
        }

        @Override
        public void failure(RetrofitError t) {
            dismissProgressDialog();
            CommonUtils.showErrorToast(_this);
        }
    };

    /**
     * Serializable so it can travel as an intent extra, and also parsed by Gson from stored JSON,
     * so its field names must match the stored keys; buyAmount and accountBalance must parse as
     * doubles for onClick to work.
     */
    public static class DataTransferBean implements Serializable {
        public String buyAmount;
        public String financeTitle;
        public String type;
        public String accountBalance;
        public String loanId;
        public int period;

        @Override
        public String toString() {
            return "DataTransferBean{buyAmount='" + buyAmount +
                    "', financeTitle='" + financeTitle +
                    "', accountBalance='" + accountBalance + "', loanId='" + loanId +
                    "', period=" + period +
                    '}';
        }
    }

    CommonActionBar.ActionBarLeftClickListener actionBarListener = new CommonActionBar.ActionBarLeftClickListener() {
        @Override
        public void onLeftClick() {
            init_my_toolbar();
        }
    };

    /**
     * The numeric pay type chosen in the dialog becomes the string type argument of invest.
     */
    AuthCallback.PayTypeListener payTypeListener = new AuthCallback.PayTypeListener() {

        @Override
        public void onPayTypeSelected(int payType) {
            invest(String.valueOf(payType));
        }
    };

    @Override
    protected void initViews() {

        setContentView(R.layout.activity_finance_confirm_buy);

        buyAmountView = (TextView) findViewById(R.id.buy_amount);
        typeView = (TextView) findViewById(R.id.tv_type);
        periodView = (TextView) findViewById(R.id.tv_period);
        balanceView = (TextView) findViewById(R.id.tv_account_balance);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        actionBar = (CommonActionBar) findViewById(R.id.actionbar);
        actionBar.setActionBarListener(actionBarListener);
        confirmView.setOnClickListener(this);

        if (transferData != null) {
            periodView.setText(String.format(getString(R.string.many_period), transferData.period));
            balanceView.setText(String.format(getString(R.string.finance_many_yuan), CommonUtils.formatAmount(transferData.accountBalance, true)));
            typeView.setText(transferData.financeTitle);

            // Type "2" gets a category prefix before the title; type must be non-null here because
            // equals is called on it.
            if (transferData.type.equals("2")) {
                typeView.setText(getString(R.string.finance_sanbiao) + "-" + transferData.financeTitle);
            }

            buyAmountView.setText(CommonUtils.formatAmount(transferData.buyAmount, true));

            loanId = transferData.loanId;
            accountBalance = transferData.accountBalance;

            LogUtil2.logInfo(logTag, "data_bean=" + transferData.toString());
        }
    }

    @Override
    protected void initData() {
        // The intent extra takes priority; the stored JSON is only read when the extra is absent.
        transferData = (DataTransferBean) getIntent().getSerializableExtra("transfer_data");

        if (transferData == null) {
            String serializeData = settingsForNormal.getString("transfer_data", "");

            LogUtil2.logInfo(logTag, serializeData);

            // An empty stored string means nothing was saved, so transferData stays null and the
            // labels are left unfilled.
            if (!TextUtils.isEmpty(serializeData)) {
                transferData = new Gson().fromJson(serializeData, DataTransferBean.class);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (transferData != null) {
            try {
                // Any parse failure, including a null amount, lands in the catch below and the tap
                // only prints a stack trace.
                double buyAmount = Double.parseDouble(transferData.buyAmount);
                double balance = Double.parseDouble(transferData.accountBalance);

                // 余额足够时直接用余额购买，否则选择支付方式
                if (balance - buyAmount >= 0) {
                    // Example: balance "100" and buy "100" give 0, which passes and invests with
                    // type "2"; buy "150" gives -50, so the pay types are loaded instead.
                    invest("2");
                } else {
                    loadPayTypes();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtil2.logInfo(logTag, "data is null");
        }
    }

    /**
     * 显示支付方式
     *
     * @param list 支付方式
     */
    private void showPayTypeDialog(List<FinancePayTypeBean.PayType> list) {
        // The dialog is built once, and the list is set only at that moment; later calls show the
        // same dialog with the first list it received.
        if (payTypeDialog == null) {
            payTypeDialog = new PayTypeDialog(FinanceConfirmBuyActivity.this);
            payTypeDialog.setPayTypeListener(payTypeListener);
            payTypeDialog.setPayTypes(list);
        }

        payTypeDialog.show();
    }

    /**
     * 查询预约订单
     *
     * @param id 订单号
     */
    final void queryPreordainOrder(final String id) {
        // An empty id only shows a toast. Otherwise the id goes on device, and
        // "queryNetPreordainOrder" runs on a ReflectInvokeThread whose result reaches
        // handleCommand through commHandler.
        if (TextUtils.isEmpty(id)) {
            CommonUtils.showToast(FinanceConfirmBuyActivity.this, getString(R.string.finance_orderId_empty));
        } else {
            CommonUtils.showLoading(FinanceConfirmBuyActivity.this);
            device.setQueryPreordainOrderID(id);
            new ReflectInvokeThread(device, commHandler, "queryNetPreordainOrder").start();
        }
    }

    /**
     * 加载支付方式
     */
    private void loadPayTypes() {
        showProgressDialog();
        FinanceService.getPayTypes(payTypeCallback);
    }

    @Override
    public void handleCommand(ApiResult result) {
        // The base class handles the result first; this method then checks for the two commands of
        // the order chain.
        super.handleCommand(result);

        if (result.isCommand("queryNetPreordainOrder")) {
            if (result.getResultCode() == 0) {
                try {
                    LogUtil2.logInfo(logTag, "order_response=" + result.getJson());

                    JsonHelper jsonHelper = new JsonHelper(result.getJson());

                    // The fields read here from the order-query response are amounts in fen, sent
                    // as strings, plus two order ids.
                    String payAmount = jsonHelper.getString("amount");
                    String machOrderId = jsonHelper.getString("merchant_order_id");
                    String leshuaPayOrderId = jsonHelper.getString("pay_order_id");
                    String amountStr = jsonHelper.getString("product_amount");

                    // Any parse failure below leaves all three amounts at 0: transferDeepAmount is
                    // parsed last from the same string as transferAmount, so it is only set when
                    // every earlier parse has succeeded.
                    int paymentAmount = 0, transferAmount = 0, transferDeepAmount = 0;

                    try {
                        transferAmount = Integer.parseInt(amountStr);
                        paymentAmount = Integer.parseInt(payAmount);
                        transferDeepAmount = Integer.parseInt(amountStr);
                    } catch (Exception e) {
                        paymentAmount = 0;
                        transferAmount = 0;
                    }

                    device.setAmount(transferDeepAmount);
                    device.setAmountString(CommonUtils.fenToYuan(transferDeepAmount));
                    device.setMachOrderID(machOrderId);
                    device.setTransferAmount(transferAmount);
                    // Example: product_amount "1500" gives amount 1500, transferAmount 1500 and a
                    // deep amount of 15000.
                    device.setTransferDeepAmount(transferAmount * 10);

                    device.setPayAmount(paymentAmount);
                    device.setPayAmountString(CommonUtils.fenToYuan(paymentAmount));

                    device.setLeshuaPayOrderId(leshuaPayOrderId);

                    // Starts the second command; its result comes back to the next branch of this
                    // method.
                    new ReflectInvokeThread(device, commHandler, "leshuaCreateLeposOrder").start();
                } catch (JSONException e) {
                    log.logError(e);
                    e.printStackTrace();

                    CommonUtils.showErrorMessage(_this, "网络数据出错，请检查网络后重试或联系管理员！");
                }
            } else {
                CommonUtils.showErrorMessage(_this, getString(R.string.finance_orderId_empty));
            }
        } else if (result.isCommand("leshuaCreateLeposOrder")) {
            if (result.getResultCode() == 0) {
                String leshuaPayId = result.getField("payorder_id");
                String merchantId = result.getField("merchant_id");

                // The payment info takes the pay amount stored above and the pay-order id from
                // this response, but the merchant id comes from the user info; the response's
                // merchant_id goes only to device.
                myApplication.getPaymentInfo().setPayAmount(device.getPayAmount());
                myApplication.getPaymentInfo().setPayOrderId(leshuaPayId);
                myApplication.getPaymentInfo().setMerchantId(myApplication.getUserInfo().getMerchantId());

                device.setLeposMachId(merchantId);
                device.setLeposMachOrderId(leshuaPayId);

                USAGE_TYPE = 4;
                USAGE_TYPE_REALNAME_PAYMENT_TYPE = 9;

                // The loading indicator shown in queryPreordainOrder is dismissed here, after the
                // second command succeeds.
                startActivity(ReadCardAndPasswordActivity.class); // 刷卡购买理财产品
                CommonUtils.dismissLoading();
            }
        }
    }

    /**
     * Sends the loan id, buy amount and pay type t; does nothing when transferData is null, and
     * investCallback closes the progress dialog opened here.
     */
    final void invest(final String t) {
        if (transferData != null) {
            showProgressDialog();
            FinanceService.invest(transferData.loanId, transferData.buyAmount, t,
                    investCallback);
        }
    }

    /**
     * Hands both the server response and the original purchase details to the success screen as
     * extras.
     */
    private void showInvestResult(FinanceInvestResponseBean investBean) {
        Intent intent = new Intent(this, FinanceBuySuccessActivity.class);

        intent.putExtra("invest_status", investBean);
        intent.putExtra("invest_info", transferData);

        startActivity(intent);
    }

}
