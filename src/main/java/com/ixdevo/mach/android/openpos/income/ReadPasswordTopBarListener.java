package com.ixdevo.mach.android.openpos.income;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of IncomeReadPasswordActivity: the left button closes the password screen.
 */
class ReadPasswordTopBarListener implements TopBarActionListener {
    final IncomeReadPasswordActivity activity;

    ReadPasswordTopBarListener(IncomeReadPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.finish();
    }

    @Override
    public void onRightClick() {
    }
}
