/*
 * Bottom-anchored dialog that lists text options vertically under an optional title, with a cancel
 * button. Options are kept in two parallel lists, text and enabled flag, filled by setOptions;
 * onCreate inflates one row per option and tags each row with its index. A click closes the
 * dialog, and for an option row the listener receives the row, its index and its text. Options
 * must be set before the dialog is first shown, because the rows are built only once in onCreate.
 */
package com.ixdevo.mach.android.widget.chooseDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;

import java.util.ArrayList;

/**
 * 底部弹出的纵向选项列表，带标题和取消按钮。点击可用选项后关闭并回调序号和选项文字。
 */
public class CustomLinearBottomDialog extends Dialog implements View.OnClickListener {

    private String title;
    private String cancelText;
    /**
     * Same length and order as enabled; index i of both lists describes row i.
     */
    private final ArrayList<String> options = new ArrayList<>();
    private final ArrayList<Boolean> enabled = new ArrayList<>();
    private ItemListener listener;

    public CustomLinearBottomDialog(Context context, String title, String cancelText) {
        super(context, R.style.NewCustomDialog);
        this.title = title;
        this.cancelText = cancelText;
    }

    public CustomLinearBottomDialog setOnSelectListener(ItemListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 结算方式：序号 0 为 T+1（次日到账），序号 1 为 T+0（立即到账），t0Available 为 false 时 T+0 不可选
     */
    public CustomLinearBottomDialog setOptions(String t0Text, String t1Text, boolean t0Available) {
        // Clearing first lets repeated calls replace the options rather than append to them.
        options.clear();
        enabled.clear();
        // Adding T+1 first puts it at index 0 and T+0 at index 1, which are the indices later
        // reported to the listener.
        options.add(t1Text);
        enabled.add(true);
        options.add(t0Text);
        enabled.add(t0Available);
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_linear_bottom);
        getWindow().setGravity(Gravity.BOTTOM);
        // Full width and content height keep the sheet stretched across the bottom edge.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setWindowAnimations(R.style.DialogBottomInOut);

        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(title);
        // An empty or null title hides the title view instead of leaving a blank line.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        TextView cancelView = (TextView) findViewById(R.id.tv_cancel_text);
        cancelView.setText(cancelText);
        cancelView.setOnClickListener(this);

        LinearLayout container = (LinearLayout) findViewById(R.id.ll_options);
        for (int i = 0; i < options.size(); i++) {
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.dialog_linear_bottom_item, container, false);
            item.setText(options.get(i));
            // A disabled row delivers no clicks, so an unavailable T+0 is visible but cannot be
            // chosen.
            item.setEnabled(enabled.get(i));
            // The tag carries the row index that onClick reads back.
            item.setTag(i);
            item.setOnClickListener(this);
            container.addView(item);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click, cancel included, closes the dialog.
        dismiss();
        // The cancel view is told apart by id; it has no index tag, so only option rows reach the
        // tag read.
        if (v.getId() != R.id.tv_cancel_text && listener != null) {
            int index = (Integer) v.getTag();
            listener.onItemSelected(v, index, options.get(index));
        }
    }

    public interface ItemListener {
        void onItemSelected(View view, int index, Object item);
    }

    /**
     * No-op listener for callers that need a non-null listener but ignore the choice.
     */
    public static class EmptyItemListener implements ItemListener {
        @Override
        public void onItemSelected(View view, int index, Object item) {
        }
    }
}
