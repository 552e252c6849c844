/*
 * Loading footer for SmartRefreshLayout: a centred horizontal row of a spinner and fixed text,
 * built entirely in code.
 */
package com.ixdevo.mach.android.widget.RefreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * 列表底部的“正在加载…”：小圈加文字，给 SmartRefreshLayout 当 footer
 */
public class SmartRefreshFooter extends LinearLayout implements RefreshFooter {

    public SmartRefreshFooter(Context context) {
        this(context, null);
    }

    public SmartRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        float density = context.getResources().getDisplayMetrics().density;
        // 20 dp converted to pixels, e.g. 40 px at density 2.0; this is used for both the width
        // and the height of the spinner.
        int size = (int) (20 * density);
        addView(new ProgressBar(context), new LayoutParams(size, size));
        TextView text = new TextView(context);
        text.setText("正在加载…");
        // 8 dp left padding separates the text from the spinner.
        text.setPadding((int) (8 * density), 0, 0, 0);
        addView(text);
    }

    @Override
    public View getView() {
        // The footer is its own view, so the refresh layout places this LinearLayout directly.
        return this;
    }
}
