package com.ixdevo.mach.android.widget.chooseDialog;

/**
 * 对话框发给 Handler 的消息类型
 */
public class DialogConstants {

    /**
     * 按钮点击，obj 为 MoreButtonDialogParams
     */
    public static final int MSG_DIALOG_PARAMS = 0x100;
}
