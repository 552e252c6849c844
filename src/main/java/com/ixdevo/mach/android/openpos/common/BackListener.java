package com.ixdevo.mach.android.openpos.common;

import com.ixdevo.mach.android.widget.topBar.TopBar;

/**
 * Top bar of the card-reading screen: left closes it, right does nothing.
 */
class BackListener extends TopBar.TopBarListener {
    final CommonReadCardActivity activity;

    BackListener(CommonReadCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtClick() {
        activity.finish();
    }

    @Override
    public void onRightBtClick() {
    }
}
