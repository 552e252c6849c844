/*
 * Countdown that calls the listener on a thinning schedule while the result of a scan payment is
 * awaited. beginPolling stores the order id and restarts the countdown, onTick passes that id on
 * selected ticks, and onFinish reports the end of the countdown.
 */
package com.ixdevo.mach.android.openpos.pay.scanpay.Model;

import android.os.CountDownTimer;
import android.text.TextUtils;

/**
 * 支付结果轮询定时器
 *
 */
public class OrderPollTimer extends CountDownTimer {

    private String orderId;

    private PollListener listener;

    private int tickInterval = 3;

    private int tickCount = -1;

    public OrderPollTimer(long millisInFuture, long countDownInterval, PollListener listener) {
        super(millisInFuture, countDownInterval);

        this.listener = listener;

        tickInterval = 3;
        tickCount = -1;
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onPollFinished();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {

        ++tickCount;

        if (tickCount > 180) {
            tickInterval = 20;
        }

        // tickCount starts at -1, so the first tick is count 0 and fires. After that every third
        // count fires up to 180, and from 181 on every twentieth, e.g. 200, 220.
        if (tickCount % tickInterval == 0) {
            if (listener != null) {
                listener.onPollTick(millisUntilFinished, orderId);
            }
        }
    }

    private void restartTimer() {
        tickInterval = 3;
        tickCount = -1;

        if (TextUtils.isEmpty(orderId)) {
            throw new RuntimeException("the orderid is null or lenth is 0");
        }

        // Cancel comes before start, so a running countdown is dropped and a full new one begins.
        cancel();
        start();
    }

    public void beginPolling(String orderId) {
        this.orderId = orderId;

        restartTimer();
    }

    // 轮询监听器
    public interface PollListener {

        void onPollTick(long millisUntilFinished, String trxNo);

        void onPollFinished();
    }
}
