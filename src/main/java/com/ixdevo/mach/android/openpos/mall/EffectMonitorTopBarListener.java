package com.ixdevo.mach.android.openpos.mall;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of EffectMonitorActivity: the left button closes the screen; the date choice opens the
 * day picker from the right side.
 */
class EffectMonitorTopBarListener implements TopBarActionListener {

    final EffectMonitorActivity activity;

    EffectMonitorTopBarListener(EffectMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.finish();
    }

    @Override
    public void onRightClick() {
        activity.dateDialog.show();
    }
}
