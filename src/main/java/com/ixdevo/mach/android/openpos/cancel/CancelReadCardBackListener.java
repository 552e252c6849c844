/*
 * Top-bar listener for CancelReadCardActivity. The left button sets the owner's cancelled flag and
 * then finishes the owner through its _this reference; the right button does nothing.
 */
package com.ixdevo.mach.android.openpos.cancel;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

class CancelReadCardBackListener implements TopBarActionListener {
    final CancelReadCardActivity owner;

    CancelReadCardBackListener(CancelReadCardActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onLeftClick() {
        owner.cancelled = true;
        owner._this.finish();
    }

    @Override
    public void onRightClick() {

    }
}
