/*
 * Runs the card-reading step for a payment, balance query, cancellation or real-name payment, with
 * the mode taken from the inherited USAGE_TYPE. onCreate builds state, views and handlers. Each
 * onResume pushes amount and random data to the configured reader in sendTransaction and then
 * starts reading, while onPause detaches or cancels the reader. After a read, onPosReady leads to
 * PIN entry or the signature screen, and onTransactionSuccess leads to a coupon-aware payment, a
 * balance query or the signature screen. The T1/T0 choice is kept in dealMode, mirrored to the
 * is_tplus0 preference, and drives the coupon, insurance and payment calls.
 */
package com.ixdevo.mach.android.openpos.common;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.witsi.sdk.WitsiPosController;
import com.ixdevo.android.lepos.device.LeposDevice;
import com.ixdevo.mach.android.mpos.PosDevType;
import com.ixdevo.mach.android.mpos.CancelReadCardListener;
import com.ixdevo.mach.android.mpos.PosManager;
import com.ixdevo.mach.android.openpos.AppNavigator;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.income.IncomeInputAutographActivity;
import com.ixdevo.mach.android.openpos.pay.PayConfigManager;
import com.ixdevo.mach.android.openpos.pay.PaySubType;
import com.ixdevo.mach.android.openpos.pay.T0Mode;
import com.ixdevo.mach.android.openpos.pay.coupon.CouponManager;
import com.ixdevo.mach.android.openpos.pay.coupon.InsuranceCtrl;
import com.ixdevo.mach.android.openpos.pay.nightt0.NightT0Control;
import com.ixdevo.mach.android.openpos.pay.nightt0.SwipeCardCtrl;
import com.ixdevo.mach.android.openpos.remain.RemainResultActivity;
import com.ixdevo.mach.android.util.AnalyticsReporter;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.ApplicationInitializer;
import com.ixdevo.mach.android.util.DeviceUtil;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LocationUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.MachInfo;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.PasswordEncryptor;
import com.ixdevo.mach.android.util.PayConfig;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.util.d.PosDevConfig;
import com.ixdevo.mach.android.widget.CommonActionBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Relies on BaseActivity for device, myApplication, settingsForNormal, USAGE_TYPE, _this,
 * commHandler and progressDialog, none of which are declared here.
 */
public class ReadCardAndPasswordActivity extends BaseActivity {
    private TextView t1ChooseText;
    private TextView t0ChooseText;
    private TextView t0ChooseTip;
    private ImageView t1ChooseArrow;
    private ImageView t0ChooseArrow;
    private View nightT0Hint;
    private View delayInsureHelp;
    private View lineSelector;

    TextView vipHint;

    TextView insuranceStateFree;
    /**
     * Set to true by initState. It lets exactly one non-Lepos startReading call with isReconnect
     * true reach checkDevice. Later reconnect-style calls return early, so repeated onResume calls
     * do not re-check the device.
     */
    private boolean pendingFirstRead;

    /**
     * This is the PosManager singleton. It receives posCallbackHandler through bindHandler and
     * posHandler through initHandler. startReading re-applies both because startCardReading clears
     * the initHandler slot with null.
     */
    PosManager posManager;
    Handler errorHandler;

    /**
     * Created in initHandlers. For Lepos readers, startPosRead also installs it as both the read
     * handler and the result handler of ApplicationInitializer.
     */
    Handler posHandler;

    private CommonActionBar actionBar;
    private ImageView posImage;
    private LinearLayout realNameLayout;
    private TextView cardNumberText;
    private LinearLayout amountLayout;
    private TextView amountText;
    private LinearLayout selectorLayout;

    RelativeLayout couponCheckLayout;
    TextView swipeCouponTitle;
    TextView swipeCouponDetail;
    TextView swipeCouponState;

    SwitchButton swipeCouponSwitch;
    SwitchButton insuranceSwitch;
    TextView insuranceState;
    TextView insuranceTitle;
    RelativeLayout insuranceCheckLayout;

    TextView insuranceDetail;
    private LinearLayout t0SwitcherLayout;

    private RelativeLayout t1ChooseLayout;
    private RelativeLayout t0ChooseLayout;

    private String logTag = "ReadCardAndPasswordTAG";

    /**
     * Holds 0 for T1 and 1 for T0, matching the two choice rows in onClick. refreshSwipeView and
     * switchT0Mode persist it under is_tplus0. checkCoupon, checkInsure and queryPayByCoupon read
     * it, so its value at payment time picks the settlement mode.
     */
    int dealMode = 0;

    //表示是否有t0 的按钮
    private boolean t0Flag = false;
    //表示是否有t0的刷卡
    private boolean t0SwipeEnabled = PayConfig.isInTimeWindow("t0_swipe");

    /**
     * Bound to posManager in initState and again at the start of every startReading.
     */
    private Handler posCallbackHandler = new ReadCardHandler2(this);

    /**
     * Passed to cancelReadCard when Back is pressed on a non-Lepos reader and callType is neither
     * 1 nor 2.
     */
    CancelReadCardListener posCallback = new ReadCardCallback(this);

