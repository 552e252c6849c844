/*
 * Shows a single wheel of 30 consecutive dates as formatted labels and returns the chosen day's
 * Date. The constructor fills the parallel days and names arrays in one loop from the earliest
 * date forward and builds the cancel/confirm bar and the wheel. onClick then maps the wheel's
 * value back into days by index.
 */
package com.ixdevo.mach.android.widget.dataPicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 单日滚轮：列出最近 30 天，最晚的一天是 daysBefore 天前（1 即昨天），打开时停在最晚那天。
 * 点“确定”关闭并发 what=DatePickerDialog.MSG_DATE_SET，obj 为选中那天 0 点的 Date。
 */
public class WheelDialog7to30 extends Dialog implements View.OnClickListener {

    private static final int DAY_COUNT = 30;

    private final Handler handler;
    private final NumberPicker dayWheel;
    private final TextView submitView;
    /**
     * Index i holds the Date whose label is names[i], and wheel value i selects it.
     */
    private final Date[] days = new Date[DAY_COUNT];

    public WheelDialog7to30(Context context, Handler handler, int daysBefore) {
        super(context, R.style.commonDialog);
        this.handler = handler;
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        // 由早到晚排列
        Calendar calendar = Calendar.getInstance();
        // Zeroing the time fields makes each stored Date midnight of its day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Steps back to the earliest entry: with daysBefore 1 that is 1 + 29 = 30 days before
        // today, and after 29 one-day steps the last entry is yesterday.
        calendar.add(Calendar.DAY_OF_YEAR, -daysBefore - (DAY_COUNT - 1));
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        String[] names = new String[DAY_COUNT];
        for (int i = 0; i < DAY_COUNT; i++) {
            days[i] = calendar.getTime();
            names[i] = format.format(days[i]);
            // add carries over month and year boundaries, so the list stays consecutive across
            // them.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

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
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submitView);
        root.addView(bar);

        dayWheel = new NumberPicker(context);
        dayWheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Wheel values are the indices 0 to 29, with exactly one label per value, and the wheel
        // opens on 29, the latest day.
        dayWheel.setMinValue(0);
        dayWheel.setMaxValue(DAY_COUNT - 1);
        dayWheel.setDisplayedValues(names);
        dayWheel.setValue(DAY_COUNT - 1);
        root.addView(dayWheel);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setCyclic(boolean cyclic) {
        dayWheel.setWrapSelectorWheel(cyclic);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v == submitView && handler != null) {
            // Uses obtainMessage(what, obj), so arg1 stays 0 and no tag is passed as in
            // DatePickerDialog.
            Message msg = handler.obtainMessage(DatePickerDialog.MSG_DATE_SET, days[dayWheel.getValue()]);
            handler.sendMessage(msg);
        }
    }
}
