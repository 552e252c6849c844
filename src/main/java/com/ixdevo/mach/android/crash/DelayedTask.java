/*
 * Background thread that, once started, waits one second and then stops location updates, printing
 * any exception instead of throwing it.
 */
package com.ixdevo.mach.android.crash;

import com.ixdevo.mach.android.util.LocationUtil;

class DelayedTask extends Thread {
    final CrashHandler owner;

    DelayedTask(CrashHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
            LocationUtil.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
