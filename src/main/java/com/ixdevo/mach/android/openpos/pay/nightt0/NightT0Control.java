/*
 * Static helpers for night T0 settings kept in the PayConfigManager preferences.
 * requestNightT0Config sends an asynchronous request whose NightT0ConfigCallback writes the result
 * through saveNightT0Config. The read methods combine the stored open flag with the time windows
 * from PayConfig. checkNightT0Hint builds a one-time hint from the stored rate and fee.
 */
package com.ixdevo.mach.android.openpos.pay.nightt0;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.pay.PayConfigManager;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.PayConfig;
import com.ixdevo.mach.android.util.net.ApiFactory;

public class NightT0Control {

    public static boolean isNightT0Enabled(){
        // True only when the stored flag is open and the current time falls in the night T0
        // window. isNightT0Open, by contrast, checks the flag alone.
        return PayConfigManager.getInstance().getPreferences().getBoolean("night_t0_open",false) && PayConfig.isT0NightWindow();
    }

    public static int getNightT0Status(boolean should_do_t0){
        //处于正常T0时间段内时算非夜间T0时间段
        int night_t0 = should_do_t0 && !PayConfig.isInTimeWindow("t0_swipe") && isNightT0Enabled() ? 1 : 0;
        LogUtil2.logDebug("T0Control","night_t0 = " + night_t0);
        return night_t0;
    }

    /**
     * tip_ref is an output parameter and must have at least one slot. The hint is written into it
     * and true is returned only on the first call. The flag is then cleared, so later calls return
     * false and leave tip_ref untouched. The defaults "0.7%" and "5" apply when no config has been
     * saved.
     */
    public static boolean checkNightT0Hint(Context context, String[] tip_ref){
        SharedPreferences sharedPreferences = PayConfigManager.getInstance().getPreferences();
        boolean notShown = sharedPreferences.getBoolean("isFirstUserNightT0",true);
        if (notShown){
            tip_ref[0] = String.format(context.getString(R.string.night_t0_avalible_time_f),PayConfig.getT0NightWindowText())+"\n"
                    +String.format(context.getString(R.string.night_t0_fee_f),sharedPreferences.getString("night_t0_rate","0.7%"),sharedPreferences.getString("night_t0__fee","5"))
                    +"\n详情请查看右上角“帮助”";
            sharedPreferences.edit().putBoolean("isFirstUserNightT0",false).apply();
        }
        return notShown;
    }

    /** 登录后复位：按新登录的账户重新取夜间T0配置 */
    public static void reset(){
        requestNightT0Config();
    }

    public static void requestNightT0Config(){
        // The call is asynchronous; the stored values keep their previous contents until the
        // callback writes new ones.
        ApiFactory.createApi(Device.IXDEVO_WEB_HOST)
                .getNightT0Config(
                        MyApplication.getInstance().getLoginUser().getUserId()
                        ,"0"
                        ,"0"
                        ,Device.DEVICE_VERSION
                )
                .enqueue(new NightT0ConfigCallback());
    }

    /**
     * The fee key is spelled "night_t0__fee" with a double underscore. It must stay identical to
     * the key read in checkNightT0Hint.
     */
    static void saveNightT0Config(boolean isOpen,String fee,String rate){
        LogUtil2.logDebug("T0Control","写夜间t0配置数据  isOpen " + isOpen + " fee " + fee + " rate " + rate);
        SharedPreferences.Editor editor = PayConfigManager.getInstance().getPreferences().edit();
        editor.putBoolean("night_t0_open",isOpen).apply();
        editor.putString("night_t0__fee",fee).apply();
        editor.putString("night_t0_rate",rate).apply();
    }

    public static boolean isNightT0Open() {
        return PayConfigManager.getInstance().getPreferences().getBoolean("night_t0_open", false);
    }
}
