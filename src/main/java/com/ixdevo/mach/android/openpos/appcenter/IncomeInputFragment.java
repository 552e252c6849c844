/*
 * Runs the collection screen: a keypad builds an amount, and buttons start card, scan-code or fast
 * payment. KeyboardTouchListener sends each key press to the static Calculator and writes its
 * output into amountText. The swipe and scan buttons set the static payMode and call startPayment,
 * which checks the amount, audit status, credit limit, payment preconditions and the KTV flag,
 * then branches to a coupon check and QR-code request, or to an order-id request. Async results
 * come back through the helper listener and callback objects built with this fragment. State is
 * shared through payMode, Calculator, BaseActivity.USAGE_TYPE and the app's pay info.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.mpos.PosManager;
import com.ixdevo.mach.android.openpos.AppNavigator;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.advertise.AdvertiseManager;
import com.ixdevo.mach.android.openpos.bean.GeneralAdBean;
import com.ixdevo.mach.android.openpos.bean.pay.GetOrderIdBean;
import com.ixdevo.mach.android.openpos.common.ReadCardAndPasswordActivity;
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.openpos.mach.MachInfoWebViewActivity;
import com.ixdevo.mach.android.openpos.merchantdata.LevelCertifiedMerchtActivity;
import com.ixdevo.mach.android.openpos.merchantdata.recognition.FaceRcgBankCardActivity;
import com.ixdevo.mach.android.openpos.merchantdata.recognition.FaceRcgIDCardBackSideActivity;
import com.ixdevo.mach.android.openpos.merchantdata.recognition.FacesRecognitionActivity;
import com.ixdevo.mach.android.openpos.notification.NotificationNewsCenterActivity;
import com.ixdevo.mach.android.openpos.pay.PayChannel;
import com.ixdevo.mach.android.openpos.pay.PayConfigManager;
import com.ixdevo.mach.android.openpos.pay.PayLauncher;
import com.ixdevo.mach.android.openpos.pay.PaySubType;
import com.ixdevo.mach.android.openpos.pay.nightt0.DeductCtrl;
import com.ixdevo.mach.android.openpos.pay.coupon.CouponManager;
import com.ixdevo.mach.android.openpos.pay.coupon.InsuranceCtrl;
import com.ixdevo.mach.android.openpos.pay.scanpay.Model.QrCodeData;
import com.ixdevo.mach.android.openpos.pay.scanpay.Model.ScanPayModel;
import com.ixdevo.mach.android.openpos.pay.scanpay.View.ScanPayHomeActivity;
import com.ixdevo.mach.android.openpos.systemSet.GuideUserConnectPOSActivity;
import com.ixdevo.mach.android.util.AnalyticsReporter;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.PayConfig;
import com.ixdevo.mach.android.util.PayPreconditions;
import com.ixdevo.mach.android.util.g.Calculator;
import com.ixdevo.mach.android.util.c.ApiClient;
import com.ixdevo.mach.android.util.net.QpayRequestApi;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;
import com.ixdevo.mach.android.widget.chooseDialog.CustomListBottomDialog;
import com.ixdevo.mach.android.widget.dialog.InputWindsorKtvInfoDialog;

import java.util.ArrayList;

/**
 * 收款主页面
 *
 * 职责:
 *   - 数字键盘输入金额
 *   - 刷卡/扫码/即时到账收款入口
 *   - 金额校验、权限校验等前置逻辑
 */
