package com.ixdevo.mach.android.openpos.income;

import android.view.KeyEvent;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of IncomeConfirmActivity: the left button leaves the receipt like the back key.
 */
class ConfirmTopBarListener implements TopBarActionListener {
    final IncomeConfirmActivity activity;

    ConfirmTopBarListener(IncomeConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
    }

    @Override
    public void onRightClick() {
    }
}
