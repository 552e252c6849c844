/*
 * Prompts for one line of text in a dialog that the back key cannot close, offering one or two
 * buttons. The mode passed to the constructor picks the layout: mode 1 hides the right button and
 * turns the left one into a confirm button. onCreate applies the title, hint, labels and input
 * type. Each button press dismisses the dialog, then passes the trimmed text to the matching
 * InputListener callback. InputListenerAdapter gives each callback a debug-logging default.
 */
package com.ixdevo.mach.android.widget.chooseDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.LogUtil2;

public class CustomInputDialog extends Dialog implements View.OnClickListener {


    /**
     * A named null that callers can pass to setListener; onClick checks for null before calling
     * the listener, so this means no callbacks are made.
     */
    public static final InputListener NO_LISTENER = null;

    private TextView titleText;
    private TextView inputField;
    private TextView rightText;
    private TextView leftText;
    private InputListener listener;
    private RelativeLayout rightContainer;
    /**
     * The constructor always overwrites this default with its mode argument.
     */
    private int mode = 2;
    private int inputType = InputType.TYPE_CLASS_TEXT;

    private Context context;
    private String title;
    private String hint;
    private String leftLabel, rightLabel;

    /**
     * rawInputType holds InputType flags and is passed unchanged to the field's setInputType.
     */
    public CustomInputDialog(Context context, int mode, String title, String hint, String leftButtontext, String rightButtonText, int rawInputType) {
        super(context, R.style.commonDialog);
        this.context = context;
        this.mode = mode;
        this.title = title;
        this.hint = hint;
        this.leftLabel = leftButtontext;
        this.rightLabel = rightButtonText;
        this.inputType = rawInputType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_intput);
        setCancelable(false);

        titleText = (TextView) findViewById(R.id.tv_title);
        inputField = (TextView) findViewById(R.id.et_input);
        rightText = (TextView) findViewById(R.id.tv_right);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightContainer = (RelativeLayout) findViewById(R.id.rl_right);

        // In mode 1 only the left button stays visible, and onClick routes it to onConfirmClick.
        if (mode == 1) {
            rightContainer.setVisibility(View.GONE);
        }

        if (titleText != null) {
            // A null or empty title is replaced by a fixed default label; the null check guards
            // layouts that lack the title view.
            title = TextUtils.isEmpty(title) ? "提示" : title;
            titleText.setText(title);
        }

        this.inputField.setHint(this.hint);
        // Null labels become empty strings so the length check below cannot throw.
        leftLabel = leftLabel == null ? "" : leftLabel;
        rightLabel = rightLabel == null ? "" : rightLabel;
        leftText.setText(leftLabel);
        rightText.setText(rightLabel);

        // If either label is longer than 5 characters, both shrink to 16sp so the two buttons keep
        // a matching size; a 6-character label and a 2-character one both end up at 16sp.
        if (leftLabel.length() > 5 || rightLabel.length() > 5) {
            leftText.setTextSize(16f);
            rightText.setTextSize(16f);
        }

        rightText.setOnClickListener(this);
        leftText.setOnClickListener(this);
        inputField.setInputType(inputType);
    }


    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback, but the field view still holds its text, so
        // the input read below is unaffected.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_left:
                if (listener != null) {
                    // In mode 1 the left button is the confirm button, so it calls onConfirmClick
                    // instead of onLeftClick.
                    if (mode == 1) {
                        listener.onConfirmClick(v, inputField.getText().toString().trim());
                    } else {
                        listener.onLeftClick(v, inputField.getText().toString().trim());
                    }
                }
                break;
            case R.id.tv_right:
                if (listener != null) {
                    listener.onRightClick(v, inputField.getText().toString().trim());
                }
                break;
            default:
                break;
        }
    }

    public interface InputListener {
        void onRightClick(View v, String input);

        void onLeftClick(View v, String input);

        void onConfirmClick(View v, String input);
    }

    /**
     * Each callback only logs the input at debug level, so a subclass overrides just the ones it
     * needs.
     */
    public static abstract class InputListenerAdapter implements InputListener {
        @Override
        public void onLeftClick(View v, String input) {
            LogUtil2.logDebug("CustomInput", "onLeftClick " + input);
        }

        @Override
        public void onRightClick(View v, String input) {
            LogUtil2.logDebug("CustomInput", "onRightClick " + input);
        }

        @Override
        public void onConfirmClick(View v, String input) {
            LogUtil2.logDebug("CustomInput", "onConfirmClick " + input);
        }
    }

}
