/*
 * Non-cancellable confirm dialog with a title, a message and one or two buttons. The constructors
 * only store the texts; onCreate binds them, hides the right button when buttonType is 1, and
 * shrinks the button text for long labels. Every click dismisses the dialog first and then calls
 * the ConfirmListener. The left button reports a confirm in single-button mode and a left click
 * otherwise.
 */
package com.ixdevo.mach.android.widget.chooseDialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.LogUtil2;

/**
 * 有标识提示信息的对话框
 */
public class CustomConfirmDialog extends PriorityDialog implements View.OnClickListener {
    private TextView messageView,
            leftButton, rightButton, titleView;
    private RelativeLayout rightLayout;

    /**
     * A named null that callers can pass to setListener to mean no handling; clicks then only
     * dismiss.
     */
    public static final ConfirmListener NO_LISTENER = null;
    private ConfirmListener listener;

    /**
     * Defaults to 2, so the four-argument constructor always shows two buttons.
     */
    private int buttonType = 2;

    private Context context;
    private String title, message, leftText, rightText;

    /**
     * 控制dialog 必须选择 每个操作按钮意义一样
     *
     * @param message   显示内容
     * @param leftText  左按钮文字
     * @param rightText 右按钮文字
     */
    public CustomConfirmDialog(Context context, String message, String leftText, String rightText) {
        super(context, R.style.commonDialog);

        this.context = context;

        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;
    }


    /**
     * @param buttonType 按钮数量 1或2
     * @param title      dialog标题，不填默认提示
     * @param message    提示信息
     * @param leftText   改成为确定按钮后 文字内容
     * @param rightText  前继按钮
     */
    public CustomConfirmDialog(Context context, int buttonType, String title, String message, String leftText, String rightText) {
        super(context, R.style.commonDialog);

        this.context = context;

        this.buttonType = buttonType;
        this.title = title;
        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_custom_confirm);


        // Neither the back key nor an outside tap closes the dialog, so only a button press
        // dismisses it.
        setCancelable(false);

        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_message);
        rightButton = findViewById(R.id.tv_right);
        leftButton = findViewById(R.id.tv_left);
        rightLayout = findViewById(R.id.rl_right);

        // Any other value, including 0, keeps both buttons.
        if (buttonType == 1) {
            rightLayout.setVisibility(View.GONE);
        }

        // A null or empty title becomes the default prompt.
        if (null != titleView) {
            title = TextUtils.isEmpty(title) ? "提示" : title;
            titleView.setText(title);
        }

        messageView.setText(message);

        // Replacing null with an empty string keeps the length checks below from throwing.
        leftText = null == leftText ? "" : leftText;
        rightText = null == rightText ? "" : rightText;

        leftButton.setText(leftText);
        rightButton.setText(rightText);

        // If either label is longer than five characters, both shrink to 16sp so they stay the
        // same size. For example, a six-character right label also shrinks a two-character left
        // one.
        if (leftText.length() > 5 || rightText.length() > 5) {
            leftButton.setTextSize(16);
            rightButton.setTextSize(16);
        }

        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
    }

    /**
     * NO_LISTENER  代表无事件处理
     *
     * @param listener
     */
    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /** 同 setListener */
    public void setOnCompleteListener(ConfirmListener listener) {
        setListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Dismissal happens before dispatch, so the dialog is already closing when the listener
        // runs.
        this.dismiss();

        switch (v.getId()) {
            case R.id.tv_left:
                if (listener != null) {
                    // In single-button mode the left button acts as confirm, so onLeftClick is
                    // never called.
                    if (buttonType == 1) {
                        listener.onConfirmClick(v);
                    } else {
                        listener.onLeftClick(v);
                    }
                }
                break;
            case R.id.tv_right:
                if (listener != null) {
                    listener.onRightClick(v);
                }
                break;
            default:
                break;
        }
    }

    public interface ConfirmListener {
        void onLeftClick(View v);

        void onRightClick(View v);

        void onConfirmClick(View v);
    }

    /**
     * Each method logs by default, so a subclass overrides only the buttons it cares about.
     */
    public static abstract class DefaultConfirmListener implements ConfirmListener {

        @Override
        public void onLeftClick(View v) {
            LogUtil2.logDebug("CustomConfirmDialog", "onLeftClick");
        }

        @Override
        public void onRightClick(View v) {
            LogUtil2.logDebug("CustomConfirmDialog", "onRightClick");
        }

        @Override
        public void onConfirmClick(View v) {
            LogUtil2.logDebug("CustomConfirmDialog", "onConfirmClick");
        }
    }

}
