/*
 * Base screen for the QUICK_PAYMENT and RNAME_PAYMENT modes; paySubType is read from preferences
 * in onCreate and selects the branches below. It binds cards, shows the follow-up dialogs, and
 * opens the verify-code, result, card-detail and card-editing screens. The listener and callback
 * classes in this package call back into its package-private methods. Order status is polled
 * through pollOrderStatus while countdownTimer runs. The static qpayRequest and activityStack are
 * shared by every instance, and pendingRequestCode carries the call-bank dialog's choice until the
 * phone call returns.
 */
package com.ixdevo.mach.android.openpos.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.qpaybean.QpayBySwipeRequest;
import com.ixdevo.mach.android.openpos.bean.qpaybean.QpayRequestBean;
import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqBindQpayBankCardBean;
import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqBoundQpayBankCardBean;
import com.ixdevo.mach.android.openpos.bean.qpaybean.RespQpayOrderStatusBean;
import com.ixdevo.mach.android.openpos.mach.billloan.service.BillLoanManager;
import com.ixdevo.mach.android.openpos.order.OrderUtils;
import com.ixdevo.mach.android.openpos.pay.bankcard.BankCardDetialActivity;
import com.ixdevo.mach.android.openpos.pay.bankcard.BankCardManagementActivity;
import com.ixdevo.mach.android.openpos.pay.bankcard.BindCardCheckVerifyCodeActivity;
import com.ixdevo.mach.android.openpos.pay.bankcard.EditBankCardInfoActivity;
import com.ixdevo.mach.android.openpos.pay.coupon.CouponManager;
import com.ixdevo.mach.android.openpos.pay.quickpay.QPayResultDetialActivity;
import com.ixdevo.mach.android.openpos.pay.quickpay.QpayCheckVerifyCodeActivity;
import com.ixdevo.mach.android.openpos.pay.quickpay.QuickPayActivity;
import com.ixdevo.mach.android.util.AnalyticsReporter;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.TransactionInfo;
import com.ixdevo.mach.android.util.net.ApiFactory;
import com.ixdevo.mach.android.util.net.QpayRequestApi;
import com.ixdevo.mach.android.util.CountdownTimer;
import com.ixdevo.mach.android.widget.CommonActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷支付 基类
 */
public class QpayBindCardActivity extends BaseActivity {

    /**
     * Static, so screens tracked by any instance stay listed across instances; created on the
     * first trackActivity call.
     */
    private static List<Activity> activityStack;
    /**
     * Saved payment request, static so resubmitQpayOrder and EditCardDialogListener can reach it
     * from any screen; both check it for null first.
     */
    public static QpayRequestBean qpayRequest = null;
    public static String pendingOrderTag = "";

    protected CommonActionBar actionBar = null;
    public PaySubType paySubType = PaySubType.QUICK_PAYMENT;
    RespQpayOrderStatusBean orderStatus = null;

    public SharedPreferences prefs;
    public CountdownTimer countdownTimer;

    /**
     * callResult of the latest call-bank dialog. onActivityResult reads it back when the call with
     * request code 5516 returns, because the call Intent carries no such value.
     */
    private int pendingRequestCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PayConfigManager.getInstance().getPreferences();
        // Falls back to QUICK_PAYMENT's key when no type is stored.
        paySubType = PaySubType.getPaySubType(prefs.getInt("KEY_QUICKPAY_TYPE", PaySubType.QUICK_PAYMENT.getKey()));

        // Must run in onCreate, because onDestroy cancels the timer unconditionally.
        initCountdownTimer();

