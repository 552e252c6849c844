/*
 * Bottom-sheet date-time picker that drives whichever of five NumberPicker wheels the inflated
 * layout contains. The wheels get fixed ranges at construction. updateDayRange keeps the day wheel
 * to the length of the chosen month whenever year or month changes, and setTime clamps a date into
 * those ranges. getTime builds a Date from the wheels, with absent wheels taking the current time,
 * and submit hands that Date to the listener after closing the dialog.
 */
package com.ixdevo.mach.android.widget.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.ixdevo.mach.android.openpos.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器：从底部弹出，内容是调用方给出的布局。布局里有哪些滚轮（year、month、day、hour、min，
 * 均为 NumberPicker）就选哪几项，没有的项取当前时间；点 btnSubmit 把选中的时间交给
 * OnTimeSelectListener 并关闭，点 btnCancel 只关闭。
 */
public class TimePickerView implements NumberPicker.OnValueChangeListener, View.OnClickListener {

    public enum Type {
        ALL
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Dialog dialog;
    private final NumberPicker yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel;
    private OnTimeSelectListener listener;
    /**
     * Default inclusive year bounds, replaced through setRange.
     */
    private int startYear = 1990;
    private int endYear = 2100;

    public TimePickerView(Context context, Type type, int layoutResId) {
        dialog = new Dialog(context, R.style.commonDialog);
        View content = View.inflate(context, layoutResId, null);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // findViewById returns null for an id the layout lacks, which is why every later use of a
        // wheel checks for null.
        yearWheel = (NumberPicker) content.findViewById(R.id.year);
        monthWheel = (NumberPicker) content.findViewById(R.id.month);
        dayWheel = (NumberPicker) content.findViewById(R.id.day);
        hourWheel = (NumberPicker) content.findViewById(R.id.hour);
        minuteWheel = (NumberPicker) content.findViewById(R.id.min);
        setWheelRange(monthWheel, 1, 12);
        setWheelRange(hourWheel, 0, 23);
        setWheelRange(minuteWheel, 0, 59);
        // The day wheel is not bounded here. setTime below gives it a range through
        // updateDayRange.
        setWheelRange(yearWheel, startYear, endYear);
        // Only year and month get listeners, because they alone change the number of days.
        if (yearWheel != null) {
            yearWheel.setOnValueChangedListener(this);
        }
        if (monthWheel != null) {
            monthWheel.setOnValueChangedListener(this);
        }
        View submit = content.findViewById(R.id.btnSubmit);
        if (submit != null) {
            submit.setOnClickListener(this);
        }
        View cancel = content.findViewById(R.id.btnCancel);
        if (cancel != null) {
            cancel.setOnClickListener(this);
        }
        setTime(new Date());
    }

    /**
     * 可选的年份范围（含两端）
     */
    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
        // The current wheel time is read before the year range changes, then reapplied so the year
        // is clamped. For example, 2024 under the range 2000..2010 is shown as 2010.
        Date date = getTime();
        setWheelRange(yearWheel, startYear, endYear);
        setTime(date);
    }

    /** 同 setRange */
    public void setYearRange(int startYear, int endYear) {
        setRange(startYear, endYear);
    }

    /**
     * 滚轮停在给定时间；年份超出范围时停在最近的一端
     */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        // A null date leaves the calendar at the current time.
        if (date != null) {
            calendar.setTime(date);
        }
        int year = Math.max(startYear, Math.min(endYear, calendar.get(Calendar.YEAR)));
        setWheelValue(yearWheel, year);
        setWheelValue(monthWheel, calendar.get(Calendar.MONTH) + 1);
        // The day range is updated after year and month but before the day is set. Setting March
        // 31 on wheels that showed February therefore keeps 31 instead of clamping it to 28 or 29.
        updateDayRange();
        setWheelValue(dayWheel, calendar.get(Calendar.DAY_OF_MONTH));
        setWheelValue(hourWheel, calendar.get(Calendar.HOUR_OF_DAY));
        setWheelValue(minuteWheel, calendar.get(Calendar.MINUTE));
    }

    /** 同 setTime */
    public void setDate(Date date) {
        setTime(date);
    }

    /**
     * 滚轮到头后是否从另一端接着滚
     */
    public void setCyclic(boolean cyclic) {
        NumberPicker[] wheels = {yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel};
        for (NumberPicker wheel : wheels) {
            if (wheel != null) {
                wheel.setWrapSelectorWheel(cyclic);
            }
        }
    }

    /**
     * 能否用返回键或点外面关闭
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * 当前滚轮上的时间（秒为 0）
     */
    Date getTime() {
        Calendar calendar = Calendar.getInstance();
        // Seconds and milliseconds are zeroed. Every field without a wheel keeps the current
        // time's value.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (yearWheel != null) {
            // When a year or month wheel exists, the day is set to 1 first. Without a day wheel,
            // the result therefore falls on the first of the chosen month rather than on today's
            // day number.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.YEAR, yearWheel.getValue());
        }
        if (monthWheel != null) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, monthWheel.getValue() - 1);
        }
        if (dayWheel != null) {
            calendar.set(Calendar.DAY_OF_MONTH, dayWheel.getValue());
        }
        if (hourWheel != null) {
            calendar.set(Calendar.HOUR_OF_DAY, hourWheel.getValue());
        }
        if (minuteWheel != null) {
            calendar.set(Calendar.MINUTE, minuteWheel.getValue());
        }
        return calendar.getTime();
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Any year or month change recomputes the days. setWheelRange then clamps the day, e.g. 31
        // becomes 30 when April is chosen.
        updateDayRange();
    }

    @Override
    public void onClick(View v) {
        // Either button closes the dialog. Only btnSubmit passes the selected time on.
        dialog.dismiss();
        if (v.getId() == R.id.btnSubmit && listener != null) {
            listener.onTimeSelect(getTime());
        }
    }

    /**
     * 日的滚轮只到当月最后一天，例如 2 月是 28 或 29
     */
    private void updateDayRange() {
        if (dayWheel == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // The day is set to 1 before year and month. Otherwise, on the 31st, choosing April would
        // roll the lenient calendar into May and report 31 days instead of 30.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        if (yearWheel != null) {
            calendar.set(Calendar.YEAR, yearWheel.getValue());
        }
        if (monthWheel != null) {
            calendar.set(Calendar.MONTH, monthWheel.getValue() - 1);
        }
        // For example, February 2024 gives 29 days and February 2023 gives 28.
        setWheelRange(dayWheel, 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private static void setWheelRange(NumberPicker wheel, int min, int max) {
        if (wheel != null) {
            // The value is read before resizing and then clamped into the new bounds.
            int value = wheel.getValue();
            // 先放宽再收紧，min 始终不大于 max
            if (max >= wheel.getMinValue()) {
                wheel.setMaxValue(max);
                wheel.setMinValue(min);
            } else {
                wheel.setMinValue(min);
                wheel.setMaxValue(max);
            }
            // For example, day 31 under the new range 1..30 becomes 30.
            wheel.setValue(Math.max(min, Math.min(max, value)));
        }
    }

    private static void setWheelValue(NumberPicker wheel, int value) {
        if (wheel != null) {
            // Clamps to the wheel's current range, e.g. year 2200 with a maximum of 2100 shows
            // 2100.
            wheel.setValue(Math.max(wheel.getMinValue(), Math.min(wheel.getMaxValue(), value)));
        }
    }
}
