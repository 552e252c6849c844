/*
 * Base screen class that subclasses extend to share device setup, dialogs, navigation helpers and
 * O2O order printing. On creation each screen registers itself in a static activity list, reuses
 * or builds the application-wide Device and DeviceFactory, loads a notification sound, and opens
 * two preference files. If the application object is not initialised, it relaunches the app
 * instead. Auto-printing runs as a chain: onResume checks the static canAutoPrintO2OOrder flag and
 * the stored order queue, then doO2OAutoPrint picks Bluetooth or box printing. Next,
 * queryO2OOrders takes the head of a "|"-separated queue of "orderId_shopId" entries, and
 * queryO2OPrintOrderInfo starts a background request. Finally, handleQueryO2OPrintOrderInfoCommand
 * hands a good result body to printO2OOrder.
 */
package com.ixdevo.mach.android.openpos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pos.witsi.AutoConnectCodes;
import com.ixdevo.android.lepos.Device;
import com.ixdevo.android.lepos.device.DeviceFactory;
import com.ixdevo.mach.android.crash.CrashHandler;
import com.ixdevo.mach.android.mpos.PosDevType;
import com.ixdevo.mach.android.openpos.bean.O2OOrderNumberInfo;
import com.ixdevo.mach.android.openpos.bean.O2OPrintOrderInfo;
import com.ixdevo.mach.android.openpos.bean.QueryAppConfigResultBean;
import com.ixdevo.mach.android.openpos.bean.QueryTuituiMsgCountResultBean;
import com.ixdevo.mach.android.openpos.channel.ChannelHelper;
import com.ixdevo.mach.android.openpos.mach.finance.FinanceWebViewActivity;
import com.ixdevo.mach.android.openpos.merchantdata.MerchLimitActivity;
import com.ixdevo.mach.android.openpos.merchantdata.PaymentType;
import com.ixdevo.mach.android.openpos.systemSet.ChooseConnectTypeActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.util.c.ApiClient;
import com.ixdevo.mach.android.util.d.PosDevConfig;
import com.ixdevo.mach.android.util.print.BluetoothScanner;
import com.ixdevo.mach.android.widget.CommonChooseDialog;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * Abstract, and it implements View.OnClickListener, so concrete screens supply onClick as well as
 * handleCommand. Instance fields belong to one screen. Static fields are shared by every screen in
 * the process, so a value set by one screen is seen by all others.
 */
public abstract class BaseActivity extends android.support.v4.app.FragmentActivity implements View.OnClickListener {
    /**
     * The SHARE_FROM_O2O_* values repeat WECHAT_SHARE_FROM_O2O_* (4 and 5), and
     * USAGE_TYPE_MICROFINANCE_SIGNATURE also uses 5. These are separate code families, so a number
     * only has meaning within its own family.
     */
    public static final int SHARE_FROM_O2O_COUPON = 5;
    public static final int SHARE_FROM_O2O_SHOP_TR_CODE = 4;
    public static final int USAGE_TYPE_MICROFINANCE_SIGNATURE = 5;
    /**
     * Codes for the four main screen groups: income 1, store 2, application 3, settings 4.
     */
    public static final int INCOME_ACTIVITY = 1;
    public static final int APPLICATION_ACTIVITY = 3;
    public static final int STORE_ACTIVITY = 2;
    public static final int MACH_SET_ACTIVITY = 4;

    /**
     * Usage-type codes; the current one is held in the mutable static USAGE_TYPE below, and no
     * constant in this list takes the value 8.
     */
    public static final int USAGE_TYPE_INCOME = 1;
    public static final int USAGE_TYPE_QUERY_BALANCE = 2;
    public static final int USAGE_TYPE_CANCLE_TRANSACTION = 3;
    public static final int USAGE_TYPE_APPLICATION_TRANSACTION = 4;
    public static final int USAGE_TYPE_REALNAME_PAYMENT = 6;
    public static final int USAGE_TYPE_REALNAME_QUICKEN_LOANS = 7;
    public static final int USAGE_TYPE_FINANCE_TRANSACTION = 9;
    public static final int USAGE_TYPE_REALNAME_PAYMENT_TYPE_AUTHENTICATION = 10;
    public static final int USAGE_TYPE_REALNAME_PAYMENT_TYPE_PAYMENT = 11;
    public static final int USAGE_TYPE_REALNAME_PAYMENT_TYPE_PAYMENT_FROM_QUICKEN_LOANS = 12;
    public static final int USAGE_TYPE_QUICK_LOAN_PAY_IN_ADVANCE_TRANSACTION = 13;
    public static final int USAGE_TYPE_RESIGN = 14;

    /**
     * Not final, unlike its neighbours, and its starting value 99 matches none of the usage-type
     * constants.
     */
    public static int USAGE_TYPE_REALNAME_PAYMENT_TYPE = 99;

    /**
     * Mutable and shared by all screens, so whichever screen assigns it last decides the value the
     * others read.
     */
    public static int USAGE_TYPE = 1;
    public static final int PAY_TYPE_READ_CARD = 1;
    public static final int PAY_TYPE_WECHAT = 2;
    public static final int PAY_TYPE_ALIPAY = 3;
    /**
     * Compile-time false constants, so any branch that tests them is fixed when the code is built.
     */
    public static final boolean PASS_READ_CARD = false;
    public static int APPLICATION_FROM = 1;
    public static final int APPLICATION_FROM_DEFUALT = 1;
    public static final int APPLICATION_FROM_MICROFINANCE = 2;
    public static final int APPLICATION_FROM_MERCHANT_VIP = 3;
    public static final boolean SEND_LOG_TO_SERVER = false;
    public static final boolean SAVE_LOG_TO_SDCARD = false;
    public static final boolean SERVER_FAIL = false;
    public static final String USER_SHARE_LOGIN_STATUE = "1";
    public static final String USER_SHARE_LOGOUT_STATUE = "2";
    /**
     * Declared as mutable statics although they are used as fixed codes 0 and 1.
     */
    public static int CONTENT_CANNOT_GO_BACK = 0;
    public static int CONTENT_CAN_GO_BACK = 1;

