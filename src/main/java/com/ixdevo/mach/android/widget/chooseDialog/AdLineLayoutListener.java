/*
 * One-shot layout listener that raises the dialog's line offset to at least the line's measured
 * height.
 */
package com.ixdevo.mach.android.widget.chooseDialog;

import android.view.ViewTreeObserver;

/**
 * 布局完成后确保线条的起始偏移至少为其自身高度，使其从完全不可见处落下；只执行一次
 */
class AdLineLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final CustomGeneralDialog dialog;

    AdLineLayoutListener(CustomGeneralDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so later layout passes never raise the offset again.
        dialog.line.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The height is only known after layout; e.g. offset 0 and height 120 gives 120, while
        // offset 200 stays 200.
        dialog.lineOffset = Math.max(dialog.lineOffset, dialog.line.getHeight());
    }
}
