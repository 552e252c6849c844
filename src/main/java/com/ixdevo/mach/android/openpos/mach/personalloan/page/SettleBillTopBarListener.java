/*
 * Top bar handler for ShowSettleBillWebActivity. The left action finishes the activity, and the
 * right action does nothing.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

class SettleBillTopBarListener implements TopBarActionListener {
    final ShowSettleBillWebActivity activity;

    SettleBillTopBarListener(ShowSettleBillWebActivity activity) {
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
