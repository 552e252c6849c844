package com.ixdevo.mach.android.widget.dataPicker;

import android.content.Context;
import android.os.Handler;

/**
 * 年月日滚轮对话框，行为同 DatePickerDialog：确定后发 what=MSG_DATE_SET，obj 为选中的 Date，
 * arg1 为 type。
 */
public class WheelDialog extends DatePickerDialog {

    public WheelDialog(Context context, Handler handler, int type) {
        super(context, handler, type);
    }
}
