package com.ixdevo.mach.android.openpos.application;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of the store screens: the left button closes the screen.
 */
class StoreTopBarListener implements TopBarActionListener {

    final BaseActivity activity;

    StoreTopBarListener(BaseActivity activity) {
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
