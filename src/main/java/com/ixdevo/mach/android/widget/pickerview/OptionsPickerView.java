/*
 * Bottom-sheet dialog built in code, with up to three NumberPicker wheels whose contents cascade:
 * the second wheel's list is picked by the first wheel's position, and the third by the first two.
 * setPicker stores the nested lists and fills every wheel from position 0. A user scroll on a
 * higher wheel refills the lower ones through refreshSecond and refreshThird. A wheel without a
 * list is hidden and reports position 0, and the submit button passes the three positions to the
 * listener after the dialog is dismissed.
 */
package com.ixdevo.mach.android.widget.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一到三级联动的选项选择器（如省、市、区）：从底部弹出，每级一个滚轮，选项显示 toString()。
 * 点“确定”把三级的位置交给 OnOptionsSelectListener；没有数据的级别位置为 0。
 */
public class OptionsPickerView<T> implements NumberPicker.OnValueChangeListener, View.OnClickListener {

    public interface OnOptionsSelectListener {
        void onOptionsSelected(int options1, int options2, int options3);
    }

    private final Dialog dialog;
    private final TextView titleView;
    private final TextView submitView;
    /**
     * Index 0 is the top level. Wheel values can be used directly as list indices because fill
     * always sets the minimum to 0.
     */
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<T> options1Items;
    private List<? extends List<T>> options2Items;
    private List<? extends List<? extends List<T>>> options3Items;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        dialog = new Dialog(context, R.style.commonDialog);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xfff5f5f5);
        TextView cancelView = new TextView(context);
        cancelView.setText("取消");
        cancelView.setPadding(pad, pad, pad, pad);
        cancelView.setOnClickListener(this);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        submitView = new TextView(context);
        submitView.setText("确定");
        submitView.setPadding(pad, pad, pad, pad);
        submitView.setOnClickListener(this);
        bar.addView(cancelView);
        // The title gets weight 1, so it fills the space between the cancel and submit labels.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submitView);
        root.addView(bar);

        LinearLayout wheelRow = new LinearLayout(context);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new NumberPicker(context);
            // Blocking descendant focus keeps the wheel's inner text field from being focused for
            // editing.
            wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheels[i].setOnValueChangedListener(this);
            wheelRow.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(wheelRow);

        dialog.setContentView(root);
        // The window can be null, in which case the bottom placement and full-width layout are
        // skipped.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 三级联动：options2Items.get(i) 是第 i 个一级选项下的二级选项，options3Items.get(i).get(j) 同理
     */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        // New lists invalidate the old positions, so every wheel is rebuilt from the first item of
        // each level.
        setSelectOptions(0, 0, 0);
    }

    /**
     * 两级联动，第三个滚轮不显示
     */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        // With a null third level, refreshThird finds no list and hides the third wheel.
        setPicker(options1Items, options2Items, null, linkage);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheels[0].setWrapSelectorWheel(cyclic1);
        wheels[1].setWrapSelectorWheel(cyclic2);
        wheels[2].setWrapSelectorWheel(cyclic3);
    }

    /**
     * 默认选中的各级位置
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        // The first wheel must be filled before refreshSecond reads its position. Out-of-range
        // positions are clamped by fill: option1 = 9 with 5 items selects 4.
        fill(wheels[0], options1Items, option1);
        refreshSecond(option2, option3);
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // 上一级变了，下面各级回到第一项
        if (picker == wheels[0]) {
            // refreshSecond ends by calling refreshThird, so this one call resets both lower
            // levels.
            refreshSecond(0, 0);
        } else if (picker == wheels[1]) {
            refreshThird(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Either button closes the dialog, but only submit notifies. The wheels keep their values
        // after dismissal, so the positions can still be read.
        dialog.dismiss();
        if (v == submitView && listener != null) {
            listener.onOptionsSelected(position(wheels[0]), position(wheels[1]), position(wheels[2]));
        }
    }

    private void refreshSecond(int option2, int option3) {
        int first = position(wheels[0]);
        // A missing or too-short second-level list gives null, which hides the second wheel. For
        // example, first position 3 with only 3 entries gives null.
        List<T> second = options2Items != null && first < options2Items.size() ? options2Items.get(first) : null;
        fill(wheels[1], second, option2);
        refreshThird(option3);
    }

    private void refreshThird(int option3) {
        int first = position(wheels[0]);
        int second = position(wheels[1]);
        List<T> third = null;
        // Both indices are bounds-checked, and a null inner list is tolerated. Any gap leaves the
        // third wheel empty and hidden.
        if (options3Items != null && first < options3Items.size()) {
            List<? extends List<T>> areas = options3Items.get(first);
            if (areas != null && second < areas.size()) {
                third = areas.get(second);
            }
        }
        fill(wheels[2], third, option3);
    }

    private static int position(NumberPicker wheel) {
        // A hidden wheel reports 0 regardless of any stale value, which is what the class contract
        // promises for levels without data.
        return wheel.getVisibility() == View.VISIBLE ? wheel.getValue() : 0;
    }

    private static <E> void fill(NumberPicker wheel, List<E> items, int selected) {
        // Clears the old labels before the range changes, so a label array of a different length
        // is never paired with the new range.
        wheel.setDisplayedValues(null);
        // A level without data collapses to the single value 0 and is removed from layout.
        if (items == null || items.isEmpty()) {
            wheel.setMinValue(0);
            wheel.setMaxValue(0);
            wheel.setVisibility(View.GONE);
            return;
        }
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            // Labels come from String.valueOf, so each element's toString is shown and a null
            // element shows as "null".
            names[i] = String.valueOf(items.get(i));
        }
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        // Clamps the requested position: -1 becomes 0, and 10 with 3 items becomes 2.
        wheel.setValue(Math.max(0, Math.min(names.length - 1, selected)));
        wheel.setVisibility(View.VISIBLE);
    }
}
