/*
 * Top bar listener that closes the about screen when the left button is pressed; the right button
 * does nothing.
 */
package com.ixdevo.mach.android.openpos.other;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

class TopBarBackListener implements TopBarActionListener {

    final OtherAboutActivity activity;

    TopBarBackListener(OtherAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity._this.finish();
    }

    @Override
    public void onRightClick() {
    }
}
