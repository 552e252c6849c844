/*
 * Immutable holder for the id of a clicked view, sent as a message object.
 */
package com.ixdevo.mach.android.widget.chooseDialog;

/**
 * 按钮对话框点击的参数：被点击的视图 id
 */
public class MoreButtonDialogParams {

    private final int clickedId;

    public MoreButtonDialogParams(int clickedId) {
        this.clickedId = clickedId;
    }

    public int getClickedId() {
        return clickedId;
    }
}
