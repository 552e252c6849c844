/*
 * Countdown listener that closes the notification dialog when the countdown ends.
 */
package com.ixdevo.mach.android.widget.chooseDialog;

import com.ixdevo.mach.android.util.CountDownHelper;

/**
 * 倒计时结束时关闭通知；每次点击会重新开始计时
 */
class NotificationCountDownCallback implements CountDownHelper.CountdownTickListener {

    final CustomNotificationDialog dialog;

    NotificationCountDownCallback(CustomNotificationDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Ticks are ignored; only the end of the countdown matters here.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        dialog.dismiss();
    }
}
