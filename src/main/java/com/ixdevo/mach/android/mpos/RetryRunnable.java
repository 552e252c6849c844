package com.ixdevo.mach.android.mpos;

/**
 * Runs when the connection wait has ended and tells its callback whether the reader is now connected.
 */
class RetryRunnable implements Runnable {
    private final PosManager.ConnectRetryTimer timer;

    RetryRunnable(PosManager.ConnectRetryTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        if (timer.callback != null) {
            timer.callback.onResult(PosManager.getInstance().isCurrentConnected());
        }
    }
}
