/*
 * Provides a per-device identifier cached in preferences, a short toast helper and a
 * seconds-to-text formatter. getOpenid returns the cached value when one exists. Otherwise it
 * tries the telephony device ID, then the Wi-Fi MAC address, then a generated string, and stores
 * whichever it picks under "baida_sp"/"openid" for later calls.
 */
package im.baida.ui.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

/**
 * Tools for baida project
 *
 */
public class BaidaTools {
    /**
     * Get the unique openid of this handset, could be imei, mac or another string
     */
    public static String getOpenid(Context context){

        String openid = BaidaPreferenceHelper.readString(context, "baida_sp", "openid");
        // An empty stored value means no ID has been cached yet.
        if(openid.equals("")) {
            //先取IMEI
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            openid = tm.getDeviceId();

            if(openid != null && !openid.equals(""))//IMEI号码不为空时，把IMEI号码记录到本机，下次直接使用。
                BaidaPreferenceHelper.write(context, "baida_sp", "openid", openid);
            else{

                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                // This is reached only when the telephony device ID is null or empty.
                openid = wifi.getConnectionInfo().getMacAddress();

                if(openid != null && !openid.equals(""))//Mac地址不为空时，把Mac地址记录到本机，下次下次直接使用。
                    BaidaPreferenceHelper.write(context, "baida_sp", "openid", openid);
                else{

                    Random ran = new Random();
                    // The random int may be negative. For example, time 1234 and int -5 give
                    // "open_1234-5".
                    openid = "open_" + String.valueOf(System.currentTimeMillis()) + ran.nextInt();
                    BaidaPreferenceHelper.write(context, "baida_sp", "openid", openid);
                }
            }
        }

        return openid;

    }

    public static void showToast(Context context, String content){
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * Format second based time
     *@param second, second since 1970/01/01 00:00:00
     */
    public static String formatTime(long second){
        // Multiplying by 1000 turns seconds into the milliseconds that SimpleDateFormat expects.
        // The output omits the year and uses the default time zone.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(second * 1000);
    }
}
