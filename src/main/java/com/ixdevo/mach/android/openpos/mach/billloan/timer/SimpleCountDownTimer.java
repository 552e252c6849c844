/*
 * Forwards CountDownTimer ticks and completion to one optional TimerListener, with no dialog and
 * no cancel callback.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.timer;

import android.os.CountDownTimer;

//简单倒计时
public class SimpleCountDownTimer extends CountDownTimer {
    TimerListener listener;

    public SimpleCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setListener(TimerListener listener) {
        this.listener = listener;
    }

    //每间隔countDownInterval执行一次
    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null)
            listener.onTick3(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        if (listener != null)
            listener.onFinish3();
    }

    /**
     * Resets the countdown to its full length without notifying the listener.
     */
    public void restart() {
        this.cancel();
        this.start();
    }

    /**
     * This is the only place the listener's onStart is called, and it runs after start().
     */
    public void startAndNotify() {
        this.start();
        if (listener != null){
            listener.onStart();
        }
    }

    public interface TimerListener {
        void onTick3(long millisUntilFinished);
        void onFinish3();
        void onStart();
    }
}
