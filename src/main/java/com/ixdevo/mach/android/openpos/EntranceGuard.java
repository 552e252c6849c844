/*
 * Routes the app's screens, payment flows, loan flows and web pages from one shared singleton,
 * usually reached through getInstance(). Most open methods build an Intent and pass it to
 * startWithFlags, which chooses how to start it from the kind of Context given. Some targets need
 * state set first: MachInfoWebViewActivity gets its address through static fields assigned just
 * before the start call. Several entries are gated on the in-memory login flag or on the
 * merchant's audit level from MyApplication, and show a dialog instead when the gate fails.
 * jumpApp and jumpByPush turn numeric app ids and push tags into calls on the open methods.
 */
package com.ixdevo.mach.android.openpos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.application.ChooseDialogHelper;
import com.ixdevo.mach.android.openpos.application.InputMobileStoreInfoActivity;
import com.ixdevo.mach.android.openpos.application.InputSmsStoreInfoActivity;
import com.ixdevo.mach.android.openpos.bean.MerchantDataBean;
import com.ixdevo.mach.android.openpos.channel.ChannelHelper;
import com.ixdevo.mach.android.openpos.help.FeedBackCenterActivity;
import com.ixdevo.mach.android.openpos.help.HelpFeedBackActivity;
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.openpos.mach.HardwareConfigActivity;
import com.ixdevo.mach.android.openpos.mach.MachInfoWebViewActivity;
import com.ixdevo.mach.android.openpos.mach.MachPublishInfoActivity;
import com.ixdevo.mach.android.openpos.mach.billloan.service.BillLoanManager;
import com.ixdevo.mach.android.openpos.mach.billloan.service.BillLoanServiceFactory;
import com.ixdevo.mach.android.openpos.mach.billloan.service.BillLoanUrls;
import com.ixdevo.mach.android.openpos.mach.billloan.page.BLCommonWebViewActivity;
import com.ixdevo.mach.android.openpos.mach.creditCardManage.CreditCardManageCenterActivity;
import com.ixdevo.mach.android.openpos.mach.finance.FinanceWebViewActivity;
import com.ixdevo.mach.android.openpos.mach.personalloan.api.ApiServiceFactory;
import com.ixdevo.mach.android.openpos.mach.personalloan.page.CreditAuthorizationWebActivity;
import com.ixdevo.mach.android.openpos.mach.personalloan.page.LoanConfirmationLimitActivity;
import com.ixdevo.mach.android.openpos.mach.personalloan.page.LoanFirstPageActivity;
import com.ixdevo.mach.android.openpos.mach.personalloan.page.LoanRepaymentActivity;
import com.ixdevo.mach.android.openpos.mach.personalloan.page.LoanStatusActivity;
import com.ixdevo.mach.android.openpos.mach.quickenloans.QuickenLoansMainEntranceActivity;
import com.ixdevo.mach.android.openpos.merchantdata.MerchLevelActivity;
import com.ixdevo.mach.android.openpos.merchantdata.MerchLimitActivity;
import com.ixdevo.mach.android.openpos.merchantdata.MyPaymentRateActivity;
import com.ixdevo.mach.android.openpos.merchantdata.PaymentType;
import com.ixdevo.mach.android.openpos.notification.NotificationNewsCenterActivity;
import com.ixdevo.mach.android.openpos.order.TradeManagerActivity;
import com.ixdevo.mach.android.openpos.pay.PayConfigManager;
import com.ixdevo.mach.android.openpos.pay.PayLauncher;
import com.ixdevo.mach.android.openpos.pay.PaySubType;
import com.ixdevo.mach.android.openpos.pay.bankcard.BCMAddBankCardActivity;
import com.ixdevo.mach.android.openpos.swipecoupon.InviteFriendsActivity;
import com.ixdevo.mach.android.openpos.user.login.UserLoginActivity;
import com.ixdevo.mach.android.openpos.web.LePosWebActivity;
import com.ixdevo.mach.android.util.BillLoanUtil;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil;
import com.ixdevo.mach.android.util.LoginResult;
import com.ixdevo.mach.android.util.OnlineServiceHelper;
import com.ixdevo.mach.android.util.ProgressDialogUtil;
import com.ixdevo.mach.android.util.StatisticsUtil;
import com.ixdevo.mach.android.util.UrlTools;
import com.ixdevo.mach.android.util.c.UrlConstants;

import java.net.URLEncoder;
import java.util.Random;

/**
 * Every method reads login and merchant data through the MyApplication captured at construction,
 * or through MyApplication.getInstance() directly.
 */
