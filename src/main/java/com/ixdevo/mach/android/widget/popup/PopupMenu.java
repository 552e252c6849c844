/*
 * Dropdown built in code. addItem appends an item to a list and a matching TextView row to a
 * vertical layout, tagging the row with its index so rows and items share positions. updateIcons
 * runs after every addItem and setType and sets or removes each row's left icon. A row click
 * dismisses the window and reports the item and its index.
 */
package com.ixdevo.mach.android.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉菜单：一列 PopupMenuItem，点一项就关闭并把该项和位置交给 OnItemSelectListener。
 * 类型 "1" 的菜单在文字左边显示每项的图标。
 */
public class PopupMenu extends PopupWindow {

    public interface OnItemSelectListener {
        void onItemSelected(PopupMenuItem item, int position);
    }

    private final Context context;
    private final LinearLayout itemLayout;
    /**
     * Kept in the same order as the children of itemLayout. updateIcons and ItemClick pair them by
     * index.
     */
    private final List<PopupMenuItem> items = new ArrayList<PopupMenuItem>();
    private OnItemSelectListener listener;
    private String type;

    public PopupMenu(Context context) {
        super(context);
        this.context = context;
        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        itemLayout.setBackgroundColor(Color.WHITE);
        setContentView(itemLayout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A non-null background together with focusable and outside-touchable lets a touch outside
        // the window close it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void addItem(PopupMenuItem item) {
        items.add(item);
        int position = items.size() - 1;
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView row = new TextView(context);
        row.setText(item.title);
        row.setTextColor(0xff333333);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        row.setCompoundDrawablePadding(pad / 2);
        // The tag is the row's index, read back and unboxed on click.
        row.setTag(position);
        row.setOnClickListener(new ItemClick());
        itemLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Gives the new row an icon state consistent with the current type.
        updateIcons();
    }

    /**
     * 菜单类型："1" 显示图标，其他只显示文字
     */
    public void setType(String type) {
        this.type = type;
        // The type may be set before or after items are added. This refresh covers the rows that
        // already exist.
        updateIcons();
    }

    /** 同 setType */
    public void setSelectedValue(String value) {
        setType(value);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    private void updateIcons() {
        for (int i = 0; i < itemLayout.getChildCount(); i++) {
            TextView row = (TextView) itemLayout.getChildAt(i);
            PopupMenuItem item = items.get(i);
            if ("1".equals(type) && item.icon != null) {
                // setCompoundDrawables uses the drawable's bounds as given, so they are set to the
                // intrinsic size first.
                item.icon.setBounds(0, 0, item.icon.getIntrinsicWidth(), item.icon.getIntrinsicHeight());
                row.setCompoundDrawables(item.icon, null, null, null);
            } else {
                row.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    private class ItemClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            // The window is dismissed before the listener runs.
            dismiss();
            if (listener != null) {
                listener.onItemSelected(items.get(position), position);
            }
        }
    }
}
