package com.ixdevo.mach.android.openpos.posorled;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar actions for DeviceManagerActivity. The right ("more") button opens its exit dialog, and
 * the left (messages) button does nothing.
 */
class DeviceManagerTopBarListener implements TopBarActionListener {

    final DeviceManagerActivity activity;

    DeviceManagerTopBarListener(DeviceManagerActivity deviceManagerActivity) {
        activity = deviceManagerActivity;
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
        activity.showExitDialog();
    }
}
