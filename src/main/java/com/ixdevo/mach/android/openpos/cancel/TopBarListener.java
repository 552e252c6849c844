package com.ixdevo.mach.android.openpos.cancel;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of OrderCenter: left closes the list, right opens the date picker to choose the day
 * whose records are listed.
 */
class TopBarListener implements TopBarActionListener {

    final OrderCenter activity;

    TopBarListener(OrderCenter activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity._this.finish();
    }

    @Override
    public void onRightClick() {
        activity.datePickerDialog.init();
        activity.datePickerDialog.show();
    }

}
