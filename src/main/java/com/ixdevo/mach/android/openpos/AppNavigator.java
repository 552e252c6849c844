/*
 * Routes every screen change in the app through one navigator object. The static getInstance hands
 * out the EntranceGuard singleton, which implements the abstract open* methods. Most public
 * methods here are thin aliases that forward to one of those abstract methods, so several names
 * reach the same page. Intents built in this class are started through launch. The class itself
 * holds only the homeActive flag and a holder that writes loan status into MyApplication.
 */
package com.ixdevo.mach.android.openpos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixdevo.mach.android.openpos.application.ApplicationCenterActivity;
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.openpos.mach.MachInfoActivity;
import com.ixdevo.mach.android.openpos.mach.billloan.util.BillLoanHelper;
import com.ixdevo.mach.android.openpos.mach.personalloan.bean.LoanStatusResponse;
import com.ixdevo.mach.android.openpos.mach.personalloan.page.CreditAuthorizationWebActivity;
import com.ixdevo.mach.android.openpos.merchantdata.PaymentType;
import com.ixdevo.mach.android.openpos.user.login.UserLoginActivity;
import com.ixdevo.mach.android.util.ProgressDialogUtil;

/**
 * 页面路由：按功能名打开对应的界面。具体的打开方式写在 EntranceGuard（它是本类的实现），
 * 这里是各界面调用时用的名字。
 */
public abstract class AppNavigator {

    /**
     * LAUNCHER_ACTIVITY and HOME_ACTIVITY are fully qualified class names built by appending to
     * the package name, for example "com.ixdevo.mach.android.openpos.WelcomeActivity".
     */
    public static final String PACKAGE_NAME = "com.ixdevo.mach.android.openpos";
    public static final String LAUNCHER_ACTIVITY = PACKAGE_NAME + ".WelcomeActivity";
    public static final String HOME_ACTIVITY = PACKAGE_NAME + ".income.IncomeInputActivity";

    /** 程序入口（推送等在程序未启动时从这里进入） */
    public static final String ENTRY_PACKAGE = PACKAGE_NAME;
    /**
     * ENTRY_PACKAGE equals PACKAGE_NAME, so the pair names the component
     * "com.ixdevo.mach.android.openpos" / "com.ixdevo.mach.android.openpos.OpenPosActivity".
     */
    public static final String ENTRY_ACTIVITY = PACKAGE_NAME + ".OpenPosActivity";

    /** 贷款申请状态，查询后保存到 MyApplication */
    final LoanStatusHolder loanStatusHolder = new LoanStatusHolder();

    /**
     * Starts false and is a plain field, neither volatile nor synchronized; setHomeActive and
     * setEnabled write it, and isAppStarted and isEnabled read it.
     */
    private boolean homeActive;

    /**
     * The returned object is whatever EntranceGuard.getInstance gives, so every abstract call
     * below runs EntranceGuard's code.
     */
    public static AppNavigator getInstance() {
        return EntranceGuard.getInstance();
    }

    /**
     * Every Intent built in this class is started here through EntranceGuard.startWithFlags
     * instead of context.startActivity.
     */
    static void launch(Context context, Intent intent) {
        EntranceGuard.startWithFlags(context, intent);
    }

    /**
     * The navigator is cast to EntranceGuard, so passing any other AppNavigator subclass throws
     * ClassCastException.
     */
    static void handleLoanStatus(AppNavigator navigator, Context context, int status) {
        ((EntranceGuard) navigator).openLoanPage(context, status);
    }

    /**
     * Static, so it can be called without first obtaining the navigator instance.
     */
    public static void startPasswordForget(Context context) {
        EntranceGuard.openForgetPassword(context);
    }

    // ---------- EntranceGuard 实现 ----------

    public abstract boolean isUserLogin();

    public abstract void setUserLogin(boolean value);

    public abstract boolean isAuditPassed();

    public abstract void openMerchLimit(Context context, PaymentType paymentType);

    public abstract void openTradeManager(Context context);

    public abstract void openWxQrCode(Context context);

    public abstract void openHardwareConfig(Context context);

    public abstract void startWebPage(Context context, String url);

    public abstract void openHomeTab1(Context context);

    public abstract void openMachPublish(Context context);

    public abstract void openQuickLoan(Context context);

    public abstract void openFastLoan(Context context);

    public abstract void openMobileStoreInfo(Context context);

