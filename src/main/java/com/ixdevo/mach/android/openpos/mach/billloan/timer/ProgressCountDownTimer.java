/*
 * Wraps Android's CountDownTimer so that ticks, the finish, and explicit start and cancel events
 * reach one optional ProgressTimerListener, while a non-cancelable progress dialog is shown during
 * the countdown. The dialog lives in a static field, so all instances share it: starting any timer
 * with a dialog replaces a dialog another instance showed, and finishing or cancelling any
 * instance dismisses it.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.timer;

import android.content.Context;
import android.os.CountDownTimer;

import com.ixdevo.mach.android.widget.ComonProgressDialog;

//进度条倒计时
public class ProgressCountDownTimer extends CountDownTimer {
    ProgressTimerListener listener;

    private static ComonProgressDialog progressDialog = null;

    public ProgressCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setListener(ProgressTimerListener listener) {
        this.listener = listener;
    }

    //每间隔countDownInterval执行一次
    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null)
            listener.onTick2(millisUntilFinished);
    }

    /**
     * CountDownTimer calls this once when the time runs out; the listener is notified before the
     * dialog is dismissed.
     */
    @Override
    public void onFinish() {
        if (listener != null)
            listener.onFinish2();

        if (progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Cancels and then starts, so the countdown begins again from the full millisInFuture; no
     * listener start or cancel callback fires.
     */
    public void restart() {
        this.cancel();
        this.start();
    }

    /**
     * cancel() on CountDownTimer does not trigger onFinish, so the listener's onCancel is the only
     * signal that a cancel happened; any exception is swallowed.
     */
    public void cancelAndDismiss() {
        try {
            this.cancel();
            if (listener != null) {
                listener.onCancel();
            }
            if (progressDialog!=null){
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * The timer is started before the dialog is built, so ticks are already scheduled even if
     * building or showing the dialog throws, and that exception is ignored.
     */
    public void startWithDialog(Context ctx,String msg) {
        try {
            this.start();
            if (listener != null){
                listener.onStart();
            }
            if (progressDialog != null){
                progressDialog.dismiss();
                progressDialog = null;
            }

            progressDialog = new ComonProgressDialog(ctx);
            progressDialog.setCancelable(false);
            progressDialog.setTitleText("");
            progressDialog.setMessageText(msg);
            progressDialog.show();
        } catch (Exception e) {
        }
    }

    public interface ProgressTimerListener {
        void onTick2(long millisUntilFinished);
        void onFinish2();
        void onStart();
        void onCancel();
    }
}
