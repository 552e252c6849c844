/*
 * Base dialog with a listener field that subclasses can use to report user clicks; its
 * constructors pass the context and optional theme straight to Dialog.
 */
package com.ixdevo.mach.android.widget.chooseDialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 按优先级排队显示的对话框的基类；用户点击时通知 priorityListener
 */
public class PriorityDialog extends Dialog {

    protected PriorityListener priorityListener;

    public PriorityDialog(Context context) {
        super(context);
    }

    public PriorityDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface PriorityListener {
        void onDialogClick();
    }
}
