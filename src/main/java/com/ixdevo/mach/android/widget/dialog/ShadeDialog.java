/*
 * Shows a full-screen dim overlay, built in code, with a message and a button. Presses and
 * releases of the button are reported through IShadeDialog as they happen, and onDismiss reports
 * release however the dialog closes.
 */
package com.ixdevo.mach.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;

/**
 * 盖住整个页面的半透明遮罩，中间一段提示和一个“知道了”按钮，页面在它关闭前不能操作。
 * 按下按钮回调 buttonDown，抬起回调 buttonUp；遮罩关闭后回调 release。
 */
public class ShadeDialog extends Dialog implements View.OnTouchListener, DialogInterface.OnDismissListener {

    /**
     * Callbacks for the button's down and up touches and for the overlay closing.
     */
    public interface IShadeDialog {
        void buttonDown();

        void buttonUp();

        void release();
    }

    private final IShadeDialog callback;
    private final TextView messageView;

    public ShadeDialog(Context context, IShadeDialog callback) {
        super(context, R.style.commonDialog);
        this.callback = callback;
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(0xb3000000);
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(pad, pad, pad, pad);
        root.addView(messageView);
        Button button = new Button(context);
        button.setText("知道了");
        // Only a touch listener is attached, so the button itself never closes the overlay;
        // dismiss has to be called from outside.
        button.setOnTouchListener(this);
        root.addView(button);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Neither the back key nor an outside touch can close it.
        setCancelable(false);
        // The dialog listens to its own dismissal so that release fires on every close.
        setOnDismissListener(this);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setWidth(int width) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Accepts pixels or a LayoutParams constant such as MATCH_PARENT; the change takes effect
        // once the attributes are set back on the window.
        lp.width = width;
        getWindow().setAttributes(lp);
    }

    public void setHeight(int height) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = height;
        getWindow().setAttributes(lp);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (callback != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                callback.buttonDown();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                callback.buttonUp();
            }
        }
        // Not consuming the event lets the button keep its normal pressed-state handling.
        return false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback != null) {
            callback.release();
        }
    }
}
