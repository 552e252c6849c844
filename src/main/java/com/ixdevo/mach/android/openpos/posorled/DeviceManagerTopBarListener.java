package com.ixdevo.mach.android.openpos.posorled;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar actions for DeviceManagerActivity. "More" opens its exit dialog, and messages do
 * nothing.
 */
class DeviceManagerTopBarListener implements TopBarActionListener {

    final DeviceManagerActivity activity;

    DeviceManagerTopBarListener(DeviceManagerActivity deviceManagerActivity) {
        activity = deviceManagerActivity;
    }

    @Override
    public void onGetMessage() {
    }

    @Override
    public void onMore() {
        activity.showExitDialog();
    }
}
