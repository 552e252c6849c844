/*
 * Each timer tick calls PosManager.tryAutoConnect on the Timer's own thread, not the main thread.
 */
package com.ixdevo.mach.android.mpos;

import java.util.TimerTask;

/**
 * One auto-reconnect attempt per timer tick.
 */
class ReconnectTask extends TimerTask {
    private final PosManager owner;

    ReconnectTask(PosManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.tryAutoConnect();
    }
}
