/*
 * One-shot pre-draw listener that blurs the dialog's background bitmap into the root layout before
 * the first frame is drawn.
 */
package com.ixdevo.mach.android.widget.chooseDialog;

import android.view.ViewTreeObserver;

/**
 * 第一次绘制前把背景图模糊后设为根布局背景，只做一次
 */
class VagueBlurPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final CustomVagueDialog dialog;

    VagueBlurPreDrawListener(CustomVagueDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onPreDraw() {
        // Removed before blurring so the blur, and any redraw it causes, does not run again.
        dialog.rootLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        dialog.blurInto(dialog.backgroundBitmap, dialog.rootLayout);
        // True lets the pending frame go ahead and draw.
        return true;
    }
}
