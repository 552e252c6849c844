package com.ixdevo.mach.android.openpos.mall;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of EquipmentDetailsActivity: left closes the details, the right ("more") image opens
 * the page selection to bind further pages.
 */
class EquipmentDetailsTopBarListener implements TopBarActionListener {

    final EquipmentDetailsActivity activity;

    EquipmentDetailsTopBarListener(EquipmentDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.finish();
    }

    @Override
    public void onRightClick() {
        activity.openPageSelection();
    }
}
