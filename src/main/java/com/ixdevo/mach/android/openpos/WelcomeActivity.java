/*
 * Launch screen built on LoginActivity, which supplies the device, preferences, handler and login
 * call used here. onCreate fills the application's Device with phone identifiers, the IPv4
 * address, Wi-Fi state and a per-install UUID, then starts a background checkVersion call.
 * handleCommand receives the results by tag and chains them: a good version check or a skipped
 * update starts login, and a successful login calls openNextScreen. For a normal launch,
 * openNextScreen shows the welcome pager once or fetches an ad. The ad result opens ADActivity or
 * falls back to autoLoginOrOpenLogin. Update prompts and errors appear as dialogs.
 */
package com.ixdevo.mach.android.openpos;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.tencent.stat.StatService;
import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.channel.ChannelHelper;
import com.ixdevo.mach.android.openpos.user.AppShareLoginActivity;
import com.ixdevo.mach.android.openpos.user.login.LoginActivity;
import com.ixdevo.mach.android.openpos.user.login.UserLoginActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LocationUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.CommonChooseDialog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 类   名：   WelcomeActivity
 * 功   能：   欢迎界面<br/>
 */
public class WelcomeActivity extends LoginActivity {

    private CommonChooseDialog updateDialog;
    /**
     * Static and shared by all instances; onActivityResult forwards a child result only while it
     * is false, then resets it to true.
     */
    public static boolean haveActivityResult = true;

    @Override
    public void onCreate(final Bundle savedInstances) {
        Log.d("LEPOS", "WelcomeActivity onCreate");
        super.onCreate(savedInstances);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // _this is the context passed to the error dialogs and to ChannelHelper below.
        _this = this;

        StatService.trackCustomEvent(this, "onCreate", "");
        // The Device lives on the application object and is shared through it; a missing one is
        // created with callType 0 and app type 10000 and stored back.
        deviceIndex = ((MyApplication) this.getApplication()).getDeviceIndex();
        device = ((MyApplication) this.getApplication()).getDevice();

        if (device == null) {
            device = new Device();
            device.callType = 0;
            device.setAppType(10000);

            ((MyApplication) this.getApplication()).setDevice(device);
        }

        TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // Null or empty identifiers are stored on the Device as empty strings.
        String imei = telManager.getDeviceId();
        String phoneNumber = telManager.getLine1Number();
        if (imei != null && !imei.equals("")) {
            device.setLocalDeviceId(imei);
        } else {
            device.setLocalDeviceId("");
        }

        if (phoneNumber != null && !phoneNumber.equals("")) {
            device.setLocalMobile(phoneNumber);
        } else {
            device.setLocalMobile("");
        }

        String ip = getLocalHostIp();
        if (ip != null && !ip.equals("")) {
            device.setLocalIP(ip);
        } else {
            device.setLocalIP("");
        }

        // Landscape is used only for callType 1 or 2 together with callScreenShowType 0; all other
        // cases use the portrait layout.
        if ((device.callType == 1 || device.callType == 2) && device.callScreenShowType == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.welcome_land);
        } else {
            setContentView(R.layout.welcome);
        }

