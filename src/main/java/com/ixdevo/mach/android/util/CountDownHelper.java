/*
 * Wraps CountDownTimer so a countdown can be restarted or cancelled, with ticks and the finish
 * forwarded to an optional listener.
 */
package com.ixdevo.mach.android.util;

import android.os.CountDownTimer;

/**
 * 倒计时辅助类（如验证码重发倒计时）
 */
public class CountDownHelper {

    public interface CountdownTickListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private final long millisInFuture;
    private final long countDownInterval;
    private final CountdownTickListener listener;
    /**
     * The running timer, or null when none is running.
     */
    private CountDownTimer timer;

    public CountDownHelper(long millisInFuture, long countDownInterval, CountdownTickListener listener) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.listener = listener;
    }

    /**
     * 开始（或重新开始）倒计时
     *
     * @param tickNow 为 true 时立即以总时长回调一次 onTick
     */
    public void start(boolean tickNow) {
        // Cancelling first means a restart never leaves two timers calling the same listener.
        cancel();
        if (tickNow && listener != null) {
            // Called synchronously before the timer starts, so the UI can show the full duration
            // at once.
            listener.onTick(millisInFuture);
        }
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // Cleared on finish, so a later cancel does nothing.
                timer = null;
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        timer.start();
    }

    /**
     * The start* methods below are all aliases of start.
     */
    public void startCountDown(boolean tickNow) {
        start(tickNow);
    }

    public void startCountdown(boolean tickNow) {
        start(tickNow);
    }

    public void startTimer(boolean tickNow) {
        start(tickNow);
    }

    public void startTicking(boolean tickNow) {
        start(tickNow);
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