    /**
     * Shared static result URLs that start out empty.
     */
    public static String tenpayPayContentPaySuccessUrl = "";
    public static String tenpayPayContentPayFailUrl = "";
    /**
     * Created once by the first onCreate in the process and kept for all later screens;
     * palyVoiceAndVaribate plays it by sound id 1.
     */
    public static SoundPool soundPool;
    /**
     * 1000 * 60 = 60000 ms, one minute.
     */
    public static final long CONNECT_BOX_DEVICE_FAIL_TIME = 1000 * 60;
    /**
     * 1000 * 15 = 15000 ms, fifteen seconds.
     */
    public static final long CONNECT_BLUTOOTH_DEVICE_FAIL_TIME = 1000 * 15;
    /**
     * Mode codes for manageBlutoothConnection: 1 prints, 2 connects the POS device, 3 disconnects,
     * 4 runs the LED connect thread.
     */
    public static final int BLUTOOTH_CONNECT_PRINT = 1;
    public static final int BLUTOOTH_CONNECT_TYPE = 2;
    public static final int BLUTOOTH_CONNECT_DISCONNECT = 3;
    public static final int BLUTOOTH_CONNECT_LED = 4;
    public static final int EDIT_TEXT_TYPE_MOBILE = 1;
    public static final int EDIT_TEXT_TYPE_BANK = 2;
    public static final int BIND_TYPE_NORMAL = 1;
    public static final int BIND_TYPE_RETURN_HOME = 2;
    public static final int WECHAT_SHARE_FROM_PAY = 1;
    public static final int WECHAT_SHARE_FROM_TUITUI = 2;
    public static final int WECHAT_SHARE_FROM_PUBLISH_AD = 3;
    public static final int WECHAT_SHARE_FROM_O2O_SHOP_TR_CODE = 4;
    public static final int WECHAT_SHARE_FROM_O2O_COUPON = 5;
    public static int WECHAT_SHARE_FROM = 1;
    public static final int SHARE_FROM_PAY = 1;
    public static final int SHARE_FROM_TUITUI = 2;
    public static final int SHARE_FROM_PUBLISH_AD = 3;
    public static int SHARE_FROM = 1;
    /**
     * Read as name prefixes, "LP105" is itself a prefix of "LP1052" and "LP1059", and "LP107"
     * covers any name that starts with those five characters.
     */
    public static final String IXDEVO_BLUTOOTH_1052_NAME_PREFIX = "LP1052";
    public static final String IXDEVO_BLUTOOTH_1059_NAME_PREFIX = "LP1059";
    public static final String IXDEVO_BLUTOOTH_1070_NAME_PREFIX = "LP107";
    public static final String IXDEVO_BLUTOOTH_109_NAME_PREFIX = "LP109";
    public static final String IXDEVO_SHANGHUIBAO_NAME_PREFIX = "LB305";
    public static final String IXDEVO_BLUTOOTH_NEW_NAME_PREFIX = "LP105";
    public static final String IXDEVO_BLUTOOTH_LP110_NAME_PREFIX = "LP110";
    public static final String IXDEVO_BLUTOOTH_LP111_NAME_PREFIX = "LP111";
    public static final String IXDEVO_BLUTOOTH_LP223_NAME_PREFIX = "LP223";
    public static final String IXDEVO_BLUTOOTH_LP225_NAME_PREFIX = "LP225";
    public static final String IXDEVO_BLUTOOTH_LP227_NAME_PREFIX = "LP227";
    public static final String IXDEVO_BLUTOOTH_MF_M_NAME_PREFIX = "LP228";
    public static final String IXDEVO_BLUTOOTH_207_NAME_PREFIX = "LS207";
    public static final String IXDEVO_BLUTOOTH_QPOS_NAME_PREFIX = "LS217";
    public static final String IXDEVO_BLUTOOTH_209_NAME_PREFIX = "LS209";
    public static final String IXDEVO_BLUTOOTH_212_NAME_PREFIX = "LS212";
    public static final String IXDEVO_BLUTOOTH_215_NAME_PREFIX = "LS215";
    public static final String BLUTOOTH_SHOW_NAME = "LePOS";
    /*select print type*/
    public static final String SELECT_PRINT_TYPE = "selectprinttype";
    public static final String SELECT_PRINT_TYPE_BLUTOOTH_PRINT = "1";
    public static final String SELECT_PRINT_TYPE_BOX_PRINT = "2";
    /*update connect type*/
    public static final String UPDATE_CONNECT_TYPE_BOX = "1";
    public static final String UPDATE_CONNECT_TYPE_PINPAD = "2";

    /**
     * Speed and stay-time defaults both equal the maximum of 3.
     */
    public static final int BLUTOOTH_BOX_CONNECT_COUNT = 1;
    public static final int DEFUALT_SEEKBARSPEED = 3;
    public static final int MAX_SEEKBARSPEED = 3;
    public static final String SAVE_CONNET_POS = "savePos";
    public static final String UPDATE_CONNECT_TYPE_BLUTOOTH = "3";

