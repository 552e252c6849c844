/*
 * Title-bar PopupWindow whose rows are built once in addAction, with any icon attached at its
 * intrinsic size. Each row is tagged with its index in actions, so ActionClick can look up the
 * entry, dismiss the window and notify the listener. show measures the content to work out a
 * horizontal offset below the anchor.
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
 * 标题栏弹出菜单：一列 PopupMenuItem（有图标时显示在文字左边），点一项就关闭并回调 onItemClick。
 */
public class TitlePopup extends PopupWindow {

    public interface OnItemClickListener {
        void onItemClick(PopupMenuItem item, int position);
    }

    private final Context context;
    private final LinearLayout itemLayout;
    private final List<PopupMenuItem> actions = new ArrayList<PopupMenuItem>();
    private OnItemClickListener listener;

    public TitlePopup(Context context, int width, int height) {
        super(context);
        this.context = context;
        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        itemLayout.setBackgroundColor(0xee333333);
        setContentView(itemLayout);
        setWidth(width);
        setHeight(height);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void addAction(PopupMenuItem action) {
        actions.add(action);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView row = new TextView(context);
        row.setText(action.title);
        row.setTextColor(Color.WHITE);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // Horizontal padding is double the vertical: 24 dp at the sides and 12 dp at top and
        // bottom.
        row.setPadding(pad * 2, pad, pad * 2, pad);
        if (action.icon != null) {
            row.setCompoundDrawablePadding(pad / 2);
            row.setCompoundDrawablesWithIntrinsicBounds(action.icon, null, null, null);
        }
        // The index equals this entry's position in actions, and ActionClick uses it to look the
        // entry up.
        row.setTag(actions.size() - 1);
        row.setOnClickListener(new ActionClick());
        itemLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** 同 setItemClickListener */
    public void setItemOnClickListener(OnItemClickListener listener) {
        setItemClickListener(listener);
    }

    /**
     * 显示在 anchor 下方：center 为 true 时水平居中对齐 anchor，否则右边与 anchor 右边对齐
     */
    public void show(View anchor, boolean center) {
        // Measures the content so its natural width is known when no positive width was set.
        itemLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // WRAP_CONTENT and MATCH_PARENT are negative constants, so those sizes fall back to the
        // measured width.
        int popupWidth = getWidth() > 0 ? getWidth() : itemLayout.getMeasuredWidth();
        // With an anchor 100 px wide and a popup 300 px wide, centred gives xOff -100 and
        // right-aligned gives -200.
        int xOff = center ? (anchor.getWidth() - popupWidth) / 2 : anchor.getWidth() - popupWidth;
        showAsDropDown(anchor, xOff, 0);
    }

    private class ActionClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            dismiss();
            if (listener != null) {
                listener.onItemClick(actions.get(position), position);
            }
        }
    }
}
