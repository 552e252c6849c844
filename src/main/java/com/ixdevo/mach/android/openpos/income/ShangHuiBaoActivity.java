/*
 * Runs a two-page screen: page 0 is a keypad for entering an amount and starting a card, WeChat or
 * Alipay payment, and page 1 is a menu of Led and marketing features under a two-image title
 * banner that flips every six seconds. switchTab and the lifecycle callbacks start and stop each
 * page's background work: a 300 ms refresh timer and device setup for page 0, and a single-thread
 * scheduled executor for the page 1 banner. Key presses pass through onKeyInput and appendInput
 * into amountBuffer. onAmountConfirm turns the amount into backend calls started on
 * ReflectInvokeThread with commHandler. handleCommand dispatches on the same command names and
 * chains the next call, such as order id, then pay td code, then the pay screen. The chosen pay
 * type is kept in the static payType and persisted per user under "payType_" plus the user name.
 */
package com.ixdevo.mach.android.openpos.income;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.mpos.PosManager;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.BaseMenuActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.GetWechatPayTdCodeResultBean;
import com.ixdevo.mach.android.openpos.bean.H5PageInfo;
import com.ixdevo.mach.android.openpos.bean.H5PageList;
import com.ixdevo.mach.android.openpos.bean.HongbaoStatisticsBean;
import com.ixdevo.mach.android.openpos.bean.LedStatisticsBean;
import com.ixdevo.mach.android.openpos.bean.QueryUserOpenReadCardAdStatueResultBean;
import com.ixdevo.mach.android.openpos.common.BaseUploadPhotoActivity;
import com.ixdevo.mach.android.openpos.common.ReadCardAndPasswordActivity;
import com.ixdevo.mach.android.openpos.coupon.CouponCloudStoreActivity;
import com.ixdevo.mach.android.openpos.coupon.CouponCustomPageActivity;
import com.ixdevo.mach.android.openpos.coupon.CouponPreviewActivity;
import com.ixdevo.mach.android.openpos.coupon.CouponPublishActivity;
import com.ixdevo.mach.android.openpos.hongbao.HongBaoListActivity;
import com.ixdevo.mach.android.openpos.mach.MachInfoWebViewActivity;
import com.ixdevo.mach.android.openpos.mach.MachPublishInfoActivity;
import com.ixdevo.mach.android.openpos.mach.MachShangHuiBaoInfoActivity;
import com.ixdevo.mach.android.openpos.mach.ShangHuiBaoPublishListActivity;
import com.ixdevo.mach.android.openpos.merchantdata.PaymentType;
import com.ixdevo.mach.android.openpos.posorled.DeviceManagerActivity;
import com.ixdevo.mach.android.openpos.posorled.MyShopActivity;
import com.ixdevo.mach.android.openpos.posorled.SwitchPosLedDialog;
import com.ixdevo.mach.android.openpos.wechatPay.WechatPayMainActivity;
import com.ixdevo.mach.android.openpos.systemSet.ChooseConnectTypeActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.ApplicationInitializer;
import com.ixdevo.mach.android.util.DataSyncUtil;
import com.ixdevo.mach.android.util.DeviceUtil;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LocationUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.PayConfig;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.util.d.PosDevConfig;
import com.ixdevo.mach.android.widget.BottomBar.BottomBar;
import com.ixdevo.mach.android.widget.BottomBar.BottomBarListener;
import com.ixdevo.mach.android.widget.CommonChooseDialog;
import com.ixdevo.mach.android.widget.DevicePowerConfirmDialog;
import com.ixdevo.mach.android.widget.GifMovieView;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;
import com.ixdevo.mach.android.widget.dialog.InputWechatGoodsTypeInfoDialog;
import com.ixdevo.mach.android.widget.dialog.InputWindsorKtvInfoDialog;
import com.ixdevo.mach.android.widget.dialog.T0CouponDialog;
import com.ixdevo.mach.android.widget.dialog.TuiTuiShareDialog;
import com.ixdevo.mach.android.widget.dialog.WuHaoLingRatesHintDialog;
import com.ixdevo.mach.android.widget.dialog.WuHaoLingSignDialog;
import com.ixdevo.mach.android.widget.input.InputKeys;
import com.ixdevo.mach.android.widget.viewPager.ChildViewPager;
import com.ixdevo.mach.android.widget.viewPager.UnScrollViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ShangHuiBaoActivity extends BaseMenuActivity implements View.OnLongClickListener,
        ChildViewPager.TitleClickListener {
    /**
     * Static, so the adapter built by the most recent instance stays reachable from other code
     * after that instance is gone; initViewPager replaces it each time an instance is created.
     */
    public static PagerAdapter mainPagerAdapter;
    /**
     * Static like mainPagerAdapter; initLedPage replaces it each time the Led page is built.
     */
    public static PagerAdapter titlePagerAdapter;
    /**
     * Static, so it lasts for the whole process: only the first first-entry to tab 0 in the
     * process builds the POS-to-Led prompt, and switchTab clears the flag right after.
     */
    public static boolean firstPosLedPrompt = true;
    /**
     * [1: 刷卡], [2: 微信], [3: 支付宝]
     */
    public static int payType = 2;
    /**
     * Static: the first first-entry to tab 1 in the process takes the Led-to-POS prompt path and
     * skips checkLedVersion; later instances that enter tab 1 run the version check instead.
     */
    public static boolean firstLedToPosPrompt = true;
    /**
     * Static: switchTab clears it on the first visit to tab 0 that has a non-empty merchant id,
     * whether or not the coupon dialog was shown, so that automatic dialog is tried at most once
     * per process.
     */
    public static boolean isFirstShowT0Coupon = true;
    RelativeLayout amountLayout;
    Handler deviceHandler;
    private TimerTask refreshTask;
    private TextView readCardText;
    ImageView confirmReadCardIcon;
    TextView yuanText;
    private Button splitButton;
    private ImageView readCardIcon;
    private ImageView readCardIcon2;
    private Button wechatTypeButton;
    private Button alipayTypeButton;
    private Button readCardTypeButton;
    private LinearLayout selectTypeLayout;
    private ImageView selectTypeIcon;
    private TextView selectTypeText;
    private DevicePowerConfirmDialog powerConfirmDialog;
    private View rootView;
    private RelativeLayout readCardTypeLayout;
    private RelativeLayout alipayTypeLayout;
    private RelativeLayout wechatTypeLayout;
    private InputWindsorKtvInfoDialog ktvInfoDialog;
    private TextView connectStatusText;
    private RelativeLayout bindLayout;
    RelativeLayout wholeLayout;
    private TextView t0CouponText;
    GifMovieView swipeGestureView;
    InputWechatGoodsTypeInfoDialog wechatGoodsDialog;
    private WuHaoLingSignDialog signDialog;
    private WuHaoLingRatesHintDialog ratesHintDialog;
    /**
     * Main page index, 0 for the input page and 1 for the Led page. It comes from the "tabcontent"
     * extra, is updated by switchTab, and decides what onPause, onStart and onKeyDown do.
     */
    private int currentTab;
    UnScrollViewPager mainPager;
    private View incomeInputView;
    private View ledTabView;
    CommonChooseDialog updateDialog;
    /**
     * Read by the ledCheckOpen branch of handleCommand: true starts a data sync and false opens
     * the publish list. The layoutPublishAd click sets it to false before making that call.
     */
    boolean fromPublishAd;
    /**
     * Set on the first entry to tab 0 so the one-time prompt and delayed flag reset in switchTab
     * run once per instance.
     */
    boolean posHadInit;
    /**
     * Set on the first entry to tab 1 so the prompt or version check, the banner start and the
     * delayed flag reset run once per instance.
     */
    boolean ledHasInit;
    SwitchPosLedDialog switchPosLedDialog;
    /**
     * Banner page index, 0 or 1. PageSwitchTask reads it to compute the next page, and
     * openTitleInfoPage reads it to choose which info page to open.
     */
    private int titleTab;
    ChildViewPager titlePager;
    private ImageView titleHint1;
    private ImageView titleHint2;
    /**
     * Non-null only while the banner is auto-scrolling. startTitleAutoScroll replaces it, and
     * stopTitleAutoScroll shuts it down and nulls it.
     */
    private ScheduledExecutorService pageSwitchExecutor;
    /**
     * The type ("1", "2" or "3") of the latest queryH5PageInfo call. handleH5PageInfo reads it
     * when the answer arrives to pick the page to open, and a newer query overwrites it.
     */
    private String pendingType;
    private Button tuituiShareButton;
    PosManager posManager;
    Handler statusHandler;
    Handler payHandler;
    TextView amountText;
    private Handler deviceStateHandler;
    TextView dateText;
    private TextView connectText;
    private BottomBar bottomBar;
    private BottomBarListener bottomBarListener;
    /**
     * The amount as typed, for example "12.5", with "0.00" standing for an empty entry. Several
     * methods replace the object instead of editing it, so a reference kept elsewhere can go
     * stale.
     */
    StringBuffer amountBuffer = new StringBuffer("0");
    private boolean isLedInPay = false;
    /**
     * A java.util.Timer cannot schedule again once cancelled, so resumeInputPage builds a new one
     * every time.
     */
    private Timer refreshTimer = new Timer();
    /**
     * Set to the current time whenever the amount, after a key press or reset, parses to more than
     * zero.
     */
    long lastInputTime = 0L;
    /**
     * Cleared on reset and whenever the amount parses to zero. It selects the colors and hints in
     * refreshPayType and refreshConnectStatus, and it blocks O2O auto-printing when the connection
     * type is 3.
     */
    boolean amountEntered = false;
    boolean hasSwiped = false;
    private CommonChooseDialog broadcastDialog = null;
    private final int tabZero = 0;
    private final int tabOne = 1;
    private final int tabTwo = 2;
    /**
     * 0 until ledCheckOpen answers. It becomes 1 on retCode 0 and 2 on retCode -4 to -1. A value
     * of 2 stops checkLedVersion from showing the update dialog.
     */
    int ledCheckState = 0;
    /**
     * The what code of the messages PageSwitchTask sends to pageSwitchHandler.
     */
    final int pageSwitchWhat = 9;
    String logTag = "IncomeInputActivity2";
    private String traceTag = "IncomeInputActivity2Trace";
    private boolean isFromReadCard = false;
    /**
     * Request code for ReadCardAndPasswordActivity. A RESULT_OK with it sets isFromReadCard, which
     * the next saveDealMode uses up.
     */
    private final int readCardRequestCode = 101;
    /**
     * Request code whose RESULT_OK marks the device as bound, both in memory and in preferences.
     */
    private final int bindRequestCode = 102;
    final int maxAmountLength = 10;
    final int amountLengthLimit = 53;
    /**
     * Taken from isDeviceBound() when the input views are built and on each resumeInputPage, and
     * set to true by the bind result. In card mode it decides between showing the keypad amount
     * and the bind prompt.
     */
    boolean deviceBound = false;
    /**
     * Cached connection state, written by setConnectState and refreshConnectStatus.
     * onAmountConfirm checks it before it also asks PosManager for the live state.
     */
    boolean deviceConnected = false;
    boolean dealListLoading = false;
    private Handler posStateHandler = new RetryHandler(this);
    private Handler pageSwitchHandler = new PageSwitchHandler(this);
    /**
     * Used in changeAmountPlace: an amount text longer than 7 characters, such as "1234567.89"
     * (10), gets 32.5 sp yuan text and a 39 dp margin, while "123.45" (6) gets a 53 dp margin.
     */
    final int longAmountLength = 7;
    //小于8位数的小屏字号（收款金额）
    final float smallYuanTextSize = 32.5F;
    //大于8位数的大屏字号（收款金额）
    final float largeYuanTextSize = 50.0F;
    /**
     * Attached to amountText in initInputViews, so every setText on the amount display goes
     * through it.
     */
    TextWatcher amountWatcher = new AmountTextWatcher(this);
    /**
     * This listener and the two below are attached to the animators in startAmountAnimation. Each
     * run adds the same instances to new animators.
     */
    ValueAnimator.AnimatorUpdateListener marginListener = new TopMarginAnimListener(this);
    ValueAnimator.AnimatorUpdateListener yuanMarginListener = new LeftMarginAnimListener(this);
    ValueAnimator.AnimatorUpdateListener arrowListener = new ArrowAnimListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("LEPOS", "IncomeInputActivity onCreate");
        // Sets the shared static usage type. resumeInputPage and the card path of handleOrderId
        // set it to 1 again.
        BaseActivity.USAGE_TYPE = 1;
        // Keeps the screen on for as long as this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.input_led_main_tab);
        // The first child of the content frame is the root of input_led_main_tab.
        rootView = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra, the activity opens on the input page (tab 0).
            currentTab = intent.getIntExtra("tabcontent", 0);
        }
        // posManager has to be set before initViewPager, because switchTab(currentTab) inside it
        // can reach resumeInputPage, which uses posManager on legacy devices.
        posManager = PosManager.getInstance();
        initViewPager();
    }

    private void initViewPager() {
        mainPager = (UnScrollViewPager) findViewById(R.id.mViewPager);
        LayoutInflater inflater = LayoutInflater.from(_this);
        incomeInputView = inflater.inflate(R.layout.income_input, null);
        ledTabView = inflater.inflate(R.layout.led_tab_pager, null);

        // Swipe paging is turned off, so only switchTab together with setCurrentItem changes the
        // main page.
        mainPager.setScrollable(false);
        // Both pages are initialized before the adapter is set and before switchTab runs, because
        // switchTab and the lifecycle code use their views and handlers.
        initIncomeInputPage();
        initLedPage();
        mainPager.setOnPageChangeListener(new MainPageChangeListener(this));

        ArrayList<View> mainPages = new ArrayList<View>();
        mainPages.add(incomeInputView);
        mainPages.add(ledTabView);
        mainPagerAdapter = new ShangHuiBaoPagerAdapter(this, mainPages);
        mainPager.setAdapter(mainPagerAdapter);
        // switchTab runs the per-tab setup directly for the starting tab, and setCurrentItem then
        // shows that page.
        switchTab(currentTab);
        mainPager.setCurrentItem(currentTab);
    }

    /**
     * 切换收款页与商惠宝页
     *
     * @param position
     */
    void switchTab(int position) {
        // Recorded first, so onPause, onStart and onKeyDown act on the new tab.
        currentTab = position;
        if (position == tabOne) {
            invalidatePage(position);
            // Persists which page is active, with a synchronous commit. Tab 0 writes false here.
            settingsForNormal.edit().putBoolean("isLedMerchant", true).commit();
            // Leaving the input page stops its 300 ms refresh timer and detaches its handler from
            // ApplicationInitializer.
            pauseInputPage();
            manageBlutoothConnection(3, null);
            if (ledHasInit == false) {
                ledHasInit = true;
                // Because the flag is static, only the first tab-1 entry in the process builds the
                // Led-to-POS prompt, and that entry skips checkLedVersion.
                if (firstLedToPosPrompt) {
                    showLedToPosDialog();
                    firstLedToPosPrompt = false;
                } else {
                    checkLedVersion();
                }
                // Banner auto-scroll is started here only on an instance's first entry to tab 1.
                // onStart also starts it when the activity comes back on tab 1, and switching to
                // tab 0 stops it.
                startTitleAutoScroll();
                Handler handler = new Handler();
                // The runnable runs about one second later on the thread that created this
                // Handler, here the main thread.
                handler.postDelayed(new ResetSwipeFlagRunnable(this), 1000);
            }
        } else if (position == tabZero) {
            // The coupon dialog needs a non-empty merchant id, and it is shown only when the
            // coupon feature is on.
            if (isFirstShowT0Coupon && !TextUtils.isEmpty(myApplication.getUserInfo().getMerchantId())) {
                if (PayConfig.isCouponOn(myApplication)) {
                    showT0CouponDialog();
                }
                isFirstShowT0Coupon = false;
            }
            // The banner executor is stopped before the input page resumes, so no page switch
            // messages arrive while tab 0 is active.
            stopTitleAutoScroll();
            invalidatePage(position);
            settingsForNormal.edit().putBoolean("isLedMerchant", false).commit();
            // Entering tab 0 also resets the stored "beforePluged" flag to false.
            settingsForNormal.edit().putBoolean("beforePluged", false).commit();
            resumeInputPage();
            if (posHadInit == false) {
                posHadInit = true;
                if (firstPosLedPrompt) {
                    showPosToLedDialog();
                    firstPosLedPrompt = false;
                }
                Handler handler = new Handler();
                // Schedules ResetPendingFlagRunnable for one second later, once per instance.
                handler.postDelayed(new ResetPendingFlagRunnable(this), 1000);
            }
        }
    }

    private void invalidatePage(int tab) {
        // Looks within mainPager for a view tagged "viewRoot" plus the index. If none carries the
        // tag, nothing is redrawn.
        View viewRoot = mainPager.findViewWithTag("viewRoot" + tab);
        if (viewRoot != null) {
            viewRoot.invalidate();
        }
    }

    private void initIncomeInputPage() {
        bottomBar = (BottomBar) incomeInputView.findViewById(R.id.bottomBar);//底部Bar
        bottomBarListener = new ShangHuiBaoBottomBarListener(this);
        bottomBar.setBottomBarListener(bottomBarListener);
        // The bottom bar starts with the card-reading entry shown as selected.
        bottomBar.setSelectedImage(R.drawable.new_index_read_card_press);
        // Views must be looked up first, because initListeners → initKeyboard attaches click
        // listeners to splitButton and the type buttons found here.
        initInputViews();
        initListeners();
        // The four handlers are created after the views exist. deviceStateHandler is later
        // registered with ApplicationInitializer in resumeInputPage.
        deviceStateHandler = new DeviceConnectStateHandler(this);
        deviceHandler = new AmountCheckHandler(this);
        statusHandler = new AutoConnectHandler(this);
        payHandler = new EmptyHandler(this);
    }

    private void initLedPage() {
        // The activity handles clicks for the Led page buttons in the same onClick switch as the
        // keypad.
        ledTabView.findViewById(R.id.layoutTitleBarLeft).setOnClickListener(this);
        ledTabView.findViewById(R.id.layoutTitleBarRight).setOnClickListener(this);
        ((Button) ledTabView.findViewById(R.id.btnLed)).setOnClickListener(this);
        ((Button) ledTabView.findViewById(R.id.btnMyShop)).setOnClickListener(this);
        ((Button) ledTabView.findViewById(R.id.btnDeviceManager)).setOnClickListener(this);
        ledTabView.findViewById(R.id.layoutPublishAd).setOnClickListener(this);
        ledTabView.findViewById(R.id.layoutShakeCoupon).setOnClickListener(this);
        ledTabView.findViewById(R.id.layoutPublishHongbao).setOnClickListener(this);
        ledTabView.findViewById(R.id.layoutShakeActivities).setOnClickListener(this);
        ledTabView.findViewById(R.id.layoutShakeStore).setOnClickListener(this);
        ledTabView.findViewById(R.id.topBar_left_bt).setOnClickListener(this);
        ledTabView.findViewById(R.id.topBar_right_bt).setOnClickListener(this);

        titleHint1 = (ImageView) ledTabView.findViewById(R.id.imgLedTitleHint1);
        titleHint2 = (ImageView) ledTabView.findViewById(R.id.imgLedTitleHint2);
        titlePager = (ChildViewPager) ledTabView.findViewById(R.id.mViewPagerTitle);
        titlePager.setTitleClickListener(this);
        // The banner image is decoded only to read its size, so the pager can be scaled to full
        // screen width at the same aspect ratio.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.led_title_img);
        // If decoding fails, the pager keeps its size from the layout.
        if (bitmap != null) {
            int originalWidth = bitmap.getWidth();
            int originalHeight = bitmap.getHeight();
            ViewGroup.LayoutParams lp = titlePager.getLayoutParams();
            lp.width = dm.widthPixels;
            // Multiplies before dividing to keep integer precision. For example, a 720×300 image
            // on a 1080 px wide screen gives 300 * 1080 / 720 = 450 px.
            lp.height = originalHeight * lp.width / originalWidth;
            titlePager.setLayoutParams(lp);
        }

        LayoutInflater inflater = LayoutInflater.from(_this);
        ArrayList<View> mainPages = new ArrayList<View>();
        // Two images make two banner pages, which matches the % 2 in PageSwitchTask.
        int[] imgId = {
                R.drawable.led_title_img,
                R.drawable.led_title_img2
        };
        for (int i = 0; i < imgId.length; i++) {
            View view = inflater.inflate(R.layout.led_title_pager, null);
            ImageView imgView = (ImageView) view.findViewById(R.id.imgLedTitle);
            imgView.setBackgroundResource(imgId[i]);
            mainPages.add(view);
        }
        titlePager.setOnPageChangeListener(new TitlePageChangeListener(this));

        titlePagerAdapter = new TitlePagerAdapter(this, mainPages);
        titlePager.setAdapter(titlePagerAdapter);
        // Sets the hint dots for the starting banner page before the pager is moved to it.
        switchTitleTab(titleTab);
        titlePager.setCurrentItem(titleTab);
    }

    void switchTitleTab(int tab) {
        titleTab = tab;
        // Only indexes 0 and 1 change the hint dots. Any other value is stored in titleTab without
        // changing anything else.
        if (tab == 0) {
            titleHint1.setBackgroundResource(R.drawable.led_title_tab_focus);
            titleHint2.setBackgroundResource(R.drawable.led_title_tab_normal);
            invalidatePage(tab);
        } else if (tab == 1) {
            titleHint1.setBackgroundResource(R.drawable.led_title_tab_normal);
            titleHint2.setBackgroundResource(R.drawable.led_title_tab_focus);
            invalidatePage(tab);
        }
    }

    private void startTitleAutoScroll() {
        // Stops any running executor first, so repeated calls from onStart and switchTab never
        // leave two schedules flipping the banner.
        stopTitleAutoScroll();
        pageSwitchExecutor = Executors.newSingleThreadScheduledExecutor();
        // The first flip comes after 6 s and then every 6 s at a fixed rate, on the executor's own
        // thread.
        pageSwitchExecutor.scheduleAtFixedRate(new PageSwitchTask(), 6L, 6L, TimeUnit.SECONDS);
    }

    private void stopTitleAutoScroll() {
        // Does nothing when auto-scroll is not running. shutdownNow also interrupts a task that is
        // running.
        if (pageSwitchExecutor != null) {
            pageSwitchExecutor.shutdownNow();
            pageSwitchExecutor = null;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // A long press on the amount area shows the device version text. Returning true marks the
        // long press as handled.
        DialogUtil.showMessage(_this, Device.DEVICE_VERSION_SHOW_TEXT);
        return true;
    }

    @Override
    public boolean checkCanAutoPrintO2OOrder() {
        // Auto-printing is refused in two cases: connection type 3 with an amount entered, or
        // device.callType 0 together with callFor 3. For example, type 3 with amountEntered true
        // gives !(true) && … = false.
        return !((myApplication.getDeviceConfig().getConnectionType() == 3) && amountEntered) &&
                (device.callType != 0 || device.callFor != 3);
    }

    /**
     * 金额补齐两位小数
     */
    void completeAmountDecimals(String amount) {
        // Pads the amount to two decimals and shows it: "12" becomes "12.00", "12." becomes
        // "12.00", "12.5" becomes "12.50", and "12.50" is left as it is with no setText.
        int dotIndex = amount.indexOf(".");
        int length = amount.length();
        if (dotIndex != -1) {
            if (dotIndex + 1 == length) {
                String completed = amount + "00";
                amountBuffer = new StringBuffer(completed);
                amountText.setText(amountBuffer.toString());
            } else {
                dotIndex++;
                if (amount.substring(dotIndex).length() == 1) {
                    String completed = amount + "0";
                    amountBuffer = new StringBuffer(completed);
                    amountText.setText(amountBuffer.toString());
                }
            }
        } else {
            String completed = amount + ".00";
            amountBuffer = new StringBuffer(completed);
            amountText.setText(amountBuffer.toString());
        }
    }

    public void initInputViews() {
        amountLayout = (RelativeLayout) incomeInputView.findViewById(R.id.inputLayout);
        selectTypeLayout = (LinearLayout) incomeInputView.findViewById(R.id.linearLayoutSelectType);
        amountText = (TextView) incomeInputView.findViewById(R.id.textViewInputAmount);
        dateText = (TextView) incomeInputView.findViewById(R.id.textViewShowData);
        connectText = (TextView) incomeInputView.findViewById(R.id.textViewShowConnect);
        readCardText = (TextView) incomeInputView.findViewById(R.id.textViewShowReadCard);
        confirmReadCardIcon = (ImageView) incomeInputView.findViewById(R.id.imageViewConfirmReadCardIco);
        yuanText = (TextView) incomeInputView.findViewById(R.id.textViewYuanIco);
        // The confirm icon and the swipe gesture animation stay hidden until an amount is
        // confirmed or animated in.
        confirmReadCardIcon.setVisibility(View.GONE);
        splitButton = (Button) incomeInputView.findViewById(R.id.splitbutton);
        ((Button) incomeInputView.findViewById(R.id.btnLedMerchant)).setOnClickListener(this);
        swipeGestureView = (GifMovieView) incomeInputView.findViewById(R.id.swipeGesture);
        swipeGestureView.setVisibility(View.GONE);
        Date date = new Date();
        String dateStr;
        // Formats today's date for the date label. If formatting throws, the fallback uses Time in
        // GMT+8 without zero padding, so single-digit months and days show as one digit.
        try {
            dateStr = new SimpleDateFormat("yyyy-MM-dd").format(date);
        } catch (Exception e) {
            e.printStackTrace();
            Time time = new Time("GMT+8");
            time.setToNow();
            dateStr = time.year + "-" + (time.month + 1) + "-" + time.monthDay;
        }
        dateText.setText("日期：" + dateStr);
        readCardIcon = (ImageView) incomeInputView.findViewById(R.id.imageViewReadCardIco);
        readCardIcon2 = (ImageView) incomeInputView.findViewById(R.id.imageViewReadCardIco2);
        wechatTypeButton = (Button) incomeInputView.findViewById(R.id.buttonSelectWechatType);
        alipayTypeButton = (Button) incomeInputView.findViewById(R.id.buttonSelectAlipayType);
        readCardTypeButton = (Button) incomeInputView.findViewById(R.id.buttonSelectReadCardType);
        selectTypeIcon = (ImageView) incomeInputView.findViewById(R.id.selectTypeIco);
        selectTypeText = (TextView) incomeInputView.findViewById(R.id.selectTypeText);
        readCardTypeLayout = (RelativeLayout) incomeInputView.findViewById(R.id.relayoutSelectReadCardType);
        alipayTypeLayout = (RelativeLayout) incomeInputView.findViewById(R.id.relayoutSelectAlipayType);
        wechatTypeLayout = (RelativeLayout) incomeInputView.findViewById(R.id.relayoutSelectWechatType);
        tuituiShareButton = (Button) incomeInputView.findViewById(R.id.income_input_button_tuituishare);
        tuituiShareButton.setOnClickListener(this);
        connectStatusText = (TextView) incomeInputView.findViewById(R.id.tv_connect_status);
        t0CouponText = (TextView) incomeInputView.findViewById(R.id.tv_t0coupon);
        bindLayout = (RelativeLayout) incomeInputView.findViewById(R.id.layout_bind);
        wholeLayout = (RelativeLayout) incomeInputView.findViewById(R.id.layout_whole);
        // The amount area reacts to a long press (version text). Its click listener is removed
        // whenever the amount goes back to zero.
        amountLayout.setOnLongClickListener(this);
        bindLayout.setOnClickListener(this);
        t0CouponText.setOnClickListener(this);
        connectStatusText.setOnClickListener(this);
        amountText.addTextChangedListener(amountWatcher);
        // Reads the bound state early, so initAmount and changeInputState can choose between the
        // bind prompt and the amount area.
        deviceBound = isDeviceBound();
    }

    /**
     * 按屏幕尺寸调整输入区域
     */
    public void adjustInputLayout() {
        ViewGroup.LayoutParams lp = amountLayout.getLayoutParams();
        // A screen of at least 480×800 but smaller than 720×1280 in either dimension gets a 160 dp
        // amount area. A screen of at least 720×1280 keeps the layout height. For example, 540×960
        // gives 160 dp and 320×480 gives 110 dp.
        if (dm.widthPixels >= 480 && dm.heightPixels >= 800) {
            if (dm.widthPixels < 720 || dm.heightPixels < 1280) {
                lp.height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160.0F,
                        getResources().getDisplayMetrics()));
            }
        } else {
            lp.height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110.0F,
                    getResources().getDisplayMetrics()));
        }
        // Uses ≤ rather than <, so a 480×854 screen gets the 160 dp area and also the 10 sp type
        // label.
        if (dm.widthPixels <= 480 || dm.heightPixels <= 800) {
            selectTypeText.setTextSize(10.0F);
        }
        amountLayout.setLayoutParams(lp);
        RelativeLayout.LayoutParams typeLp = (RelativeLayout.LayoutParams) selectTypeLayout.getLayoutParams();
        // The type selection list always sits 80 dp above the bottom, whatever the screen size.
        typeLp.bottomMargin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80.0F,
                getResources().getDisplayMetrics()));
        selectTypeLayout.setLayoutParams(typeLp);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the active page's background work is stopped. On tab 0 that is the refresh timer
        // and the ApplicationInitializer handler.
        if (currentTab == tabOne) {
            stopTitleAutoScroll();
        } else {
            pauseInputPage();
        }
        LogUtil2.logInfo(traceTag, "onPause");
        // Auto-reconnect is stopped on every pause and restarted in onResume, unless onResume
        // sends the user to MachPublishInfoActivity.
        posManager.stopAutoReconnect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil2.logInfo(traceTag, "onStop");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs before onResume, so the input page is set up again, and its amount reset,
        // each time the activity comes back to the front.
        if (currentTab == tabZero) {
            resumeInputPage();
        } else if (currentTab == tabOne) {
            startTitleAutoScroll();
            manageBlutoothConnection(3, null);
        }
        LogUtil2.logInfo(traceTag, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil2.logInfo(traceTag, "onResume1");
        // When device.callType is 0 and callFor is 3, the publish info screen opens and
        // auto-reconnect is not restarted.
        if (device.callType == 0 && device.callFor == 3) {
            startActivity(MachPublishInfoActivity.class);
        } else {
            posManager.startAutoReconnect();
        }
    }

    private void resumeInputPage() {
        BaseActivity.USAGE_TYPE = 1;
        Log.d("LEPOS", "IncomeInputActivity onResume");
        // Cleared before initAmount, so the reset styling and the coupon and hint states start
        // from "no amount".
        amountEntered = false;
        deviceBound = isDeviceBound();
        // Legacy POS devices are driven through PosManager with posStateHandler.
        // ApplicationInitializer is stopped and released for them, and auto-connect is turned off.
        if (PosDevConfig.getInstance().isLegacyPosDevice()) {
            posManager.bindHandler(posStateHandler);
            ApplicationInitializer.stop();
            ApplicationInitializer.release();
            myApplication.getDeviceConfig().setAutoConnect(false);
        } else {
            // Other devices go through ApplicationInitializer, which is initialized with the
            // stored device config and started with deviceStateHandler as its state handler.
            manageBlutoothConnection(2, null);
            ApplicationInitializer.init(myApplication.getDeviceConfig(), myApplication);
            // Auto-connect is turned on only after a reader was bound and the connection type is 3.
            // Otherwise the stored setting is left unchanged.
            if (ChooseConnectTypeActivity.bindSucceeded) {
                if (myApplication.getDeviceConfig().getConnectionType() == 3) {
                    myApplication.getDeviceConfig().setAutoConnect(true);
                }
            }
            ApplicationInitializer.setStateHandler(deviceStateHandler);
            ApplicationInitializer.start();
        }
        // Every resume of the input page throws away any typed amount and shows 0.00.
        initAmount();
        // The old timer and task are cancelled before new ones are made, so only one 300 ms
        // refresh loop runs.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        refreshTimer = new Timer();
        refreshTask = new RefreshTimerTask(this);
        // RefreshTimerTask runs on the Timer's background thread, first after 300 ms and then
        // every 300 ms.
        refreshTimer.schedule(refreshTask, 300L, 300L);
        adjustInputLayout();
        LogUtil2.logInfo(logTag, "init from plug resumePagerInput");
        // The stored pay type is applied after the layout change, and then the coupon label is
        // shown or hidden for that type.
        refreshPayType();
        refreshCouponVisibility();
    }

    private void pauseInputPage() {
        // Detaches ApplicationInitializer's handler, so it no longer delivers messages to this
        // page while it is paused.
        ApplicationInitializer.setHandler(null);
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    /**
     * 设置收款方式
     */
    final void refreshPayType() {
        // Reloads the per-user pay type, default 1 (card), into the static field. The branches
        // compare it with tabOne and tabTwo, whose values 1 and 2 also serve as pay type codes.
        payType = settingsForNormal.getInt(
                "payType_" + myApplication.getUserInfo().getUserName(), tabOne);
        // Card mode shows the connection status, refreshes the coupon label, and picks icons and
        // hint text by bound state and amountEntered.
        if (payType == tabOne) {
            selectTypeIcon.setBackgroundResource(R.drawable.icon_swipe_card_normal);
            selectTypeText.setText(getString(R.string.swipe_pay));
            connectStatusText.setVisibility(View.VISIBLE);
            refreshCouponVisibility();
            readCardText.setText(getString(R.string.swipe_pay));
            readCardIcon.setImageResource(R.drawable.icon_swipe_card_small);
            connectText.setText(String.format(getString(R.string.you_have_chosen),
                    getString(R.string.swipe_pay)));
            refreshCouponStyle(amountEntered);
            // When bound, the second icon switches to the blue card icon once an amount is
            // entered. When unbound, it shows a not-connected icon and the bind request.
            if (deviceBound) {
                readCardIcon2.setImageResource(R.drawable.icon_swipe_card_small);
                readCardText.setText(String.format(getString(R.string.you_have_chosen),
                        getString(R.string.swipe_pay)));
                if (amountEntered) {
                    readCardIcon2.setImageResource(R.drawable.icon_swip_card_normal_blue);
                }
            } else {
                readCardIcon2.setImageResource(R.drawable.icon_pos_not_connected_white);
                readCardText.setText(getString(R.string.please_bind_device));
            }
            refreshConnectStatus();
            // Without an amount, the "you have chosen" line and the small icon are shown. With an
            // amount, the read-card hint pair is shown instead.
            if (!amountEntered) {
                setReadCardHintVisibility(View.INVISIBLE);
            } else {
                setReadCardHintVisibility(View.VISIBLE);
            }
        } else if (payType == tabTwo) {
            selectTypeIcon.setBackgroundResource(R.drawable.icon_wechat_pay_normal);
            selectTypeText.setText(getString(R.string.wechat_pay));
            connectStatusText.setVisibility(View.GONE);
            t0CouponText.setVisibility(View.GONE);
            readCardIcon.setImageResource(R.drawable.icon_wechat_pay_small);
            readCardIcon2.setImageResource(R.drawable.icon_wechat_pay_small);
            connectText.setText(String.format(getString(R.string.you_have_chosen),
                    getString(R.string.wechat_pay)));
            // With no amount, the chosen-type line turns gray and the read-card hint stays hidden.
            if (!amountEntered) {
                connectText.setTextColor(Color.GRAY);
                setReadCardHintVisibility(View.INVISIBLE);
            } else {
                readCardText.setText(getString(R.string.wechat_pay));
                setReadCardHintVisibility(View.VISIBLE);
            }
        } else if (payType == 3) {
            selectTypeText.setText(getString(R.string.ali_pay));
            connectStatusText.setVisibility(View.GONE);
            t0CouponText.setVisibility(View.GONE);
            // An "alipay_status" of "0" switches to the disabled Alipay icons. The default "-1"
            // means a missing value counts as enabled.
            if (settingsForNormal.getString("alipay_status", "-1").equals("0")) {
                selectTypeIcon.setBackgroundResource(R.drawable.icon_ali_pay_normal_unable);
                readCardIcon.setImageResource(R.drawable.icon_ali_pay_small_unable);
                readCardIcon2.setImageResource(R.drawable.icon_ali_pay_small_unable);
            } else {
                selectTypeIcon.setBackgroundResource(R.drawable.icon_ali_pay_normal);
                readCardIcon.setImageResource(R.drawable.icon_ali_pay_small);
                readCardIcon2.setImageResource(R.drawable.icon_ali_pay_small);
            }

            connectText.setText(String.format(getString(R.string.you_have_chosen),
                    getString(R.string.ali_pay)));
            if (!amountEntered) {
                connectText.setTextColor(Color.GRAY);
                setReadCardHintVisibility(View.INVISIBLE);
            } else {
                readCardText.setText(getString(R.string.ali_pay));
                setReadCardHintVisibility(View.VISIBLE);
                // Once an amount is entered, the second icon becomes the white Alipay icon, even
                // when the disabled icons were set above.
                readCardIcon2.setImageResource(R.drawable.icon_alipay_small_white);
            }
        } else {
            // Any other stored value is only logged, and the views keep their previous state.
            LogUtil2.logInfo(logTag, "payType changed");
        }
    }

    /**
     * 初始化金额显示
     */
    final void initAmount() {
        LogUtil2.logInfo(traceTag, " initAmount ");
        // The display restarts at "0.00", the same text onKeyInput treats as an empty entry.
        amountBuffer = new StringBuffer("0.00");
        yuanText.setTextColor(getResources().getColor(R.color.text_grey0));
        amountText.setTextColor(getResources().getColor(R.color.deep_blue));
        // Aligning to the parent's right skips the margin animation, because only the other
        // alignment calls startAmountAnimation.
        changeAmountPlace(amountText, RelativeLayout.ALIGN_PARENT_RIGHT);
        dateText.setTextColor(Color.GRAY);
        amountText.setText(amountBuffer.toString());
        LogUtil2.logInfo(logTag, "changing from init ");
        // Shows either the bind prompt or the amount area for the current pay type before the
        // amount styling is reset.
        changeInputState(deviceBound);
        try {
            // The buffer was just set to "0.00", so the parse gives 0 and the reset branch runs:
            // plain background, no click listener, and hidden gesture and confirm icon.
            double value = Double.parseDouble(amountBuffer.toString());
            Double da = Double.valueOf(value);
            if (da > 0) {
                lastInputTime = System.currentTimeMillis();
            } else {
                amountEntered = false;
                amountLayout.setBackgroundResource(R.drawable.income_input);
                amountLayout.setPadding(0, 0, 0, 0);
                confirmReadCardIcon.setVisibility(View.GONE);
                amountLayout.setOnClickListener(null);
                hideSwipeGesture();
            }
            refreshPayType();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        // Closes the power confirm dialog, if one is open, so it does not outlive the activity
        // window.
        if (powerConfirmDialog != null) {
            powerConfirmDialog.dismiss();
            powerConfirmDialog = null;
        }
        // Shuts down the banner executor so its thread stops with the activity.
        stopTitleAutoScroll();
        Log.d("LEPOS", "IncomeInputActivity onDestroy");
        super.onDestroy();
        LogUtil2.logInfo(traceTag, "onDestroy");
    }

    public void initListeners() {
        initData();
        initKeyboard();
    }

    public void onKeyInput(int keyCode) {
        String keyStr;
        // With card mode unbound, the bind prompt covers the amount area. The first key press
        // reveals the amount area.
        if(!deviceBound&&bindLayout.getVisibility()==View.VISIBLE){
            changeInputState(true);
        }
        if (keyCode == InputKeys.KEY_DEL) {
            // Deleting on an empty "0.00" changes nothing. When unbound, the bind prompt is shown
            // again.
            if ("0.00".equals(amountBuffer.toString())) {
                amountBuffer = new StringBuffer("0.00");
                if(!deviceBound) {
                    changeInputState(deviceBound);
                }
                return;
            }
            if (amountBuffer != null && amountBuffer.length() > 0) {
                // Removes one character. For example, "12.5" becomes "12." and "5" becomes "",
                // which the next check turns back into "0.00".
                amountBuffer.deleteCharAt(amountBuffer.length() - 1);
            }
            if (amountBuffer.length() == 0) {
                amountBuffer.append("0.00");
                if(!deviceBound) {
                    changeInputState(deviceBound);
                }
            }

        } else if (keyCode == InputKeys.KEY_00) {
            // "00" on a zero amount is ignored. Otherwise it is checked as one two-character
            // append: "12" becomes "1200" and "12." becomes "12.00", but "12.3" plus "00" is
            // rejected for having three decimals.
            Double da = Double.valueOf(Double.parseDouble(amountBuffer.toString()));
            if (da == 0) {
                return;
            }
            appendInput("00", amountBuffer + "00");
        } else {
            // Treats the key code as a character code, so the digit and dot keys have to map to
            // those characters for the text to be valid.
            keyStr = Character.toString((char) keyCode);
            // From "0.00", a digit replaces the whole buffer, so "5" gives "5". A dot keeps
            // "0.00", and appendInput then rejects "0.00." because the text after the first dot
            // contains another dot.
            if ("0.00".equals(amountBuffer.toString())
                    && !keyStr.equals(".")) {
                amountBuffer = new StringBuffer("");
            }
            appendInput(keyStr, amountBuffer + keyStr);
        }

        amountText.setText(amountBuffer.toString());
        LogUtil2.logInfo(logTag, "set yuan big");
        // A buffer ending in a dot, such as "12.", still parses as 12.0. If parsing throws,
        // refreshPayType is skipped.
        try {
            double value = Double.parseDouble(amountBuffer.toString());
            Double da = Double.valueOf(value);
            if (da > 0) {
                lastInputTime = System.currentTimeMillis();
            } else {
                // A zero amount brings back the reset look: no click-to-confirm, gesture hidden,
                // default colors, and the amount aligned right with large yuan text.
                amountEntered = false;
                amountLayout.setBackgroundResource(R.drawable.income_input);
                amountLayout.setPadding(0, 0, 0, 0);
                amountLayout.setOnClickListener(null);
                hideSwipeGesture();
                confirmReadCardIcon.setVisibility(View.GONE);
                yuanText.setTextColor(getResources().getColor(R.color.text_grey0));
                amountText.setTextColor(getResources().getColor(R.color.deep_blue));
                changeAmountPlace(amountText, RelativeLayout.ALIGN_PARENT_RIGHT);
                dateText.setTextColor(Color.GRAY);
            }
            refreshPayType();
        } catch (Exception e) {
        }
    }

    /**
     * 校验输入后的金额格式（最多两位小数、金额小于一千万）再追加按键
     */
    public void appendInput(String keyStr, String input) {
        // Case "0" + key: "05" replaces the buffer with "5", and "0." appends the dot, so a
        // leading zero is only kept before a dot.
        if (input.length() == 2
                && ("" + input.charAt(0)).equals("0")) {
            String key = "" + input.charAt(1);
            if (key.equals(".")) {
                amountBuffer.append(key);
            } else {
                amountBuffer = new StringBuffer(key);
            }
        } else if (!("" + input.charAt(0)).equals(".")
                && (input.indexOf(".") == -1
                || (((input.substring(input.indexOf(".") + 1)
                .indexOf(".") == -1) && (input.substring(input
                .indexOf(".") + 1).length() <= 2) && (!(input
                .substring(0, input.indexOf(".")).length() == 1 && input
                .substring(0, input.indexOf(".")).equals("0")) || !input
                .substring(input.indexOf(".") + 1, input.length())
                .equals("00")))))) {
            // Amounts of 10,000,000 or more are refused. For example, "9999999" followed by "9"
            // gives 99999999 and is dropped, so the integer part is at most 7 digits.
            try {
                double value = Double.parseDouble(input);
                if (value >= 10000000) {
                    return;
                }
            } catch (Exception e) {
            }
            // Only the key text is appended to the existing buffer. The whole candidate string is
            // used just for validation.
            amountBuffer.append(keyStr);
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        LogUtil2.logInfo(logTag, "viewId=" + v.toString());
        switch (vid) {
            case R.id.layoutShakeCoupon:
                // The three shake entries query the H5 page info with types "1", "2" and "3".
                // handleH5PageInfo later decides between editing an existing page and creating
                // one.
                if (isAuthorized()) {
                    queryH5PageInfo("1");
                }
                break;
            case R.id.btnMyShop:
                startActivity(MyShopActivity.class);
                break;
            case R.id.btnDeviceManager:
                startActivity(DeviceManagerActivity.class);
                break;
            // Tapping the amount area starts payment with the current amount.
            case R.id.inputLayout:
                onAmountConfirm();
                break;
            case R.id.layout_bind:
                startConnectActivity();
                break;
            case R.id.tv_t0coupon: {
                showT0CouponDialog();
                break;
            }
            case R.id.tv_connect_status:
                LogUtil2.logInfo(logTag, "isDeviceConnected=" + deviceConnected);
                // The status label opens the connect screen only while no reader is known to be
                // connected.
                if (!deviceConnected)
                    startConnectActivity();
                break;
            case R.id.income_input_button_tuituishare:
                startTuitui("0");
                break;
            case R.id.relayoutSelectWechatType:
                selectWechatPay();
                break;
            case R.id.buttonSelectWechatType:
                selectWechatPay();
                break;
            case R.id.relayoutSelectAlipayType:
                selectAlipay();
                break;
            case R.id.buttonSelectAlipayType:
                selectAlipay();
                break;
            case R.id.relayoutSelectReadCardType:
                selectReadCard();
                break;
            case R.id.buttonSelectReadCardType:
                selectReadCard();
                break;
            case R.id.imageButton1:
                onKeyClick(InputKeys.KEY_1);
                break;
            case R.id.imageButton2:
                onKeyClick(InputKeys.KEY_2);
                break;
            case R.id.imageButton3:
                onKeyClick(InputKeys.KEY_3);
                break;
            case R.id.imageButton4:
                onKeyClick(InputKeys.KEY_4);
                break;
            case R.id.imageButton5:
                onKeyClick(InputKeys.KEY_5);
                break;
            case R.id.imageButton6:
                onKeyClick(InputKeys.KEY_6);
                break;
            case R.id.imageButtonDel:
                onKeyClick(InputKeys.KEY_DEL);
                break;
            case R.id.imageButton7:
                onKeyClick(InputKeys.KEY_7);
                break;
            case R.id.imageButton8:
                onKeyClick(InputKeys.KEY_8);
                break;
            case R.id.imageButton9:
                onKeyClick(InputKeys.KEY_9);
                break;
            case R.id.imageButtonDot:
                onKeyClick(InputKeys.KEY_DOT);
                break;
            case R.id.imageButton0:
                onKeyClick(InputKeys.KEY_0);
                break;
            case R.id.imageButton00:
                onKeyClick(InputKeys.KEY_00);
                break;
            case R.id.btnLedMerchant:
                startTPlus0();
                break;
            case R.id.splitbutton:
                // The split button toggles the pay type list. Choosing a type or pressing any key
                // hides it again.
                if (selectTypeLayout.isShown()) {
                    selectTypeLayout.setVisibility(View.GONE);
                } else {
                    selectTypeLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.layoutTitleBarLeft:
            case R.id.topBar_left_bt:
                finish();
                break;
            case R.id.layoutTitleBarRight:
            case R.id.topBar_right_bt:
                onLedInfoClick();
                break;
            case R.id.layoutPublishAd: {
                // Clears fromPublishAd, so a successful ledCheckOpen answer from this click opens
                // the publish list instead of syncing data.
                fromPublishAd = false;
                DialogUtil.showProgressDialog(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
                new ReflectInvokeThread(device, commHandler, "ledCheckOpen", myApplication.getUserInfo().getMerchantId()).start();
            }
            break;
            case R.id.layoutPublishHongbao:
                if (isAuthorized()) {
                    // Only a main account, flag "1", may open the red packet list. Other accounts
                    // get an alert.
                    if (!myApplication.getUserInfo().getMainAccountFlag().equals("1")) {
                        DialogUtil.showAlert(context, "您不是商户主账号，暂时无法使用此功能。");
                    } else {
                        startActivity(HongBaoListActivity.class);
                    }
                }
                break;
            case R.id.layoutShakeActivities: {
                if (isAuthorized()) {
                    queryH5PageInfo("2");
                }
            }
            break;
            case R.id.layoutShakeStore:
                if (isAuthorized()) {
                    queryH5PageInfo("3");
                }
                break;
            default:
                break;
        }
    }

    private void onLedInfoClick() {
        // The Led info screen requires an uploaded photo first, and then a merchant that is open
        // for payment. Otherwise the matching setup screen opens.
        if (!myApplication.getUserInfo().isPhotoUploaded()) {
            startUploadPhoto();
        } else {
            if (!checkMerchIsOpenPay()) {
                gotoMerchDataHome(PaymentType.SWIP_CARD_PAY);
            } else {
                startActivity(MachShangHuiBaoInfoActivity.class);
            }
        }
    }

    private void startUploadPhoto() {
        Intent intent = new Intent();
        intent.setClass(this, BaseUploadPhotoActivity.class);
        // CLEAR_TOP removes activities above an existing BaseUploadPhotoActivity instead of
        // stacking a new copy; uploadType 1 is passed along.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("uploadType", 1);
        startActivity(intent);
    }

    private void openTitleInfoPage() {
        // The web page to open is passed through MachInfoWebViewActivity's static url and
        // titleName, so they have to be set before startActivity.
        if (titleTab == 0) {
            MachInfoWebViewActivity.url = (Device.ABOAT_LESHUA_SHANGHUIBAO);
            MachInfoWebViewActivity.titleName = "商惠宝";
            startActivity(MachInfoWebViewActivity.class);
        } else if (titleTab == 1) {
            MachInfoWebViewActivity.url = (Device.ABOAT_LESHUA_IBEACON);
            MachInfoWebViewActivity.titleName = "云付Ibeacon";
            startActivity(MachInfoWebViewActivity.class);
        }
    }

    @Override
    public void onTitleClick() {
        openTitleInfoPage();
    }

    private void onAmountConfirm() {
        double input;
        try {
            // An amount that fails to parse is treated as 0 and still stored in the order info.
            input = Double.parseDouble(amountBuffer.toString());
        } catch (Exception e) {
            LogUtil2.logInfo("IncomeInput", "exception=" + e.toString());
            input = 0;
        }
        myApplication.getOrderInfo().setAmount(input);
        // A latitude or longitude of -1, or one equal to LocationUtil's default, counts as
        // unknown. Payment stops at a location hint dialog.
        if (LocationUtil.getLatitude() == -1
                || LocationUtil.getLongitude() == -1
                || LocationUtil.getLatitude() == LocationUtil.DEFAULT_LATITUDE
                || LocationUtil.getLongitude() == LocationUtil.DEFAULT_LONGITUDE) {
            CommonChooseDialog locationHintDialog = new CommonChooseDialog(
                    this, R.layout.not_open_local_dialog,
                    new LocationHintCallback(this), "提示", null,
                    getString(R.string.can_not_get_location), null, null);
            locationHintDialog.show();
        } else {
            // Merchants with the KTV flag "1" always go through the KTV info dialog first,
            // whatever the pay type. Any previous dialog is dismissed so only one stays open.
            if (myApplication.getUserInfo().getWindsorKtvFlag().equals("1")) {
                if (ktvInfoDialog != null) {
                    ktvInfoDialog.dismiss();
                    ktvInfoDialog = null;
                }
                ktvInfoDialog = new InputWindsorKtvInfoDialog(_this,
                        new KtvInfoCallback(this), myApplication);
                ktvInfoDialog.show();
            } else {
                // WeChat and Alipay request an order id only when the merchant is open for
                // payment. A forbidden Alipay account stops at checkAlipayForbidden's dialog.
                if (payType == tabTwo || payType == 3) {
                    if (payType == 3) {
                        if (checkAlipayForbidden()) {
                            return;
                        }
                    }
                    if (checkMerchIsOpenPay()) {
                        DialogUtil.showProgressDialog(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
                        new ReflectInvokeThread(device, commHandler, "getMachOrderId", myApplication.getOrderInfo().getAmount()).start();
                    }
                } else {
                    // Card payments check, in order: bound, cached connection, connection type 2
                    // or 3, merchant open (if not, the read-card ad status is queried), and live
                    // PosManager connection. Only then is the order id requested.
                    if (!deviceBound) {
                        showBindDeviceDialog();
                    } else if (!deviceConnected) {
                        DialogUtil.showConfirmDialog(_this, "未连接上蓝牙设备", new BluetoothDisconnectCallback(this));
                    } else {
                        if (myApplication.getDeviceConfig().getConnectionType() == 2
                                || myApplication.getDeviceConfig().getConnectionType() == 3) {
                            if (!checkMerchIsOpenPay()) {
                                DialogUtil.showProgressDialog(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
                                new ReflectInvokeThread(device, commHandler, "queryUserOpenReadCardAdStatue", myApplication.getUserInfo().getUserName()).start();
                            } else if (!posManager.isCurrentConnected()) {
                                DialogUtil.showConfirmDialog(_this, "未连接上蓝牙设备", new BluetoothDisconnectCallback(this));
                            } else {
                                DialogUtil.showProgressDialog(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
                                new ReflectInvokeThread(device, commHandler, "getMachOrderId", myApplication.getOrderInfo().getAmount()).start();
                            }
                        } else {
                            // Connection types other than 2 and 3 do nothing here except reset the
                            // usage type.
                            BaseActivity.USAGE_TYPE = 1;
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On tab 0 only Back does anything, showing the exit dialog, yet every key is reported as
        // handled. On tab 1 any key press closes the activity.
        if (currentTab == tabZero) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                DialogUtil.showExitDialog(this, this, device, deviceIndex);
            }
        } else {
            finish();
        }
        return true;
    }

    private void queryH5PageInfo(String type) {
        // pendingType is stored before the call, so the answer handled in handleH5PageInfo is read
        // against this type.
        pendingType = type;
        DialogUtil.showProgressDialog(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
        new ReflectInvokeThread(device, commHandler, "wechatShakeQueryH5PageInfo", myApplication.getUserInfo().getMerchantId(), type).start();
    }

    @Override
    public void handleCommand(ApiResult result) {
        // The order id handlers are wrapped because handleOrderId declares Exception. A failure is
        // only printed and no dialog appears.
        if (result.isCommand("getMachOrderId")) {
            try {
                handleOrderId(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (result.isCommand("getWechatPayTdCode")) {
            handlePayTdCode(result);
        } else if (result.isCommand("queryUserOpenReadCardAdStatue")) {
            if (result.getRetCode() == 0) {
                QueryUserOpenReadCardAdStatueResultBean resultBean = (QueryUserOpenReadCardAdStatueResultBean) result.getResultObject();
                // Action "2" treats actionContent as a web address to open. Any other action shows
                // actionContent as an alert.
                if (resultBean.getAction().equals("2")) {
                    MachInfoWebViewActivity.url = resultBean.getActionContent();
                    startActivity(MachInfoWebViewActivity.class);
                } else {
                    DialogUtil.showAlert(context, resultBean.getActionContent());
                }
            } else {
                DialogUtil.showErrorResult(context, result);
            }
        } else if (result.isCommand("getAlipayPayTdCode")) {
            // Alipay codes go through the same handler as WeChat codes and end on
            // WechatPayMainActivity.
            handlePayTdCode(result);
        } else if (result.isCommand("queryTuituiMsgCount")) {
            bottomBar.setTuituiMsgCount(_this, myApplication.getTuituiMsgCount());
        } else if (result.isCommand("getWinddorKTVOrderId")) {
            try {
                handleOrderId(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (result.isCommand("updateWechatGoodsType")) {
            handleUpdateWechatGoodsType(result);
        } else if (result.isCommand("queryO2OOrderCount")) {
            bottomBar.setO2OOrderCount(_this, myApplication.getO2OOrderCount());
        } else if (result.isCommand("onBaiduPushMessage")) {
            String message = result.getValue("showMessage");
            // A newer push message replaces any push dialog that is still showing, so they do not
            // stack.
            if (broadcastDialog != null) {
                broadcastDialog.dismiss();
            }
            broadcastDialog = new CommonChooseDialog(_this,
                    R.layout.choose_dialog_with_title,
                    new DealListHandler(this), "提示", null, message, "确定", "取消");
            broadcastDialog.show();
        } else if (result.isCommand("sendWuHaoLingTransactionSign")) {
            if (result.getRetCode() == 0) {
                if (signDialog != null) {
                    signDialog.dismiss();
                }
                DialogUtil.showToast(context, "提交成功");
            } else {
                DialogUtil.showErrorResult(_this, result);
            }
        } else if (result.isCommand("ledCheckOpen")) {
            // retCode 0 records state 1 and either syncs data or opens the publish list. retCodes
            // -4 to -1 record state 2 and still open the list. Any other code shows the error.
            if (result.getRetCode() == 0) {
                ledCheckState = 1;
                if (fromPublishAd) {
                    DialogUtil.showProgressDialog(context, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
                    DataSyncUtil.syncData(myApplication, _this, commHandler, 3);
                } else {
                    startActivity(ShangHuiBaoPublishListActivity.class);
                }
            } else if (result.getRetCode() >= -4 && result.getRetCode() <= -1) {
                ledCheckState = 2;
                startActivity(ShangHuiBaoPublishListActivity.class);
            } else {
                DialogUtil.showErrorResult(context, result);
            }
        } else if (result.isCommand("hongbaoQueryHongbaoStatisticsTotal")) {
            if (result.getRetCode() == 0) {
                handleHongbaoStatistics(result);
            } else {
                DialogUtil.showErrorResult(context, result);
            }
        } else if (result.isCommand("queryLedStatisticsData")) {
            if (result.getRetCode() == 0) {
                handleLedStatistics(result);
            } else {
                DialogUtil.showErrorResult(context, result);
            }
        } else if (result.isCommand("wechatShakeQueryH5PageInfo")) {
            if (result.getRetCode() == 0) {
                handleH5PageInfo(result);
            } else {
                DialogUtil.showErrorResult(context, result);
            }
        } else if (result.isCommand("queryQuickenLoansStatus")) {
            // Only queryQuickenLoansStatus is passed on to the base class. Commands not listed
            // here are ignored.
            super.handleCommand(result);
        }
    }

    private void handleH5PageInfo(ApiResult result) {
        H5PageList h5PageList = (H5PageList) result.getResultObject();
        // A null list does nothing. A non-empty list whose first page has no page id also does
        // nothing.
        if (h5PageList != null) {
            if (h5PageList.getData() != null && h5PageList.getData().size() > 0) {
                H5PageInfo h5PageInfo = (H5PageInfo) h5PageList.getData().get(0);
                if (h5PageInfo != null && !TextUtils.isEmpty(h5PageInfo.getPageId())) {
                    // An existing page means edit mode: "3" opens the cloud store for the
                    // merchant, "2" needs a link URL, and "1" opens the coupon preview.
                    if (pendingType.equals("3")) {
                        openCloudStore(true);
                    } else if (pendingType.equals("2")) {
                        if (h5PageInfo != null && h5PageInfo.getContent() != null
                                && !TextUtils.isEmpty(h5PageInfo.getContent().getLinkURL())) {
                            openShakeActivities(true, h5PageInfo.getContent().getLinkURL());
                        } else {
                            DialogUtil.showToast(context, "网络数据异常！");
                        }
                    } else if (pendingType.equals("1")) {
                        openCouponPage(true);
                    }
                }
            } else {
                // An empty list means no page exists yet, so the create screen for the pending
                // type opens.
                if (pendingType.equals("3")) {
                    openCloudStore(false);
                } else if (pendingType.equals("2")) {
                    openShakeActivities(false, "");
                } else if (pendingType.equals("1")) {
                    openCouponPage(false);
                }
            }
        }
    }

    private void openShakeActivities(boolean isEdit, String linkURL) {
        if (isEdit) {
            if (!TextUtils.isEmpty(linkURL) && !linkURL.startsWith("http")) {
                linkURL = "http://" + linkURL;
            }
            MachInfoWebViewActivity.url = linkURL;
            MachInfoWebViewActivity.titleName = "摇一摇发活动";
            Intent intent = new Intent();
            intent.setClass(this, MachInfoWebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("isSuccess", true);
            intent.putExtra("h5PageType", "2");
            startActivity(intent);
        } else {
            startActivity(CouponCustomPageActivity.class);
        }
    }

    private void openCloudStore(boolean isEdit) {
        if (isEdit) {
            String merchantID = myApplication.getUserInfo().getMerchantId();
            // The web page is the cloud store address with merchant_id added as a query parameter.
            MachInfoWebViewActivity.url = MachInfoWebViewActivity.WECHAT_SHAKE_CLOUD_STORE
                    + "?merchant_id=" + merchantID;
            Intent intent = new Intent();
            intent.setClass(this, MachInfoWebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("isSuccess", true);
            intent.putExtra("h5PageType", "3");
            startActivity(intent);
        } else {
            startActivity(CouponCloudStoreActivity.class);
        }
    }

    private void openCouponPage(boolean isNetShow) {
        // isNetShow true opens the preview of the page stored on the server. Otherwise the coupon
        // publish screen opens.
        if (isNetShow) {
            Intent intent = new Intent();
            intent.setClass(this, CouponPreviewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("isNetShow", true);
            startActivity(intent);
        } else {
            startActivity(CouponPublishActivity.class);
        }
    }

    private void handleLedStatistics(ApiResult result) {
        if (result.getRetCode() == 0) {
            LedStatisticsBean bean = (LedStatisticsBean) result.getResultObject();
            // 保存查询到的商惠宝统计数据
            settingsForNormal.edit().putInt("ledStatistics_count_" +
                    myApplication.getUserInfo().getMerchantId(), bean.getquery_result().getcount()).commit();
            loadLedStatistics();
        }
    }

    private void handleHongbaoStatistics(ApiResult result) {
        if (result.getRetCode() == 0) {
            HongbaoStatisticsBean bean = (HongbaoStatisticsBean) result.getResultObject();
            // 保存查询到的红包发放统计数据
            settingsForNormal.edit().putString("hongbaoStatistics_total_"
                    + myApplication.getUserInfo().getUserName(), bean.getTotal()).commit();
            settingsForNormal.edit().putString("hongbaoStatistics_gived_"
                    + myApplication.getUserInfo().getUserName(), bean.getGived()).commit();
            loadHongbaoStatistics();
        }
    }

    private void loadLedStatistics() {
        // Reads the stored count back, with 0 if none was saved.
        int ledStatistics_count = settingsForNormal.getInt("ledStatistics_count_" +
                myApplication.getUserInfo().getMerchantId(), 0);
    }

    private void loadHongbaoStatistics() {
        // Reads both stored values back, with "0" for either if missing.
        String hongbaoStatistics_total = settingsForNormal.getString("hongbaoStatistics_total_" +
                myApplication.getUserInfo().getUserName(), "0");
        String hongbaoStatistics_gived = settingsForNormal.getString("hongbaoStatistics_gived_" +
                myApplication.getUserInfo().getUserName(), "0");
    }

    private void handleUpdateWechatGoodsType(ApiResult result) {
        if (result.getRetCode() == 0) {
            // After the goods type is saved, KTV merchants request a KTV order id with room number
            // and KTV location. Everyone else requests a normal order id.
            if (myApplication.getUserInfo().getWindsorKtvFlag().equals("1")) {
                DialogUtil.showProgressDialog(_this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
                new ReflectInvokeThread(device, commHandler, "getWinddorKTVOrderId", myApplication.getOrderInfo().getAmount(),
                        myApplication.getOrderInfo().getKtvLongitude(), myApplication.getOrderInfo().getKtvLatitude(),
                        myApplication.getOrderInfo().getKtvRoomNum()).start();
            } else {
                DialogUtil.showProgressDialog(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
                new ReflectInvokeThread(device, commHandler, "getMachOrderId", myApplication.getOrderInfo().getAmount()).start();
            }
        } else {
            DialogUtil.showErrorResult(_this, result);
        }
    }

    private void handlePayTdCode(ApiResult result) {
        if (result.getRetCode() == 0) {
            GetWechatPayTdCodeResultBean tdCode = (GetWechatPayTdCodeResultBean) result.getResultObject();
            // A missing or empty td code is shown as a busy-system alert, even when retCode is 0.
            if (tdCode == null || tdCode.getTd_code() == null || tdCode.getTd_code().equals("")) {
                DialogUtil.showAlert(_this, "系统繁忙!");
            } else {
                myApplication.setPayTdCodeResult(tdCode);
                startActivity(WechatPayMainActivity.class);
            }
        } else
            DialogUtil.showErrorResult(_this, result);
    }

    private void handleOrderId(ApiResult result) throws Exception {
        // Dismisses the progress dialog first, so every outcome below starts without it.
        DialogUtil.dismissProgressDialog();
        if (result.getRetCode() == 0) {
            String tipType = result.getValue("unionpay_5command_tip_type");
            // An empty tip type ends the flow here: no dialog and no next call.
            if (!TextUtils.isEmpty(tipType)) {
                // For card payments, a tip type other than "0" stops the payment with a dialog.
                // "1" opens the sign dialog, reused and given the new message, and "2" to "4" open
                // the rates hint. Other values show nothing.
                if (payType == tabOne
                        && !tipType.equals("0")) {
                    String tipMsg = result.getValue("unionpay_5command_tip_msg");
                    if (tipType.equals("1")) {
                        if (signDialog == null) {
                            signDialog = new WuHaoLingSignDialog(this,
                                    commHandler, myApplication, tipMsg, device);
                        } else {
                            signDialog.setMessage(tipMsg);
                        }
                        signDialog.show();
                    } else if (tipType.equals("2") || tipType.equals("3")
                            || tipType.equals("4")) {
                        if (ratesHintDialog == null) {
                            ratesHintDialog = new WuHaoLingRatesHintDialog(this,
                                    tipMsg);
                        } else {
                            ratesHintDialog.setMessage(tipMsg);
                        }
                        ratesHintDialog.show();
                    }
                } else {
                    // The order id is saved in the order info and in the param map as
                    // "match_order_id" before any pay type continues.
                    String id = result.getValue("pay_order_id");
                    myApplication.getOrderInfo().setOrderId(id);
                    myApplication.getParamMap().put("match_order_id", id);
                    // WeChat and Alipay then request a td code with the order id and the current
                    // coordinates as text. Card payment records the deal mode and opens the card
                    // reading screen.
                    if (payType == tabTwo) {
                        DialogUtil.showProgressDialog(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
                        new ReflectInvokeThread(device, commHandler, "getWechatPayTdCode", id,
                                LocationUtil.getLatitudeText(), LocationUtil.getLongitudeText()).start();
                    } else if (payType == 3) {
                        DialogUtil.showProgressDialog(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
                        new ReflectInvokeThread(device, commHandler, "getAlipayPayTdCode", id,
                                LocationUtil.getLatitudeText(), LocationUtil.getLongitudeText()).start();
                    } else {
                        BaseActivity.USAGE_TYPE = 1;
                        saveDealMode();
                        Intent intent = new Intent(this,
                                ReadCardAndPasswordActivity.class);
                        intent.putExtra("t0_flag", true);
                        startActivityForResult(intent, readCardRequestCode);
                    }
                }
            }
        } else {
            DialogUtil.showErrorResult(_this, result);
        }
    }

    private void savePlugState(boolean beforePlugged) {

        // Refreshes the pay type views before storing the plug state flag.
        refreshPayType();
        settingsForNormal.edit().putBoolean("beforePluged", beforePlugged)
                .commit();
    }

    private void initData() {

    }

    private void selectAlipay() {
        selectTypeLayout.setVisibility(View.GONE);
        payType = 3;
        // Saved before changeInputState, because that method reloads payType from this same
        // preference key.
        settingsForNormal.edit()
                .putInt("payType_" + myApplication.getUserInfo().getUserName(), payType)
                .commit();
        if (!deviceBound) {
            LogUtil2.logInfo(logTag, "changing from init ");
            changeInputState(deviceBound);
        }
        refreshPayType();
        // Shows the forbidden dialog after switching if Alipay is disabled, but payType stays 3.
        checkAlipayForbidden();
    }

    private void selectWechatPay() {
        selectTypeLayout.setVisibility(View.GONE);
        payType = tabTwo;
        settingsForNormal.edit()
                .putInt("payType_" + myApplication.getUserInfo().getUserName(), payType)
                .commit();
        if (!deviceBound) {
            LogUtil2.logInfo(logTag, "changing from init ");
            changeInputState(deviceBound);
        }
        refreshPayType();
    }

    private void selectReadCard() {
        selectTypeLayout.setVisibility(View.GONE);
        connectStatusText.setVisibility(View.VISIBLE);
        payType = tabOne;
        settingsForNormal.edit()
                .putInt("payType_" + myApplication.getUserInfo().getUserName(), payType)
                .commit();
        // Card mode depends on the bound state. When unbound, initAmount resets any typed amount
        // to 0.00 and shows the bind prompt.
        changeInputState(deviceBound);
        LogUtil2.logInfo(logTag, "device_bound=" + deviceBound);
        if (!deviceBound) {
            initAmount();
        } else {
            refreshPayType();
        }
    }

    private void initKeyboard() {
        // Every keypad and pay type control routes to onClick, which maps ids to key codes and
        // handlers.
        incomeInputView.findViewById(R.id.imageButton1).setOnClickListener(this);
        incomeInputView.findViewById(R.id.imageButton2).setOnClickListener(this);
        incomeInputView.findViewById(R.id.imageButton3).setOnClickListener(this);
        incomeInputView.findViewById(R.id.imageButton4).setOnClickListener(this);
        incomeInputView.findViewById(R.id.imageButton5).setOnClickListener(this);
        incomeInputView.findViewById(R.id.imageButton6).setOnClickListener(this);
        incomeInputView.findViewById(R.id.imageButton7).setOnClickListener(this);
        incomeInputView.findViewById(R.id.imageButton8).setOnClickListener(this);
        incomeInputView.findViewById(R.id.imageButton9).setOnClickListener(this);
        incomeInputView.findViewById(R.id.imageButtonDot).setOnClickListener(this);
        incomeInputView.findViewById(R.id.imageButton0).setOnClickListener(this);
        incomeInputView.findViewById(R.id.imageButton00).setOnClickListener(this);
        incomeInputView.findViewById(R.id.imageButtonDel).setOnClickListener(this);
        splitButton.setOnClickListener(this);
        alipayTypeButton.setOnClickListener(this);
        wechatTypeButton.setOnClickListener(this);
        readCardTypeButton.setOnClickListener(this);
        readCardTypeLayout.setOnClickListener(this);
        alipayTypeLayout.setOnClickListener(this);
        wechatTypeLayout.setOnClickListener(this);
    }

    private void onKeyClick(int keyCode) {
        // Any key press closes the pay type list before the key is handled.
        selectTypeLayout.setVisibility(View.GONE);
        onKeyInput(keyCode);
    }

    private void showPosToLedDialog() {
        // The dialog is built only while the per-user "need_show_postoled_" flag is true, which is
        // the default.
        boolean needShow = settingsForNormal.getBoolean("need_show_postoled_"
                + myApplication.getUserInfo().getUserName(), true);
        if (needShow) {
            switchPosLedDialog = new SwitchPosLedDialog(this, false,
                    new PosOledHintHandler(this));
            switchPosLedDialog.getWindow().setGravity(Gravity.CENTER);
            // Width is the screen minus 15 dp on each side. If dpToPx gives 45 px on a 1080 px
            // screen, the dialog is 990 px wide.
            switchPosLedDialog.setDialogWidth(dm.widthPixels
                    - 2 * DialogUtil.dpToPx(this, 15.0F));
            switchPosLedDialog.setCanceledOnTouchOutside(false);
        }
    }

    private void showLedToPosDialog() {
        // Same as the POS-to-Led case, but with the "need_show_ledtopos_" flag and the Led-to-POS
        // dialog variant.
        boolean needShow = settingsForNormal.getBoolean("need_show_ledtopos_"
                + myApplication.getUserInfo().getUserName(), true);
        if (needShow) {
            switchPosLedDialog = new SwitchPosLedDialog(this, true,
                    new LedToPosHintHandler(this));
            switchPosLedDialog.getWindow().setGravity(Gravity.CENTER);
            switchPosLedDialog.setDialogWidth(dm.widthPixels
                    - 2 * DialogUtil.dpToPx(this, 15.0F));
            switchPosLedDialog.setCanceledOnTouchOutside(false);
        }
    }

    private void checkLedVersion() {
        String versionStr = myApplication.getLedInfo().getDown_row_version();
        int localVersion = settingsForNormal.getInt("led_local_version_"
                + myApplication.getUserInfo().getUserName(), 0);
        int downLoadVersion = 0;
        try {
            // A missing or non-numeric downloaded version parses as 0, which never exceeds a
            // stored version.
            downLoadVersion = Integer.parseInt(versionStr);
        } catch (Exception e) {
        }
        String ledMac = settingsForNormal.getString("ledbluetoothmac_"
                + myApplication.getUserInfo().getUserName(), "");
        // Prompts only when there is a newer version, a saved Led Bluetooth MAC and ledCheckState
        // is not 2. For example, stored 3 and downloaded "5" with a saved MAC shows the dialog.
        if (localVersion < downLoadVersion && (!ledMac.equals(""))
                && (ledCheckState != 2)) {
            // Any earlier update dialog is dismissed, so at most one is open.
            if (updateDialog != null) {
                updateDialog.dismiss();
                updateDialog = null;
            }
            updateDialog = new CommonChooseDialog(_this,
                    R.layout.choose_dialog_with_title_of_one_button,
                    new LedCheckHandler(this), "商惠宝提示",
                    "亲！请及时连接商惠宝，更新广告获取更多收益哦！", null,
                    "更新", null);
            updateDialog.show();
            updateDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogUtil2.logInfo(logTag, "resultCode=" + resultCode + "requestCode="
                + requestCode);
        // A successful card read flags the next saveDealMode to store is_tplus0 as 1.
        if (requestCode == readCardRequestCode && resultCode == RESULT_OK) {
            isFromReadCard = true;
            LogUtil2.logInfo(logTag, "isFromReadCard=" + isFromReadCard);
        } else if (requestCode == bindRequestCode && resultCode == RESULT_OK) {
            LogUtil2.logInfo(logTag, "changing from activity result ");
            // A successful bind shows the amount area and stores the bound flag under
            // buildKey("device_bound_").
            deviceBound = true;
            LogUtil2.logInfo(logTag, "isDeviceBound from activity result="
                    + deviceBound);
            changeInputState(true);
            String key = buildKey("device_bound_");
            settingsForNormal.edit().putBoolean(key, deviceBound).commit();
        }
    }

    private void saveDealMode() {

        LogUtil2.logInfo(logTag, "isFromReadCard check mdealmode="
                + isFromReadCard);
        boolean couponOn = PayConfig.canUseCoupon(myApplication);
        // Coupon use always stores is_tplus0 as 1. Without coupons it is 1 only right after a
        // successful card read, and that flag is used up here.
        if (couponOn) {
            settingsForNormal.edit().putInt("is_tplus0", 1).commit();
            PayConfig.saveCouponFlag(settingsForNormal, myApplication, true);
        } else {
            PayConfig.saveCouponFlag(settingsForNormal, myApplication, false);
            if (isFromReadCard) {
                settingsForNormal.edit().putInt("is_tplus0", 1).commit();
                isFromReadCard = false;
            } else {
                settingsForNormal.edit().putInt("is_tplus0", 0).commit();
            }
        }
        LogUtil2.logInfo(
                logTag,
                "mdealmode="
                        + settingsForNormal.getInt("is_tplus0", 0));
    }

    private void setReadCardHintVisibility(int display) {
        readCardText.setVisibility(display);
        readCardIcon2.setVisibility(display);
        // The two hint pairs toggle in opposite directions: hiding the read-card text and second
        // icon shows the chosen-type line and first icon.
        if (display == View.INVISIBLE) {
            connectText.setVisibility(View.VISIBLE);
            readCardIcon.setVisibility(View.VISIBLE);
        } else {
            connectText.setVisibility(View.INVISIBLE);
            readCardIcon.setVisibility(View.INVISIBLE);
        }
    }

    void changeAmountPlace(View view, int align) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Right alignment uses a 10 dp right margin and 50 sp yuan text, with no animation.
        if (align == RelativeLayout.ALIGN_PARENT_RIGHT) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.rightMargin = DeviceUtil.dpToPx(this, 10.0F);
            yuanText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50.0F);
            view.setLayoutParams(lp);
        } else {
            // Any other rule places the amount relative to the yuan label and then animates. More
            // than 7 characters gives 32.5 sp yuan text and a 39 dp margin. Otherwise the yuan
            // padding is cleared and the margin is 53 dp.
            lp.addRule(align, R.id.textViewYuanIco);
            if (amountText.getText().toString().trim().length() > longAmountLength) {
                yuanText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32.5f);
                lp.leftMargin = DeviceUtil.dpToPx(this, 39.0F);
            } else {
                yuanText.setPadding(0, 0, 0, 0);
                lp.leftMargin = DeviceUtil.dpToPx(this, 53.0F);
            }
            view.setLayoutParams(lp);

            startAmountAnimation();
        }
        // In card mode the connection label is restyled, since its colors depend on the amount
        // state.
        if (payType == tabOne) {
            LogUtil2.logInfo(logTag, "changing from change place");
            refreshConnectStatus();
        }
    }

    /**
     * 刷卡器连接状态变化：记下状态并刷新连接提示
     */
    static void setConnectState(ShangHuiBaoActivity activity, boolean connected) {
        // Updates only the flag and the label text. Colors and icons change on the next
        // refreshConnectStatus.
        activity.deviceConnected = connected;
        activity.connectStatusText.setText(activity.getString(connected ? R.string.pos_connected : R.string.pos_not_connected));
    }

    private void refreshConnectStatus() {

        // Unbound readers hide the status label and show a gray icon with the bind request.
        if (!deviceBound) {
            connectStatusText.setVisibility(View.GONE);
            readCardIcon
                    .setImageResource(R.drawable.icon_pos_not_connected_grey);
            connectText.setText(getString(R.string.please_bind_device));
        } else {
            connectStatusText.setVisibility(View.VISIBLE);
            // Asks PosManager for the live connection and overwrites the cached flag with it.
            deviceConnected = PosManager.getInstance().isCurrentConnected();
            LogUtil2.logInfo(logTag, "is Device connected=" + deviceConnected);
            // Without an amount, the label is blue for connected and gray for not connected. With
            // an amount it turns white, and the icons switch to white versions.
            if (!amountEntered) {
                if (deviceConnected) {
                    connectStatusText
                            .setText(getString(R.string.pos_connected));
                    connectStatusText.setTextColor(getResources().getColor(
                            R.color.light_blue));
                    connectStatusText
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    getResources().getDrawable(
                                            R.drawable.icon_pos_connected_blue),
                                    null, null, null);
                } else {
                    connectStatusText.setText(getString(R.string.pos_not_connected));
                    connectStatusText.setTextColor(getResources().getColor(
                            R.color.text_grey6));
                    connectStatusText.setCompoundDrawablesWithIntrinsicBounds(
                            getResources().getDrawable(
                                    R.drawable.icon_pos_not_connected_grey), null,
                            null, null);
                }
            } else {
                connectStatusText.setTextColor(getResources().getColor(
                        R.color.white));
                if (deviceConnected) {
                    connectStatusText
                            .setText(getString(R.string.pos_connected));
                    connectStatusText.setCompoundDrawablesWithIntrinsicBounds(
                            getResources().getDrawable(
                                    R.drawable.icon_pos_connected_white), null,
                            null, null);
                } else {
                    connectStatusText.setText(getString(R.string.pos_not_connected));
                    connectStatusText.setCompoundDrawablesWithIntrinsicBounds(
                            getResources().getDrawable(
                                    R.drawable.icon_pos_not_connected_white),
                            null, null, null);
                }
            }
        }
    }

    /**
     * 根据收款方式和设备绑定状态切换输入区域的显示
     *
     * @param isBound
     */
    private void changeInputState(boolean isBound) {
        LogUtil2.logInfo(logTag, "changing input state");
        String account = myApplication.getUserInfo().getUserName();
        String key = "payType_" + account;
        // Overwrites the static payType with the stored value, default 1, so callers must save a
        // new type before calling.
        payType = settingsForNormal.getInt(key, tabOne);
        switch (payType) {
            case tabOne:
                // In card mode the bound state decides: bound shows the amount area and yuan
                // label, unbound shows only the bind prompt. WeChat and Alipay always show the
                // amount area.
                if (isBound) {
                    bindLayout.setVisibility(View.GONE);
                    wholeLayout.setVisibility(View.VISIBLE);
                    yuanText.setVisibility(View.VISIBLE);
                    refreshCouponStyle(false);
                    LogUtil2.logInfo(logTag, "changing gone");
                } else {
                    LogUtil2.logInfo(logTag, "changing visible");
                    bindLayout.setVisibility(View.VISIBLE);
                    yuanText.setVisibility(View.GONE);
                    wholeLayout.setVisibility(View.GONE);
                }
                break;
            case tabTwo:
                bindLayout.setVisibility(View.GONE);
                yuanText.setVisibility(View.VISIBLE);
                wholeLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                bindLayout.setVisibility(View.GONE);
                yuanText.setVisibility(View.VISIBLE);
                wholeLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void showBindDeviceDialog() {
        String message = getString(R.string.please_bind_device);
        String left = getString(R.string.cancel);
        String right = getString(R.string.finance_confirm);
        CustomConfirmDialog dialog = new CustomConfirmDialog(_this, message,
                left, right);
        // ConnectDeviceClickListener handles the user's choice in the bind dialog.
        dialog.setOnCompleteListener(new ConnectDeviceClickListener(this));
        dialog.show();
    }

    private void hideSwipeGesture() {
        // Null-checked, so it does nothing before the gesture view is found.
        if (null != swipeGestureView) {
            swipeGestureView.setVisibility(View.GONE);
        }
    }

    private void startAmountAnimation() {
        // The amount's top margin moves from top plus arrow margin down to top. With a top margin
        // of 20 px and an arrow margin of 30 px, it goes from 50 to 20.
        ValueAnimator topMarginAnim0 = ValueAnimator.ofInt(
                (int) getResources().getDimension(R.dimen.top_amount_margin)
                        + (int) getResources().getDimension(R.dimen.arrow_right_margin),
                (int) getResources().getDimension(R.dimen.top_amount_margin));
        ValueAnimator yuanMarginAnim0 = ValueAnimator.ofInt(
                (int) getResources().getDimension(R.dimen.top_yuan_margin)
                        + (int) getResources().getDimension(R.dimen.arrow_right_margin),
                (int) getResources().getDimension(R.dimen.top_yuan_margin));
        // The arrow margin goes from 0 to half the arrow margin, so 15 px with an arrow margin of
        // 30 px.
        ValueAnimator arrowMarginAnim0 = ValueAnimator.ofInt(
                0,
                (int) getResources().getDimension(R.dimen.arrow_right_margin) / 2);
        // At the same time the whole amount layout fades from half to full opacity.
        ObjectAnimator arrowFadeAnim2 = ObjectAnimator.ofFloat(wholeLayout, "alpha",
                new float[]{0.5f, 1f});
        topMarginAnim0.addUpdateListener(marginListener);
        yuanMarginAnim0.addUpdateListener(yuanMarginListener);
        arrowMarginAnim0.addUpdateListener(arrowListener);

        AnimatorSet animatorSet = new AnimatorSet();
        // All four animations run together over 400 ms and speed up toward the end.
        // SwipeGestureAnimListener reacts to their lifecycle.
        animatorSet.setDuration(400);
        animatorSet.playTogether(topMarginAnim0, yuanMarginAnim0, arrowMarginAnim0, arrowFadeAnim2);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.addListener(new SwipeGestureAnimListener(this));
        animatorSet.start();
    }

    private boolean checkAlipayForbidden() {
        boolean isForbidePay = false;
        // An "alipay_status" of "0" blocks Alipay and shows the notice dialog. A missing value
        // defaults to "-1" and allows it.
        if (settingsForNormal.getString("alipay_status", "-1").equals("0")) {
            isForbidePay = true;
            TuiTuiShareDialog tuiShareDialog = new TuiTuiShareDialog(this, "知道了", new EmptyHandler(this), 3);
            tuiShareDialog.setCanceledOnTouchOutside(true);
            tuiShareDialog.getWindow().setGravity(Gravity.CENTER);
            tuiShareDialog.show();
        }
        return isForbidePay;
    }

    private boolean showT0CouponDialog() {
        // The dialog only appears while the coupon feature is on. It gets the current bound state
        // and ConnectDialogCallback.
        if (PayConfig.isCouponOn(myApplication)) {
            T0CouponDialog dialog = new T0CouponDialog(this);
            dialog.setListener(new ConnectDialogCallback(this));
            dialog.setDeviceBound(isDeviceBound());
            dialog.show();
        }
        // Returns false in every case.
        return false;
    }

    private void refreshCouponStyle(boolean isMoneyInput) {
        // White styling is used when unbound or once an amount is entered. Blue is used only when
        // bound with no amount.
        if (!isDeviceBound()) {
            t0CouponText.setTextColor(getResources().getColor(R.color.white));
            t0CouponText
                    .setCompoundDrawablesWithIntrinsicBounds(
                            getResources().getDrawable(R.drawable.icon_coupon_white),
                            null, null, null);
        } else {
            if (isMoneyInput) {
                t0CouponText.setTextColor(getResources().getColor(R.color.white));
                t0CouponText
                        .setCompoundDrawablesWithIntrinsicBounds(
                                getResources().getDrawable(R.drawable.icon_coupon_white),
                                null, null, null);
            } else {
                t0CouponText.setTextColor(getResources()
                        .getColor(R.color.mid_blue));
                t0CouponText
                        .setCompoundDrawablesWithIntrinsicBounds(
                                getResources().getDrawable(R.drawable.icon_coupon_blue),
                                null, null, null);
            }
        }
    }

    private void refreshCouponVisibility() {
        boolean couponOn = PayConfig.isCouponOn(myApplication);
        // Shown only when coupons are on and the pay type is card. INVISIBLE keeps its layout
        // space, while refreshPayType uses GONE for WeChat and Alipay.
        if (couponOn && payType == tabOne) {
            t0CouponText.setVisibility(View.VISIBLE);
        } else {
            t0CouponText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected int getCurrentPage() {
        // Always reports 1 as this screen's page number.
        return 1;
    }

    /**
     * 定时切换到下一个标题页
     */
    private class PageSwitchTask implements Runnable {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = pageSwitchWhat;
            // Flips between the two banner pages: 0 becomes 1 and 1 becomes 0. It reads titleTab
            // from the executor thread and leaves the switch itself to pageSwitchHandler.
            msg.arg1 = (titleTab + 1) % 2;
            pageSwitchHandler.sendMessage(msg);
        }
    }
}
