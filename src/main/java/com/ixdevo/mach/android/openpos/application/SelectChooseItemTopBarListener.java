/*
 * Holds the activity only to reach returnIndex, which also finishes the screen. The right button
 * is given no action.
 */
package com.ixdevo.mach.android.openpos.application;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * The left button returns INDEX -1, as the back key does.
 */
class SelectChooseItemTopBarListener implements TopBarActionListener {

    final SelectChooseItemActivity activity;

    SelectChooseItemTopBarListener(SelectChooseItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.returnIndex(-1);
    }

    @Override
    public void onRightClick() {
    }
}
