/*
 * Keeps the texts for a title-and-content dialog in fields and applies them to the inflated layout
 * through refresh. Setters may run before the dialog is shown: refresh does nothing until onCreate
 * has set the content view, and onCreate then calls it once to apply whatever was stored.
 * Subclasses set their texts in their constructors and override onOk or onCancelClick. The
 * optional input field exists only when setInputHint ran before the first show.
 */
package com.ixdevo.mach.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;

/**
 * 本包提示类对话框的共同部分：布局 choose_dialog_with_title（标题、内容、确定、取消），
 * 可选一个输入框。点确定调 onOk，点取消调 onCancelClick，两者都先关闭对话框。
 */
class HintDialog extends Dialog implements View.OnClickListener {

    private String title;
    private String message;
    private String okText;
    private String cancelText;
    private String inputHint;
    /**
     * Set at the end of onCreate; until then findViewById has no views to return, so refresh must
     * skip.
     */
    private boolean created;
    /**
     * Package-visible so that subclasses can read it; it stays null when no hint was set.
     */
    EditText input;

    HintDialog(Context context) {
        super(context, R.style.commonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_dialog_with_title);
        findViewById(R.id.buttonOk).setOnClickListener(this);
        findViewById(R.id.buttonReturn).setOnClickListener(this);
        View message = findViewById(R.id.common_dialog_message);
        if (message != null) {
            // The layout's separate message view is hidden, and the text goes into the content
            // view instead.
            message.setVisibility(View.GONE);
        }
        if (inputHint != null) {
            TextView content = (TextView) findViewById(R.id.common_dialog_content);
            ViewGroup parent = (ViewGroup) content.getParent();
            input = new EditText(getContext());
            input.setHint(inputHint);
            input.setSingleLine(true);
            // Inserted directly after the content view, inside the same parent.
            parent.addView(input, parent.indexOfChild(content) + 1, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        created = true;
        refresh();
    }

    void setTitleText(String title) {
        this.title = title;
        refresh();
    }

    public void setMessage(String message) {
        this.message = message;
        refresh();
    }

    /**
     * 按钮文字；cancelText 为 null 时只有一个按钮
     */
    void setButtonTexts(String okText, String cancelText) {
        this.okText = okText;
        this.cancelText = cancelText;
        refresh();
    }

    /**
     * 在内容下面加一个输入框，须在第一次 show 之前调用
     */
    void setInputHint(String hint) {
        this.inputHint = hint;
    }

    String getInputText() {
        // Returns an empty string when there is no input field; trimming makes input of only
        // whitespace count as empty.
        return input == null ? "" : input.getText().toString().trim();
    }

    private void refresh() {
        if (!created) {
            return;
        }
        TextView titleView = (TextView) findViewById(R.id.common_dialog_title);
        // A null or empty title hides the title view.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        TextView contentView = (TextView) findViewById(R.id.common_dialog_content);
        contentView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        contentView.setText(message);
        TextView ok = (TextView) findViewById(R.id.buttonOk);
        // A null okText keeps the layout's own button text.
        if (okText != null) {
            ok.setText(okText);
        }
        TextView cancel = (TextView) findViewById(R.id.buttonReturn);
        // A null cancelText hides the cancel button, leaving a single button.
        cancel.setVisibility(cancelText == null ? View.GONE : View.VISIBLE);
        cancel.setText(cancelText);
    }

    @Override
    public void onClick(View v) {
        // OK does not dismiss here; onOk decides, so a subclass can keep the dialog open on bad
        // input. Any other clicked view dismisses first and then calls onCancelClick.
        if (v.getId() == R.id.buttonOk) {
            onOk();
        } else {
            dismiss();
            onCancelClick();
        }
    }

    /**
     * 默认关闭对话框；需要先校验输入的子类可以不关闭
     */
    void onOk() {
        dismiss();
    }

    void onCancelClick() {
    }
}
