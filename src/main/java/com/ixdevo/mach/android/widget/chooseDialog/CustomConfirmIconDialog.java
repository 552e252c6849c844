/*
 * Confirm dialog with an optional icon above the message. A positive resource id set through
 * setIconResource before onCreate shows the icon; otherwise it is hidden. onCreate binds the texts
 * once and hides the right button when buttonType is 1. Each click dismisses the dialog before
 * calling the ConfirmIconListener, where the left button means confirm in single-button mode.
 */
package com.ixdevo.mach.android.widget.chooseDialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;

/**
 * 有标识提示信息的对话框
 */
public class CustomConfirmIconDialog extends PriorityDialog implements View.OnClickListener {

    /**
     * A named null; passing it to setListener leaves clicks only dismissing.
     */
    public static final ConfirmIconListener NO_LISTENER = null;
    private ImageView iconView;
    private TextView messageView,
            leftButton, rightButton, titleView;
    private RelativeLayout rightLayout;
    private ConfirmIconListener listener;
    private int buttonType = 2;
    /**
     * A value of -1 means no icon. onCreate treats any value that is not above 0 the same way.
     */
    private int iconRes = -1;
    private Context context;
    private String title, message, leftText, rightText;
    /**
     * @param buttonType 按钮数量 1或2
     * @param title      dialog标题，不填默认提示
     * @param message    提示信息
     * @param leftText   改成为确定按钮后 文字内容
     * @param rightText  前继按钮
     */
    public CustomConfirmIconDialog(Context context, int buttonType, String title, String message, String leftText, String rightText) {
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

        setContentView(R.layout.dialog_icon_custom_confirm);


        // Back and outside taps cannot close the dialog; only the buttons dismiss it.
        setCancelable(false);

        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_message);
        rightButton = findViewById(R.id.tv_right);
        leftButton = findViewById(R.id.tv_left);
        iconView = findViewById(R.id.iv_icon);

        // Skipped when the layout has no icon view.
        if (null != iconView) {
            if (iconRes > 0) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(iconRes);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }

        rightLayout = findViewById(R.id.rl_right);

        // Any other buttonType keeps both buttons visible.
        if (buttonType == 1) {
            rightLayout.setVisibility(View.GONE);
        }

        // A null or empty title falls back to the default prompt.
        if (null != titleView) {
            title = TextUtils.isEmpty(title) ? "提示" : title;
            titleView.setText(title);
        }

        messageView.setText(message);

        // Replacing null with an empty string lets the length checks below run safely on any
        // input.
        leftText = null == leftText ? "" : leftText;
        rightText = null == rightText ? "" : rightText;

        leftButton.setText(leftText);
        rightButton.setText(rightText);

        // A label longer than five characters shrinks both buttons to 16sp. For example, labels of
        // 6 and 2 characters both become 16sp.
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
    public void setListener(ConfirmIconListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called before show, because onCreate reads iconRes only once.
     */
    public void setIconResource(int resource) {
        iconRes = resource;
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, so even with a null listener every click closes the dialog.
        this.dismiss();

        switch (v.getId()) {
            case R.id.tv_left:
                if (listener != null) {
                    // Single-button mode reports the left button as a confirm instead of a left
                    // click.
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

    public interface ConfirmIconListener {
        void onLeftClick(View v);

        void onRightClick(View v);

        void onConfirmClick(View v);
    }

    /**
     * Implements none of the methods, so a concrete subclass must supply all three.
     */
    public static abstract class EmptyConfirmIconListener implements ConfirmIconListener {
    }

}
