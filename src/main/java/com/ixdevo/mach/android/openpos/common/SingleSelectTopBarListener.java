/*
 * Top bar listener for SingleSelectActivity: the left button closes the screen through _this
 * without setting a result, and the right button is ignored.
 */
package com.ixdevo.mach.android.openpos.common;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

class SingleSelectTopBarListener implements TopBarActionListener {
    final SingleSelectActivity activity;

    SingleSelectTopBarListener(SingleSelectActivity singleSelectActivity) {
        this.activity = singleSelectActivity;
    }

    @Override
    public void onLeftClick() {
        activity._this.finish();
    }

    @Override
    public void onRightClick() {
    }

}
