/*
 * Top-bar listener that finishes its CancelSendTicketActivity owner, through the owner's _this
 * reference, when the left button is pressed. The right button has no action.
 */
package com.ixdevo.mach.android.openpos.cancel;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

class CancelSendTicketBackListener implements TopBarActionListener {
    private final CancelSendTicketActivity owner;

    CancelSendTicketBackListener(CancelSendTicketActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onLeftClick() {
        owner._this.finish();
    }

    @Override
    public void onRightClick() {

    }
}
