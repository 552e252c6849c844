/*
 * Shows a non-cancelable progress dialog while an Android CountDownTimer runs. On each tick it
 * passes the remaining milliseconds and the order type to the TickCallback's requery; on expiry it
 * closes the dialog and calls checkOrderState. startCountdown cancels any running countdown and
 * dialog first, so each instance has at most one of each. cancel stops both early, and
 * checkOrderState is then never reached.
 */
package com.ixdevo.mach.android.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.CountDownTimer;

import com.ixdevo.mach.android.util.timer.TickCallback;

/**
 * 订单状态轮询：显示等待框，每个间隔回调 requery，到时回调 checkOrderState
 */
public class CountdownTimer {

    /**
     * 验证码倒计时，同 {@link com.ixdevo.mach.android.util.CountDownHelper}
     */
    public static class CountDownHelper extends com.ixdevo.mach.android.util.CountDownHelper {
        /**
         * Adds no members; the constructor still accepts any listener of the base helper's type.
         */
        public interface CountdownTickListener extends com.ixdevo.mach.android.util.CountDownHelper.CountdownTickListener {
        }

        public CountDownHelper(long millisInFuture, long countDownInterval,
                               com.ixdevo.mach.android.util.CountDownHelper.CountdownTickListener listener) {
            super(millisInFuture, countDownInterval, listener);
        }
    }

    private final Context context;
    private final long millisInFuture;
    private final long countDownInterval;
    private final TickCallback callback;
    /**
     * Null whenever no countdown is running; onFinish and cancel both clear it.
     */
    private CountDownTimer timer;
    private ProgressDialog dialog;

    public CountdownTimer(Context context, long millisInFuture, long countDownInterval, TickCallback callback) {
        this.context = context;
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.callback = callback;
    }

    /**
     * @param type 订单类型，随 requery 回传
     * @param hint 等待框提示
     */
    public void startCountdown(final String type, String hint) {
        cancel();
        dialog = new ProgressDialog(context);
        dialog.setMessage(hint);
        dialog.setCancelable(false);
        dialog.show();
        // CountDownTimer posts its callbacks through a Handler bound to the creating thread's
        // Looper, so startCountdown must run on a thread that has one.
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (callback != null) {
                    callback.requery(millisUntilFinished, type);
                }
            }

            @Override
            public void onFinish() {
                // Cleared before dismiss, so a later cancel finds no timer to stop and only clears
                // the dialog reference.
                timer = null;
                dismiss();
                if (callback != null) {
                    callback.checkOrderState();
                }
            }
        };
        timer.start();
    }

    public void startPolling(String type, String hint) {
        startCountdown(type, hint);
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        dismiss();
    }

    private void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
