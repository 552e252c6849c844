/*
 * Same flow as the led-to-pos hint, but with a different per-user key and page. If what is 0, it
 * stores need_show_postoled_ plus the username as false. The dialog is then closed through the
 * shared switchPosLedDialog field. If arg1 is 0, it shows mainPager page 1.
 */
package com.ixdevo.mach.android.openpos.income;

import android.os.Handler;
import android.os.Message;

class PosOledHintHandler extends Handler {
    final ShangHuiBaoActivity activity;

    PosOledHintHandler(ShangHuiBaoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.settingsForNormal.edit().putBoolean("need_show_postoled_" + activity.myApplication.getUserInfo().getUsername(), false).commit();
        }

        if (activity.switchPosLedDialog != null) {
            activity.switchPosLedDialog.dismiss();
            activity.switchPosLedDialog = null;
        }

        if (msg.arg1 == 0) {
            activity.mainPager.setCurrentItem(1);
        }
    }
}
