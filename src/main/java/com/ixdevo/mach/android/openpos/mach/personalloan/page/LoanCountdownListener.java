/*
 * Countdown listener for LoanBankCardActivity's send-code button: each tick shows the remaining
 * whole seconds on the button, and the finish hands the button back to updateSendCodeButton with
 * true.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import com.ixdevo.mach.android.util.CountDownHelper;

class LoanCountdownListener implements CountDownHelper.CountdownTickListener {

    final LoanBankCardActivity activity;

    LoanCountdownListener(LoanBankCardActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFinish()
    {
        LoanBankCardActivity.updateSendCodeButton(this.activity, true);
    }

    @Override
    public void onTick(long remainTime)
    {
        // Integer division drops the fraction, so 59500 ms shows as 59.
        this.activity.btn_send_code.setText(Long.toString(remainTime / 1000L)
                + "s重新获取");
    }
}
