/*
 * Relays the send-code countdown to the input-code activity. Each tick passes false and the
 * timer's processedMilli to updateSendCodeButton, and the finish passes true with 0.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import com.ixdevo.mach.android.openpos.mach.billloan.timer.SimpleCountDownTimer;

class BillLoanInputCodeCountdownListener implements SimpleCountDownTimer.TimerListener {
    final BillLoanInputCodeActivity activity;

    BillLoanInputCodeCountdownListener(BillLoanInputCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick3(long processedMilli) {
        activity.updateSendCodeButton(false, processedMilli);
    }

    /**
     * The end of the countdown is the only place the true flag is passed; onStart has no action.
     */
    @Override
    public void onFinish3() {
        activity.updateSendCodeButton(true, 0L);
    }

    @Override
    public void onStart() {

    }


}
