/*
 * Launch screen that fills the Device shared through MyApplication with phone identifiers, the
 * local IPv4 address, Wi-Fi state and a per-install UUID. It then starts a background checkVersion
 * call that is handed CheckVersionHandler, and it reports the channel code. openNextScreen picks
 * the next activity from device.callType and device.callFor, starting each one with request code
 * 10. onActivityResult can pass that child's result back to this screen's caller. The back key
 * opens the exit dialog instead of closing the screen.
 */
package com.ixdevo.mach.android.openpos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.tencent.stat.StatService;
import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.channel.ChannelHelper;
import com.ixdevo.mach.android.openpos.user.AppShareLoginActivity;
import com.ixdevo.mach.android.openpos.user.login.UserLoginActivity;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.util.c.ApiClient;
import com.ixdevo.mach.android.widget.CommonChooseDialog;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * 功   能：   欢迎界面<br/>
 */
public class ThirdWelcomeActivity extends Activity {

    /**
     * Static, so every instance shares it; onActivityResult forwards a child result only while
     * this is false, and resets it to true.
     */
    public static boolean haveActivityResult = true;

    Activity activity;
    public SharedPreferences prefs;

    String userName;

    Handler commHandler;

    CommonChooseDialog updateDialog;

    Device device;
    int deviceIndex;

    @Override
    public void onCreate(final Bundle savedInstances) {
        Log.d("LEPOS", "WelcomeActivity onCreate");
        super.onCreate(savedInstances);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity = this;

        StatService.trackCustomEvent(this, "onCreate", "");
        // The Device is kept on the application object and shared through it; when none exists
        // yet, one is created with callType 0 and app type 10000 and stored back.
        deviceIndex = ((MyApplication) this.getApplication()).getDeviceIndex();
        device = ((MyApplication) this.getApplication()).getDevice();

        if (device == null) {
            device = new Device();
            device.callType = 0;
            device.setAppType(10000);

            ((MyApplication) this.getApplication()).setDevice(device);
        }

        TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // getDeviceId and getLine1Number may return null, and both null and empty values are
        // stored as an empty string.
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

        // The landscape welcome layout is used only for callType 1 or 2 together with
        // callScreenShowType 0; every other combination gets the portrait layout.
        if ((device.callType == 1 || device.callType == 2) && device.callScreenShowType == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.welcome_land);
        } else {
            setContentView(R.layout.welcome);
        }

        // If the named package is not installed, the lookup throws, the exception is ignored and
        // the source dir stays unset.
        try {
            ApplicationInfo appInfo = ThirdWelcomeActivity.this.getPackageManager().getApplicationInfo("com.jalvotor.android.openpos", 0);
            device.setSourceDir(appInfo.sourceDir);
        } catch (Exception e) {
        }

        prefs = this.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);

        // A random UUID is stored under "UUID" on the first launch and reused afterwards, so
        // device.simSerialNumber stays the same across launches until the preferences are cleared.
        String simNumber = prefs.getString("UUID", "");

        if (simNumber.equals("")) {
            String simSerialNumber = UUID.randomUUID().toString().trim();
            prefs.edit().putString("UUID", simSerialNumber).commit();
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

        userName = prefs.getString("user_name", "");

        // The handler is created before the thread that is handed it is started.
        commHandler = new CheckVersionHandler(this);

        new ReflectInvokeThread(device, commHandler, "checkVersion", userName).start();

        // Reports the channel code and device id with a null permission value.
        uploadApkChannelData(null);
    }
    /**
     * Every launch here uses request code 10 and FLAG_ACTIVITY_CLEAR_TOP. With callType 0, a
     * pending O2O order sets callFor to 3 and opens the O2O screen when "save_user" is true, or
     * the login screen otherwise; with no pending order the login screen opens. With callType 1 or
     * 2 the pending flag is cleared, and callFor 1 picks the app-share login. Any other callType
     * starts nothing.
     */
    final void openNextScreen() {
        boolean need_begin_guide_220000 = prefs.getBoolean("need_begin_guide_220000", true);
        boolean need_show_o2o_push_order_info = prefs.getBoolean("need_show_o2o_push_order_info", false);
        if (device.callType == 0) {

            if (need_show_o2o_push_order_info) {   // O2O快速购物推送订单
                device.callFor = 3;
                // A missing "save_user" entry reads as false, so the login screen comes before the
                // O2O order.
                if (!prefs.getBoolean("save_user", false)) {
                    final Intent myIntent = new Intent();
                    myIntent.setClass(this, UserLoginActivity.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(myIntent, 10);
                } else {
                    Intent myIntent = new Intent();
                    myIntent.setClass(this, CallFromAppO2OPushInfo.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(myIntent, 10);
                }
            } else {
                Intent myIntent = new Intent();
                myIntent.setClass(this, UserLoginActivity.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(myIntent, 10);
            }

        } else if ((device.callType == 1 || device.callType == 2)) {
            // commit writes the cleared flag synchronously, before the next screen is started.
            prefs.edit().putBoolean("need_show_o2o_push_order_info", false).commit();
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
     * Returns true for every key, so no key reaches the default handling; back shows the exit
     * dialog rather than finishing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogUtil.showExitDialog(this, this, device, deviceIndex);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("LEPOS", "WelcomeActivity onActivityResult");
        Log.d("LEPOS", "WelcomeActivity haveActivityResult =" + haveActivityResult);
        // While the flag keeps its default of true, child results are ignored and this screen
        // stays. When it is false, the flag is reset first, then the child's result code and data
        // go to this screen's caller and the screen closes, so only one result is forwarded.
        if (!haveActivityResult) {
            haveActivityResult = true;
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        Log.d("LEPOS", "WelcomeActivity onDestroy");
        super.onDestroy();
    }

    /**
     * 获取本地手机IP地址
     */
    public String getLocalHostIp() {
        // Scans interfaces and their addresses in enumeration order and returns the first
        // non-loopback address whose text is IPv4. It returns an empty string when there is no
        // such address or when listing throws SocketException.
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
                            && InetAddressUtils.isIPv4Address(inetAddress
                            .getHostAddress().toString())) {
                        ipaddress = inetAddress.getHostAddress().toString();
                        return ipaddress;
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("jdoe", "获取本地ip地址失败");
            ex.printStackTrace();
        }
        return ipaddress;
    }

    protected void uploadApkChannelData(String permission) {
        TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId may return null here, and the value is passed on unchanged.
        String deviceId = telManager.getDeviceId();
        String channelCode = ChannelHelper.getChannelCode(ThirdWelcomeActivity.this);

        ApiClient.create(Device.GET_APK_CHANNEL_INFO).requestApkChannelInfo(channelCode, deviceId, permission, new UploadApkChannelCallback(ThirdWelcomeActivity.this));
    }
}