public class EntranceGuard extends AppNavigator {
    /**
     * Created lazily by getInstance(); the public constructor can still make other instances that
     * do not share userLogin.
     */
    private static EntranceGuard instance;

    /**
     * Public and not final, so any caller can reassign it; the two activity names below are built
     * from its value when the class loads and do not change if it is reassigned later.
     */
    public static String packageName = "com.ixdevo.mach.android.openpos";

    public static String openPosActivityName =
            packageName+".OpenPosActivity";

    public static String incomeInputActivityName =
            packageName+".income.IncomeInputActivity";

    /**
     * String status codes: "1" is on, "0" is off, "-1" is unknown.
     */
    public final String statusOn = "1";

    public final String statusOff = "0";

    public final String statusUnknown = "-1";

    /**
     * Kept in memory only and false on a new instance; jumpByPush and openMerchLimit check it, so
     * it must be set through setUserLogin after a login succeeds.
     */
    private boolean userLogin = false;

    /**
     * Taken from MyApplication.getInstance() when the constructor runs, so that instance must
     * already exist at that point.
     */
    MyApplication app;

    /**
     * Double-checked creation: the unlocked null test avoids taking the lock once the instance
     * exists, and the second test inside the lock stops two racing threads from each creating one;
     * the lock object is PayConfigManager.class.
     */
    public static EntranceGuard getInstance() {
        if (instance == null) {
            synchronized (PayConfigManager.class) {
                if (instance == null)
                    instance = new EntranceGuard();
            }
        }
        return instance;
    }

    public EntranceGuard() {
        this.app = MyApplication.getInstance();
    }

    /**
     * Each read and write of the flag is logged at error level under the tag EntranceGuard.
     */
    public boolean isUserLogin() {
        Log.e("EntranceGuard", "EntranceGuard >>> isUserLogin " + this.userLogin);
        return this.userLogin;
    }

    public void setUserLogin(boolean value) {
        Log.e("EntranceGuard", "EntranceGuard >>> setUserLogin " + value);
        this.userLogin = value;
    }

    /**
     * When the caller is already the home activity it switches to tab 0 in place and starts
     * nothing; any other context starts the home activity with KEY_HOME_INDICATOR 0.
     */
    public void openHomeTab0(Context context) {
        if (context instanceof IncomeInputActivity) {
            ((IncomeInputActivity) context).showTab(0);
        } else {
            Intent intent = new Intent();
            intent.putExtra("KEY_HOME_INDICATOR", 0);
            intent.setClass(context, IncomeInputActivity.class);
            startWithFlags(context, intent);
        }
    }

    /**
     * Always starts the home activity, even from inside it, with tab 0 and the child index in
     * KEY_HOME_CONTINUE for that screen to act on.
     */
    public void openHomeTabWithContinue(Context context, int child) {
        Intent intent = new Intent();
        intent.putExtra("KEY_HOME_INDICATOR", 0);
        intent.putExtra("KEY_HOME_CONTINUE", child);
        intent.setClass(context, IncomeInputActivity.class);
        startWithFlags(context, intent);
    }


    /**
     * Tabs 1 to 3 differ only in the KEY_HOME_INDICATOR value; none of them has the in-place
     * shortcut that openHomeTab0 uses.
     */
    public void openHomeTab1(Context context) {
        Intent intent = new Intent();
        intent.putExtra("KEY_HOME_INDICATOR", 1);
        intent.setClass(context, IncomeInputActivity.class);
        startWithFlags(context, intent);
    }

    public void openHomeTab2(Context context) {
        Intent intent = new Intent();
        intent.putExtra("KEY_HOME_INDICATOR", 2);
        intent.setClass(context, IncomeInputActivity.class);
        startWithFlags(context, intent);
    }

    public void openHomeTab3(Context context) {
        Intent intent = new Intent();
        intent.putExtra("KEY_HOME_INDICATOR", 3);
        intent.setClass(context, IncomeInputActivity.class);
        startWithFlags(context, intent);
    }

