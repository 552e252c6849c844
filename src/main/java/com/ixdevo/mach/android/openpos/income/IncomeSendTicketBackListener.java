package com.ixdevo.mach.android.openpos.income;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * IncomeSendTicketActivity 的返回：关闭本页。
 */
class IncomeSendTicketBackListener implements TopBarActionListener {
    private final IncomeSendTicketActivity owner;

    /**
     * The owner's _this is what gets finished. The right button is left as a no-op, so tapping it
     * does nothing.
     */
    IncomeSendTicketBackListener(IncomeSendTicketActivity owner) {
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