    /**
     * Keys that end in "_" work as prefixes joined to a suffix, as buildKey does with
     * "device_bound_".
     */
    public static final String LAST_OUT_ACTIVITY = "last_out_activity_";
    public static final String LED_BLUE_TOOTH_MAC = "ledbluetoothmac_";
    public static final String BLUE_TOOTH_MAC = "bluetoothmac";
    public static final String BLUE_TOOTH_OPEN_STATUE = "bluetoothopened";
    public static final String GPRS_PRINT_OPEN_STATUE = "gprsprintopened";
    public static final String GRPS_PRINT_AUTO_PRINT_OPEN_STATUE = "gprsprintautoprintopened";
    /**
     * A page count sent as a string to gprsPrintDeal in queryO2OPrintOrderInfo, not a preference
     * key.
     */
    public static final String GPRS_PRINT_PAGES = "2";
    /**
     * Every read of these three switches in this class defaults to true, so they are on until the
     * user turns them off.
     */
    public static final String O2O_ORDER_AUTO_PRINT_OPEN_STATUE = "o2oorderautoprintopened";
    public static final String O2O_PUSH_VIBRATE_OPEN_STATUE = "o2opushvibrateopenStatue";
    public static final String O2O_PUSH_VOICE_OPEN_STATUE = "o2opushvoiceopenStatue";
    /**
     * Stored as an int; onCreate reads it with a default of 3 or 2, depending on the device call
     * type.
     */
    public static final String SELECT_CONNECT_TYPE = "selectconnecttype";
    public static final String SEEKBARSPEED = "seekBarSpeed_";
    public static final String SEEKBARSTAYTIME = "seekBarStayTime_";
    public static final int DEFUALT_SEEKBARSTAYTIME = 3;
    public static final String TUITUI_ICO_NEW_SHOW_FLAG_STRING = "need_show_tuitui_new_ico_";
    public static LogUtil2 log = new LogUtil2();
    /**
     * Created lazily by addActivity. Each BaseActivity adds itself in onCreate and removes itself
     * in onDestroy, so the list holds strong references to screens until they are destroyed.
     */
    public static List<Activity> activityList;
    /**
     * Works as a shared guard. doO2OAutoPrint clears it when a run starts, and early exits and
     * failure paths set it back to true so that onResume can start another run.
     */
    public static boolean canAutoPrintO2OOrder = true;
    /**
     * Once set, the "set up a printer" prompt is not shown again in this process; nothing in this
     * class sets it back to false.
     */
    public static boolean bO2OPrintConfirmSetDialogShowed = false;
    /**
     * progressDialog is built lazily by showProgressDialog(String, String). showAlertDialog builds
     * an alert only while both fields are null, so once alertDialog is set, later alerts show
     * nothing unless it is reset elsewhere.
     */
    public ProgressDialog progressDialog;
    public AlertDialog.Builder alertDialog;
    /**
     * Request code 100, used by startConnectActivity and seen again in onActivityResult.
     */
    protected int REQUEST_CONNECT_DEVICE = 100;
    /**
     * context and _this both refer to this screen and are set in onCreate before anything uses
     * them.
     */
    public Context context;
    public SharedPreferences settingsForNormal;
    public SharedPreferences settingsForGame;
    public BaseActivity _this;
    /**
     * Shared with MyApplication, so every screen works on the same Device object.
     */
    public Device device;
    public int deviceIndex;
    protected boolean isSuperOperator;
    public DisplayMetrics dm;
    public Handler commHandler;
    public Handler getPrintStatueHandler, getPrintO2OOrderStatueHandler;
    /**
     * Package-private and false by default. doO2OAutoPrint shows its failure prompt only when this
     * is true, and this class never sets it.
     */
    static boolean canShowAutoPrintFailDialog;
    private String TAG = "MyActivity";
    public MyApplication myApplication;

    public static int bindType = BIND_TYPE_NORMAL;