        // A missing package makes the lookup throw; the exception is ignored and the source dir is
        // left unset.
        try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo("com.jalvotor.android.openpos", 0);
            device.setSourceDir(appInfo.sourceDir);
        } catch (Exception e) {
        }

        settingsForNormal = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);

        // The UUID is generated on the first launch and reused afterwards, so
        // device.simSerialNumber stays stable until the preferences are cleared.
        String simNumber = settingsForNormal.getString("UUID", "");

        if (simNumber.equals("")) {
            String simSerialNumber = UUID.randomUUID().toString().trim();
            settingsForNormal.edit().putString("UUID", simSerialNumber).commit();
            device.simSerialNumber = simSerialNumber;
        } else {
            device.simSerialNumber = simNumber;
        }

        WifiManager wifiManager=(WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if(wifiManager.isWifiEnabled()){
            device.setWifiStatus(true);
        } else{
            device.setWifiStatus(false);
        }

        // An empty saved user name later makes handleCommand skip any update prompt and log in
        // directly.
        userName = settingsForNormal.getString("user_name", "");

        // "checkVersion" is the tag that handleCommand matches in order to act on this call's
        // result.
        new ReflectInvokeThread(device, commHandler, "checkVersion", userName).start();

        uploadApkChannelData(null);
    }

    /**
     * 作   用：处理请求结果
     */
    @Override
    public void handleCommand(ApiResult apiResult) {
        // The base class sees the result first; this method then branches on the tag.
        super.handleCommand(apiResult);
        int code = apiResult.getCode();
        // Version codes: -999 (network failure) and -998 (system failure) show error dialogs, 0
        // starts login, -2 offers an optional update, and any other value forces an update.
        if (apiResult.matchesTag("checkVersion")) {   // 检查版本号
            if (code == -999) {
                DialogUtil.showErrorDialog(this, getResources().getString(R.string.net_connect_fail), _this, device, deviceIndex);
            } else if (code == -998) {
                DialogUtil.showErrorDialog(this, getResources().getString(R.string.system_fail), _this, device, deviceIndex);
            } else if (code == 0) {
                // 连接服务器正常
                new ReflectInvokeThread(device, commHandler, "login", this.getApplication()).start();

            } else {  //需要更新

                // With no saved user name no prompt appears, for either kind of update, and login
                // starts at once.
                if (code == -2) {   //可选更新
                    if (TextUtils.isEmpty(userName)) {
                        new ReflectInvokeThread(device, commHandler, "login", this.getApplication()).start();
                        return;
                    }
                    // The dialog text comes from the result's "updateTip", and the OK listener
                    // receives its "update_url".
                    updateDialog = new CommonChooseDialog(this, R.layout.choose_dialog_with_title, new OptionalUpdateOkListener(this, apiResult.getString("update_url")),
                            getResources().getString(R.string.update_title),
                            null,
                            apiResult.getString("updateTip"),
                            getResources().getString(R.string.should_update_ok_text),
                            getResources().getString(R.string.should_update_cancel_text));
                } else {   //强制更新
                    if (TextUtils.isEmpty(userName)) {
                        new ReflectInvokeThread(device, commHandler, "login", this.getApplication()).start();
                        return;
                    }
                    updateDialog = new CommonChooseDialog(this, R.layout.choose_dialog_with_title, new MustUpdateOkListener(this, apiResult.getString("update_url")),
                            getResources().getString(R.string.update_title),
                            null,
                            apiResult.getString("updateTip"),
                            getResources().getString(R.string.must_update_ok_text),
                            getResources().getString(R.string.must_update_cancle_text));
                }
                // The key listener also depends on the kind of update: -2 gets the optional-update
                // handler, and every other code gets the forced-update one.
                if (code == -2) {   //可选更新
                    updateDialog.setOnKeyListener(new OptionalUpdateKeyListener(this));
                } else { //强制更新
                    updateDialog.setOnKeyListener(new MustUpdateKeyListener(this));
                }

                updateDialog.setModal(true);

                updateDialog.show();
            }

        } else if (apiResult.matchesTag("login")) {   // 登录结果
            // Login success moves on through openNextScreen. Failures map to a message: -999
            // network, -998 system, -1000 the crack_error text, and any other code is appended to
            // the login error text, so code 3 shows that text followed by 3.
            if (code == 0) {
                openNextScreen();
            } else {
                String message;
                if (code == -999) {
                    message = getResources().getString(R.string.net_connect_fail);
                } else if (code == -998) {
                    message = getResources().getString(R.string.system_fail);
                } else if (code == -1000) {
                    message = getResources().getString(R.string.crack_error);
                } else {
                    message = getResources().getString(R.string.login_error) + code;
                }
                DialogUtil.showErrorDialog(this, message, _this, device, deviceIndex);
            }
        } else if(apiResult.matchesTag("getAdMessage")){   //获取启动页广告信息
            // Any JSON or date-parse exception falls back to the login path.
            try {
                // Only a zero code with a non-empty body is parsed. A zero code with an empty body
                // starts nothing, and any nonzero code falls back to login.
                Intent adIntent = new Intent();
                if(apiResult.getCode() == 0) {
                    if (!TextUtils.isEmpty(apiResult.getRawResponse())) {
                        JSONObject resultObject = new JSONObject(apiResult.getRawResponse());
                        // An ad_able of "0" turns the ad off. Any other value needs all five ad
                        // fields, and a missing field makes getString throw into the fallback.
                        String ad_able = resultObject.getString("ad_able");
                        if (ad_able.equals("0")) {
                            autoLoginOrOpenLogin();
                        } else {
                            String ad_time = resultObject.getString("ad_time");
                            String ad_pic = resultObject.getString("ad_pic");
                            String ad_url = resultObject.getString("ad_url");
                            String ad_begin_time = resultObject.getString("ad_begin_time");
                            String ad_end_time = resultObject.getString("ad_end_time");

                            // Both window bounds are parsed with this pattern in the default
                            // locale and time zone; a parse failure also falls back to login.
                            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                            Calendar begocl = Calendar.getInstance();
                            Calendar endocl = Calendar.getInstance();
                            Calendar nowTime = Calendar.getInstance(); // 当前时间

                            begocl.setTime(df.parse(ad_begin_time)); // 开始时间
                            endocl.setTime(df.parse(ad_end_time)); // 截止时间

                            // The ad shows only strictly inside the window: when now equals the
                            // begin time, result is 0, the test fails and login runs instead.
                            int result = nowTime.compareTo(begocl);  // 当前时间晚于开始时间
                            int result2 = nowTime.compareTo(endocl); // 当前时间早于截止时间
                            if (!(result > 0 && result2 < 0)) {
                                autoLoginOrOpenLogin();
                            } else {
                                // The ad screen receives the display time, picture and link as
                                // string extras and is started with request code 10.
                                adIntent.setClass(this, ADActivity.class);
                                adIntent.putExtra("ad_time", ad_time);
                                adIntent.putExtra("ad_pic", ad_pic);
                                adIntent.putExtra("ad_url", ad_url);
                                adIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivityForResult(adIntent, 10);
                            }
                        }
                    }
                } else {
                    autoLoginOrOpenLogin();
                }
            } catch (Exception e) {
                e.printStackTrace();
                autoLoginOrOpenLogin();
            }
        }
    }

    /**
     * Same routing as the third-party welcome screen, except for two cases. An unsaved O2O user
     * and the normal launch both go through autoLoginOrOpenLogin, and the normal launch may
     * show the welcome pager first.
     */
    private void openNextScreen() {
        boolean need_begin_guide_220000 = settingsForNormal.getBoolean("need_begin_guide_220000", true);
        boolean need_show_o2o_push_order_info = settingsForNormal.getBoolean("need_show_o2o_push_order_info", false);
        if (device.callType == 0) {
            if (need_show_o2o_push_order_info) {   // O2O快速购物推送订单
                device.callFor = 3;
                // With no saved user the O2O order is not opened; autoLoginOrOpenLogin either logs
                // in with stored credentials or opens the login screen.
                if (!settingsForNormal.getBoolean("save_user", false)) {
                    autoLoginOrOpenLogin();
                } else {
                    Intent myIntent = new Intent();
                    myIntent.setClass(this, CallFromAppO2OPushInfo.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(myIntent, 10);
                }
            } else {
                // 欢迎页只展示一次
                boolean enable_welcome_pager = ChannelHelper.isSupported(_this)
                        && !settingsForNormal.getBoolean("welcome_pager_is_displayed", false);
                // Without the pager, the ad request starts, and its result returns under the
                // "getAdMessage" tag handled above.
                if(!enable_welcome_pager){
                    new ReflectInvokeThread(device, commHandler, "getAdMessage").start();
                } else {
                    // The flag is set before the pager starts, so the pager shows at most once
                    // until the preferences are cleared, even if it is left early; apply writes
                    // asynchronously.
                    settingsForNormal.edit().putBoolean("welcome_pager_is_displayed", true).apply();
                    Intent myIntent = new Intent();
                    myIntent.setClass(this, WelcomePagerActivity.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(myIntent, 10);
                }
            }

        } else if ((device.callType == 1 || device.callType == 2)) {
            // commit writes the cleared flag synchronously, before the next screen is started.
            settingsForNormal.edit().putBoolean("need_show_o2o_push_order_info", false).commit();
            if (device.callFor == 1) {   //从APP分享调用
                Intent myIntent = new Intent();
                myIntent.setClass(this, AppShareLoginActivity.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(myIntent, 10);
            } else {   //从第三方APP打开，需登录
                System.out.println("从第三方调用》》》CallFromAppUserLogin");
                Intent myIntent = new Intent();
                myIntent.setClass(this, CallFromAppUserLogin.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(myIntent, 10);
            }
        }
    }

    /**
     * Reloads userName and password from preferences and logs in automatically only when
     * "ENABLE_AUTO_LOGIN" is true (the default when absent) and both values are non-empty.
     * Otherwise it opens the login screen with startActivity, so that screen's result never
     * reaches onActivityResult here.
     */
    private void autoLoginOrOpenLogin() {
        userName = settingsForNormal.getString("user_name", "");
        password = settingsForNormal.getString("user_password_str", "");
        boolean autoLogin = settingsForNormal.getBoolean("ENABLE_AUTO_LOGIN", true);
        if (autoLogin && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            LocationUtil.requestLocation(myApplication,null);
            login(true, false);
        } else {
            Intent myIntent = new Intent();
            myIntent.setClass(this, UserLoginActivity.class);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myIntent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, so no key gets default handling; back shows the exit dialog
        // instead of finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogUtil.showExitDialog(this, this, device, deviceIndex);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("LEPOS", "WelcomeActivity onActivityResult");
        Log.d("LEPOS", "WelcomeActivity haveActivityResult =" + haveActivityResult);
        // While the flag is true, child results are ignored. When it is false, it is reset, and
        // the child's result is forwarded to this screen's caller before finishing.
        if (!haveActivityResult) {
            haveActivityResult = true;
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        Log.d("LEPOS", "WelcomeActivity onDestroy");
        super.onDestroy();
    }

    /**
     * 获取本地手机IP地址
     */
    @Override
    public String getLocalHostIp() {
        // Returns the first non-loopback Inet4Address in enumeration order, or an empty string
        // when there is none. Any exception during the scan, including from a null interface list,
        // also yields an empty string.
        String ipaddress = "";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces();
            // 遍历所用的网络接口
            while (en.hasMoreElements()) {
                // 得到每一个网络接口绑定的所有ip
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                // 遍历每一个接口绑定的所有ip
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && inetAddress instanceof Inet4Address) {
                        ipaddress = inetAddress.getHostAddress().toString();
                        return ipaddress;
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("jdoe", "获取本地ip地址失败");
            ex.printStackTrace();
        }
        return ipaddress;
    }
}
