package com.ixdevo.mach.android.openpos.mach;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

/**
 * Action bar of the publish screen: the left button closes it, the right buttons do nothing.
 */
class ActionBarListener implements CommonActionBar.ActionBarListener {
    final MachPublishInfoActivity activity;

    ActionBarListener(MachPublishInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View v) {
        activity.finish();
    }

    @Override
    public void onRight1Click(View v) {
    }

    @Override
    public void onRight2Click(View v) {
    }
}
