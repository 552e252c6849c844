/*
 * Progress dialog with a spinner and text, driven by delayed tasks on a main-thread handler.
 * setConfirmListener schedules a timeout callback, showResult swaps the spinner for result text
 * and schedules closing, and dismissDialog clears every pending task and closes. showResult needs
 * the views built in onCreate, so it must come after the first show.
 */
package com.ixdevo.mach.android.widget.chooseDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;

/**
 * 转圈加文字的进度框。可设置超时回调，也可在结束时显示结果文字并延时关闭。
 */
public class NewCustomProgressDialog extends Dialog {

    /**
     * Bound to the main looper so delayed callbacks touch views on the UI thread; clearing its
     * pending tasks in dismissDialog cancels both timeouts and result closes.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String text;
    private ProgressBar progressBar;
    private TextView textView;

    public NewCustomProgressDialog(Context context, String text) {
        super(context, R.style.NewCustomProgressDialog);
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_custom_progress);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        textView = (TextView) findViewById(R.id.tv_progress_text);
        textView.setText(text);
    }

    /**
     * 超过 timeoutMillis 仍在显示时回调 callback.onConfirm()
     */
    public void setConfirmListener(int timeoutMillis, final DialogCallback callback) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the callback if the dialog was closed before the delay ran out; calling
                // this twice schedules two callbacks.
                if (isShowing() && callback != null) {
                    callback.onConfirm();
                }
            }
        }, timeoutMillis);
    }

    /**
     * 停止转圈并显示结果文字，delayMillis 后回调 listener；listener 为空或返回 true 时关闭
     */
    public void showResult(boolean success, String result, int delayMillis, final OnCompleteListener listener) {
        progressBar.setVisibility(View.GONE);
        textView.setText(result);
        // The selected state mirrors success, so state-dependent styling on the text view can
        // differ between the two.
        textView.setSelected(success);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Returning false from onComplete leaves the dialog open after the result delay.
                if (listener == null || listener.onComplete()) {
                    dismissDialog();
                }
            }
        }, delayMillis);
    }

    /**
     * 关闭并取消尚未执行的回调
     */
    public void dismissDialog() {
        // A null token removes every pending runnable on this handler, so a scheduled timeout
        // never fires after this.
        handler.removeCallbacksAndMessages(null);
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Abstract class with an empty default, so callers override onConfirm only when they need it.
     */
    public static abstract class DialogCallback {
        public void onConfirm() {
        }
    }

    public interface OnCompleteListener {
        boolean onComplete();
    }

    public interface OnFinishListener {
        boolean onFinish();
    }
}