    public abstract void openBankCardChoose(Context context);

    public abstract void openSmsStoreInfo(Context context);

    public abstract void openCardTransfer(Context context);

    public abstract void openInviteFriends(Context context);

    public abstract void openCreditCardManage(Context context);

    public abstract void openCreditCardPartner(Context context);

    public abstract void openBillLoan(Context context);

    public abstract void openAlipayCodeStore(Context context);

    public abstract void openTenpayStore(Context context);

    public abstract void openRedEnvelope(Context context);

    public abstract void openKuaiXianBao(Context context);

    public abstract void openCreditLogin(Context context);

    public abstract void openHomeTab0(Context context);

    public abstract void openNamePay(Context context);

    public abstract void openQuickPay(Context context);

    public abstract void openQuickPayAddCard(Context context);

    public abstract void openBankCardAddWithFlag(Context context, String flag);

    public abstract void openOnlineService(Context context);

    public abstract void openUserRegister(Context context);

    public abstract void openBillChart(Context context, String queryMonth);

    public abstract void openBillLoanQuery(Context context, String mobile);

    public abstract void jumpApp(Context context, int appId);

    public abstract void jumpUrl(Context context, String url);

    public abstract void startLePosWeb(Context context, String title, String url, String action);

    public abstract void startLePosWebHtml(Context context, String title, String data);

    public abstract boolean isAuditLevelReached(String level);

    // ---------- 登录状态 ----------

    public boolean isLoggedIn() {
        // isLoggedIn, setLoggedIn and setLoginState are aliases of the abstract isUserLogin and
        // setUserLogin.
        return isUserLogin();
    }

    public void setLoggedIn(boolean loggedIn) {
        setUserLogin(loggedIn);
    }

    public void setLoginState(boolean loggedIn) {
        setUserLogin(loggedIn);
    }

    /** 首页（IncomeInputActivity）已打开 */
    public void setHomeActive(boolean homeActive) {
        // Only stores the flag; nothing else in this class changes when it is set.
        this.homeActive = homeActive;
    }

    public boolean isAppStarted() {
        return homeActive;
    }

    /** 程序已启动（首页已打开）；为 false 时推送等从入口 ENTRY_ACTIVITY 进入 */
    public boolean isEnabled() {
        // Same value as isAppStarted. While it is false, the comment above says pushes enter
        // through ENTRY_ACTIVITY.
        return isAppStarted();
    }

    public void setEnabled(boolean enabled) {
        setHomeActive(enabled);
    }

    /** 商户审核等级达到 level（如 "2"）时才有的功能 */
    public boolean hasFunction(String level) {
        // Passes the level string through unchanged to isAuditLevelReached, which decides how a
        // level such as "2" is compared.
        return isAuditLevelReached(level);
    }

    /** 未登录时去登录页，已登录时留在本页 */
    public void check(BaseActivity activity) {
        // The current screen is finished only when not logged in, after the login screen is
        // launched, so Back from login does not return to it.
        if (!isUserLogin()) {
            openLogin(activity);
            activity.finish();
        }
    }

    public void openLogin(Context context) {
        // Opens the login screen directly, without checking the login state.
        launch(context, new Intent(context, UserLoginActivity.class));
    }

    /** 退出登录并回到登录页（如修改密码后） */
    public void goToLogin(BaseActivity activity) {
        // The login flag is cleared before the login screen opens, so any isUserLogin check made
        // during that launch already sees false.
        setUserLogin(false);
        openLogin(activity);
        activity.finish();
    }

    public void startRegister(Context context) {
        openUserRegister(context);
    }

    // ---------- 首页与返回 ----------

    public void navigateHome(Context context) {
        openHomeTab0(context);
    }

    public void backToMain(Context context) {
        openHomeTab0(context);
    }

    public void exitToMain(Context context) {
        openHomeTab0(context);
    }

    public void openMainPage(Context context) {
        openHomeTab0(context);
    }

