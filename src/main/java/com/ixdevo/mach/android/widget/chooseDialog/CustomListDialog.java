/*
 * Dialog showing a message, an optional tip and up to three stacked option buttons. The option
 * texts are stored by the constructor and bound to three fixed views in onCreate; a tap on any of
 * them dismisses the dialog and reports the button's position through the callback.
 */
package com.ixdevo.mach.android.widget.chooseDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;

/**
 * 提示信息加三个纵向排列的选项按钮；点击后关闭并回调选项序号 0、1、2
 */
public class CustomListDialog extends Dialog implements View.OnClickListener {

    private String message, tip;
    private String[] options;
    /**
     * Filled in onCreate in the same order as options, so onClick can map a clicked view back to
     * its index.
     */
    private TextView[] optionViews = new TextView[3];
    private Callback callback;

    public CustomListDialog(Context context, String message, String tip, String option1, String option2, String option3) {
        super(context, R.style.commonDialog);
        this.message = message;
        this.tip = tip;
        this.options = new String[]{option1, option2, option3};
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_list);
        // Taps outside the window are ignored, so the dialog stays until an option is pressed or
        // it is cancelled another way.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        TextView tipView = (TextView) findViewById(R.id.tv_tip);
        tipView.setText(tip);
        tipView.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
        int[] ids = {R.id.tv_option1, R.id.tv_option2, R.id.tv_option3};
        for (int i = 0; i < ids.length; i++) {
            optionViews[i] = (TextView) findViewById(ids[i]);
            optionViews[i].setText(options[i]);
            // An option with null or empty text is hidden; e.g. passing "" as option3 leaves two
            // buttons.
            optionViews[i].setVisibility(TextUtils.isEmpty(options[i]) ? View.GONE : View.VISIBLE);
            optionViews[i].setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the callback runs, and also when no callback is set.
        dismiss();
        // Matches by identity; the reported index is 0, 1 or 2 for the first, second or third
        // button.
        for (int i = 0; i < optionViews.length; i++) {
            if (v == optionViews[i] && callback != null) {
                callback.onItemClick(this, i);
            }
        }
    }

    public interface Callback {
        void onItemClick(CustomListDialog dialog, int index);
    }
}