    /**
     * Shows a hint dialog whose follow-up is handled by an UpdateHandler tied to this activity.
     */
    void showHint(String msg) {
        DialogUtil.showHintDialog(_this, msg, new UpdateHandler(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When callType is 1 or 2 and callScreenShowType is 0, the screen is forced to landscape
        // before the layout is inflated.
        if (device.callType == 1 || device.callType == 2) {
            if (device.callScreenShowType == 0) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        LogUtil2.logDebug(logTag, "onCreating ");
        setContentView(R.layout.read_card_home_layout);

        // The order matters here. initState reads t0Flag and sets posManager before setupUsageView
        // uses t0Flag through refreshSwipeView, and before initHandlers calls
        // posManager.initHandler.
        initState();

        findViews();

        setClickListeners();

        setupUsageView();

        initHandlers();

        checkNetworkSpeed();
    }

    /**
     * Skipped for balance queries (USAGE_TYPE 2). In other modes the prompt appears when latitude
     * or longitude is -1 or equals LocationUtil's default value, so it depends only on the stored
     * coordinates. Its confirm button goes to a RetryConfirmListener.
     */
    private void checkNetworkSpeed() {
        if (USAGE_TYPE != 2) {
            if (!(LocationUtil.getLatitude() != -1 && LocationUtil.getLongitude() != -1 &&
                    (LocationUtil.getLatitude() != LocationUtil.DEFAULT_LATITUDE &&
                            LocationUtil.getLongitude() != LocationUtil.DEFAULT_LONGITUDE))) {
                MessageUtils.showMessage(
                        _this, "提示", "您的网络速度比较慢，正在连接服务器，请稍后再试！",
                        new RetryConfirmListener(this)
                );
            }
        }
    }

    /**
     * Must run after initState, because posManager is assigned there and initHandler is called on
     * it here.
     */
    private void initHandlers() {
        posHandler = new ReadCardHandler(this);
        errorHandler = new ErrorHandler(this);
        posManager.initHandler(posHandler);
    }

    private void readT0Flag() {
        // A missing t0_flag extra counts as false. commit() writes the preference synchronously,
        // so any code reading settingsForNormal afterwards sees this screen's flag.
        t0Flag = getIntent().getBooleanExtra("t0_flag", false);
        settingsForNormal.edit().putBoolean("t0_flag", t0Flag).commit();
        LogUtil2.logInfo(logTag, "t0t1 flag=" + t0Flag);
    }

    private void initState() {
        // Re-armed on every onCreate, so a recreated activity performs its first non-Lepos device
        // check again.
        pendingFirstRead = true;

        readT0Flag();


        // Drops any signature bitmap left in the shared trade info by an earlier trade before this
        // read begins.
        myApplication.getTradeInfo().setSignatureBitmap(null);
        posManager = PosManager.getInstance();
        posManager.bindHandler(posCallbackHandler);
    }

    private void findViews() {
        actionBar = (CommonActionBar) findViewById(R.id.actionbar);

        // Which action bar listener is used depends on callType: one class handles callType 1 or
        // 2, another handles all other call types.
        if (device.callType == 1 || device.callType == 2) {
            actionBar.setOnActionListener(new ReadCardActionBarListener(this));

        } else {
            actionBar.setOnActionListener(new ReadCardActionBarListener2(this));
        }

        posImage = (ImageView) findViewById(R.id.iv_pos_pic);
        realNameLayout = (LinearLayout) findViewById(R.id.ll_realname_info);
        cardNumberText = (TextView) findViewById(R.id.tv_realname_card_number);
        amountLayout = (LinearLayout) findViewById(R.id.ll_amount);
        amountText = (TextView) findViewById(R.id.tv_amount);

        t0SwitcherLayout = (LinearLayout) findViewById(R.id.ll_t0_switcher);
        t1ChooseLayout = (RelativeLayout) findViewById(R.id.rl_t1_choose);
        t1ChooseText = (TextView) findViewById(R.id.tv_t1_choose_txt);
        t1ChooseArrow = (ImageView) findViewById(R.id.iv_t1_choose_tip_trgl);
        t0ChooseLayout = (RelativeLayout) findViewById(R.id.rl_t0_choose);
        t0ChooseText = (TextView) findViewById(R.id.tv_t0_choose_txt);
        t0ChooseTip = (TextView) findViewById(R.id.tv_t0_choose_tip);
        t0ChooseArrow = (ImageView) findViewById(R.id.iv_t0_choose_tip_trgl);
        nightT0Hint = findView(R.id.night_t0_jian);
        selectorLayout = (LinearLayout) findView(R.id.ll_all_selector);
        couponCheckLayout = (RelativeLayout) findView(R.id.rl_coupon_check);
        swipeCouponTitle = (TextView) findView(R.id.tv_swipe_coupon_title);
        swipeCouponDetail = (TextView) findView(R.id.tv_swipe_coupon_detail);
        swipeCouponSwitch = (SwitchButton) findView(R.id.sb_switch_swipecoup);
        swipeCouponState = (TextView) findView(R.id.tv_switch_swipecoup_state);
        insuranceCheckLayout = (RelativeLayout) findView(R.id.rl_insurance_check);
        insuranceTitle = (TextView) findView(R.id.tv_insurance_title);
        insuranceDetail = (TextView) findView(R.id.tv_insurance_detail);
        insuranceState = (TextView) findView(R.id.tv_insurance_state);
        insuranceSwitch = (SwitchButton) findView(R.id.sb_insurance_selector);
        delayInsureHelp = findView(R.id.delay_insure_help);
        lineSelector = findView(R.id.line_selector);
        vipHint = (TextView) findView(R.id.tv_vip_hint);
        insuranceStateFree = (TextView) findView(R.id.tv_insurance_state_free);
    }

    /**
     * Shows the T1/T0 switcher only when the app runs by itself, t0Flag is set and the mode is
     * payment (USAGE_TYPE 1). Any other combination hides the switcher, coupon and insurance rows
     * and falls back to T1.
     */
    private void refreshSwipeView() {

        if (device.isAppRunBySelf() && t0Flag && USAGE_TYPE == 1) {
            t0SwitcherLayout.setVisibility(View.VISIBLE);
            // Re-reads the T0 swipe time window so a stale value from construction time is not
            // used.
            t0SwipeEnabled = PayConfig.isInTimeWindow("t0_swipe");
            // Within the window T0 is preselected. For an amount of 499 cents the check below
            // still forces T1, while 500 cents keeps T0.
            dealMode = t0SwipeEnabled ? 1 : 0;

            //刷卡金额低于5元只能走T1
            if (myApplication.getTradeInfo().getAmountCents() < 500) {
                dealMode = 0;
            }

            // Insurance defaults are set for the amount before selectDealMode runs on the next
            // line, because that call ends in checkInsure and needs them. The call passes
            // isClicked false, so the chosen mode is always applied even if it equals dealMode.
            InsuranceCtrl.initDefault(myApplication.getTradeInfo().getAmountCents());

            //进行刷新变量和界面
            selectDealMode(dealMode, false);
            LogUtil2.logDebug(logTag, ">>> 正常消费刷卡进入  mDealMode = 【" + dealMode + "】"
                    + " SKJisHaveSelected =【" + CouponManager.getInst().isSkjChecked() + "】"
                    + " isSelectedInsure =【" + InsuranceCtrl.isSelectedInsure() + "】");
        } else {
            t0SwitcherLayout.setVisibility(View.GONE);
            couponCheckLayout.setVisibility(View.GONE);
            insuranceCheckLayout.setVisibility(View.GONE);
            // Both rows were just hidden, so this leaves selectorLayout INVISIBLE.
            refreshCouponVisibility();

            //默认把流程走回t1
            CouponManager.getInst().resetSkj();
            // Clears any swipe-coupon and insurance choice left from an earlier payment, so a
            // non-payment read starts without them.
            InsuranceCtrl.reset();
            dealMode = 0;
            // Persisting 0 here means every non-payment path leaves is_tplus0 at T1.
            settingsForNormal.edit().putInt("is_tplus0", dealMode).commit();

            vipHint.setVisibility(View.GONE);
            insuranceStateFree.setVisibility(View.GONE);
            LogUtil2.logDebug(logTag, ">>> 其他类型刷卡进入  mDealMode = 【" + dealMode + "】"
                    + " SKJisHaveSelected =【" + CouponManager.getInst().isSkjChecked() + "】"
                    + " isSelectedInsure =【" + InsuranceCtrl.isSelectedInsure() + "】");
        }
    }

    /**
     * Sets the amount, real-name and switcher rows per USAGE_TYPE. Unknown types keep the layout
     * defaults. The device image and the swipe view are refreshed last in every case.
     */
    private void setupUsageView() {
        // Read again here so refreshSwipeView and switchT0Mode see the window state at screen
        // setup.
        t0SwipeEnabled = PayConfig.isInTimeWindow("t0_swipe");

        switch (USAGE_TYPE) {
            case 2:
                amountLayout.setVisibility(View.GONE);
                realNameLayout.setVisibility(View.GONE);
                t0SwitcherLayout.setVisibility(View.GONE);
                couponCheckLayout.setVisibility(View.GONE);
                break;
            case 1:
                amountLayout.setVisibility(View.VISIBLE);
                amountText.setText(myApplication.getTradeInfo().getAmountText());
                realNameLayout.setVisibility(View.GONE);
                // The switcher made visible here can be hidden again by refreshSwipeView below
                // when the T0 conditions fail.
                t0SwitcherLayout.setVisibility(View.VISIBLE);
                couponCheckLayout.setVisibility(View.GONE);
                break;
            case 3:
                amountLayout.setVisibility(View.VISIBLE);
                amountText.setText(myApplication.getTradeInfo().getAmountText());
                realNameLayout.setVisibility(View.GONE);
                t0SwitcherLayout.setVisibility(View.GONE);
                couponCheckLayout.setVisibility(View.GONE);
                break;
            case 4:
                amountLayout.setVisibility(View.VISIBLE);
                amountText.setText(myApplication.getTradeInfo().getAmountText());
                realNameLayout.setVisibility(View.GONE);
                t0SwitcherLayout.setVisibility(View.GONE);
                couponCheckLayout.setVisibility(View.GONE);
                break;
            case 6:
                amountLayout.setVisibility(View.VISIBLE);
                amountText.setText(myApplication.getTradeInfo().getAmountText());
                realNameLayout.setVisibility(View.VISIBLE);
                t0SwitcherLayout.setVisibility(View.GONE);
                couponCheckLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }


        updateDeviceImage();

        // Runs for every usage type, so refreshSwipeView always decides the final switcher state
        // and dealMode.
        refreshSwipeView();
    }

    /**
     * Clicks on all four views are sent to onClick, which is implemented further down.
     */
    private void setClickListeners() {
        t1ChooseLayout.setOnClickListener(this);
        t0ChooseLayout.setOnClickListener(this);
        couponCheckLayout.setOnClickListener(this);
        delayInsureHelp.setOnClickListener(this);

        // Reports the read_card_data payment event once per onCreate.
        AnalyticsReporter.trackPayment(_this, "read_card_data");
    }

    /**
     * Hands trade data to the reader before a read, on every onResume. DONGLIAN_111, XGD and
     * MOFANG_P get an amount and random string through sendTradeData. JHL and CENTERM get only the
     * random part. WITSI starts a trade directly. Any other type fills in fields on the
     * LeposDevice object. The action bar title is set to match the mode.
     */
    public void sendTransaction() {
        if (USAGE_TYPE == 2) {
            // For a balance query no amount is known, so a zero-filled payload of the length each
            // family expects is sent: sixteen characters or eight.
            if (PosDevConfig.getInstance().getPosDevType() == PosDevType.DONGLIAN_111_POS ||
                    PosDevConfig.getInstance().getPosDevType() == PosDevType.XGD_POS ||
                    PosDevConfig.getInstance().getPosDevType() == PosDevType.MOFANG_P_POS) {
                posManager.sendTradeData("0000000000000000");
            } else if (PosDevConfig.getInstance().getPosDevType() == PosDevType.JHL_POS ||
                    PosDevConfig.getInstance().getPosDevType() == PosDevType.CENTERM_POS) {
                posManager.sendTradeData("00000000");
            } else if (PosDevConfig.getInstance().getPosDevType() == PosDevType.WITSI_POS) {
                WitsiPosController.getInstance().startTrade((byte) 51, (byte) 0, 0, "0000000000000000");
            } else {
                LeposDevice posFactory = myApplication.getLeposDevice();
                if (posFactory != null) {
                    posFactory.setAmount("");
                }
            }
            actionBar.setTitle("查询余额");
        } else if (USAGE_TYPE == 1) {
            // The amount text is multiplied by 100 to get cents. For example, if this yields
            // 12345, Integer.toHexString gives 3039 and encodeAmountHex pads it to 00003039.
            int iAmount = DialogUtil.multiplyToInt(myApplication.getTradeInfo().getAmountText(),
                    "100");

            String StrAmount = Integer.toHexString(iAmount);
            String strRandomNum = PasswordEncryptor.encrypt(myApplication.getTradeInfo().getOrderNo());

            // Only the last eight characters of the encrypted order number are used as the random
            // number sent with the trade.
            String strUnpackingNum = strRandomNum.substring(strRandomNum.length() - 8, strRandomNum.length());

            String Amount = encodeAmountHex(StrAmount);
            if (PosDevConfig.getInstance().getPosDevType() == PosDevType.DONGLIAN_111_POS ||
                    PosDevConfig.getInstance().getPosDevType() == PosDevType.XGD_POS ||
                    PosDevConfig.getInstance().getPosDevType() == PosDevType.MOFANG_P_POS) {
                // The payload has sixteen characters: eight hex amount digits followed by the
                // eight-character random number.
                posManager.sendTradeData((Amount + strUnpackingNum));
            } else if (PosDevConfig.getInstance().getPosDevType() == PosDevType.JHL_POS ||
                    PosDevConfig.getInstance().getPosDevType() == PosDevType.CENTERM_POS) {
                posManager.sendTradeData(strUnpackingNum);
            } else if (PosDevConfig.getInstance().getPosDevType() == PosDevType.WITSI_POS) {
                String strData = (Amount + strUnpackingNum);
                // The WITSI controller receives the cents amount both as an int and inside
                // strData.
                WitsiPosController.getInstance().startTrade((byte) 51, (byte) 51, iAmount, strData);
            } else {
                // A Lepos reader gets the unpadded hex amount and the random number as separate
                // fields. Nothing is sent when getLeposDevice returns null.
                LeposDevice posFactory = myApplication.getLeposDevice();
                if (posFactory != null) {
                    posFactory.setAmount(StrAmount);
                    posFactory.setRandomNumber(strUnpackingNum);
                }
            }
            actionBar.setTitle("刷卡收款");
        } else if (USAGE_TYPE == 4) {
            int iAmount = DialogUtil.multiplyToInt(myApplication.getTradeInfo().getAmountText(),
                    "100");
            String StrAmount = Integer.toHexString(iAmount);
            String Amount = encodeAmountHex(StrAmount);
            String strRandomNum = myApplication.getTradeInfo().getOrderNo();

            // An empty or null order number is replaced by eight zeros without encryption, so the
            // eight-character substring below still applies.
            if (TextUtils.isEmpty(strRandomNum)) {
                strRandomNum = "00000000";
            } else {
                strRandomNum = PasswordEncryptor.encrypt(strRandomNum);
            }

            String strUnpackingNum = strRandomNum.substring(strRandomNum.length() - 8, strRandomNum.length());


            if (PosDevConfig.getInstance().getPosDevType() == PosDevType.DONGLIAN_111_POS ||
                    PosDevConfig.getInstance().getPosDevType() == PosDevType.XGD_POS ||
                    PosDevConfig.getInstance().getPosDevType() == PosDevType.MOFANG_P_POS) {
                posManager.sendTradeData((Amount + strUnpackingNum));
            } else if (PosDevConfig.getInstance().getPosDevType() == PosDevType.JHL_POS ||
                    PosDevConfig.getInstance().getPosDevType() == PosDevType.CENTERM_POS) {
                posManager.sendTradeData(strUnpackingNum);
            } else if (PosDevConfig.getInstance().getPosDevType() == PosDevType.WITSI_POS) {
                String strData = (Amount + strUnpackingNum);
                WitsiPosController.getInstance().startTrade((byte) 51, (byte) 51, iAmount, strData);
            } else {
                LeposDevice posFactory = myApplication.getLeposDevice();
                if (posFactory != null) {
                    posFactory.setAmount(StrAmount);
                    posFactory.setRandomNumber(strUnpackingNum);
                }
            }
            actionBar.setTitle("刷卡收款");
        } else if (USAGE_TYPE == 3) {
            // Cancellation sends zero-filled data. This branch has no fallback case, so a Lepos
            // reader gets no amount, while WITSI still receives the cents amount.
            if (PosDevConfig.getInstance().getPosDevType() == PosDevType.DONGLIAN_111_POS ||
                    PosDevConfig.getInstance().getPosDevType() == PosDevType.XGD_POS ||
                    PosDevConfig.getInstance().getPosDevType() == PosDevType.MOFANG_P_POS) {
                posManager.sendTradeData("0000000000000000");
            } else if (PosDevConfig.getInstance().getPosDevType() == PosDevType.JHL_POS ||
                    PosDevConfig.getInstance().getPosDevType() == PosDevType.CENTERM_POS) {
                posManager.sendTradeData("00000000");
            } else if (PosDevConfig.getInstance().getPosDevType() == PosDevType.WITSI_POS) {
                int iAmount = DialogUtil.multiplyToInt(myApplication.getTradeInfo().getAmountText(),
                        "100");
                Log.d("Marlow", "USAGE_TYPE_CANCLE_TRANSACTION/iAmount = " + iAmount);
                WitsiPosController.getInstance().startTrade((byte) 51, (byte) 51, iAmount, "0000000000000000");
            }
            actionBar.setTitle("撤销刷卡");
        } else if (USAGE_TYPE == 6) {
            // Builds the same amount and random data as a payment, then also shows the real-name
            // row with the masked ID number.
            int iAmount = DialogUtil.multiplyToInt(myApplication.getTradeInfo().getAmountText(),
                    "100");
            String StrAmount = Integer.toHexString(iAmount);
            String Amount = encodeAmountHex(StrAmount);
            String strRandomNum = PasswordEncryptor.encrypt(myApplication.getTradeInfo().getOrderNo());
            String strUnpackingNum = strRandomNum.substring(strRandomNum.length() - 8, strRandomNum.length());

            if (PosDevConfig.getInstance().getPosDevType() == PosDevType.DONGLIAN_111_POS ||
                    PosDevConfig.getInstance().getPosDevType() == PosDevType.XGD_POS ||
                    PosDevConfig.getInstance().getPosDevType() == PosDevType.MOFANG_P_POS) {
                posManager.sendTradeData((Amount + strUnpackingNum));
            } else if (PosDevConfig.getInstance().getPosDevType() == PosDevType.JHL_POS ||
                    PosDevConfig.getInstance().getPosDevType() == PosDevType.CENTERM_POS) {
                posManager.sendTradeData(strUnpackingNum);
            } else if (PosDevConfig.getInstance().getPosDevType() == PosDevType.WITSI_POS) {
                String strData = (Amount + strUnpackingNum);
                WitsiPosController.getInstance().startTrade((byte) 51, (byte) 51, iAmount, strData);
            } else {
                LeposDevice posFactory = myApplication.getLeposDevice();
                if (posFactory != null) {
                    posFactory.setAmount(StrAmount);
                    posFactory.setRandomNumber(strUnpackingNum);
                }
            }
            actionBar.setTitle("实名支付");
            realNameLayout.setVisibility(View.VISIBLE);
            String strIdCardNum = myApplication.getTradeInfo().getIdCardNumber();
            if (strIdCardNum != null && !strIdCardNum.isEmpty()) {
                cardNumberText.setText(DialogUtil.maskCardNumber(strIdCardNum));
            } else {
                // With no ID card number stored, the row shows the no-card-data text instead of a
                // masked number.
                cardNumberText.setText("无卡数据");
            }
        }
        // Every mode stamps the Lepos reader, if present, with the local date as yyMMdd and the
        // time as HHmmss.
        SimpleDateFormat format = new SimpleDateFormat("yyMMdd");

        String strDate = format.format(new Date());

        format = new SimpleDateFormat("HHmmss");
        String strTime = format.format(new Date());
        LeposDevice posFactory = myApplication.getLeposDevice();
        if (posFactory != null) {
            posFactory.setTradeDate(strDate);
            posFactory.setTradeTime(strTime);
        }
    }


    /**
     * Returns the hex amount as exactly eight characters. Shorter input is left-padded with zeros,
     * for example 3039 becomes 00003039. Longer input keeps only its last eight characters. Null
     * returns eight zeros.
     */
    private String encodeAmountHex(String Amount) {
        String strRetAmount;
        if (Amount == null) {
            strRetAmount = "00000000";
            return strRetAmount;
        }
        int nLength = Amount.length();
        if (nLength < 8) {
            Amount = "00000000" + Amount;
        }

        nLength = Amount.length();
        strRetAmount = Amount.substring(nLength - 8, nLength);
        return strRetAmount;
    }

    @Override
    public boolean checkCanAutoPrintO2OOrder() {
        return false;
    }

    /**
     * Acts only when callType is 1 or 2. A WITSI reader always gets the not-connected dialog.
     * Lepos readers get it when connect type 3 has no Bluetooth link or connect type 2 has no SE
     * link, and each case uses its own dialog listener.
     */
    public void checkDeviceConnected() {
        if (device.callType == 1 || device.callType == 2) {
            if (PosDevConfig.getInstance().getPosDevType() == PosDevType.WITSI_POS) {
                MessageUtils.showConfirmDialog(_this, "提示", "未连接刷卡器", "返回", "确定",
                        new ReadCardRetryDialogListener(this));
            } else if (myApplication.getLeposDevice().getConnectType() == 3 && !myApplication.getLeposDevice().isBtConnected()) {
                MessageUtils.showConfirmDialog(_this, "提示", "未连接刷卡器", "返回", "确定",
                        new ReadCardDeviceDialogListener(this));
            } else if (myApplication.getLeposDevice().getConnectType() == 2 && !myApplication.getLeposDevice().isSeConnected()) {
                MessageUtils.showConfirmDialog(_this, "提示", "未连接刷卡器", "返回", "确定",
                        new ReadCardReconnectDialogListener(this));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both choice rows go through selectDealMode with isClicked true, so tapping the row that
        // is already selected does nothing. The help view opens a fixed clause page.
        switch (v.getId()) {
            case R.id.rl_t1_choose:
                AnalyticsReporter.trackEvent(this, "choose_t1_swipe_pay");
                selectDealMode(0, true);
                break;
            case R.id.rl_t0_choose:
                AnalyticsReporter.trackEvent(this, "choose_t0_swipe_pay");
                selectDealMode(1, true);
                break;
            case R.id.delay_insure_help:
                AppNavigator.getInstance().openUrl(_this,
                        "https://www.payhelp.example/help/clause.html");
                break;
        }
    }

    /**
     * Removing both handlers and then refreshing stops Lepos read events from reaching this screen
     * until startPosRead installs them again.
     */
    private void clearPosCallbacks() {
        ApplicationInitializer.setReadHandler(null);
        ApplicationInitializer.setResultHandler(null);
        ApplicationInitializer.refresh();
    }

    @Override
    protected void onPause() {
        // On a Lepos device the read and result handlers are nulled, so device events stop
        // reaching a paused screen. Other readers go through cancelReadCard instead.
        posManager.pause();
        if (PosDevConfig.getInstance().isLeposDevice()) {
            clearPosCallbacks();
        } else {
            posManager.cancelReadCard(new ReadCardDeviceTypeListener(this));
        }
        super.onPause();
    }

    /**
     * Prepares the connection through manageBlutoothConnection, initialises ApplicationInitializer
     * with the Lepos device, and routes both its read and result callbacks to posHandler. It then
     * schedules ReadCheckTask to run 15000 ms (15 s) later on the calling thread's looper.
     */
    private void startPosRead() {
        LogUtil2.logDebug(PosManager.TAG, "启动 乐刷pos 读卡命令");

        manageBlutoothConnection(2, null);

        ApplicationInitializer.init(myApplication.getLeposDevice(), myApplication);

        ApplicationInitializer.setReadHandler(posHandler);
        ApplicationInitializer.setResultHandler(posHandler);
        ApplicationInitializer.refresh();

        new android.os.Handler().postDelayed(
                new ReadCheckTask(this),
                15000);
    }

    /**
     * Shows the no-device hint string. Dismissing it is handled by a ConnectHandler.
     */
    final void showNoDeviceHint() {
        DialogUtil.showHintDialog(_this, getString(R.string.hint_when_no_device), new ConnectHandler(this));
    }

    /**
     * Re-binds both posManager handlers first, because startCardReading clears one of them. A
     * Lepos reader starts reading at once. Other readers go through checkDevice, but only once per
     * pendingFirstRead arming when isReconnect is true. Calls with isReconnect false always
     * proceed.
     */
    void startReading(boolean isReconnect) {
        posManager.initHandler(posHandler);
        posManager.bindHandler(posCallbackHandler);
        if (PosDevConfig.getInstance().isLeposDevice()) {
            startPosRead();
        } else {
            if (isReconnect) {
                if (pendingFirstRead) {
                    pendingFirstRead = false;
                } else {
                    return;
                }
            }
            posManager.checkDevice(new DeviceStateListener(this));
        }
    }

    @Override
    public void onResume() {
        // sendTransaction runs before startReading, so the amount and random number are handed
        // over before reading starts. The coupon paid-success hint flag is then cleared for this
        // attempt.
        super.onResume();
        sendTransaction();
        startReading(true);
        CouponManager.getInst().setCpoUsePaySuccHintFlag(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The real-name row is hidden when the screen stops. For USAGE_TYPE 6, sendTransaction
        // shows it again on the next resume.
        if (realNameLayout.isShown()) {
            realNameLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // The progress dialog is dismissed and released here so it does not outlive the activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        Log.d("LEPOS", "ReadCardAndPasswordActivity.onDestroy");
        super.onDestroy();
    }

    @Override
    public void handleCommand(ApiResult apiResult) {
        // All three balance commands share one handler. Any other command is ignored here.
        if (apiResult.isCommand("checkCardBalance")) {
            handleCardBalance(apiResult);
        } else if (apiResult.isCommand("checkICCardBalance")) {
            handleCardBalance(apiResult);
        } else if (apiResult.isCommand("checkCardBalanceByZhongci")) {
            handleCardBalance(apiResult);
        }
    }

    /**
     * Detaches posHandler from posManager, then acts on the card just read. A balance query starts
     * a server lookup on a background thread with results sent to commHandler. A payment starts
     * the coupon-aware pay flow. Modes 3, 4 and 6 go straight to the signature screen.
     */
    protected void startCardReading() {
        posManager.initHandler(null);
        if (USAGE_TYPE == 2) {
            MachInfo machInfo = myApplication.getMachInfo();
            String nickName = machInfo.getNickName();
            String deviceID = machInfo.getDeviceId();
            String strMobilePN = machInfo.getMobileNumber();
            String merchantNo = myApplication.getMerchantSession().getMerchantNo();
            strMobilePN = myApplication.getMerchantSession().getPhoneNumber();
            String strOrgCode = myApplication.getMerchantSession().getOrgCode();

            DialogUtil.showProgress(_this);

            // The IC balance query is used when the Lepos read mode is 3 or 4 and the card is an
            // IC card. Those calls also send the ICC encrypted track 2 and RD3 from the merchant
            // session.
            if ((LeposDevice.getReadMode() == 4 || LeposDevice.getReadMode() == 3) && myApplication.getLeposDevice().isIcCard()) {
                String iccCardEncryTrack2 = myApplication.getMerchantSession().getIccEncryptedTrack2();
                String strIccRd3 = myApplication.getMerchantSession().getIccRd3();
                new ReflectInvokeThread(device, commHandler, "checkICCardBalance",
                        deviceID,
                        merchantNo,
                        strOrgCode, iccCardEncryTrack2, strIccRd3).start();
            } else if (PosDevConfig.getInstance().getPosDevType() == PosDevType.WITSI_POS
                    && WitsiPosController.getInstance().cardType == 2
                    && !WitsiPosController.getInstance().isFallback()) {
                String iccCardEncryTrack2 = myApplication.getMerchantSession().getIccEncryptedTrack2();
                String strIccRd3 = myApplication.getMerchantSession().getIccRd3();
                new ReflectInvokeThread(device, commHandler, "checkICCardBalance",
                        deviceID,
                        merchantNo,
                        strOrgCode, iccCardEncryTrack2, strIccRd3).start();
            } else {
                // Every other case queries the balance with only the device ID, merchant number
                // and organisation code.
                new ReflectInvokeThread(device, commHandler, "checkCardBalance",
                        deviceID,
                        merchantNo,
                        strOrgCode).start();
            }
        } else if (USAGE_TYPE == 1) {
            // icType is 1 for an IC card and 0 otherwise. On WITSI it comes from the controller
            // instead: cardType 1 gives 0, and any other value gives 1.
            int icType = myApplication.getLeposDevice().isIcCard() ? 1 : 0;
            if (PosDevConfig.getInstance().getPosDevType() == PosDevType.WITSI_POS) {
                icType = WitsiPosController.getInstance().cardType == 1 ? 0 : 1;
            }
            // The flag is passed to queryPayByCoupon as the string 0 or 1.
            queryPayByCoupon(icType + "");
        } else if (USAGE_TYPE == 4) {
            goIncomeAutograph();
        } else if (USAGE_TYPE == 3) {
            goIncomeAutograph();
        } else if (USAGE_TYPE == 6) {
            goIncomeAutograph();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks for confirmation when callType is 1 or 2. Otherwise a Lepos device finishes at
        // once, and other readers go through cancelReadCard first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (device.callType == 1 || device.callType == 2) {
                DialogUtil.showExitDialog(this, this, device, deviceIndex);
            } else {
                if (PosDevConfig.getInstance().isLeposDevice()) {
                    _this.finish();
                } else {
                    posManager.cancelReadCard(posCallback);
                }
            }
        }
        return true;
    }

    /**
     * Both outcomes end the reader session first, through endTrade on WITSI or
     * ApplicationInitializer.close otherwise. On return code 0 it stores field 55 from the result,
     * saves the result and opens RemainResultActivity. Otherwise it stores a fixed field 55 value
     * and shows the error, handled by a RefreshHandler.
     */
    private void handleCardBalance(ApiResult apiResult) {
        if (apiResult.isReturnCode(0)) {
            myApplication.getMerchantSession().setIcField55(apiResult.getValue("ic_field_55"));

            if (PosDevConfig.getInstance().getPosDevType() == PosDevType.WITSI_POS) {
                WitsiPosController.getInstance().endTrade();
            } else {
                ApplicationInitializer.close();
            }

            myApplication.setLastResult(apiResult);
            // RemainResultActivity reads the balance result through setLastResult, which is why
            // that call comes first.
            super.startActivity(RemainResultActivity.class);
        } else {
            myApplication.getMerchantSession().setIcField55("910A00000000000000003033");
            if (PosDevConfig.getInstance().getPosDevType() == PosDevType.WITSI_POS) {
                WitsiPosController.getInstance().endTrade();
            } else {
                ApplicationInitializer.close();
            }
            DialogUtil.showErrorResult(_this, apiResult, new RefreshHandler(this));
        }
    }

    /**
     * Closes the progress dialog and copies the trade's order number into the card info.
     * Cancellation (USAGE_TYPE 3) goes straight to the signature screen, and every other mode goes
     * to PIN entry.
     */
    final void onPosReady() {
        DialogUtil.dismissProgress();
        myApplication.getCardInfo().setOrderNo(myApplication.getTradeInfo().getOrderNo());
        switch (USAGE_TYPE) {
            case 3:
                this.goIncomeAutograph();
                break;
            default:
                this.startPasswordInput();
                break;
        }
    }

    /**
     * MOFANG, LANDI, DONGLIAN, QPOS and ZHONGCI readers take the PIN in
     * CommonReadPasswordActivity, opened with 2, the same value onActivityResult tests as
     * requestCode. JHL, XGD, CENTERM, MOFANG_P and DONGLIAN_111 readers take it on the device
     * through startPinInput. Other types do nothing here.
     */
    private void startPasswordInput() {
        switch (PosDevConfig.getInstance().getPosDevType()) {
            case MOFANG_POS:
            case LANDI_POS:
            case DONGLIAN_POS:
            case QPOS_POS:
            case ZHONGCI_POS:
                startActivity(CommonReadPasswordActivity.class, Integer.valueOf(2));
                break;
            case JHL_POS:
            case XGD_POS:
            case CENTERM_POS:
            case MOFANG_P_POS:
            case DONGLIAN_111_POS:
                posManager.startPinInput();
                break;
            default:
                break;
        }
    }

    /**
     * Copies the order number into the card info and then continues by mode. A payment starts the
     * coupon-aware pay flow with the stored IC flag, a balance query runs queryCardBalance, and
     * every other mode goes to the signature screen.
     */
    final void onTransactionSuccess() {
        myApplication.getCardInfo().setOrderNo(myApplication.getTradeInfo().getOrderNo());
        switch (USAGE_TYPE) {
            case 1:
                queryPayByCoupon(myApplication.getCardInfo().getIcCardFlag());
                break;
            case 2:
                queryCardBalance();
                break;
            default:
                goIncomeAutograph();
                break;
        }
    }

    /**
     * finish() takes this screen off the back stack, so Back from the signature screen does not
     * return to the reader.
     */
    final void goIncomeAutograph() {
        startActivity(IncomeInputAutographActivity.class);
        finish();
    }

    /**
     * Passes the current dealMode to SwipeCardCtrl, so the T1/T0 choice made on this screen
     * decides the payment. The outcome goes to a PayOptionCallback.
     */
    private void queryPayByCoupon(String iccardFlag) {
        new SwipeCardCtrl().startPay(
                _this,
                this.dealMode,
                iccardFlag,
                myApplication.getPosConfig(),
                myApplication.getCardInfo(),
                new PayOptionCallback(this)
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the PIN activity. OK continues the trade, cancel closes this screen,
        // and any other code or result is left to super.
        if ((requestCode == 2) && (resultCode == RESULT_OK)) {
            onTransactionSuccess();
        } else if ((requestCode == 2) && (resultCode == RESULT_CANCELED)) {
            finish();
        }
    }

    /**
     * Does nothing unless t0Flag is set. The guard skips only a click on the already-selected
     * mode. For example, with dealMode 1, clicking T1 (mode 0) switches the mode, and a
     * programmatic call with mode 1 re-applies it.
     */
    final void selectDealMode(int mode, boolean isClicked) {
        if (t0Flag) {
            if ((isClicked && dealMode == mode) == false) {
                switchT0Mode(mode, t0SwipeEnabled);
                // dealMode was just updated by switchT0Mode, so the minimum-amount check runs only
                // once T0 is in effect.
                if (dealMode == 1) {
                    checkMinAmount();
                }

                // Coupon and insurance checks are re-run after every applied switch, because both
                // take the new dealMode.
                checkCoupon(dealMode);
                checkInsure();
            }
        }
    }


    /**
     * 刷新支付中心选项是否显示
     */
    final void refreshCouponVisibility() {
        // The selector block is visible when either option row is visible. The divider shows only
        // when both are. With neither, the block becomes INVISIBLE, which keeps its space in the
        // layout, rather than GONE.
        if (couponCheckLayout.getVisibility() == View.VISIBLE || insuranceCheckLayout.getVisibility() == View.VISIBLE) {
            selectorLayout.setVisibility(View.VISIBLE);
            if (couponCheckLayout.getVisibility() == View.VISIBLE && insuranceCheckLayout.getVisibility() == View.VISIBLE) {
                lineSelector.setVisibility(View.VISIBLE);
            } else {
                lineSelector.setVisibility(View.GONE);
            }
        } else {
            selectorLayout.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Sends the current dealMode and the amount in cents to InsuranceCtrl. Its answer goes to an
     * InsuranceCallback.
     */
    private void checkInsure() {
        InsuranceCtrl.checkInsure(
                _this,
                dealMode,
                myApplication.getTradeInfo().getAmountCents(),
                new InsuranceCallback(this)
        );
    }

    /**
     * 切换T0状态
     *
     * @param type  类型
     * @param clear T0刷卡是否可用
     */
    private void switchT0Mode(int type, boolean clear) {
        // Despite its name, clear means the T0 swipe window is open. The T0 row stays tappable
        // when that window is open or night T0 is enabled. For example, outside the window with
        // night T0 off, the row is disabled.
        t0ChooseLayout.setEnabled(clear || NightT0Control.isNightT0Enabled());
        if (type == 0) {
            t1ChooseLayout.setBackgroundResource(R.drawable.shap_green_corner_outline);
            t1ChooseText.setTextColor(getResources().getColor(R.color.new_green1));
            t1ChooseArrow.setVisibility(View.VISIBLE);
            t0ChooseArrow.setVisibility(View.GONE);
            // With T1 selected and the window open, the T0 row is shown as a plain unselected
            // option and both hints are hidden.
            if (clear) {
                t0ChooseLayout.setBackgroundResource(R.drawable.shap_grey_corner_outline);
                t0ChooseText.setTextColor(getResources().getColor(R.color.new_gray_bg12));
                t0ChooseText.setText("立即到账");
                t0ChooseTip.setVisibility(View.GONE);
                nightT0Hint.setVisibility(View.GONE);
            } else {
                // Outside the window, the T0 row offers night T0 when it is enabled. Otherwise it
                // takes the disabled look and shows the window hint text.
                if (NightT0Control.isNightT0Enabled()) {
                    t0ChooseLayout.setBackgroundResource(R.drawable.shap_grey_corner_outline);
                    t0ChooseText.setTextColor(getResources().getColor(R.color.new_gray_bg12));
                    t0ChooseText.setText("夜间立即到账");
                    t0ChooseTip.setVisibility(View.GONE);
                    nightT0Hint.setVisibility(View.VISIBLE);
                } else {
                    t0ChooseLayout.setBackgroundResource(R.drawable.shap_grey_corner_disable_bg);
                    t0ChooseText.setTextColor(getResources().getColor(R.color.new_gray_bg15));
                    t0ChooseTip.setText(PayConfig.getTimeWindowHint("t0_swipe"));
                    t0ChooseTip.setVisibility(View.VISIBLE);
                    nightT0Hint.setVisibility(View.GONE);

                }
            }

        } else {
            // Selecting T0 highlights the T0 row and greys out the T1 row.
            t1ChooseLayout.setBackgroundResource(R.drawable.shap_grey_corner_outline);
            t1ChooseText.setTextColor(getResources().getColor(R.color.new_gray_bg12));
            t1ChooseArrow.setVisibility(View.GONE);
            t0ChooseTip.setVisibility(View.GONE);
            t0ChooseLayout.setBackgroundResource(R.drawable.shap_green_corner_outline);
            t0ChooseText.setTextColor(getResources().getColor(R.color.new_green1));
            t0ChooseArrow.setVisibility(View.VISIBLE);
            if (clear) {
                t0ChooseText.setText("立即到账");
                nightT0Hint.setVisibility(View.GONE);
            } else {
                // When T0 is selected outside the window and night T0 is off, the T0 text and
                // night hint are left unchanged.
                if (NightT0Control.isNightT0Enabled()) {
                    t0ChooseText.setText("夜间立即到账");
                    nightT0Hint.setVisibility(View.VISIBLE);
                    // The night T0 amount check runs only when T0 is chosen outside the normal
                    // window while night T0 is enabled.
                    checkNightT0Amount();
                }
            }
        }
        // dealMode is updated only after the views are restyled, and is persisted right away with
        // commit.
        dealMode = type;
        settingsForNormal.edit().putInt("is_tplus0", dealMode).commit();
        LogUtil2.logDebug(logTag, "switcht0Selecter >>>  dealMode = [" + dealMode + "] mT0Enable = [" + t0SwipeEnabled + "]");
    }

    /**
     * 检测夜间t0
     */
    private void checkNightT0Amount() {
        // Night T0 needs at least 5000 cents. For example, 4999 cents shows the minimum-amount
        // message, and its button is handled by a ConfirmPayDialogListener.
        if (myApplication.getTradeInfo().getAmountCents() < 5000) {
            MessageUtils.showMessageWithButton(_this, "温馨提示", "夜间T0交易金额需≥50元哦",
                    "知道了", new ConfirmPayDialogListener(this));
        } else {
            // The one-element array carries the hint text out of checkNightT0Hint. It is shown
            // only when that call returns true.
            String[] resultHint = new String[1];
            if (NightT0Control.checkNightT0Hint(_this, resultHint)) {
                MessageUtils.showMessageWithButton(_this, "温馨提示", resultHint[0],
                        "知道了", null);
            }
        }
    }

    /**
     * Lepos readers finish at once. Other readers cancel the read first and pass a
     * DeviceTypeFilter as the callback.
     */
    final void exitActivity() {
        if (PosDevConfig.getInstance().isLeposDevice()) {
            _this.finish();
        } else {
            posManager.cancelReadCard(new DeviceTypeFilter(this));
        }
    }

    /**
     * 检测最小金额
     */
    private void checkMinAmount() {
        try {
            SharedPreferences configData = PayConfigManager.getInstance().getPreferences();
            // The T0 minimum is read in cents from the pay config preferences and defaults to 500
            // when the key is absent.
            int minAmt = configData.getInt("t0_min_amt_limit", 500);
            if (myApplication.getTradeInfo().getAmountCents() < minAmt) {

                ArrayList<String> chooses = new ArrayList<>();
                chooses.add("继续交易,次日到账");
                chooses.add("重新输入金额");
                // The limit is shown in whole yuan by integer division, so 1050 cents appears as
                // 10. The dialog cannot be cancelled, and its two choices (continue with next-day
                // settlement, or re-enter the amount) are handled by an AmountChoiceListener.
                MessageUtils.showChoiceDialog(this,
                        false,
                        "提示",
                        String.format("交易金额最低%s元", minAmt / 100),
                        chooses,
                        new AmountChoiceListener(this));
            }
        } catch (Exception e) {
            // Any failure while reading the config or showing the dialog is only printed, and the
            // switch to T0 stays in place.
            e.printStackTrace();
        }
    }

    /**
     * Picks the reader picture for the configured device type. Several types also resize the image
     * view, converting fixed dp sizes to pixels with DeviceUtil.dip2px.
     */
    private void updateDeviceImage() {
        switch (PosDevConfig.getInstance().getPosDevType()) {
            case MOFANG_POS:
                posImage.setImageResource(R.drawable.read_card_209_pic);
                break;
            case LANDI_POS:
                posImage.setImageResource(R.drawable.read_card_212_pic);
                break;
            case DONGLIAN_POS:
                // This changes the existing LinearLayout params, so posImage must sit directly
                // inside a LinearLayout.
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) posImage.getLayoutParams();
                linearParams.width = DeviceUtil.dip2px(_this, 185.0F);
                linearParams.height = DeviceUtil.dip2px(_this, 123.0F);
                posImage.setLayoutParams(linearParams);
                posImage.setImageResource(R.drawable.read_card_215_pic);
                break;
            case QPOS_POS:
                posImage.setImageResource(R.drawable.read_card_217_pic);
                break;
            case ZHONGCI_POS:
                posImage.setImageResource(R.drawable.read_card_207_pic);
                break;
            case JHL_POS:
                linearParams = (LinearLayout.LayoutParams) posImage.getLayoutParams();
                linearParams.width = DeviceUtil.dip2px(_this, 181.0F);
                linearParams.height = DeviceUtil.dip2px(_this, 179.0F);
                posImage.setLayoutParams(linearParams);
                posImage.setImageResource(R.drawable.read_card_223_pic);
                break;
            case XGD_POS:
                linearParams = (LinearLayout.LayoutParams) posImage.getLayoutParams();
                linearParams.width = DeviceUtil.dip2px(_this, 146.0F);
                linearParams.height = DeviceUtil.dip2px(_this, 135.0F);
                posImage.setLayoutParams(linearParams);
                posImage.setImageResource(R.drawable.read_card_218_pic);
                break;

            case CENTERM_POS:
                linearParams = (LinearLayout.LayoutParams) posImage.getLayoutParams();
                linearParams.width = DeviceUtil.dip2px(_this, 156.0F);
                linearParams.height = DeviceUtil.dip2px(_this, 156.0F);
                posImage.setLayoutParams(linearParams);
                posImage.setImageResource(R.drawable.read_card_225_pic);
                break;
            case MOFANG_P_POS:
                linearParams = (LinearLayout.LayoutParams) posImage.getLayoutParams();
                linearParams.width = DeviceUtil.dip2px(_this, 60.0F);
                linearParams.height = DeviceUtil.dip2px(_this, 158.0F);
                posImage.setLayoutParams(linearParams);
                posImage.setImageResource(R.drawable.icon_mfp_read_pic);
                break;
            case DONGLIAN_111_POS:
                posImage.setImageResource(R.drawable.read_card_105_pic);
                break;
            case WITSI_POS:
                linearParams = (LinearLayout.LayoutParams) posImage.getLayoutParams();
                linearParams.width = DeviceUtil.dip2px(_this, 150.0F);
                linearParams.height = DeviceUtil.dip2px(_this, 140.0F);
                posImage.setLayoutParams(linearParams);
                posImage.setImageResource(R.drawable.read_card_110_pic);
                break;
            default:
                // Unlisted types are told apart only by device name: names starting with LP107 get
                // their own picture, and all others share the DONGLIAN_111 picture.
                if (PosDevConfig.getInstance().getDeviceName().startsWith("LP107")) {
                    posImage.setImageResource(R.drawable.read_card_107_pic);
                } else {
                    posImage.setImageResource(R.drawable.read_card_105_pic);
                }
                break;
        }
    }

    /**
     * Starts the balance lookup after a completed read, using card info filled in by the reader.
     * The first group of types sends a full set of fields, including track 3 and the PIN block, to
     * checkCardBalanceByZhongci. The second group picks the IC or magnetic query. Any other type
     * starts nothing.
     */
    private void queryCardBalance() {
        switch (PosDevConfig.getInstance().getPosDevType()) {
            case MOFANG_POS:
            case LANDI_POS:
            case DONGLIAN_POS:
            case QPOS_POS:
            case ZHONGCI_POS:
                new ReflectInvokeThread(device, commHandler, "checkCardBalanceByZhongci", myApplication.getCardInfo()
                        .getDeviceId(),
                        myApplication.getCardInfo().getMerchantNo(),
                        myApplication.getCardInfo().getTerminalNo(),
                        myApplication.getCardInfo().getOrgCode(),
                        myApplication.getCardInfo().getIccEncryptedTrack2(),
                        myApplication.getCardInfo().getIccRd3(),
                        myApplication.getCardInfo().getEncryptedTrack3(),
                        myApplication.getCardInfo().getPinBlock()).start();
                break;
            case JHL_POS:
            case XGD_POS:
            case CENTERM_POS:
            case MOFANG_P_POS:
            case DONGLIAN_111_POS:
                // An IC card flag of 1, compared ignoring case, selects the IC query with track 2
                // and RD3. Any other flag uses the plain query.
                if ("1".equalsIgnoreCase(myApplication.getCardInfo().getIcCardFlag())) {
                    new ReflectInvokeThread(device, commHandler, "checkICCardBalance", myApplication.getCardInfo().getDeviceId(),
                            myApplication.getCardInfo().getMerchantNo(),
                            myApplication.getCardInfo().getOrgCode(),
                            myApplication.getCardInfo().getIccEncryptedTrack2(),
                            myApplication.getCardInfo().getIccRd3()).start();
                } else {
                    new ReflectInvokeThread(device, commHandler, "checkCardBalance", myApplication.getCardInfo().getDeviceId(),
                            myApplication.getCardInfo().getMerchantNo(),
                            myApplication.getCardInfo().getOrgCode()
                    ).start();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检测优惠券
     */
    public void checkCoupon(int dealMode) {
        // The dealMode parameter hides the field of the same name, so callers decide which mode
        // the coupon check uses.
        CouponManager.getInst().setCpoUsePaySuccHintFlag(false);//切换t0 状态时，标志设为false
        // Runs the coupon check for swipe-card pay with the T0 mode derived from dealMode and the
        // amount in cents. Results go to a CouponUiListener.
        CouponManager.getInst().doCouponCheck(
                false,
                true,
                PaySubType.SWIPE_CARD_PAY,
                T0Mode.getT0Mode(dealMode),
                myApplication.getTradeInfo().getAmountCents(),
                new CouponUiListener(this)
        );
    }
}
