/*
 * Builds a dialog in code with a cancel/confirm bar above three NumberPicker wheels for year,
 * month and day. The constructor lays out the views and then calls init, which sets the ranges and
 * selects today. Any change on the year or month wheel runs updateDayRange, which narrows the
 * month and day ranges so that no future date or nonexistent day can be chosen. Confirming
 * dismisses the dialog, and getDate turns the three wheel values into the Date sent through the
 * handler.
 */
package com.ixdevo.mach.android.widget.dataPicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 年月日滚轮对话框。点“确定”关闭并发 what=MSG_DATE_SET 给 handler：obj 为选中那天 0 点的 Date，
 * arg1 为构造时给的 tag。可选范围为今年往前 10 年到今天，打开时停在今天。
 */
public class DatePickerDialog extends Dialog implements NumberPicker.OnValueChangeListener, View.OnClickListener {

    /**
     * WheelDialog7to30 sends its result under this same what value, so one handler case can serve
     * both dialogs.
     */
    public static final int MSG_DATE_SET = 1;

    /**
     * With current year Y the year wheel spans Y-10 to Y, which is eleven entries.
     */
    private static final int YEARS_BACK = 10;

    private final Handler handler;
    private final int tag;
    private final NumberPicker yearWheel, monthWheel, dayWheel;
    private final TextView submitView;

    public DatePickerDialog(Context context, Handler handler, int tag) {
        super(context, R.style.commonDialog);
        this.handler = handler;
        this.tag = tag;
        float density = context.getResources().getDisplayMetrics().density;
        // 12 dp converted to pixels and truncated; at density 2.0 this is 24 px.
        int pad = (int) (12 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xfff5f5f5);
        TextView cancelView = new TextView(context);
        cancelView.setText("取消");
        cancelView.setPadding(pad, pad, pad, pad);
        cancelView.setOnClickListener(this);
        submitView = new TextView(context);
        submitView.setText("确定");
        submitView.setPadding(pad, pad, pad, pad);
        submitView.setOnClickListener(this);
        bar.addView(cancelView);
        // A zero-width spacer with weight 1 takes up the free width, which pushes the confirm text
        // to the right edge.
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submitView);
        root.addView(bar);

        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setGravity(Gravity.CENTER_HORIZONTAL);
        // The call order fixes the left-to-right order of year, month and day; each wheel gets an
        // equal share of the width through weight 1.
        yearWheel = addWheel(wheelRow);
        monthWheel = addWheel(wheelRow);
        dayWheel = addWheel(wheelRow);
        root.addView(wheelRow);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // This must run after all three wheels are assigned, because init and updateDayRange read
        // each of them.
        init();
    }

    private NumberPicker addWheel(LinearLayout row) {
        NumberPicker wheel = new NumberPicker(getContext());
        // Blocking descendant focus keeps the picker's text field from taking focus, so values
        // change by scrolling rather than by typing.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setOnValueChangedListener(this);
        row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /**
     * 滚轮回到今天
     */
    public void init() {
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        yearWheel.setMaxValue(year);
        yearWheel.setMinValue(year - YEARS_BACK);
        yearWheel.setValue(year);
        monthWheel.setMaxValue(12);
        monthWheel.setMinValue(1);
        // Calendar.MONTH is zero-based, hence the +1 for the 1 to 12 wheel.
        monthWheel.setValue(today.get(Calendar.MONTH) + 1);
        // This runs before the day is set so that the month maximum and the day range already fit
        // today; for example, on the 15th of March of the current year the month wheel ends at 3
        // and the day wheel at 15.
        updateDayRange();
        dayWheel.setValue(today.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 滚轮上的日期（当天 0 点）
     */
    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field, including the time, so the result is midnight of the chosen
        // day in the default time zone.
        calendar.clear();
        // The month wheel is 1-based, while Calendar months are 0-based.
        calendar.set(yearWheel.getValue(), monthWheel.getValue() - 1, dayWheel.getValue());
        return calendar.getTime();
    }

    public void setCyclic(boolean cyclic) {
        yearWheel.setWrapSelectorWheel(cyclic);
        monthWheel.setWrapSelectorWheel(cyclic);
        dayWheel.setWrapSelectorWheel(cyclic);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Only a change of year or month can alter the allowed months or the length of the month,
        // so day changes need no update.
        if (picker != dayWheel) {
            updateDayRange();
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons close the dialog; only the confirm button also sends a message.
        dismiss();
        if (v == submitView && handler != null) {
            Message msg = handler.obtainMessage(MSG_DATE_SET, tag, 0, getDate());
            handler.sendMessage(msg);
        }
    }

    /**
     * 日的滚轮只到当月最后一天，且月、日都不超过今天
     */
    private void updateDayRange() {
        Calendar today = Calendar.getInstance();
        boolean thisYear = yearWheel.getValue() == today.get(Calendar.YEAR);
        // In the current year, months after the present one are cut off; other years allow all 12.
        monthWheel.setMaxValue(thisYear ? today.get(Calendar.MONTH) + 1 : 12);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
        // Day 1 is set so the date is valid before asking for the month's length; for example,
        // February gives 29 in a leap year and 28 otherwise.
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (thisYear && monthWheel.getValue() == today.get(Calendar.MONTH) + 1) {
            max = today.get(Calendar.DAY_OF_MONTH);
        }
        // The old day is kept when it still fits; otherwise it is pulled down to the new end, so
        // day 31 becomes 30 when the month changes to April.
        int day = Math.min(dayWheel.getValue(), max);
        dayWheel.setMaxValue(max);
        dayWheel.setMinValue(1);
        // Math.max covers the first call from init, made before the day wheel has a range, when
        // min(value, max) can give 0; the wheel then shows 1 until init sets today.
        dayWheel.setValue(Math.max(1, day));
    }
}