    public void finishActivity(Activity activity) {
        // Finishing first and then calling overridePendingTransition makes the closing transition
        // use the fade in and out animations instead of the default.
        activity.finish();
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /** 商惠宝首页底栏：应用 */
    public void openApplication(Context context) {
        // Both bottom-bar entries start a fixed activity class through launch, with no login or
        // audit check.
        launch(context, new Intent(context, ApplicationCenterActivity.class));
    }

    /** 商惠宝首页底栏：商户信息 */
    public void openMerchantInfo(Context context) {
        launch(context, new Intent(context, MachInfoActivity.class));
    }

    // ---------- 按编号、地址打开 ----------

    /** 应用编号对应的功能页（同 jumpApp） */
    public void openApp(Context context, int appId) {
        // openApp, openPage, openPageById and gotoComponent are all the same call to jumpApp.
        jumpApp(context, appId);
    }

    public void openPage(Context context, int appId) {
        jumpApp(context, appId);
    }

    public void openPageById(Context context, int appId) {
        jumpApp(context, appId);
    }

    /** 网页：地址按页面补上用户参数 */
    public void openUrl(Context context, String url) {
        // TextUtils.isEmpty is true for both null and "", so either value does nothing instead of
        // reaching jumpUrl.
        if (!TextUtils.isEmpty(url)) {
            jumpUrl(context, url);
        }
    }

    /** 程序内的网页 */
    public void openInnerPage(Context context, String url) {
        // Uses an empty title and a null action.
        startLePosWeb(context, "", url, null);
    }

    public void openHtml(Context context, String title, String html) {
        startLePosWebHtml(context, title, html);
    }

    /** 推送给出的去处：数字为应用编号，否则为网页地址 */
    public void openAppAddress(Context context, String address) {
        // A null or empty address is ignored.
        if (TextUtils.isEmpty(address)) {
            return;
        }
        if (TextUtils.isDigitsOnly(address)) {
            jumpApp(context, Integer.parseInt(address));
        } else {
            openUrl(context, address);
        }
    }

    /** 网页（http 开头）或添加银行卡（bill_load_request_add_new_* 标记） */
    public void navigate(Context context, String target) {
        if (target != null && target.startsWith("http")) {
            startWebPage(context, target);
        } else {
            openBankCardAddWithFlag(context, target);
        }
    }

    public void openPageByKey(Context context, String key) {
        // The key is handed over unchanged as the add-card flag, with no prefix test.
        openBankCardAddWithFlag(context, key);
    }

    // ---------- 网页调起的原生页面（编号 1 功能菜单，2 欠款，4 快捷支付，201 客服） ----------

    public void gotoComponent(Context context, int componentId) {
        jumpApp(context, componentId);
    }

    public void gotoFunctionMenu(Context context) {
        // The named targets call their pages directly: 1 opens home tab 0, 2 opens quick loan, 4
        // opens quick pay and 201 opens online service, without going through jumpApp.
        openHomeTab0(context);
    }

    public void gotoArrears(Context context) {
        openQuickLoan(context);
    }

    public void gotoQPay(Context context) {
        openQuickPay(context);
    }

    public void gotoCustomerService(Context context) {
        openOnlineService(context);
    }

    /**
     * Each numbered alias goes through the matching goto method. For example, openPageOne calls
     * gotoFunctionMenu, which calls openHomeTab0.
     */
    public void openPageOne(Context context) {
        gotoFunctionMenu(context);
    }

    public void openPageTwo(Context context) {
        gotoArrears(context);
    }

    public void openPageFour(Context context) {
        gotoQPay(context);
    }

    public void openPage201(Context context) {
        gotoCustomerService(context);
    }

    /** 已登录才能去刷卡收款 */
    public boolean canGotoSwipe() {
        // Swiping is allowed only when logged in; the audit level is not checked.
        return isUserLogin();
    }

    public void gotoSwipe(Context context) {
        // Opens home tab 0 without consulting canGotoSwipe.
        openHomeTab0(context);
    }

    public void openRealNamePay(Context context) {
        openNamePay(context);
    }

    public void openPayCode(Context context) {
        openQuickPay(context);
    }

    public void openBindCard(Context context) {
        openQuickPayAddCard(context);
    }

    public void openSharePage(Context context) {
        openInviteFriends(context);
    }

    /** 我的刷卡金 */
    public void openMyMoney(Context context) {
        openHomeTab1(context);
    }

    /** 月账单 */
    public void openMonthDetail(Context context, String queryMonth) {
        openBillChart(context, queryMonth);
    }

    /** 打印成功后继续应用交易：转账（21）、信用卡还款（18），其余为充值 */
    public void continueStoreApplication(BaseActivity activity) {
        // The equality checks are written "21".equals(...) so a null ID does not throw. Null and
        // every ID other than 21 or 18 fall through to openMobileStoreInfo; for example, "5" opens
        // recharge.
        String applicationID = activity.device.getStoreApplicationID();
        if ("21".equals(applicationID)) {
            openCardTransfer(activity);
        } else if ("18".equals(applicationID)) {
            openBankCardChoose(activity);
        } else {
            openMobileStoreInfo(activity);
        }
    }

    // ---------- 账单贷 ----------

    /** 取到账单贷 token 后接着取参数（merchantId 为商户号） */
    public void onBillLoanTokenReady(Context context, String merchantId) {
        // The merchant number is passed as the mobile argument of openBillLoanQuery.
        openBillLoanQuery(context, merchantId);
    }

    /** 取到账单贷参数后按申请状态打开页面 */
    public void onBillLoanParamsReady(Context context) {
        // The progress dialog is closed before BillLoanHelper picks the page, so it does not stay
        // on top of the next screen.
        ProgressDialogUtil.dismiss();
        BillLoanHelper.navigateByLoanStatus(context);
    }

    /** 账单贷身份授权 */
    public void openAuthorizationPage(Context context) {
        launch(context, new Intent(context, CreditAuthorizationWebActivity.class));
    }

    /** 账单贷条件未达到：去刷卡 */
    public void openUseCardPage(Context context) {
        openHomeTab0(context);
    }

    /** 审核通过（2 级及以上）的商户才有收款额度 */
    public boolean hasPayLimit() {
        // The same as isAuditPassed; the level-2 rule lives in the implementation.
        return isAuditPassed();
    }

    // ---------- 收款 ----------

    /** 收款方式的开通与额度页面 */
    public void openPayment(Context context, PaymentType paymentType) {
        // openPayment, startPayment, openPaymentAuth and openPaymentType are identical calls to
        // openMerchLimit with the given payment type.
        openMerchLimit(context, paymentType);
    }

    public void startPayment(Context context, PaymentType paymentType) {
        openMerchLimit(context, paymentType);
    }

    public void openPaymentAuth(Context context, PaymentType paymentType) {
        openMerchLimit(context, paymentType);
    }

    public void openPaymentType(Context context, PaymentType paymentType) {
        openMerchLimit(context, paymentType);
    }

    public void openTransactionManager(Context context) {
        openTradeManager(context);
    }

    public void openQrCodePay(Context context) {
        openWxQrCode(context);
    }

    public void openDeviceConfig(Context context) {
        openHardwareConfig(context);
    }

    /**
     * Opens the same page as openMyMoney, home tab 1.
     */
    public void openSwipeCoupon(Context context) {
        openHomeTab1(context);
    }

    public void openWebPage(Context context, String url) {
        startWebPage(context, url);
    }

    // ---------- 应用中心 ----------

    public void openMyStore(Context context) {
        // Each application-center entry below forwards to exactly one abstract open method, with
        // no login or audit check added here.
        openMachPublish(context);
    }

    public void openPhoneRecharge(Context context) {
        openMobileStoreInfo(context);
    }

    public void openCreditCardRepay(Context context) {
        openBankCardChoose(context);
    }

    public void openSmsMarket(Context context) {
        openSmsStoreInfo(context);
    }

    public void openTransferAccounts(Context context) {
        openCardTransfer(context);
    }

    public void openInviteFriend(Context context) {
        openInviteFriends(context);
    }

    public void openRcmdApplyCard(Context context) {
        openCreditCardPartner(context);
    }

    public void openZhangdanLoan(Context context) {
        openBillLoan(context);
    }

    public void openAlipay(Context context) {
        openAlipayCodeStore(context);
    }

    public void openTenpay(Context context) {
        openTenpayStore(context);
    }

    public void openTuiJianHongBao(Context context) {
        openRedEnvelope(context);
    }

    public void openKuaxianbao(Context context) {
        openKuaiXianBao(context);
    }

    public void openCreditReport(Context context) {
        openCreditLogin(context);
    }

    public void openLeYiDai(Context context) {
        openFastLoan(context);
    }

    /**
     * Holds no state of its own; each response is written straight into the MyApplication
     * singleton, replacing the previous one.
     */
    static class LoanStatusHolder {
        void saveStatus(LoanStatusResponse response) {
            MyApplication.getInstance().setLoanStatusResponse(response);
        }
    }
}