    /**
     * Only affects Android 5.0 (API 21) and later, because the status-bar color calls exist only
     * from that level. Any exception is printed and ignored, so a missing color resource leaves
     * the default bar.
     */
    public void setWindowStatusBarColor() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.new_common_background));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters here. The window feature has to be requested before any content view is set,
     * so subclasses must call super.onCreate before setContentView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        /*手机尺寸控制*/
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        /*捕获异常*/
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
        /*添加一个Activity作为context*/
        _this = this;
        context = this;
        addActivity(_this);
        // The cast requires the application class to be MyApplication; any other class throws
        // ClassCastException here.
        this.myApplication = (MyApplication) this.getApplication();
        this.deviceIndex = myApplication.getDeviceIndex();
        device = ((MyApplication) getApplication()).getDevice();

        // Only runs when MyApplication holds no Device yet, normally for the first screen created
        // in the process. It builds one with callType 0 and app type 10000 and stores it for later
        // screens.
        if (device == null) {
            device = new Device();
            device.callType = 0;
            device.setAppType(10000);
            ((MyApplication) getApplication()).setDevice(device);
            TelephonyManager mTelephonyMgr;
            mTelephonyMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId and getLine1Number need the phone-state permission. A null or empty
            // result is stored as "" so that later readers never see null.
            String DeviceId = mTelephonyMgr.getDeviceId(); //取出MEID
            String Phone = mTelephonyMgr.getLine1Number(); //取出MDN
            if (DeviceId != null && !DeviceId.equals(""))
                device.setLocalDeviceId(DeviceId);
            else {
                device.setLocalDeviceId("");
            }
            if (Phone != null && !Phone.equals(""))
                device.setLocalMobile(Phone);
            else
                device.setLocalMobile("");
            // Uses the first non-loopback IPv4 address, or "" when there is none.
            String ip = this.getLocalHostIp();
            if (ip != null && !ip.equals("")) {
                device.setLocalIP(ip);
            } else {
                device.setLocalIP("");
            }
        }

        // maxStreams is 10 on the system stream. load runs asynchronously, so a play call made
        // before loading finishes produces no sound.
        if (soundPool == null) {
            soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
            soundPool.load(this, R.raw.dingdo, 1);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Two private preference files: "UserInfo" holds every setting this class reads, and
        // "GameInfo" is kept for subclasses.
        settingsForNormal = this.getSharedPreferences(
                "UserInfo", Context.MODE_PRIVATE);
        settingsForGame = this.getSharedPreferences(
                "GameInfo", Context.MODE_PRIVATE);
        /*应用中尚未创建设备对象时进行创建*/
        if (myApplication.getDeviceFactory() == null) {
            // Picks the connect type only when the application has no DeviceFactory yet. For
            // callType 1 or 2 the default is 3, and that 3 is written back so later reads find it
            // stored. Any other callType defaults to 2. Example: callType 0 with nothing stored
            // gives 2, so type 2 is set and initCommunicationParam runs. A stored 5 falls into the
            // else branch below and becomes 3.
            int connectType = 0;
            if (device.callType == 1 || device.callType == 2) {
                connectType = settingsForNormal.getInt(SELECT_CONNECT_TYPE, 3);
                if (connectType == 3) {
                    settingsForNormal.edit().putInt(SELECT_CONNECT_TYPE, 3).commit();
                }
            } else {
                connectType = settingsForNormal.getInt(SELECT_CONNECT_TYPE, 2);
            }

            if (connectType == 2) {
                DeviceFactory.setConnectType(2);
            } else {
                DeviceFactory.setConnectType(3);
            }

            // The static connect type is set first so that it is already in place when the shared
            // factory instance is fetched and stored on the application.
            DeviceFactory deviceFactory = DeviceFactory.getInstance(myApplication);
            myApplication.setDeviceFactory(deviceFactory);
            // Audio communication parameters are applied only for connect type 2.
            if (connectType == 2) {
                initCommunicationParam();
            }
            // Tries to connect a Bluetooth POS device right away; manageBlutoothConnection
            // swallows any failure.
            manageBlutoothConnection(BLUTOOTH_CONNECT_TYPE, null);
        }

        // Per-screen handlers that receive results. commHandler is passed to the
        // ReflectInvokeThread calls in queryO2OPrintOrderInfo, and the other two go to the
        // BluetoothScanner print calls.
        commHandler = new CommandHandler(this);
        getPrintStatueHandler = new PrintResultHandler(this);
        getPrintO2OOrderStatueHandler = new CountTextWatcher(this);

        // When the application reports it is not initialised, the launch intent is started first
        // and then the process exits, so the app comes back up from its entry screen.
        if (!myApplication.isInited()) {
            Log.d("LEPOS", "inited == false");
            Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            try {
                System.exit(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 按类型获取控件对象
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        // Unchecked cast: asking for the wrong view type fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) findViewById(id);
    }

    /**
     * args[0], if present and not null, is turned into a request code through toString and
     * Integer.valueOf. Example: startActivity(X.class, 7) calls startActivityForResult with code
     * 7, while a non-numeric value throws NumberFormatException. Any arguments after the first are
     * ignored. setFlags replaces every flag with FLAG_ACTIVITY_CLEAR_TOP.
     */
    public void startActivity(Class<?> toClass, Object... args) {
        Intent intent = new Intent();
        intent.setClass(this, toClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (args.length > 0 && args[0] != null)
            startActivityForResult(intent, Integer.valueOf(args[0].toString()));
        else
            startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * The vibration pattern alternates off and on times in ms: wait 100, vibrate 400, wait 100,
     * vibrate 400. A repeat index of -1 plays it once. The sound plays at full left and right
     * volume, priority 0, no loop, normal rate. Both switches default to on.
     */
    public void palyVoiceAndVaribate() {
        if (settingsForNormal.getBoolean(O2O_PUSH_VIBRATE_OPEN_STATUE, true)) {
            Vibrator vb = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            long pattern[] = {100, 400, 100, 400};
            vb.vibrate(pattern, -1);
        }
        if (settingsForNormal.getBoolean(O2O_PUSH_VOICE_OPEN_STATUE, true)) {
            soundPool.play(1, 1, 1, 0, 0, 1);
        }
    }

    /**
     * Uses an intent the caller has filled in, but setFlags overwrites any flags already on it
     * with FLAG_ACTIVITY_CLEAR_TOP.
     */
    public void startActivity(Intent intent, Class<?> toClass) {
        intent.setClass(this, toClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Adds FLAG_ACTIVITY_SINGLE_TOP on top of CLEAR_TOP, so an existing instance of the target is
     * brought forward rather than recreated. The request-code handling is the same as
     * startActivity(Class, Object...), but with the quick fade animations.
     */
    public void startActivityFromStack(Class<?> toClass, Object... args) {
        Intent intent = new Intent();
        intent.setClass(this, toClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (args.length > 0 && args[0] != null)
            startActivityForResult(intent, Integer.valueOf(args[0].toString()));
        else
            startActivity(intent);
        overridePendingTransition(R.anim.fade_in_quick, R.anim.fade_out_quick);
    }

    /**
     * Resumes the shared factory every time the screen comes to the front. Auto-printing is
     * skipped only when callType is 0 and callFor is 3. Otherwise a print run starts when the
     * guard flag allows it and the queue holds at least one entry.
     */
    @Override
    public void onResume() {
        super.onResume();
        myApplication.getDeviceFactory().resume();
        if (device.callType == 0 && device.callFor == 3) {
        } else {
            if (checkCanAutoPrintO2OOrder()) {
                if (getO2OOrdersCount() > 0) {
                    doO2OAutoPrint();
                }
            }
        }
    }

    /**
     * A public method, so a screen could be added more than once; removeActivity deals with that.
     */
    public void addActivity(Activity activity) {
        if (activityList == null) {
            activityList = new LinkedList<Activity>();
        }
        activityList.add(activity);
    }

    /**
     * List.remove drops only the first match, so the loop repeats until no copy of this screen
     * remains.
     */
    private void removeActivity(Activity activity) {
        if (activityList == null) {
            return;
        }
        boolean removed = activityList.remove(activity);
        while (removed) {
            removed = activityList.remove(activity);
        }
    }

    @Override
    protected void onDestroy() {
        removeActivity(_this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onDestroy();
    }

    /**
     * Builds one cancelable spinner per screen on first use. If the dialog is already showing, the
     * new title and message are not applied. show() is wrapped in try because it can throw once
     * the screen's window is gone.
     */
    public void showProgressDialog(String title, String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, 0);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
        }

        if (!progressDialog.isShowing()) {
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
            try {
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This overload and closeProgressDialog use DialogUtil's dialog, not the progressDialog field,
     * so closeProgressDialog does not close a dialog opened by the two-argument version.
     */
    public void showProgressDialog() {
        DialogUtil.showProgressDialog(context, getString(R.string.deal_with_title),
                getString(R.string.deal_with_content));
    }

    public void closeProgressDialog() {
        DialogUtil.closeProgressDialog();
    }

    /**
     * Shows nothing if either a progress dialog or an earlier alert builder already exists on this
     * screen. The builder uses the passed context, while the OK listener is bound to this screen.
     */
    public void showAlertDialog(Context context, String message) {
        if (progressDialog == null && alertDialog == null) {
            alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle(context.getResources().getString(R.string.tip_text)).setMessage(message)
                    .setCancelable(true).setPositiveButton(context.getResources().getString(R.string.ok_text), new AlertOkListener(this))
                    .create().show();
        }
    }

    /**
     * Subclasses receive their API results here.
     */
    public abstract void handleCommand(ApiResult result);

    /**
     * Acts only when the result code is 0 and the body's count is a non-empty string. Example:
     * "12" stores 12, while "abc" is caught and printed and leaves the stored count unchanged. The
     * body is cast to QueryTuituiMsgCountResultBean without a check.
     */
    final void handleQueryTuituiMsgCountCommand(ApiResult result) {
        int tuituiMessageCount;
        if (result.getCode() == 0) {
            String MsgCount = ((QueryTuituiMsgCountResultBean) result.getBody()).getMsg_count();
            if (MsgCount != null && !MsgCount.equals("")) {
                try {
                    tuituiMessageCount = Integer.parseInt(MsgCount);
                    myApplication.setTuituiMsgCount(tuituiMessageCount);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

    /**
     * If the body has not been parsed yet, it is parsed as O2OOrderNumberInfo first. A count that
     * does not parse is stored as 0; for example "abc" gives 0. The changed flag is then cleared,
     * so the stored count counts as current.
     */
    final void handleQueryO2OOrderCountCommand(ApiResult result) {
        if (result.getBody() == null) {
            result.parseBody(O2OOrderNumberInfo.class);
        }
        if (result.getCode() == 0) {
            O2OOrderNumberInfo o2oOrderNumberInfo = (O2OOrderNumberInfo) result.getBody();
            if (o2oOrderNumberInfo != null) {
                int payedO2OOrdersCount = 0;
                try {
                    payedO2OOrdersCount = Integer.parseInt(o2oOrderNumberInfo.getDeal_merchant_paying_num());
                } catch (Exception ex) {
                }
                myApplication.setPayingO2OOrderCount(payedO2OOrdersCount);
                myApplication.setO2OOrderCountChanged(false);
            }
        }
    }

    /**
     * When Bluetooth printing is not enabled, it prompts the user to set up a printer. Otherwise,
     * Bluetooth printing reconnects the printer and lets BluetoothPrintCallback continue once
     * connected. Box printing sets BluetoothScanner's static type and factory before calling
     * printTransaction, which reports to getPrintStatueHandler.
     */
    public void doPrint() {
        String selectPrintType;
        String savePrintMac;
        if (!settingsForNormal.getBoolean(BLUE_TOOTH_OPEN_STATUE, false)) {
            new CommonChooseDialog(this.context, R.layout.choose_dialog_with_title, new HongbaoItemClickListener(this),
                    context.getResources().getString(R.string.tip_text), "您未设置打印机，请设置！", null, "设置打印机", "取消").show();
        } else {
            selectPrintType = settingsForNormal.getString(SELECT_PRINT_TYPE, SELECT_PRINT_TYPE_BLUTOOTH_PRINT);
            if (selectPrintType.equals(SELECT_PRINT_TYPE_BLUTOOTH_PRINT)) {
                // reset device
                BluetoothPrintCallback printCallback = new BluetoothPrintCallback(this);
                DialogUtil.showProgressDialog(_this, getString(R.string.print_title),
                        getString(R.string.print_content));
                manageBlutoothConnection(BLUTOOTH_CONNECT_PRINT, printCallback);
            } else {
                savePrintMac = settingsForNormal.getString(BLUE_TOOTH_MAC, "");
                BluetoothScanner.printType = settingsForNormal.getString(SELECT_PRINT_TYPE, SELECT_PRINT_TYPE_BLUTOOTH_PRINT);
                BluetoothScanner.deviceFactory = myApplication.getDeviceFactory();
                DialogUtil.showProgressDialog(_this, getString(R.string.print_title),
                        getString(R.string.print_content));
                BluetoothScanner.printTransaction(myApplication, myApplication.getTransactionInfo(),
                        myApplication.getUserInfo(), savePrintMac, this,
                        getPrintStatueHandler);
            }
        }
    }

    /**
     * The guard is cleared first so that another onResume does not start a second run. If
     * auto-print is switched off, the guard is restored and the method returns. If no printer is
     * set up, the guard is left false and a prompt may appear, so onResume will not retry until
     * something sets it back.
     */
    protected void doO2OAutoPrint() {
        String selectPrintType;
        canAutoPrintO2OOrder = false;

        if (!settingsForNormal.getBoolean(O2O_ORDER_AUTO_PRINT_OPEN_STATUE, true)) {
            canAutoPrintO2OOrder = true;
            return;
        }

        else if (!settingsForNormal.getBoolean(BLUE_TOOTH_OPEN_STATUE, false)) {
            // The prompt appears at most once per process, and only when
            // canShowAutoPrintFailDialog is true.
            if (!bO2OPrintConfirmSetDialogShowed) {
                if (canShowAutoPrintFailDialog) {
                    bO2OPrintConfirmSetDialogShowed = true;
                    new CommonChooseDialog(this.context,
                            R.layout.choose_dialog_with_title, new HongbaoAdapter(
                            this),
                            context.getResources().getString(R.string.tip_text), "订单自动打印失败", "您未设置打印机，请设置！", "设置打印机",
                            "取消").show();
                }
            }
        } else {
            // Box printing goes straight to the queue. Bluetooth first reconnects the printer, and
            // O2OAutoPrintCallback carries the run on from there.
            selectPrintType = settingsForNormal.getString(SELECT_PRINT_TYPE, SELECT_PRINT_TYPE_BLUTOOTH_PRINT);
            if (selectPrintType.equals(SELECT_PRINT_TYPE_BLUTOOTH_PRINT)) {
                // reset device
                O2OAutoPrintCallback printCallback = new O2OAutoPrintCallback(this);
                DialogUtil.showProgressDialog(_this, getString(R.string.print_title),
                        getString(R.string.print_content));
                manageBlutoothConnection(BLUTOOTH_CONNECT_PRINT, printCallback);
            } else {
                queryO2OOrders();
            }
        }
    }

    public boolean checkCanAutoPrintO2OOrder() {
        return canAutoPrintO2OOrder;
    }

    /**
     * A child result that carries data becomes this screen's own result, so it passes up to
     * whoever started this screen. Results without data stop here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            this.setResult(resultCode, data);
        }

    }

    /**
     * Any exception is caught and only its message is logged, so a failed connect or disconnect
     * leaves no other trace for the caller.
     */
    public void manageBlutoothConnection(int type, Handler callBackHandler) {
        try {
            if (type == BLUTOOTH_CONNECT_TYPE) {
                // Connects only for Bluetooth POS devices when the factory's connect type is 3,
                // after stopping any running Bluetooth scan.
                if (PosDevConfig.getInstance().isBluetoothPosDevice()) {
                    BluetoothScanner.stopScan();
                    if (myApplication.getDeviceFactory().getConnectType() == 3) {
                        myApplication.getDeviceFactory().connect(this);
                    }
                }
            } else if (type == BLUTOOTH_CONNECT_PRINT) {
                // Printing stops the POS connection and marks it disconnected before connecting to
                // the saved printer MAC, with the caller's handler receiving the outcome; box
                // printing does nothing here.
                if (settingsForNormal.getString(SELECT_PRINT_TYPE, SELECT_PRINT_TYPE_BLUTOOTH_PRINT).equals(SELECT_PRINT_TYPE_BLUTOOTH_PRINT)) {
                    myApplication.getDeviceFactory().stop();
                    myApplication.getDeviceFactory().setConnected(false);
                    BluetoothScanner.connect(settingsForNormal.getString(BLUE_TOOTH_MAC, ""), _this, callBackHandler);
                }
            } else if (type == BLUTOOTH_CONNECT_DISCONNECT) {
                // Witsi devices disconnect through AutoConnectCodes, while legacy devices stop
                // scanning and the factory. Other device types are left connected.
                if (PosDevConfig.getInstance().getPosDevType() == PosDevType.WITSI_POS) {
                    AutoConnectCodes.getInstance().disconnect();
                } else if (PosDevConfig.getInstance().isLegacyPosDevice()) {
                    BluetoothScanner.stopScan();
                    myApplication.getDeviceFactory().stop();
                    myApplication.getDeviceFactory().setConnected(false);
                }
            } else if (type == BLUTOOTH_CONNECT_LED) {
                // Frees the factory connection before a BluetoothConnectThread reports to the
                // caller's handler.
                myApplication.getDeviceFactory().stop();
                myApplication.getDeviceFactory().setConnected(false);
                new BluetoothConnectThread(this, callBackHandler).start();
            }
        } catch (Exception ex) {
            LogUtil2.logInfo("manageBlutoothConnection", ex.getMessage());
        }
    }

    /**
     * Does nothing without an app config, and any parse error skips the remaining settings. Volume
     * rules: a saved device_volume in (0, 1] wins. Otherwise the config values are used when
     * volume is in (0, 1] and noise is above 0, and failing that the defaults are 0.8 and 1000.
     * Examples: saved 0 with config "0.6" and "800" gives setVolume(0.6, 800). Saved 0.5 with
     * saved noise 0 gives setVolume(0.5, 1000). The stored noise int is cast to short, so values
     * above 32767 wrap around.
     */
    public void initCommunicationParam() {
        try {
            QueryAppConfigResultBean appConfig = myApplication.getAppConfig();

            if (appConfig != null) {
                float deviceVolumeValue = settingsForNormal.getFloat("device_volume", 0);
                short deviceNoiseVolumeValue = (short) settingsForNormal.getInt("device_noise_volume", 0);
                if (deviceVolumeValue <= 0 || deviceVolumeValue > 1) {
                    float volumeValue = Float.parseFloat(appConfig.getQuery_result().getVolume_value());
                    short noiseValue = Short.parseShort(appConfig.getQuery_result().getNoise_value());
                    if (volumeValue > 0 && volumeValue <= 1 && noiseValue > 0) {
                        myApplication.getDeviceFactory().setVolume(volumeValue, noiseValue);
                    } else {
                        myApplication.getDeviceFactory().setVolume((float) 0.8, 1000);
                    }
                } else {
                    //使用上次保存的
                    if (deviceNoiseVolumeValue > 0)
                        myApplication.getDeviceFactory().setVolume(deviceVolumeValue, deviceNoiseVolumeValue);
                    else
                        myApplication.getDeviceFactory().setVolume(deviceVolumeValue, 1000);
                }

                // A NumberFormatException here is caught below. It skips the phase and algorithm
                // settings but keeps the volume already applied.
                int fskType = Integer.parseInt(appConfig.getQuery_result().getAlgorithm());
                int mainHigh = Integer.parseInt(appConfig.getQuery_result().getPhase_x());
                int maxHigh = Integer.parseInt(appConfig.getQuery_result().getPhase_y());

                // Phase X falls back to 4 unless the config value is positive.
                if (mainHigh > 0) {
                    myApplication.getDeviceFactory().setPhaseX(mainHigh);
                } else {
                    myApplication.getDeviceFactory().setPhaseX(4);
                }

                // Both branches end up passing the parsed value, because the else branch runs only
                // when it is 0.
                if (maxHigh != 0) {
                    myApplication.getDeviceFactory().setPhaseY(maxHigh);
                } else {
                    myApplication.getDeviceFactory().setPhaseY(0);
                }

                // An algorithm value of 1 sets false, and any other number sets true.
                if (fskType == 1) {
                    myApplication.getDeviceFactory().setAlgorithm(false);
                } else {
                    myApplication.getDeviceFactory().setAlgorithm(true);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Walks interfaces and their addresses in enumeration order and returns the first address that
     * is not loopback and is a dotted IPv4 string. It returns "" when none matches or the
     * interface list cannot be read.
     */
    public String getLocalHostIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    // IPv6 addresses fail the IPv4 check below and are passed over.
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // 如果不是回环地址
                    if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
                        // 直接返回本地IP地址
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("feige", "获取本地ip地址失败");
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * The queue lives under the key userId + "_o2o_orders" as entries joined by "|", each entry
     * "orderId_shopId". Example: "A1_S9|B2_S9" shows a dialog for 2 orders and requests A1 at shop
     * S9. The queue is not shortened here; removeO2OOrders drops the head. An empty queue returns
     * without closing any dialog or resetting the guard.
     */
    public void queryO2OOrders() {
        String playedOrders;
        String[] ids;
        String[] orderinfo;

        String currentOrders = "";
        if (!settingsForNormal.getBoolean(O2O_ORDER_AUTO_PRINT_OPEN_STATUE, true)) {
            DialogUtil.closeProgressDialog();
            canAutoPrintO2OOrder = true;
            return;
        }
        currentOrders = settingsForNormal.getString(myApplication.getUserInfo().getUserId() + "_o2o_orders", "");
        if (currentOrders.equals("")) {
            return;
        }
        // String.split drops trailing empty strings, so "A1_S9|" gives one entry.
        ids = currentOrders.split("\\|");
        if (ids.length < 0) {
            playedOrders = "";
            settingsForNormal.edit().putString(myApplication.getUserInfo().getUserId() + "_o2o_orders", playedOrders).commit();
            canAutoPrintO2OOrder = true;
            return;
        }
        DialogUtil.showProgressDialog(_this, getString(R.string.print_title),
                "您有" + ids.length + "笔新订单，正在打印小票,请稍候...");

        // "\\_" matches a literal underscore. "A1_" splits to ["A1"], and "A_B_C" splits to three
        // parts; both fail the length check.
        orderinfo = ids[0].split("\\_");
        if (orderinfo.length != 2) {
            playedOrders = "";
            // Rebuilds the queue without its head. Example: "X|B2_S9|C3_S1" becomes "B2_S9|C3_S1".
            for (int index = 1; index < ids.length; index++) {
                if (index == 1) {
                    playedOrders = ids[index];
                } else {
                    playedOrders += "|" + ids[index];
                }
            }
            settingsForNormal.edit().putString(myApplication.getUserInfo().getUserId() + "_o2o_orders", playedOrders).commit();
            // Each malformed head is dropped and the method calls itself again, so recursion depth
            // equals the number of bad entries at the front.
            queryO2OOrders();
            return;
        }
        String orderId = orderinfo[0];
        String shopId = orderinfo[1];
        // Catches entries such as "_S9", which split into ["", "S9"]: two parts, but an empty
        // order id.
        if (orderinfo.length != 2 || orderId.equals("") || shopId.equals("")) {
            playedOrders = "";
            for (int index = 1; index < ids.length; index++) {
                if (index == 1) {
                    playedOrders = ids[index];
                } else {
                    playedOrders += "|" + ids[index];
                }
            }
            settingsForNormal.edit().putString(myApplication.getUserInfo().getUserId() + "_o2o_orders", playedOrders).commit();
            queryO2OOrders();
            return;
        }
        queryO2OPrintOrderInfo(orderId, shopId);
    }

    /**
     * Drops the first entry and saves the rest. For example, "A1_S9" becomes "", and "A1_S9|B2_S9"
     * becomes "B2_S9".
     */
    public void removeO2OOrders() {
        String playedOrders;
        String[] ids;

        String currentOrders = "";
        currentOrders = settingsForNormal.getString(myApplication.getUserInfo().getUserId() + "_o2o_orders", "");
        if (currentOrders.equals("")) {
            return;
        }
        ids = currentOrders.split("\\|");
        if (ids.length < 0) {
            playedOrders = "";
            settingsForNormal.edit().putString(myApplication.getUserInfo().getUserId() + "_o2o_orders", playedOrders).commit();
            return;
        }
        playedOrders = "";
        for (int index = 1; index < ids.length; index++) {
            if (index == 1) {
                playedOrders = ids[index];
            } else {
                playedOrders += "|" + ids[index];
            }
        }
        settingsForNormal.edit().putString(myApplication.getUserInfo().getUserId() + "_o2o_orders", playedOrders).commit();
    }

    /**
     * Counts the "|"-separated entries, so "A|B" gives 2. Trailing empty entries are not counted,
     * because split drops them.
     */
    public int getO2OOrdersCount() {
        int ordercount;
        String currentOrders = "";
        currentOrders = settingsForNormal.getString(myApplication.getUserInfo().getUserId() + "_o2o_orders", "");
        if (currentOrders.equals("")) {
            return 0;
        }
        String[] ids = currentOrders.split("\\|");
        ordercount = ids.length;
        return ordercount;
    }

    /**
     * With neither Bluetooth nor GPRS printing on, it closes the dialog and prompts once per
     * process. Each enabled mode starts its own ReflectInvokeThread on the shared device, passing
     * commHandler, a method name and the arguments: orderId and shopId for Bluetooth, and session
     * id, both ids and the page count "2" for GPRS. When both modes are on, both threads start.
     */
    public void queryO2OPrintOrderInfo(String orderId, String shopId) {
        boolean isBlutoothPrint = settingsForNormal.getBoolean(BLUE_TOOTH_OPEN_STATUE, false);
        boolean isGPRSPrint = settingsForNormal.getBoolean(GPRS_PRINT_OPEN_STATUE, false);
        if (!isBlutoothPrint && !isGPRSPrint) {
            DialogUtil.closeProgressDialog();
            if (!bO2OPrintConfirmSetDialogShowed) {
                bO2OPrintConfirmSetDialogShowed = true;
                new CommonChooseDialog(this.context,
                        R.layout.choose_dialog_with_title_of_one_button,
                        new PrintSetHandler(this),
                        context.getResources().getString(R.string.tip_text), "订单打印失败",
                        "您未设置打印机，请设置！",
                        context.getResources().getString(
                                R.string.ok_text), null).show();

            }
            return;
        }
        if (isBlutoothPrint) {
            ReflectInvokeThread thread = new ReflectInvokeThread(
                    device, commHandler, "queryO2OPrintOrderInfo", orderId, shopId);
            thread.start();
        }
        if (isGPRSPrint) {
            ReflectInvokeThread thread = new ReflectInvokeThread(device,
                    commHandler, "gprsPrintDeal", myApplication.getUserInfo().getSessionId(), orderId, shopId, GPRS_PRINT_PAGES);
            thread.start();
        }
    }

    /**
     * Both failure cases, a non-zero code or a missing body, set the guard back to true and close
     * the dialog so that a later onResume can retry. Only a good body moves on to printing.
     */
    public void handleQueryO2OPrintOrderInfoCommand(ApiResult apiResult) {

        if (apiResult.code != 0) {
            canAutoPrintO2OOrder = true;
            DialogUtil.showErrorMessage(context, apiResult);
            DialogUtil.closeProgressDialog();
        } else {
            O2OPrintOrderInfo body = (O2OPrintOrderInfo) apiResult.getBody();

            if (body == null) {
                canAutoPrintO2OOrder = true;
                DialogUtil.showMessage(context, "系统繁忙，请稍后再试!");
                DialogUtil.closeProgressDialog();
            } else {
                printO2OOrder(body);
            }
        }
    }

    /**
     * The body is stored on the application and read back from it for printing. BluetoothScanner's
     * static print type and factory are set before printO2OOrder runs, and the outcome goes to
     * getPrintO2OOrderStatueHandler.
     */
    public void printO2OOrder(O2OPrintOrderInfo body) {
        String savePrintMac;
        myApplication.setO2OPrintOrderInfo(body);

        BluetoothScanner.printType = settingsForNormal.getString(
                SELECT_PRINT_TYPE, SELECT_PRINT_TYPE_BLUTOOTH_PRINT);
        BluetoothScanner.deviceFactory = myApplication.getDeviceFactory();
        savePrintMac = settingsForNormal.getString(BLUE_TOOTH_MAC,
                "");
        BluetoothScanner.printO2OOrder(myApplication.getO2OPrintOrderInfo(),
                savePrintMac, _this, getPrintO2OOrderStatueHandler);
    }

    /**
     * Each call starts a new background thread for the result, so voice handling does not run on
     * the calling thread.
     */
    final void doSendPayOrderNewOrderVoice(ApiResult result) {
        new VoiceQueryThread01(this, result).start();
    }

    final void doSendPayOrderDealedOrderVoice(ApiResult result) {
        new VoiceQueryThread02(this, result).start();
    }

    /**
     * A null view gives "", otherwise its text with leading and trailing whitespace removed.
     */
    public String trim(TextView editText) {
        return editText == null ? "" : editText.getText().toString().trim();
    }

    /**
     * A null or empty url does nothing; otherwise FinanceWebViewActivity opens with the url and an
     * empty title.
     */
    protected void goToWeb(String url) {

        if (!TextUtils.isEmpty(url)) {
            Intent it = new Intent(_this, FinanceWebViewActivity.class);
            it.putExtra("url", url);
            it.putExtra("title", "");
            startActivity(it);
        }
    }

    /**
     * Appends the user id to the key. Example: "device_bound_" with user id 1234 gives
     * "device_bound_1234". A null or empty key triggers an exception that is caught at once, and
     * the key comes back unchanged. A null user id is appended as the text "null".
     */
    public String buildKey(String key) {
        try {
            if (TextUtils.isEmpty(key)) {
                throw new IllegalArgumentException();
            }

            key = key.concat(myApplication.getUserInfo().getUserId() + "");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return key;
    }

    /**
     * A per-user boolean flag, false until something stores true under the built key.
     */
    protected boolean isDeviceBound() {
        String bound_key = buildKey("device_bound_");
        return this.settingsForNormal.getBoolean(bound_key, false);
    }

    /**
     * 启动连接模式
     */
    public void startConnectActivity() {
        // connectType is static, so it is set before the activity starts in order to be seen there.
        ChooseConnectTypeActivity.connectType = 1;
        Intent intent = new Intent(this, ChooseConnectTypeActivity.class);
        // The result comes back through onActivityResult with request code 100, and this class
        // passes it on upward when it carries data.
        intent.putExtra("for_result", true);
        startActivityForResult(intent, REQUEST_CONNECT_DEVICE);
    }

    /**
     * 判断该商户是否开通了收款功能
     */
    public boolean checkMerchIsOpenPay() {
        // Returns true only when the merchant's audit level parses to 2 or more. Examples: "3"
        // gives true, "1" gives false, "x" is caught and gives false. A missing merchant or level
        // returns false before any parsing.
        boolean result = false;

        try {
            if (myApplication.getMerchantInfo() == null
                    || myApplication.getMerchantInfo().getAudit_pass_level() == null) {
                return false;
            }

            if (Integer.parseInt(myApplication.getMerchantInfo().getAudit_pass_level()) >= Integer
                    .parseInt("2")) {
                result = true;
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 申请提额
     */
    public void gotoMerchDataHome(PaymentType type) {
        // Both payment types open MerchLimitActivity with their PAYMENT_TYPE value and the same
        // flags and animation. Any other type does nothing.
        switch (type) {
            case SCAN_CODE_PAY: {
                Intent intent = new Intent();
                intent.setClass(this, MerchLimitActivity.class);
                intent.putExtra("PAYMENT_TYPE", type.getValue());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
            break;
            case SWIP_CARD_PAY: {
                Intent intent = new Intent();
                intent.putExtra("PAYMENT_TYPE", type.getValue());
                intent.setClass(this, MerchLimitActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
            break;
            default:
                break;
        }
    }

    /**
     * 上传apk渠道信息
     */
    protected void uploadApkChannelData(String formally_get_apk_path) {

        // The device id needs the phone-state permission. The channel code, device id and apk path
        // go out in one ApiClient request, and UploadApkChannelCallback receives the response.
        String deviceID = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

        ApiClient.create(Device.GET_APK_CHANNEL_INFO).uploadApkChannelInfo(ChannelHelper.getChannelCode(this), deviceID, formally_get_apk_path, new UploadApkChannelCallback(this));
    }


}
