package com.ixdevo.mach.android.openpos.income;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.MyActivity;
import com.ixdevo.mach.android.openpos.application.ApplicationCenterActivity;

/**
 * Buttons of the receipt's "more" popup (what = button number): 1 prints the receipt, 2 sends
 * it as a message, 6 ("继续收款" / "继续充值" ...) starts another payment, from the application
 * center after an application payment (usage type 4) or from the input screen.
 */
class PrintStatusHandler extends Handler {
    final IncomeConfirmActivity activity;

    PrintStatusHandler(IncomeConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.doPrint();
                break;
            case 2:
                activity.startActivity(IncomeSendTicketActivity.class);
                break;
            case 6:
                if (MyActivity.USAGE_TYPE == 4) {
                    activity.startActivity(ApplicationCenterActivity.class);
                } else {
                    activity.startActivity(IncomeInputActivity.class);
                }
                activity.finish();
                break;
            default:
                break;
        }
    }
}