public class IncomeInputFragment extends BaseFragment
        implements IncomeInputActivity.UnreadListener {

    /**
     * 支付方式标识:
     *   1 - 刷卡
     *   2 - 扫码 (支付宝/微信)
     */
    public static int payMode = 2;

    /** 刷卡请求码 */
    private final int readCardRequestCode = 101;
    /** POS 管理器 (刷卡器连接管理) */
    private PosManager mposManager;

    // ========== UI 组件引用 ==========
    // 根布局
    private RelativeLayout rootLayout;
    // 我的账单入口
    private ImageView leftBillImage;
    // 系统消息入口
    private RelativeLayout sysNewsLayout;
    private ImageView sysNewsRedImage;
    // 活动盒子入口
    private RelativeLayout activitiesBoxLayout;
    private ImageView activitiesBoxRedImage;
    // 收款按钮
    private RelativeLayout immediateAccountLayout;
    /**
     * Package-private because KeyboardTouchListener writes the Calculator result into it on every
     * key press.
     */
    TextView amountText;
    private RelativeLayout aliyWechatLayout;
    private RelativeLayout swipeCardLayout;
    // 数字键盘按键
    private TextView key1Text;
    private TextView key2Text;
    private TextView key3Text;
    private TextView key4Text;
    private TextView key5Text;
    private TextView key6Text;
    private TextView key7Text;
    private TextView key8Text;
    private TextView key9Text;
    private TextView key0Text;
    private TextView keyDotText;
    private TextView keyClearText;
    private RelativeLayout equalsLayout;
    private RelativeLayout deleteLayout;
    private RelativeLayout plusLayout;

    // ========== 键盘输入统计 ==========
    long lastKeyboardInputTime = 0;
    /**
     * Window for the keyboard_input analytics event; onKeyboardInput measures it from
     * lastKeyboardInputTime.
     */
    final long inputTimeoutMillis = 30000L;

    /**
     * 数字键盘触摸监听：按下时更新金额
     */
    View.OnTouchListener keyboardTouchListener = new KeyboardTouchListener(this);

    /**
     * Inflates with attachToRoot false, because the fragment host attaches the returned view
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_income_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    /**
     * Order matters: services first so Calculator is empty, then views, then listeners, which need
     * the views non-null, then the first-open check.
     */
    private void setupViews(View view) {
        initServices();
        bindViews(view);
        bindListeners();
        checkHomeFirstOpen();
    }

    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();
        // Every time the page shows it clears the amount, the income-guide flag and DeductCtrl, so
        // an amount typed earlier does not survive a return to this screen.
        com.ixdevo.mach.android.openpos.BaseActivity.USAGE_TYPE = 1;
        refreshAmountText();
        AdvertiseManager.setIncomeGuidePending(false);
        DeductCtrl.reset();
        refreshMerchantEntry();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume routes through onFragmentShow, so coming back from a payment or another page
        // also resets the amount and refreshes the badges.
        onFragmentShow();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // ========== 初始化 ==========

    private void initServices() {
        com.ixdevo.mach.android.openpos.BaseActivity.USAGE_TYPE = 1;
        // Resets the calculator before any key is bound, so the first press starts from an empty
        // amount; the returned display text is not used here.
        Calculator.clear();
        mposManager = PosManager.getInstance();
    }

    private void bindViews(View view) {
        rootLayout = (RelativeLayout) view.findViewById(R.id.income_root);
        rootLayout.setDrawingCacheEnabled(true);
        rootLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        leftBillImage = (ImageView) view.findViewById(R.id.iv_left_bill);
        sysNewsLayout = (RelativeLayout) findView(view, R.id.rl_sysnews);
        sysNewsRedImage = (ImageView) findView(view, R.id.iv_sysnews_red);
        activitiesBoxLayout = (RelativeLayout) findView(view, R.id.rl_activities_box);
        activitiesBoxRedImage = (ImageView) findView(view, R.id.iv_activities_box_red);

        immediateAccountLayout = (RelativeLayout) view.findViewById(R.id.keyboard_immediately_account);
        amountText = (TextView) view.findViewById(R.id.amounttext_iv);
        aliyWechatLayout = (RelativeLayout) view.findViewById(R.id.aliy_wechat_rl);
        swipeCardLayout = (RelativeLayout) view.findViewById(R.id.swipecard_rl);

        // 数字键盘按键
        key1Text = (TextView) view.findViewById(R.id.keyboard_1);
        key2Text = (TextView) view.findViewById(R.id.keyboard_2);
        key3Text = (TextView) view.findViewById(R.id.keyboard_3);
        key4Text = (TextView) view.findViewById(R.id.keyboard_4);
        key5Text = (TextView) view.findViewById(R.id.keyboard_5);
        key6Text = (TextView) view.findViewById(R.id.keyboard_6);
        key7Text = (TextView) view.findViewById(R.id.keyboard_7);
        key8Text = (TextView) view.findViewById(R.id.keyboard_8);
        key9Text = (TextView) view.findViewById(R.id.keyboard_9);
        key0Text = (TextView) view.findViewById(R.id.keyboard_0);
        keyClearText = (TextView) view.findViewById(R.id.keyboard_C);
        keyDotText = (TextView) view.findViewById(R.id.keyboard_dp);
        equalsLayout = (RelativeLayout) view.findViewById(R.id.keyboard_E);
        plusLayout = (RelativeLayout) view.findViewById(R.id.keyboard_P);
        deleteLayout = (RelativeLayout) view.findViewById(R.id.keyboard_D);
    }

    private void bindListeners() {
        // 收款按钮
        immediateAccountLayout.setOnClickListener(this);
        aliyWechatLayout.setOnClickListener(this);
        swipeCardLayout.setOnClickListener(this);
        sysNewsLayout.setOnClickListener(this);
        activitiesBoxLayout.setOnClickListener(this);

        // 数字键盘点击
        key1Text.setOnClickListener(this);
        key2Text.setOnClickListener(this);
        key3Text.setOnClickListener(this);
        key4Text.setOnClickListener(this);
        key5Text.setOnClickListener(this);
        key6Text.setOnClickListener(this);
        key7Text.setOnClickListener(this);
        key8Text.setOnClickListener(this);
        key9Text.setOnClickListener(this);
        key0Text.setOnClickListener(this);
        equalsLayout.setOnClickListener(this);
        plusLayout.setOnClickListener(this);
        keyClearText.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        keyDotText.setOnClickListener(this);

        // 数字键盘触摸
        key1Text.setOnTouchListener(keyboardTouchListener);
        key2Text.setOnTouchListener(keyboardTouchListener);
        key3Text.setOnTouchListener(keyboardTouchListener);
        key4Text.setOnTouchListener(keyboardTouchListener);
        key5Text.setOnTouchListener(keyboardTouchListener);
        key6Text.setOnTouchListener(keyboardTouchListener);
        key7Text.setOnTouchListener(keyboardTouchListener);
        key8Text.setOnTouchListener(keyboardTouchListener);
        key9Text.setOnTouchListener(keyboardTouchListener);
        key0Text.setOnTouchListener(keyboardTouchListener);
        equalsLayout.setOnTouchListener(keyboardTouchListener);
        plusLayout.setOnTouchListener(keyboardTouchListener);
        keyClearText.setOnTouchListener(keyboardTouchListener);
        deleteLayout.setOnTouchListener(keyboardTouchListener);
        keyDotText.setOnTouchListener(keyboardTouchListener);

        // 监听未读消息变化
        this.activity.setUnreadListener(this);
    }

    // ========== 键盘输入统计 ==========

    final void onKeyboardInput() {
        // The first key press ever stores its time and reports keyboard_input. Later presses
        // report again only once more than 30000 ms have passed since that stored time: presses at
        // 0 s and 31 s report, a press at 10 s only logs.
        if (lastKeyboardInputTime == 0) {
            lastKeyboardInputTime = System.currentTimeMillis();
            AnalyticsReporter.trackEvent(context, "keyboard_input");
        } else if (System.currentTimeMillis() - lastKeyboardInputTime > inputTimeoutMillis) {
            AnalyticsReporter.trackEvent(context, "keyboard_input");
        } else {
            LogUtil2.logDebug("LePOS_HOME", "in process");
        }
    }

    // ========== 金额 ==========

    final void refreshAmountText() {
        // Calculator.clear() both resets the pending input and returns the text to show, so the
        // display and the calculator stay in step.
        amountText.setText(Calculator.clear());
    }

    // ========== 业务初始化 ==========

    private void checkHomeFirstOpen() {
        // Only when the launching intent carries home_first_open=true: it reloads VIP config,
        // drops the cached general ad and requests a fresh one for this merchant, with the reply
        // going to GeneralAdCallback2.
        if (getActivity().getIntent() != null && getActivity().getIntent().getBooleanExtra("home_first_open", false)) {
            CouponManager.getInst().initVipConfig(null);
            app.setGeneralAd(null);
            ApiClient.create(Device.GENERAL_AD_HOST)
                    .getGeneralAd(app.getUserInfo().getMerchantId(), "0", "0", Device.DEVICE_VERSION, new GeneralAdCallback2(this));
        }
    }

    // ========== 点击事件 ==========

    private boolean isAmountWithinLimit(String amount) {
        // Upper bound is 9999999.99: "10000000" shows the out-of-limit alert and returns false,
        // "9999999.99" passes. A non-numeric string makes parseDouble throw NumberFormatException.
        if (Double.parseDouble(amount) > 9999999.99) {
            DialogUtil.showAlert(activity, getString(R.string.amount_is_outoflimit), new DismissHandler(this));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_sysnews:
                startPage(NotificationNewsCenterActivity.class);
                break;
            case R.id.rl_activities_box:
                openActivitiesWebPage();
                break;
            case R.id.aliy_wechat_rl:
                chooseNoCardPay();
                break;
            case R.id.swipecard_rl:
                // payMode must be set before startPayment, because checkCreditLimit and
                // PaymentTypeDialogListener read it to decide between the card and scan-code
                // rules.
                payMode = 1;
                AnalyticsReporter.trackEvent(context, "choose_swipe_card");
                startPayment();
                break;
            case R.id.keyboard_immediately_account:
                // Fast pay validates with checkAmount false, so a zero amount passes here and only
                // the upper limit is enforced before the quick-pay launch.
                if (app.getSwitchConfig().isOpenFastpay()) {
                    if (validateAndSaveAmount(false)) {
                        PayLauncher.startQuickPay(getActivity(), device);
                    }
                } else {
                    DialogUtil.showMessage(activity, "敬请期待");
                }
                break;
            default:
                break;
        }
    }

    private void chooseNoCardPay() {
        payMode = 2;
        AnalyticsReporter.trackEvent(context, "choose_no_card");
        startPayment();
    }

    // ========== 蓝牙 ==========

    private boolean isBluetoothEnabled() {
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    // ========== 广告弹窗 ==========

    void showGrowPopAndRefresh(boolean hasRight) {
        // With no right, or with the grow pop turned off, a plain ad popup is requested; otherwise
        // the new-user task is shown, and closing it shows the first-income guide. Both paths
        // then refresh the entry icons.
        if (!hasRight || !app.getMerchantStatus().isShowGrowPop()) {
            AdvertiseManager.requestAdPopup(activity, 1, null);
        } else {
            AdvertiseManager.showNewUserTask(getActivity(), new AdvertiseClickListener(this));
        }
        refreshMerchantEntry();
    }

    /**
     * The activity red dot is updated only when the right result is "1"; otherwise it keeps its
     * last state. The bill icon opens the bill page when there is no right or the merchant has
     * traded; otherwise it shows the new-merchant guide. Any exception is printed and the refresh
     * stops.
     */
    private void refreshMerchantEntry() {
        try {
            if (app.getMerchantStatus().getRight() != null) {
                if ("1".equalsIgnoreCase(app.getMerchantStatus().getRight().getResult())) {
                    if ("1".equalsIgnoreCase(app.getMerchantStatus().getRight().getShowHD())) {
                        activitiesBoxRedImage.setVisibility(View.VISIBLE);
                    } else {
                        activitiesBoxRedImage.setVisibility(View.GONE);
                    }
                }
            }
            if (activity != null) {
                activity.refreshBadgeCount();
            }
            if (app.getMerchantStatus().getRight() == null || app.getMerchantStatus().isTransaction()) {
                leftBillImage.setBackgroundResource(R.drawable.my_bill);
                leftBillImage.setOnClickListener(new BillClickListener(this));
            } else {
                leftBillImage.setBackgroundResource(R.drawable.icon_guide_new_merchant);
                leftBillImage.setOnClickListener(new NewMerchantBillClickListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openActivitiesWebPage() {
        // Only a right with result "1" and a non-empty jump URL opens the page; the URL and title
        // flag are passed through static fields before startPage.
        if (app.getMerchantStatus().getRight() != null && "1".equalsIgnoreCase(app.getMerchantStatus().getRight().getResult())) {
            String url = app.getMerchantStatus().getRight().getJumpUrl();
            if (!TextUtils.isEmpty(url)) {
                MachInfoWebViewActivity.url = url;
                MachInfoWebViewActivity.isNeedUseTitle = true;
                startPage(MachInfoWebViewActivity.class);
                if ("1".equalsIgnoreCase(app.getMerchantStatus().getRight().getShowHD())) {
                    // Marking showHD as "0" makes the next refreshMerchantEntry hide the activity
                    // red dot once the page has been opened.
                    app.getMerchantStatus().getRight().setShowHD("0");
                }
            }
        }
    }

    // ========== 支付流程 ==========

    /**
     * 校验金额并保存到app，返回true表示可以继续，false表示被拦截
     */
    private boolean validateAndSaveAmount(boolean checkAmount) {
        // Collapses the pending keypad input into one final amount string, shows it, and stores it
        // in pay info only after both checks pass. checkAmount false lets zero or negative amounts
        // through; true rejects them with a toast.
        double amountValue;
        String finalAmount = Calculator.calculate();
        amountValue = Double.parseDouble(finalAmount);
        amountText.setText(finalAmount);
        if (checkAmount && amountValue <= 0.0d) {
            MessageUtils.showPlainToast(getActivity(), getString(R.string.hin_pls_input_amount));
            return false;
        }
        if (!isAmountWithinLimit(finalAmount)) {
            return false;
        }
        app.getPayInfo().setAmount(amountValue);
        return true;
    }

    /**
     * 开始支付
     */
    final void startPayment() {
        // Clears the deduction, insurance and pay-config flags first, so state from an earlier
        // attempt does not leak in. Checks then run in order: amount, audit status, credit limit.
        // Any exception in them is logged and the attempt ends.
        try {
            PayConfigManager.getInstance().setFlag(false);
            DeductCtrl.reset();
            InsuranceCtrl.reset();

            if (!validateAndSaveAmount(true)) {
                return;
            }

            if (checkAuditStatus()) {
                refreshAmountText();
                return;
            }
            // 权限校验
            if (checkCreditLimit()) {
                refreshAmountText();
                return;
            }
        } catch (Exception e) {
            LogUtil2.logInfo("IncomeInput", "exception=" + e.toString());
            return;
        }

        // A KTV merchant gets the info dialog instead, and this call stops there, leaving the next
        // step to TradeHandler.
        if (PayPreconditions.check(getActivity()) && !showKtvInfoIfNeeded()) {
            // Scan modes 2 and 3 go to the QR flow. Card mode requests an order id only for device
            // types 2 and 3; for other device types it just resets USAGE_TYPE and starts nothing.
            if (payMode == 2 || payMode == 3) {
                startScanPayFlow();
            } else if (app.getDeviceInfo().getDeviceType() == 2 || app.getDeviceInfo().getDeviceType() == 3) {
                submitDealRequest();
            } else {
                com.ixdevo.mach.android.openpos.BaseActivity.USAGE_TYPE = 1;
            }
        }
    }

    /** KTV 信息输入弹窗 */
    private boolean showKtvInfoIfNeeded() {
        // KTV flag "1" is the only value that opens the dialog and blocks the normal flow.
        if ("1".equals(app.getUserInfo().getKtvFlag())) {
            new InputWindsorKtvInfoDialog(getActivity(),
                    new TradeHandler(this), app).show();
            return true;
        }
        return false;
    }

    /** 权限校验失败提示 */
    private boolean checkCreditLimit() {
        String once_amount_By2dp_ifZero;
        // In card mode, a merchant at audit level "1" is blocked with an offer of the level-2
        // once-per-transaction card amount, and every other level passes. In scan modes, the
        // attempt is blocked only when AppNavigator reports no pay limit.
        if (payMode == 1) {
            switch (app.getMerchantInfo().getAudit_pass_level()) {
                case "1":
                    once_amount_By2dp_ifZero = app.getLevelConfig().getLevel2().getCard().getCredit().getOnce_amount_By2dp_ifZero();
                    MessageUtils.showSingleButtonDialog(getActivity(), "提示", String.format("补充基础信息，即可获得%s元/笔刷卡额度", once_amount_By2dp_ifZero), "马上获取额度", new ProtocolCheck2Listener(this));
                    return true;
                default:
                    return false;
            }
        } else if (!AppNavigator.getInstance().hasPayLimit()) {
            showLimitZeroDialog(getString(R.string.hin_current_limit_is_zero));
            refreshAmountText();
            return true;
        } else {
            return false;
        }
    }

    /** 权限不足弹窗 */
    private void showConfirmOrToast(String desc, String toast) {
        // With no pay limit it offers a confirm dialog that leads to opening the payment;
        // otherwise it only toasts the fallback text.
        if (!AppNavigator.getInstance().hasPayLimit()) {
            CustomConfirmDialog dialog = new CustomConfirmDialog(activity, desc, getString(R.string.cancel), getString(R.string.ok_text));
            dialog.setListener(new PaymentTypeDialogListener(this));
            dialog.show();
            return;
        }
        DialogUtil.showToast(activity, toast);
    }

    /** 额度为零弹窗 */
    private void showLimitZeroDialog(String reason) {
        MessageUtils.showConfirmDialog(getActivity(), "提示", reason, "取消", "好", new PaymentTypeDialogListener(this));
    }

    /** 审核信息加载失败提示 */
    private boolean checkAuditStatus() {
        // An empty audit status is treated as merchant data that failed to load; the alert is
        // given UserHandler, which reloads merchant data when it handles a message.
        if (TextUtils.isEmpty(app.getMerchantInfo().getAudit_status())) {
            DialogUtil.showAlert(getActivity(), "网络异常，获取数据失败，请稍后重试", new UserHandler(this));
            return true;
        }
        return false;
    }

    /** 按支付方式请求收款二维码 */
    void requestQrCode(ScanPayModel model, PaySubType type) {
        showDealWithTip();
        // Pay parameters come from the same model and subtype, and the reply goes to
        // ScanPayCallback.
        model.requestQrCode(type, model.getPayParams(type), new ScanPayCallback(this));
    }

    /** 收款方式选择弹窗 */
    void showPayTypeDialog(ScanPayModel model, ArrayList<PayChannel> list) {
        CustomListBottomDialog dialog = new CustomListBottomDialog<>(getActivity(), "取消",
                "选择收款方式", "", list).setOnItemClickListener(new PayItemClickListener(this, model));
        dialog.setStyle(-1, -1, -1);
        dialog.show();
        // Cancelling the bottom sheet is routed to CancelListener.
        dialog.setOnCancelListener(new CancelListener(this));
    }

    /** 扫码支付主流程 */
    final void startScanPayFlow() {
        ScanPayModel model = new ScanPayModel();
        // With coupons on, the coupon check decides the subtype later through
        // CouponSelectListener, which holds this model and pay type. Otherwise the subtype is
        // taken at once with both flags false.
        int payType = app.getPayInfo().getPayType();
        if (PayConfig.isCouponOn(app)) {
            CouponManager.getInst().doCouponCheck(false, new CouponSelectListener(this, model, payType));
        } else {
            requestQrCode(model, model.getPaySubType(payType, false, false));
        }
    }

    /** 按认证进度跳转到对应的认证页面 */
    final void startMerchantCertify() {
        // Picks the next certification page. Below level 2 it opens the level page with request
        // code 8001. With certify pass "1", a missing ID-card back photo opens that page;
        // otherwise the bank-card page opens. Else, auto-certify "0" or fewer than 2 attempts
        // opens face recognition. Example: level 2, not passed, auto "1", count "1" gives face
        // recognition; count "2" gives the level page. Any exception also falls back to the level
        // page.
        try {
            if (!hasAuditLevel("2")) {
                startPage(LevelCertifiedMerchtActivity.class, 8001);
            } else if ("1".equalsIgnoreCase(app.getMerchantInfo().getbCertifyPass())) {
                if (TextUtils.isEmpty(app.getMerchantInfo().getIdcard_back_photo())) {
                    startPage(FaceRcgIDCardBackSideActivity.class);
                } else if (TextUtils.isEmpty(app.getMerchantInfo().getBankcard_front_photo())) {
                    startPage(FaceRcgBankCardActivity.class);
                } else {
                    startPage(FaceRcgBankCardActivity.class);
                }
            } else if ("0".equals(app.getMerchantInfo().getbAutoCertify())) {
                startPage(FacesRecognitionActivity.class);
            } else if (Integer.parseInt(app.getMerchantInfo().getCentifyCount()) < 2) {
                startPage(FacesRecognitionActivity.class);
            } else {
                startPage(LevelCertifiedMerchtActivity.class, 8001);
            }
        } catch (Exception e) {
            startPage(LevelCertifiedMerchtActivity.class, 8001);
        }
    }

    /** 打开扫码收款页面 */
    void startScanPayHome(PaySubType type, QrCodeData data) {
        Intent intent = new Intent();
        intent.putExtra("QrCodeData", data);
        intent.putExtra("PaySubType", type);
        intent.setClass(context, ScanPayHomeActivity.class);
        // CLEAR_TOP reuses an existing ScanPayHomeActivity in the task and drops the activities
        // above it, instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /** 订单号接口返回处理 */
    void handleOrderIdResult(GetOrderIdBean bean) {
        // On success the order id is stored both in pay info and in pay extras under
        // match_order_id. The card reader opens only when Bluetooth is on and the POS is
        // connected, using request code 101, the same value as readCardRequestCode; otherwise the
        // connect-POS guide opens. On failure the amount is reset and the error is shown.
        if (bean.isSucceed()) {
            String pay_order_id = bean.getPay_order_id();
            app.getPayInfo().setPayOrderId(pay_order_id);
            app.getPayExtras().put("match_order_id", pay_order_id);
            AnalyticsReporter.trackPageEvent(getActivity(), "amout_input");
            com.ixdevo.mach.android.openpos.BaseActivity.USAGE_TYPE = 1;
            if (isBluetoothEnabled()) {
                if (mposManager.isCurrentConnected()) {
                    Intent intent = new Intent(getContext(), ReadCardAndPasswordActivity.class);
                    intent.putExtra("t0_flag", true);
                    startActivityForResult(intent, 101);
                } else {
                    startPage(GuideUserConnectPOSActivity.class);
                }
            } else {
                startPage(GuideUserConnectPOSActivity.class);
            }
        } else {
            refreshAmountText();
            showOrderIdError(bean);
        }
    }

    /** 获取订单号 */
    void submitDealRequest() {
        // The progress dialog is shown before the async order-id request; OrderIdCallback receives
        // the result.
        DialogUtil.showProgress(getActivity(), "正在处理，请稍后");
        int currentOrderType = app.getPayInfo().getPayType();
        QpayRequestApi.requestMachOrderId(device, currentOrderType, new OrderIdCallback(this));
    }

    /** 异常码处理弹窗 */
    private void showOrderIdError(GetOrderIdBean bean) {
        // A null bean shows nothing. The error code must parse as an int. -2719, -2717, -2716 and
        // -2715 map to the count, monthly, daily and single-transaction limit messages; any other
        // code toasts the server's own message.
        if (bean != null) {
            switch (Integer.parseInt(bean.getError_code())) {
                case -2719:
                    showConfirmOrToast(getString(R.string.deal_count_limit), getString(R.string.deal_count_limit_default));
                    break;
                case -2717:
                    showConfirmOrToast(getString(R.string.month_deal_limit), getString(R.string.month_deal_limit_default));
                    break;
                case -2716:
                    showConfirmOrToast(getString(R.string.day_deal_limit), getString(R.string.day_deal_limit_default));
                    break;
                case -2715:
                    showConfirmOrToast(getString(R.string.once_promote_amount), getString(R.string.single_limit));
                    break;
                default:
                    MessageUtils.showPlainToast(getActivity(), bean.getError_msg());
                    break;
            }
        }
    }

    /**
     * Compares the numeric audit pass level with the required one: "3" against "2" is true, "1"
     * against "2" is false. An empty or non-numeric level returns false.
     */
    protected boolean hasAuditLevel(String audit_level) {
        try {
            if (!TextUtils.isEmpty(app.getMerchantInfo().getAudit_pass_level())
                    && Integer.parseInt(app.getMerchantInfo().getAudit_pass_level()) >= Integer.parseInt(audit_level)) {
                return true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    // ========== UnreadListener ==========

    @Override
    public void onUnreadChanged() {
        // Guards against a callback arriving before the views are bound. A count above zero shows
        // the red dot, and zero hides it.
        if (sysNewsRedImage != null) {
            int unreadCount = app.getNotificationCenter().getAllUnreadNewsOrNotice();
            sysNewsRedImage.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
