/*
 * Sends a fixed code string to the device controller on its own thread; an exception is printed
 * and the thread ends.
 */
package com.ixdevo.mach.android.openpos.pay.scanpay.Model;

class SendDefaultCodeThread extends Thread {

    final ScanPayModel outer;

    SendDefaultCodeThread(ScanPayModel outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        try {
            outer.app.getDeviceController().sendCode("0000000003");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
