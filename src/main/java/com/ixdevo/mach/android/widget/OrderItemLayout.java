/*
 * Vertical stack of name/value rows addressed by zero-based index, each row a horizontal pair of
 * TextViews built in code.
 */
package com.ixdevo.mach.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 订单详情中的若干行“名称：值”。行号从 0 开始，缺少的行按需创建。
 */
public class OrderItemLayout extends LinearLayout {

	public OrderItemLayout(Context context) {
		this(context, null);
	}

	public OrderItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setItem(int index, String name, String value) {
		// Grows by whole rows up to the index, e.g. setItem(3, …) on an empty layout creates rows
		// 0 to 3, leaving rows 0 to 2 blank.
		while (getChildCount() <= index) {
			LinearLayout row = new LinearLayout(getContext());
			row.setOrientation(HORIZONTAL);
			row.addView(new TextView(getContext()));
			row.addView(new TextView(getContext()));
			addView(row);
		}
		LinearLayout row = (LinearLayout) getChildAt(index);
		((TextView) row.getChildAt(0)).setText(name);
		((TextView) row.getChildAt(1)).setText(value);
		// Every update forces the row visible, even if it was hidden earlier.
		row.setVisibility(VISIBLE);
	}
}