        LogUtil2.logDebug("QuickPay", "入口 >>> 快捷支付类型 【" + paySubType + "】");
    }

    /**
     * Records a screen so that finishTrackedActivities can close it later, after a new card is
     * bound from the cdm or bill-load entry.
     */
    public void trackActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new ArrayList<>();
        }
        activityStack.add(activity);
    }

    /**
     * Finishes each tracked activity in the order they were added; does nothing when none were
     * tracked.
     */
    public void finishTrackedActivities() {
        if (activityStack != null && !activityStack.isEmpty()) {
            for (Activity a : activityStack) {
                a.finish();
            }
        }
    }

    protected void onSetupViews() {}

    protected void onBindData() {}

    protected void onInitListeners() {}

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil2.logDebug("ActivityLife", "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil2.logDebug("ActivityLife", "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil2.logDebug("ActivityLife", "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil2.logDebug("ActivityLife", "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil2.logDebug("ActivityLife", "onDestroy");
        // The order-status poll goes on while the screen is stopped and ends with the screen.
        countdownTimer.cancel();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil2.logDebug("ActivityLife", "onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtil2.logDebug("ActivityLife", "onRestoreInstanceState");
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void handleCommand(ApiResult result) {}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * The success flag and the order status bean travel as extras; the bean goes in as a
     * serializable.
     */
    protected void startResultActivity(boolean isSuccess, RespQpayOrderStatusBean orderStatusBean) {
        Intent intent = new Intent();
        intent.setClass(this, QPayResultDetialActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("key_qpay_result_succ_falg", isSuccess);
        intent.putExtra("key_qpay_result_succ_serializable", orderStatusBean);

        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Forwards the three entry flags from this screen's Intent so the verify screen can finish the
     * same flow. It is started for a result, so a 1024 reply closes this screen through
     * onActivityResult.
     */
    public void startVerifyCodeActivity(String verifyId, String phoneNo) {
        Intent intent = new Intent();
        intent.setClass(this, BindCardCheckVerifyCodeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("key_check_code_verify_id", verifyId);
        intent.putExtra("key_check_code_phone_no", phoneNo);
        if (getIntent() != null) {
            intent.putExtra("cdm_request_add_new_card", getIntent().getBooleanExtra("cdm_request_add_new_card", false));
            intent.putExtra("bill_load_request_add_new_credit_card", getIntent().getBooleanExtra("bill_load_request_add_new_credit_card", false));
            intent.putExtra("bill_load_request_add_new_debit_card", getIntent().getBooleanExtra("bill_load_request_add_new_debit_card", false));
        }

        startActivityForResult(intent, 1024);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void startCardDetailActivity(ReqBoundQpayBankCardBean.BoundQpayBankCardItem item) {
        Intent intent = new Intent();
        intent.putExtra("key_bank_card_detail_serializable", item);
        intent.setClass(_this, BankCardDetialActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Unlike startVerifyCodeActivity, this one is not started for a result and passes no entry
     * flags.
     */
    protected void startQpayVerifyCodeActivity(String verifyId, String orderId, String phoneNo) {
        Intent intent = new Intent();
        intent.setClass(this, QpayCheckVerifyCodeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("key_check_code_verify_id", verifyId);
        intent.putExtra("key_check_code_order_id", orderId);
        intent.putExtra("key_check_code_phone_no", phoneNo);

        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * CouponCheckListener either opens the coupon page and closes this screen with 1024, or falls
     * back to the call-bank dialog.
     */
    private void checkQpayCoupon() {
        CouponCheckListener chk = new CouponCheckListener(this);

        CouponManager.getInst().doCouponCheck(true, chk);
    }

    /**
     * 绑定卡成功处理
     */
    public void bindCard(final ReqBoundQpayBankCardBean.BoundQpayBankCardItem boundQpayBankCardItemModel) {
        // The server is told about the new bind id asynchronously; the code below does not wait
        // for the reply.
        ApiFactory.createApi(Device.IXDEVO_WEB_HOST).notifyBindCardSuccess(
                myApplication.getLoginInfo().getSessionId(),
                boundQpayBankCardItemModel.getBind_id()
        ).enqueue(new BaseBeanCallback(QpayBindCardActivity.this));

        // Entry flags decide where a successful bind ends. The cdm entry and the bill-load entries
        // close all tracked screens and return early, skipping the card-list refresh and the saved
        // bind id below.
        if (getIntent() != null) {
            if (getIntent().getBooleanExtra("cdm_request_add_new_card", false)) {
                //成功绑定新卡后, 将之前的页面都关掉
                finishTrackedActivities();

                //提示绑定成功
                DialogUtil.showToast(getApplicationContext(), "绑定成功");
                return;
            } else if (getIntent().getBooleanExtra("bill_load_request_add_new_credit_card", false) ||
                    getIntent().getBooleanExtra("bill_load_request_add_new_debit_card", false)) {

                //成功绑定新卡后, 将之前的页面都关掉
                finishTrackedActivities();

                //提示绑定成功
                DialogUtil.showToast(getApplicationContext(), "绑定成功");
                // Only the bill-load branch posts the entrance event and reports analytics before
                // returning.
                BillLoanManager.getInstance().postEntranceEvent();

                AnalyticsReporter.trackEvent(_this, "bind_quick_pay_card_ok");
                return;
            }
        }

        // Refreshes the bound card list and saves the new bind id; commit writes synchronously, so
        // the id is stored before any dialog below appears.
        PayLauncher.queryBoundBankCards(device, paySubType);
        prefs.edit().putString("qpay_cofig_new_bind_id", boundQpayBankCardItemModel.getBind_id()).commit();

        // The bill-load flags are false on this path, since those cases returned above. So
        // callResult 1 later sends handleCallPhoneResult to the card management screen. A
        // paySubType matching neither case gets only the steps above.
        switch (paySubType) {
            case QUICK_PAYMENT:
                if (CouponManager.getInst().isEnableQPayCoupon()) {
                    checkQpayCoupon();
                } else {
                    DialogUtil.dismissLoading();
                    showCallBankDialog("交易前请确认此卡已在银联开通认证支付", 1);
                }

                BillLoanManager.getInstance().postEntranceEvent();

                AnalyticsReporter.trackEvent(_this, "bind_quick_pay_card_ok");

                break;
            case RNAME_PAYMENT:
                DialogUtil.dismissLoading();
                // The confirm listener receives the bound card item.
                MessageUtils.showConfirmDialog(_this, "提示", "添加信用卡成功", new ConfirmBoundCardListener(this, boundQpayBankCardItemModel));

                AnalyticsReporter.trackEvent(_this, "bind_name_pay_card_ok");

                break;
        }
    } // end bindCard

    /**
     * QUICK_PAYMENT shows a fixed message and a dialog that finishes the screen. RNAME_PAYMENT
     * shows the server's error_msg from the item and offers adding a card; only that branch reads
     * the item.
     */
    public void handleBindCardError(ReqBoundQpayBankCardBean.BoundQpayBankCardItem boundQpayBankCardItemModel) {
        switch (paySubType) {
            case QUICK_PAYMENT:
                MessageUtils.showConfirmDialog(_this, "提示","银行卡信息有误，请修改或更换银行卡", new ConfirmFinishListener(this));
                AnalyticsReporter.trackEvent(_this, "bind_quick_pay_card_fail");
                break;
            case RNAME_PAYMENT:
                MessageUtils.showConfirmDialog(_this, "提示", boundQpayBankCardItemModel.getError_msg(), new AddBankCardListener(this));
                AnalyticsReporter.trackEvent(_this, "bind_name_pay_card_fail");
                break;
        }
    }

    /**
     * The QUICK_PAYMENT path clears the pending transaction info and fills the trade info from the
     * status before opening the success screen. The screen finishes in every mode. The analytics
     * type code is "4" for QUICK_PAYMENT and "3" for RNAME_PAYMENT, here and in onPayFailed.
     */
    public void onPaySuccess(RespQpayOrderStatusBean statusBean) {
        if (paySubType == PaySubType.QUICK_PAYMENT) {
            myApplication.setTransactionInfo(null);
            OrderUtils.fillOrderFromStatus(myApplication.getTradeInfo(), statusBean);
            OrderUtils.startPaySuccess(_this, 8);

            AnalyticsReporter.trackTransaction(_this, "trans_ok", "4", "");
        } else if (paySubType == PaySubType.RNAME_PAYMENT) {
            startResultActivity(true, statusBean);

            AnalyticsReporter.trackTransaction(_this, "trans_ok", "3", "");
        }

        _this.finish();
    }

    public void onPayFailed(RespQpayOrderStatusBean statusBean) {
        countdownTimer.cancel(); // a final state ends the polling
        // statusBean is dereferenced, so it must not be null. When the card needs authentication,
        // the screen stays open and the call-bank dialog gets callResult 0. handleCallPhoneResult
        // later finishes the screen unless it is a QuickPayActivity. Otherwise the failure result
        // screen opens and this one finishes.
        if (paySubType == PaySubType.QUICK_PAYMENT && statusBean.isNeedUnionPayAuthenticate()) {
            showCallBankDialog("您的银行卡需在银联开通认证支付才能使用", 0);
        } else {
            startResultActivity(false, statusBean);
            _this.finish();
        }

        if (paySubType == PaySubType.QUICK_PAYMENT) {
            AnalyticsReporter.trackTransaction(_this, "trans_fail", "4", statusBean.getError_msg());
        } else if (paySubType == PaySubType.RNAME_PAYMENT) {
            AnalyticsReporter.trackTransaction(_this, "trans_fail", "3", statusBean.getError_msg());
        }
    }

    private void initCountdownTimer() {
        // The poll task is built around this activity; onPayFailed and onDestroy are the places
        // that cancel the timer.
        countdownTimer = new CountdownTimer(_this, 30000L, 300L, new OrderStatusPollTask(this));
    }

    protected void pollOrderStatus(String orderId, String statusUrl) {
        LogUtil2.logDebug("QuickPay", "pollQpayStatus >>>>>>>>>>>>>> order_id = " + orderId);
        // The reply goes to QpayStatusCheckCallback, built with the same false flag as the other
        // callbacks here.
        QpayRequestApi.queryQpayOrderStatus(device, statusUrl, orderId, new QpayStatusCheckCallback(this, false));
    }

    protected void sendBindCardRequest(ReqBindQpayBankCardBean bindQpayRequest) {
        // The request object goes to the callback as well as to the server, so the reply handler
        // has it.
        QpayRequestApi.bindQpayBankCard(device, bindQpayRequest,
                new BindCardResultCallback(this, bindQpayRequest));
    }

    protected void sendSwipeRequest(QpayBySwipeRequest requestBySwipe) {
        // As with binding, the callback receives the request it answers.
        QpayRequestApi.payQpayBySwipe(device, requestBySwipe,
                new SwipePayStatusCallback(this, requestBySwipe));
    }

    /**
     * Sets the trade amount to 100 cents and requests an order id for that amount.
     * PayOrderIdCallback then stores the id and starts the card swipe.
     */
    void checkQpayBySwipeOrderStatus() {
        this.myApplication.getTradeInfo().setAmountCents(100);

        QpayRequestApi.requestOrderId(
                device,
                this.myApplication.getTradeInfo().getAmountCents(),
                new PayOrderIdCallback(this, false)
        );
    }

    protected void showCallBankDialog(String hint, int callResult) {
        // Must be stored before the dialog shows, because the call from the right button returns
        // through onActivityResult without the value. Example: bindCard shows the dialog with 1;
        // the user calls; on return, handleCallPhoneResult(1) runs.
        pendingRequestCode = callResult;
        String message = hint + "，认证方式: 拨打95516按1再按7";
        MessageUtils.showTwoButtonDialog(_this, "提示", message, "好的", "拨打电话", new CallBankDialogListener(this, callResult));
    }

    protected void showTradeFailDialog(String cvn2_validdate_errmsg) {
        String message = cvn2_validdate_errmsg;

        // Left button returns to QuickPayActivity, right button reopens card-number editing from
        // qpayRequest.
        MessageUtils.showTwoButtonDialog(_this, "交易失败", message, "返回", "修改", new EditCardDialogListener(this));
    }

    /**
     * Shown by handleOrderError for a channel-switch failure; the retry button runs retryPayment.
     */
    private void showBankNoResponseDialog() {
        String message = "银行未响应您的支付请求，请再试一次";

        MessageUtils.showTwoButtonDialog(_this, "提示", message, "返回", "重试", new ChannelSwitchDialogListener(this));
    }

    /**
     * Both editing entries finish this screen after starting the editor. The action extra differs:
     * ACTION_624 here carries only the card number, while ACTION_AUC below carries the whole item.
     */
    protected void openEditCardNumber(String cardNumber) {
        Intent intent = new Intent();
        intent.setClass(_this, EditBankCardInfoActivity.class);
        intent.putExtra("key_bind_card_nomb", cardNumber);
        intent.putExtra("action", "ACTION_624");
        startActivity(intent);
        _this.finish();
    }

    public void openEditBankCardInfo(ReqBoundQpayBankCardBean.BoundQpayBankCardItem item) {
        Intent intent = new Intent();
        intent.setClass(_this, EditBankCardInfoActivity.class);
        intent.putExtra("data", item);
        intent.putExtra("action", "ACTION_AUC");
        startActivity(intent);
        _this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 5516 is the request code CallBankDialogListener uses for the phone call.
        if (requestCode == 5516) {
            // 拨打电话返回后，按之前记录的选项继续
            handleCallPhoneResult(pendingRequestCode);
        }
        // 子页面要求一并关闭时，将结果继续传回
        if (resultCode == 1024)
        {
            // Checked apart from the request code, so any child that returns 1024 makes this
            // screen return 1024 too and finish. Nested screens started for a result then close
            // one after another.
            setResult(1024);
            finish();
        }
    }

    /**
     * 处理拨打电话的返回事件
     */
    void handleCallPhoneResult(int callResult) {
        // 1 comes from the bind-card path: bill-load entries just close, and others open card
        // management and close. Any other value, such as 0 from onPayFailed, closes the screen
        // unless it is a QuickPayActivity, which stays open.
        if (callResult == 1) {
            if (getIntent() != null && (getIntent().getBooleanExtra("bill_load_request_add_new_credit_card", false) ||
                    getIntent().getBooleanExtra("bill_load_request_add_new_debit_card", false))) {
                _this.finish();
            } else {
                startActivity(BankCardManagementActivity.class);
                _this.finish();
            }
        } else if (!(_this instanceof QuickPayActivity)) {
            finish();
        }
    }

    /**
     * Only QUICK_PAYMENT tells failures apart. When quickPayFailFor6To4 holds, card editing is
     * offered; a channel-switch failure offers a retry. Anything else, and every other mode, shows
     * the server's error_msg as a toast.
     */
    public void handleOrderError(RespQpayOrderStatusBean statusBean) {
        if (paySubType == PaySubType.QUICK_PAYMENT) {
            if (statusBean.quickPayFailFor6To4()) {
                String message = "银行卡安全码或有效期有误";
                showTradeFailDialog(message);
            } else if (statusBean.quickPayFailForChannelSwith()) {
                showBankNoResponseDialog();
            } else {
                MessageUtils.showPlainToast(_this, statusBean.getError_msg());
            }
        } else {
            MessageUtils.showPlainToast(_this, statusBean.getError_msg());
        }
    }

    /**
     * Shows a loading dialog and asks for a new order id for the current amount.
     * PayOrderRetryCallback then calls resubmitQpayOrder, or dismisses the dialog on failure.
     */
    public void retryPayment() {
        DialogUtil.showLoading(_this, "正在支付中，请稍后");
        QpayRequestApi.requestOrderId(device, myApplication.getTradeInfo().getAmountCents(), new PayOrderRetryCallback(this, false));
    }

    /**
     * Reads the batch number that the retry callback just stored, and reuses the saved qpayRequest
     * under it. If no request is saved, nothing is sent and a toast asks the user to pay again.
     * QpayPollCallback receives the batch number along with the request.
     */
    void resubmitQpayOrder() {
        String batchNo = myApplication.getTradeInfo().getBatchNo();
        if (qpayRequest == null) {
            MessageUtils.showPlainToast(_this, "请返回重新支付");
            return;
        }
        qpayRequest.setOrder_id(batchNo);
        QpayRequestApi.createQpayOrder(device, qpayRequest, new QpayPollCallback(this, batchNo));
    }

}
