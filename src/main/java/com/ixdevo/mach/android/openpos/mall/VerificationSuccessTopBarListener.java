/*
 * Holds the success screen so a left tap on its top bar can finish it. A right tap is accepted and
 * does nothing, which satisfies TopBarActionListener without offering a right action.
 */
package com.ixdevo.mach.android.openpos.mall;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of VerificationSuccessActivity: the left button closes the screen.
 */
class VerificationSuccessTopBarListener implements TopBarActionListener {

    final VerificationSuccessActivity activity;

    VerificationSuccessTopBarListener(VerificationSuccessActivity activity) {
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
