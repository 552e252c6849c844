package com.ixdevo.mach.android.openpos.mall;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of VerificationInputActivity: the left button closes the screen; the right side holds only the
 * new-record badge and does nothing on click.
 */
class VerificationTopBarListener implements TopBarActionListener {

    final VerificationInputActivity activity;

    VerificationTopBarListener(VerificationInputActivity activity) {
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
