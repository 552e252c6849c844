/*
 * A day-of-month choice holding an index and a display text.
 */
package com.ixdevo.mach.android.openpos.mach.creditCardManage.bean;

/**
 * 每月几日的选项，如 "每月1日"。
 */
public class MonthDayOption {
    private int index;
    private String text;

    public MonthDayOption(int index, String text) {
        this.index = index;
        this.text = text;
    }

    public String getLabel() {
        return text;
    }

    public String getText() {
        return text;
    }

    /**
     * Returns the same text as getLabel and getText, so anything that shows the object by its
     * string form shows the label.
     */
    @Override
    public String toString() {
        return text;
    }
}
