package com.ixdevo.mach.android.openpos.income;

import android.view.KeyEvent;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of IncomePaySuccessActivity: the left button leaves the screen like the back key.
 */
class PaySuccessTopBarListener implements TopBarActionListener {
    final IncomePaySuccessActivity activity;

    PaySuccessTopBarListener(IncomePaySuccessActivity activity) {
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
