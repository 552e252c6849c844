package com.ixdevo.mach.android.openpos.income;

import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Back button of IncomeConfirmActivity when another app called in (callType 1): returns to the
 * caller.
 */
class ConfirmBackListener implements TopBarActionListener {
    final IncomeConfirmActivity activity;

    ConfirmBackListener(IncomeConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        DialogUtil.backToCaller(activity._this, activity.device);
    }

    @Override
    public void onRightClick() {
    }
}
