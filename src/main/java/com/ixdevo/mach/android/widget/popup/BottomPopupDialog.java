/*
 * Subclass that only fixes its constructors onto MoreButtonChooseDialog. The two-argument form
 * passes layout id 0 to the superclass, and the other passes the caller's layout through.
 */
package com.ixdevo.mach.android.widget.popup;

import android.content.Context;
import android.os.Handler;

import com.ixdevo.mach.android.widget.chooseDialog.MoreButtonChooseDialog;

/**
 * 底部弹出的“更多”按钮对话框，行为同 MoreButtonChooseDialog：第 n 个按钮发 what=n。
 * 不给布局时用订单详情的默认布局。
 */
public class BottomPopupDialog extends MoreButtonChooseDialog {

    public BottomPopupDialog(Context context, Handler handler) {
        super(context, 0, handler);
    }

    public BottomPopupDialog(Context context, int layoutResId, Handler handler) {
        super(context, layoutResId, handler);
    }
}
