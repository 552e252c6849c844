/*
 * Entry point for a web page that opens the app through a URI. It parses the URI query, checks the
 * signature, and copies the accepted fields into a new Device, the shared CallFromAppBean and the
 * result params. It then starts ThirdWelcomeActivity for a result and hands whatever that activity
 * returns back to the caller. Destroying this activity ends the whole process.
 */
package com.ixdevo.mach.android.openpos;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.bean.CallFromAppBean;
import com.ixdevo.mach.android.util.DialogUtil;

import java.util.Map;
import java.util.TreeMap;

public class CallFromWap extends Activity {

    private MyApplication application;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((MyApplication) getApplication()).setThirdPartyCall(true);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.call_from_wap);

        this.application = (MyApplication) getApplication();
        // error_code starts at -1 and the result is set at once. If this screen finishes early (no
        // query, bad signature or zero amount), the caller still gets RESULT_OK with the
        // application's result intent.
        this.application.getResultParams().put("error_code", "-1");
        this.setResult(Activity.RESULT_OK, this.application.getResultIntent());
        String signParameter = "";
        // The TreeMap gives the parameters in sorted key order when iterated, and the loop below
        // applies the fields in that order.
        Map<String, String> map = new TreeMap<String, String>();
        Uri data = getIntent().getData();
        String paramString = data == null ? null : data.getEncodedQuery();
        if (paramString == null) {
            finish();
            return;
        }
        String[] paramStrings = paramString.split("&");
        for (String temp : paramStrings) {
            // Splitting with a limit of 2 keeps any '=' inside the value, so "a=b=c" gives key "a"
            // and value "b=c". Pairs with no '=' or an empty value are dropped before decoding.
            String[] keyvalue = temp.split("=", 2);
            if (keyvalue.length < 2 || keyvalue[1].length() == 0) {
                continue;
            }
            String key = Uri.decode(keyvalue[0]);
            String value = Uri.decode(keyvalue[1]);

            // openpos_sign is kept out of the map, so the signature is checked against the other
            // parameters only. If a key repeats, its last value wins.
            if (key.compareTo("openpos_sign") == 0) {
                signParameter = value;
                continue;
            }
            map.put(key, value);
        }

        // If the signature check fails, nothing is copied and the activity finishes.
        if (DialogUtil.verifySign(map, "YOUR_OPENPOS_SIGN_KEY", signParameter)) {
            Device device = new Device();

            // These are the defaults for a web call. callFor 0 makes the login screen use the user
            // name and password, and pay type stays 0 unless pay_type changes it.
            device.callType = 2;
            device.callFor = 0;
            device.thirdCallPayType = 0;
            device.setAppType(10000);

            ((MyApplication) getApplication()).setWapSource(0);

            ((MyApplication) getApplication()).setDevice(device);
            CallFromAppBean callFromAppBean = application.getCallFromAppBean();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key.compareTo("user_name") == 0) {
                    callFromAppBean.setUser_name(value);
                    application.getResultParams().put("user_name", value);
                    continue;
                }
                if (key.compareTo("user_pwd") == 0) {
                    callFromAppBean.setUser_pwd(value);
                    continue;
                }
                if (key.compareTo("openpos_callback_url") == 0) {
                    callFromAppBean.setOpenpos_callback_url(value);
                    continue;
                }
                if (key.compareTo("match_id") == 0) {
                    callFromAppBean.setMach_id(value);
                    application.getResultParams().put("match_id", value);
                    continue;
                }
                if (key.compareTo("pay_amount") == 0) {
                    callFromAppBean.setPay_amount(value);
                    application.getResultParams().put("pay_amount", value);
                    int amount = 0;
                    try {
                        amount = Integer.parseInt(value);
                    } catch (Exception ex) {
                    }
                    // A non-numeric or zero amount ends the call at once; for example
                    // pay_amount=abc leaves amount at 0. Keys are visited in sorted order, so
                    // fields whose keys sort before pay_amount have already been copied by then.
                    if (amount == 0) {
                        setResult(RESULT_OK, application.getResultIntent());
                        finish();
                        return;
                    }
                    application.getPayOrderInfo().setAmount(amount);

                    continue;
                }
                if (key.compareTo("client_order_id") == 0) {
                    callFromAppBean.setClient_order_id(value);
                    application.getResultParams().put("client_order_id", value);
                    continue;
                }
                if (key.compareTo("client_content") == 0) {
                    callFromAppBean.setClient_content(value);
                    application.getResultParams().put("client_content", value);
                    continue;
                }
                if (key.compareTo("screen_show_type") == 0) {
                    callFromAppBean.setScreen_show_type(value);
                    application.getResultParams().put("screen_show_type", value);
                    int type = 1;
                    try {
                        type = Integer.parseInt(value);
                    } catch (Exception ex) {
                    }
                    // An unparsable screen_show_type falls back to 1, which keeps the default
                    // welcome layout on the login screen. Only 0 asks for landscape.
                    device.callScreenShowType = type;
                    continue;
                }
                if(key.compareTo("pay_type") == 0)
                {
                    callFromAppBean.setPay_type(value);
                    application.getResultParams().put("pay_type", value);
                    int type = 0;
                    try {
                        type = Integer.parseInt(value);
                    } catch (Exception ex) {
                    }

                    if(type != 0 && type != 3 && type != 2 && type != 1)
                    {
                        type = 0;     //若值不在这四个范围内视为取默认值
                    }
                    // After login this value picks the payment path: 1 is a WeChat QR code, 2 an
                    // Alipay QR code, 3 the scanner and 0 card payment.
                    device.thirdCallPayType = type;
                    continue;
                }
            }
            setResult(RESULT_OK, application.getResultIntent());
            Intent intent = new Intent();
            intent.setClass(this, ThirdWelcomeActivity.class);
            // haveActivityResult is cleared before launch, and request code 10 brings the result
            // back to onActivityResult below.
            ThirdWelcomeActivity.haveActivityResult = false;
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            startActivityForResult(intent, 10);
            return;
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Passes the welcome flow's result code and intent to the web caller and closes, whatever
        // the request code is.
        this.setResult(resultCode, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            Log.d("LEPOS", "CallFromWap System.exit(0)");
            // System.exit(0) ends the process on every destroy, so the device and call bean set
            // above do not carry over into a later call.
            System.exit(0);
        } catch (Exception ex) {
        }
    }
}