    public void openHardwareConfig(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, HardwareConfigActivity.class);
        startWithFlags(context, intent);
    }

    public void openTradeManager(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, TradeManagerActivity.class);
        startWithFlags(context, intent);
        StatisticsUtil.onEvent(context, "enter_trans_manage");
    }

    /**
     * Requires an audit pass level of at least 2 (see isAuditPassed); below that the not-opened
     * dialog is shown and no payment starts.
     */
    public void openNamePay(Context context) {
        if (!this.isAuditPassed()) {
            showNotOpenedDialog(context);
        } else {
            // The shared pay info state is reset to 0 before launching, so the flow does not begin
            // with a state left over from an earlier payment.
            this.app.getPayInfo().setState(0);
            PayLauncher.startNamePay(context, this.app.getPaySubType());
            StatisticsUtil.onEvent(context, "enter_name_pay");
        }
    }

    /**
     * Unlike openNamePay this makes no audit check, and it uses the sub type held by the
     * application.
     */
    public void openQuickPay(Context context) {
        this.app.getPayInfo().setState(0);
        PayLauncher.startPay(context, this.app.getPaySubType());
    }

    /**
     * Gated by the same audit check as openNamePay; the statistics event is recorded only when the
     * gate passes.
     */
    public void openQuickLoan(Context context) {
        if (!this.isAuditPassed()) {
            showNotOpenedDialog(context);
        } else {
            StatisticsUtil.onEvent(context, "click_quick_loan");
            Intent intent = new Intent(context, QuickenLoansMainEntranceActivity.class);
            startWithFlags(context, intent);
        }
    }

    /**
     * After the audit check it shows a progress dialog and sends an asynchronous loan status
     * request with the user name, the session id and the fixed argument "4.0"; LoanStatusCallback
     * receives this guard and the context to handle the reply.
     */
    public void openFastLoan(Context context) {
        if (!this.isAuditPassed()) {
            showNotOpenedDialog(context);
        } else {
            ProgressDialogUtil.show(context, context.getString(R.string.hint_processing_pls_wait));
            ApiServiceFactory.createService(Device.IXDEVO_FASTLOAN).getLoanStatus(this.app.getLoginResult().getUserName(), this.app.getLoginResult().getSessionId(), "4.0").enqueue(new LoanStatusCallback(this, context));
        }
    }

    public void openInviteFriends(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, InviteFriendsActivity.class);
        startWithFlags(context, intent);
        StatisticsUtil.onEvent(context, "enter_rec_swipe_money");
    }

    //邀请朋友扫码拿红包
    public void openRedEnvelope(Context context) {
        // Opens the red envelope page with source "0" and records the event.
        this.openRedEnvelopeWeb(context, "0");
        StatisticsUtil.onEvent(context, "enter_rec_red_enve");
    }

    /**
     * A new ChooseDialogHelper is made on each call; RepayCheckCallback receives the helper as
     * well as the guard and the context, while the card transfer and store callbacks below receive
     * only the guard and the context.
     */
    public void openBankCardChoose(Context context) {
        final ChooseDialogHelper chooseHelper = new ChooseDialogHelper();
        chooseHelper.show(context, new RepayCheckCallback(this, chooseHelper, context));
    }

    public void openCreditCardManage(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CreditCardManageCenterActivity.class);
        startWithFlags(context, intent);
    }

    public void openNotificationCenter(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NotificationNewsCenterActivity.class);
        startWithFlags(context, intent);
    }

    public void openPaymentRate(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyPaymentRateActivity.class);
        startWithFlags(context, intent);
    }

    public void openMobileStoreInfo(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, InputMobileStoreInfoActivity.class);
        startWithFlags(context, intent);
        StatisticsUtil.onEvent(context, "click_mobile_charge");
    }

    public void openSmsStoreInfo(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, InputSmsStoreInfoActivity.class);
        startWithFlags(context, intent);
    }

    public void openCardTransfer(Context context) {
        final ChooseDialogHelper chooseHelper = new ChooseDialogHelper();
        chooseHelper.show(context, new CardTransferClickCallback(this, context));
    }

    public void openTenpayStore(Context context) {
        final ChooseDialogHelper chooseHelper = new ChooseDialogHelper();
        chooseHelper.show(context, new TenpayStoreInfoCallback(this, context));
    }

    public void openAlipayCodeStore(Context context) {
        final ChooseDialogHelper chooseHelper = new ChooseDialogHelper();
        chooseHelper.show(context, new AlipayCodeStoreInfoCallback(this, context));
    }

    //用webview加载的方式
    public void openKuaiXianBao(Context context) {
        // The web page address is built by hand: the login name and the session id are
        // URL-encoded, and the source marker is fixed.
        StringBuilder sb = new StringBuilder(MachInfoWebViewActivity.KUAI_XIAN_BAO);
        sb.append("?username=").append(URLEncoder.encode(this.app.getLoginResult().getLoginName()));
        sb.append("&session_id=").append(URLEncoder.encode(this.app.getLoginResult().getSessionId()));
        // A fresh random float in r makes each built address differ from the last one.
        sb.append("&r=").append(new Random().nextFloat());
        sb.append("&from=lepos");

        // The address and title go to MachInfoWebViewActivity through static fields, so both are
        // assigned before the activity is started.
        MachInfoWebViewActivity.url = sb.toString();
        MachInfoWebViewActivity.titleName = context.getString(R.string.kuai_xian_bao);

        Intent intent = new Intent();
        intent.setClass(context, MachInfoWebViewActivity.class);
        startWithFlags(context, intent);
    }

    /**
     * Opens the finance web view with an empty title; openFinanceWebView ignores an empty address.
     */
    public void openCreditLogin(Context context) {
        openFinanceWebView(context, UrlConstants.CREDIT_LOGIN_URL);
    }

    public void openMachPublish(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MachPublishInfoActivity.class);
        startWithFlags(context, intent);
    }

    public void openCreditCardPartner(Context context) {
        // The three values are URL-encoded before they are appended; startWebPage then adds
        // user_name, merchant_id and session_id as well.
        StringBuilder url = new StringBuilder(Device.CREDIT_CARD_PARTNER);
        url.append("?merchantId=").append(URLEncoder.encode(MyApplication.getInstance().getLoginResult().getMerchantId()));
        url.append("&userName=").append(URLEncoder.encode(MyApplication.getInstance().getLoginResult().getUserName()));
        url.append("&merchantRealName=").append(URLEncoder.encode(MyApplication.getInstance().getMerchantData().getApplicant()));
        startWebPage(context,url.toString());
    }

    public void openMerchLimit(Context context, PaymentType paymentType) {
        // If not logged in, the login screen opens instead; when logged in, scan-code and
        // swipe-card payments both open the limit screen with PAYMENT_TYPE set to the enum's
        // value, and any other payment type does nothing.
        if (this.isUserLogin()) {
            switch (paymentType) {
                case SCAN_CODE_PAY:
                    Intent i = new Intent();
                    i.setClass(context, MerchLimitActivity.class);
                    i.putExtra("PAYMENT_TYPE", paymentType.getValue());
                    startWithFlags(context, i);
                    break;
                case SWIP_CARD_PAY:
                    Intent intent = new Intent();
                    intent.putExtra("PAYMENT_TYPE", paymentType.getValue());
                    intent.setClass(context, MerchLimitActivity.class);
                    startWithFlags(context, intent);
                    break;
                default:
                    break;
            }
        } else {
            Intent intent2 = new Intent();
            intent2.setClass(context, UserLoginActivity.class);
            startWithFlags(context, intent2);
        }
    }

    public void openUserRegister(Context context) {
        Intent intent = new Intent();

        // isNeedUseTitle is set to true here and is not reset in this class, so it stays true for
        // later pages opened through the same static fields.
        MachInfoWebViewActivity.isNeedUseTitle = true;
        // The channel id comes from ChannelHelper for this context; no login values are appended,
        // so this works before anyone logs in.
        MachInfoWebViewActivity.url = Device.USER_REGISTER_WEB_URL+"?"+"channelId="+ ChannelHelper.getChannelCode(context);

        intent.setClass(context, MachInfoWebViewActivity.class);
        // startWithFlags sets FLAG_ACTIVITY_CLEAR_TOP again with setFlags, which replaces whatever
        // flags are set here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startWithFlags(context, intent);
    }

    public void openWxQrCode(Context context) {

        LoginResult loginResult = this.app.getLoginResult();
        // Only merchants at audit level 2 or above get the page; the merchant id, login name and
        // session id go into the query as given, and the finished address is trimmed.
        if (this.isAuditPassed()) {
            StringBuilder url = new StringBuilder(MachInfoWebViewActivity.WX_QR_CODE);
            url.append("?merchantId=").append(loginResult.getMerchantId());
            url.append("&username=").append(loginResult.getLoginName());
            url.append("&session_id=").append(loginResult.getSessionId());
            MachInfoWebViewActivity.url = url.toString().trim();

            Intent intent = new Intent();
            intent.setClass(context, MachInfoWebViewActivity.class);
            startWithFlags(context, intent);
        } else {
            showNotOpenedDialog(context);
        }
    }

    public void openSubstituteRepay(Context context) {
        startWebPage(context, appendSubstituteRepayUrl(Device.CREDIT_CARD_SUBSTITUTE_REPAY));
    }

    /**
     * Static, so it can be used without the singleton; jumpUrl calls it too. Each addParam call
     * returns a new string that the next call builds on, so the parameters are added in order,
     * with sourceType fixed at "1" and subType at "101".
     */
    public static String appendSubstituteRepayUrl(String url) {
        UrlTools urlTools = new UrlTools(url);
        url = urlTools.addParam(url, "merchantId", MyApplication.getInstance().getLoginResult().getMerchantId());
        url = urlTools.addParam(url, "sessionId", MyApplication.getInstance().getLoginResult().getSessionId());
        url = urlTools.addParam(url, "userName", MyApplication.getInstance().getLoginResult().getUserName());
        url = urlTools.addParam(url, "sourceType", "1");
        url = urlTools.addParam(url, "subType", "101");
        LogUtil.d("LePOS", "appendSubstituteRepayCreditCardUrl = " + url);
        return url;
    }

    /**
     * The address and an empty title travel as intent extras; an empty or null address is ignored.
     */
    private void openFinanceWebView(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, FinanceWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "");
            startWithFlags(context, intent);
        }
    }

    /**
     * Does nothing for an empty address; otherwise the address with user parameters added is
     * stored in the static url field before the activity starts.
     */
    public void startWebPage(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            LogUtil.d("startWeb", "url1 = " + url);
            MachInfoWebViewActivity.url = appendUserParams(url);
            // This logs the argument again; the address with the added parameters is only in
            // MachInfoWebViewActivity.url.
            LogUtil.d("startWeb", "url2 = " + url);
            Intent intent = new Intent();
            intent.setClass(context, MachInfoWebViewActivity.class);
            startWithFlags(context, intent);
        }
    }

    //跳转自身webview
    public void startLePosWeb(Context context, String title, String url, String action) {
        // Passes title, address and action as LePosWeb_ extras; nothing starts when the address is
        // empty, while title and action may be null.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, LePosWebActivity.class);
            intent.putExtra("LePosWeb_title", title);
            intent.putExtra("LePosWeb_URL", url);
            intent.putExtra("LePosWeb_action", action);
            startWithFlags(context, intent);
        }
    }

    //如果要直接展示html代码则使用此方法
    public void startLePosWebHtml(Context context, String title, String data) {
        // For inline HTML the content goes in leposweb_html_data and no address is set; empty
        // content starts nothing.
        if (!TextUtils.isEmpty(data)) {
            Intent intent = new Intent(context, LePosWebActivity.class);
            intent.putExtra("LePosWeb_title", title);
            intent.putExtra("leposweb_html_data", data);
            startWithFlags(context, intent);
        }
    }

    /**
     * Adds user_name, merchant_id and session_id, each URL-encoded, and returns the new string;
     * the values are read from the current login result at call time.
     */
    private String appendUserParams(String url) {
        LoginResult loginResult = this.app.getLoginResult();

        UrlTools urlTools = new UrlTools(url);
        url = urlTools.addParam(url, "user_name", URLEncoder.encode(loginResult.getLoginName()));
        url = urlTools.addParam(url, "merchant_id", URLEncoder.encode(loginResult.getMerchantId()));
        url = urlTools.addParam(url, "session_id", URLEncoder.encode(loginResult.getSessionId()));

        return url;
    }

    public void openBillChart(Context context, String queryMonth) {
        // The user name is URL-encoded but the merchant id and queryMonth are appended as given,
        // and appType is fixed at 10000; startWebPage then adds the user parameters on top.
        StringBuilder sb = new StringBuilder(Device.MY_BILL_CHART + "?username=")
                .append(URLEncoder.encode(app.getLoginResult().getUserName())).append("&merchantId=")
                .append(app.getLoginResult().getMerchantId()).append("&appType=10000")
                .append("&queryMonth=" + queryMonth);
        EntranceGuard.getInstance().startWebPage(context, sb.toString());
    }

    protected void showNotOpenedDialog(Context context) {
        // Tells the user that POS collection is not yet open and that they should complete their
        // details or wait for the audit; the cancel button just closes, and the "complete details"
        // button is handled by SwipeCardPayCallback.
        DialogUtil.showConfirmDialog(context
                , "温馨提示"
                , "您的POS收款尚未开通，请先完善相关资料或等待审核通过"
                , "取消"
                , "去完善资料"
                , new SwipeCardPayCallback(this, context)
        );
    }

    /**
     * Returns true only when the merchant data exists and its audit pass level parses to 2 or
     * more. For example "3" gives true and "1" gives false; null data, a null level, or text such
     * as "" or "abc" that makes parseInt throw all give false.
     */
    public boolean isAuditPassed() {
        try {
            MerchantDataBean bean = this.app.getMerchantData();
            if (bean != null) {
                if (bean.getAudit_pass_level() != null) {
                    int currentLevel = Integer.parseInt(bean.getAudit_pass_level());
                    // The target level is fixed at 2; isAuditLevelReached does the same comparison
                    // for a level passed in.
                    int targetLevel = Integer.parseInt("2");
                    if (currentLevel >= targetLevel) return true;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Tag must not be null, since a switch on a null String throws; every known tag acts only when
     * userLogin is true, and unknown tags are ignored.
     */
    public void jumpByPush(Context context, String tag) {
        Log.e("EntranceGuard", "EntranceGuard >>> jumpByPush " + tag);
        switch (tag) {
            case "1":
                if (this.isUserLogin()) {
                    // Tag "1" does nothing when the user is already on the home activity;
                    // otherwise it goes through openHomeTab0.
                    if (context instanceof IncomeInputActivity) {
                        ;//do nothing
                    } else {
                        this.openHomeTab0(context);
                    }
                }
                break;
            case "2":
                if (this.isUserLogin()) {
                    // Tags "2" and "3" start the payment flows directly, without the audit gate
                    // and the pay info reset done by openNamePay and openQuickPay.
                    PayLauncher.startNamePay(context, this.app.getPaySubType());
                }
                break;
            case "3":
                if (this.isUserLogin()) {
                    PayLauncher.startPay(context, this.app.getPaySubType());
                }
                break;
            case "4":
                if (this.isUserLogin()) {
                    this.openQuickLoan(context);
                }
                break;
            case "5":
                if (this.isUserLogin()) {
                    this.openHomeTab1(context);
                }
                break;
            case "6":
                if (this.isUserLogin()) {
                    this.openRedEnvelope(context);
                }
                break;
            case "7":
                if (this.isUserLogin()) {
                    this.openInviteFriends(context);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Static so that openForgetPassword can use it. It always sets FLAG_ACTIVITY_CLEAR_TOP; an
     * Activity context starts in its own task with a fade transition, and any other context must
     * start a new task.
     */
    protected static void startWithFlags(Context context, Intent intent) {
        // setFlags replaces all flags on the intent, so any flags a caller set earlier are lost.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (context instanceof Activity) {
            Log.e("EntranceGuard", "EntranceGuard >>> startActivity 1 ");
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            Log.e("EntranceGuard", "EntranceGuard >>> startActivity 2 ");
            // This setFlags call replaces CLEAR_TOP, so a start from a non-Activity context
            // carries FLAG_ACTIVITY_NEW_TASK only; Android needs NEW_TASK when starting an
            // activity from outside an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void openRedEnvelopeWeb(Context context, String sourceFrom) {
        // The page opens only when the login result has a non-empty merchant id; otherwise nothing
        // starts and no event is recorded.
        if (this.hasMerchantIdSet(context)) {
            // The entry flag is set to 0 before the page opens.
            this.app.setEntryFlag(0);
            MachInfoWebViewActivity.url = this.buildTuituiUrl(sourceFrom);

            Intent intent = new Intent().setClass(context, MachInfoWebViewActivity.class);
            startWithFlags(context, intent);

            StatisticsUtil.onEvent(context, "enter_rec_red_enve");
        }

    }

    /**
     * The context argument is not used; the result comes only from the login result held by the
     * application.
     */
    protected boolean hasMerchantIdSet(Context context) {
        return !TextUtils.isEmpty(this.app.getLoginResult().getMerchantId());
    }

    /**
     * The login name, password and merchant id are URL-encoded; sourceFrom is appended as given.
     */
    protected String buildTuituiUrl(String sourceFrom) {
        StringBuilder tuituiUrl = new StringBuilder();
        tuituiUrl.append(MachInfoWebViewActivity.TUITUI_URL);
        tuituiUrl.append("?uuid=").append(URLEncoder.encode(this.app.getLoginResult().getLoginName()));
        tuituiUrl.append("&pwd=").append(URLEncoder.encode(this.app.getLoginResult().getPassword()));
        tuituiUrl.append("&matchid=").append(URLEncoder.encode(this.app.getLoginResult().getMerchantId()));
        tuituiUrl.append("&sourcefrom=").append(sourceFrom);
        // the full url carries the password, so only the base address is logged
        LogUtil.i("EntranceGuard", "tuitui=" + MachInfoWebViewActivity.TUITUI_URL);
        return tuituiUrl.toString();
    }

    //打开借款页面
    void openLoanPage(Context context, int statusCode) {
        // The status code goes along as the "status" extra so the opened page can read it.
        Intent intent = new Intent();
        intent.putExtra("status", statusCode);
        // Groups of server status codes pick the screen. For example 1 or 7 opens the first loan
        // page, 3 or 17 the limit confirmation, 6 repayment, 52 credit authorisation, and 2, 4, 5,
        // 8, 18, 19 or 63 the status page.
        switch (statusCode) {
            case 1:
            case 7:
                intent.setClass(context, LoanFirstPageActivity.class);
                break;
            case 2:
            case 4:
            case 5:
            case 8:
            case 18:
            case 19:
            case 63:
                intent.setClass(context, LoanStatusActivity.class);
                break;
            case 3:
            case 17:
                intent.setClass(context, LoanConfirmationLimitActivity.class);
                break;
            case 6:
                intent.setClass(context, LoanRepaymentActivity.class);
                break;
            case 52: //信用授权
                intent.setClass(context, CreditAuthorizationWebActivity.class);
                break;
            // Any other code sets no target class on the intent.
            default:
                break;
        }

        startWithFlags(context, intent);
    }

    public void openHelpFeedBack(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, HelpFeedBackActivity.class);
        startWithFlags(context, intent);
    }

    public void openMerchLevel(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MerchLevelActivity.class);
        startWithFlags(context, intent);
    }

    public void openQuickPayAddCard(Context context) {
        // Saves the quick payment sub type under KEY_QUICKPAY_TYPE with commit, which writes
        // synchronously, so the value is stored before the add-card screen opens and reads it.
        PayConfigManager.getInstance().getPreferences().edit().putInt("KEY_QUICKPAY_TYPE", PaySubType.QUICK_PAYMENT.getKey()).commit();
        Intent intent = new Intent();
        intent.setClass(context, BCMAddBankCardActivity.class);
        startWithFlags(context, intent);
    }

    public void openBankCardAddWithFlag(Context context,String flag) {
        PayConfigManager.getInstance().getPreferences().edit().putInt("KEY_QUICKPAY_TYPE", PaySubType.QUICK_PAYMENT.getKey()).commit();
        Intent intent = new Intent();
        intent.setClass(context, BCMAddBankCardActivity.class);
        // Only two flag strings are recognised, and each becomes a true boolean extra under the
        // same name; an empty or unknown flag opens the plain add-card screen.
        if (!TextUtils.isEmpty(flag)){
            if ("bill_load_request_add_new_debit_card".equals(flag)) {
                intent.putExtra("bill_load_request_add_new_debit_card", true);
            } else if ("bill_load_request_add_new_credit_card".equals(flag)) {
                intent.putExtra("bill_load_request_add_new_credit_card", true);
            }
        }
        startWithFlags(context, intent);
    }

    public void openOnlineService(Context context) {
        // When the merchant id check fails it shows an error message and opens no chat. Any
        // exception from the check or from opening the chat is caught and only printed, so the
        // caller never sees it.
        try {
            // 校验merchantId
            if (!OnlineServiceHelper.isMerchantIdValid(this.app)) {
                DialogUtil.showMessage(context, context.getString(R.string.merchant_id_error_tip));
                return;
            }

            OnlineServiceHelper.openChat(this.app);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openFeedBack(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FeedBackCenterActivity.class);
        startWithFlags(context, intent);
    }

    /**
     * Unknown ids are ignored. Several ids share a target: 3 and 31 both start quick payment, 18
     * and 201 both open invite friends, 19 and 20 both open notifications, and 22, 28 and 29 all
     * open home tab 0.
     */
    public void jumpApp(Context context, int appId) {
        LogUtil.d("EntranceGuard", "jumpApp = " + appId);
        switch (appId) {
            case 2:
                openQuickLoan(context);
                break;
            case 3:
            // This calls PayLauncher with the fixed QUICK_PAYMENT sub type, while id 16 goes
            // through openQuickPay with the application's sub type and a pay info reset.
            case 31:
                PayLauncher.startPay(context, PaySubType.QUICK_PAYMENT);
                break;
            case 5:
                openNamePay(context);
                break;
            case 7:
                openBankCardChoose(context);
                break;
            case 8:
                openCardTransfer(context);
                break;
            case 12:
                openMobileStoreInfo(context);
                break;
            case 16:
                openQuickPay(context);
                break;
            case 17:
                openRedEnvelope(context);
                break;
            case 18://邀请好友
            case 201:
                openInviteFriends(context);
                break;
            case 19:
                openNotificationCenter(context);
                break;
            case 20:
                openNotificationCenter(context);
                break;
            case 21:
                openHomeTab1(context);
                break;
            case 22:
                openHomeTab0(context);
                break;
            case 23:
                openPaymentRate(context);
                break;
            case 24:
                openWxQrCode(context);
                break;
            case 25:
                openFastLoan(context);
                break;
            case 26:
                openHelpFeedBack(context);
                break;
            case 27:
                openMerchLevel(context);
                break;
            case 28:
                openHomeTab0(context);
                break;
            case 29:
                openHomeTab0(context);
                break;
            case 30: //添加快捷卡
                openQuickPayAddCard(context);
                break;
            case 32: //信用卡管理
                openCreditCardManage(context);
                break;
            case 33:
                getInstance().openOnlineService(context);
                break;
            case 34: //意见反馈
                getInstance().openFeedBack(context);
                break;
            default:
                break;
        }
    }

    /**
     * url must not be null. Pages whose address contains userShareIndex.html get the user name,
     * merchant id and merchant real name added, all URL-encoded; credit card first-in pages get
     * the substitute repay parameters; then every address goes through startWebPage, which adds
     * the login parameters as well.
     */
    public void jumpUrl(Context context, String url) {
        LogUtil.d("jumpUrl",">>>>>>>>> 1 = " + url);
        if (url.contains("userShareIndex.html")){
            UrlTools urlTools = new UrlTools(url);
            url = urlTools.addParam(url, "userName", URLEncoder.encode(MyApplication.getInstance().getLoginResult().getUserName()));
            url = urlTools.addParam(url, "merchantId", URLEncoder.encode(MyApplication.getInstance().getLoginResult().getMerchantId()));
            url = urlTools.addParam(url, "merchantRealName", URLEncoder.encode(MyApplication.getInstance().getMerchantData().getApplicant()));
        } else if (url.contains("creditcard/isFirstIn.do")){
            url = EntranceGuard.appendSubstituteRepayUrl(url);
        }

        LogUtil.d("jumpUrl",">>>>>>>>> 2 = " + url);
        startWebPage(context, url);
    }

    public void openBillLoan(Context context) {
        // Stops with a message when no merchant id is found, before any shared state is touched.
        if (!BillLoanUtil.hasMerchantId(this.app)) {
            DialogUtil.showMessage(context, context.getString(R.string.bl_merchant_id_error_tip));
            return;
        }

        final String merchantId = BillLoanUtil.getMerchantId(this.app);
        // The bill loan manager singleton is given the context and application before the request
        // is sent.
        BillLoanManager.getInstance().setContext(context);
        BillLoanManager.getInstance().setApplication(this.app);

        ProgressDialogUtil.show(context, context.getString(R.string.hint_processing_pls_wait));

        // Asynchronous token request with the merchant id and the session id; BLTokenCallback
        // receives the guard, the context and the merchant id to handle the reply while the
        // progress dialog shows.
        BillLoanServiceFactory.getApiService().getToken(merchantId, this.app.getLoginResult().getSessionId())
                .enqueue(new BLTokenCallback(this, context, merchantId));
    }

    public void openBillLoanQuery(Context context, String mobile) {
        // Shows a progress dialog and sends an asynchronous request for parameters with the mobile
        // number, the session id and the fixed argument "1"; BLParamsCallback handles the reply.
        ProgressDialogUtil.show(context, context.getString(R.string.bl_get_data_tip1));
        BillLoanServiceFactory.getApiService().getParams(mobile, this.app.getLoginResult().getSessionId(), "1")
                .enqueue(new BLParamsCallback(this, context));
    }

    public void openBillLoanWeb(Context context) {
        StatisticsUtil.onEvent(context, "click_bill_loan");

        // The help page address and the bill loan title travel as intent extras, not through
        // static fields.
        Intent intent = new Intent(context, BLCommonWebViewActivity.class);
        intent.putExtra("url", BillLoanUrls.HELP_PAGE_URL);
        intent.putExtra("title", context.getString(R.string.bill_loan));

        startWithFlags(context, intent);
    }

    /**
     * Static, using the static fields of MachInfoWebViewActivity and the static startWithFlags, so
     * it needs no instance; the address is a fixed string with no user parameters.
     */
    public static void openForgetPassword(Context context) {
        String url = "http://www.pos-service.example/app/billLoan/forgetPsd.html";
        MachInfoWebViewActivity.url = url;
        MachInfoWebViewActivity.titleName = "找回服务密码";

        startWithFlags(context, new Intent(context, MachInfoWebViewActivity.class));
    }

    /**
     * The same comparison as isAuditPassed against a level passed in. For example stored "2" with
     * level "3" gives false; an empty or missing stored level, or a non-numeric level on either
     * side, also gives false.
     */
    public boolean isAuditLevelReached(String level) {
        try {
            MerchantDataBean bean = this.app.getMerchantData();
            String audit_pass_level = bean != null ? bean.getAudit_pass_level() : null;
            if (!TextUtils.isEmpty(audit_pass_level)) {
                int currentLevel = Integer.parseInt(audit_pass_level);
                int targetLevel = Integer.parseInt(level);
                return currentLevel >= targetLevel;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return false;
    }
}
