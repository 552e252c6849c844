/*
 * Routes the swipe-card controller's results to the activity: success goes to the income autograph
 * step, failure shows the message as a toast, and actions pick the next screen.
 */
package com.ixdevo.mach.android.openpos.common;

import com.ixdevo.mach.android.openpos.merchantdata.PaymentType;
import com.ixdevo.mach.android.openpos.pay.PayLauncher;
import com.ixdevo.mach.android.openpos.pay.PaySubType;
import com.ixdevo.mach.android.openpos.pay.nightt0.SwipeCardCtrl;
import com.ixdevo.mach.android.util.MessageUtils;

class PayOptionCallback implements SwipeCardCtrl.SwipeCardCallback
{
    final ReadCardAndPasswordActivity activity;

    PayOptionCallback(ReadCardAndPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAction(int action)
    {
        // Action 1 exits, 2 opens merchant data for swipe pay, 3 opens quick-payment card
        // management, and 4 breaks out to deal mode 0 with the flag set; any other value shows a
        // retry-later dialog.
        switch (action)
        {
        default:
            MessageUtils.showConfirmDialog(this.activity._this, "提示", "请稍后再试！", null);
            return;
        case 2:
            this.activity.gotoMerchDataHome(PaymentType.SWIP_CARD_PAY);
            return;
        case 1:
            this.activity.exitActivity();
            return;
        case 3:
            PayLauncher.openBankCardManagement(this.activity._this, PaySubType.QUICK_PAYMENT);
            return;
        case 4:
        }
        this.activity.selectDealMode(0, true);
    }

    @Override
    public void onFailure(String message)
    {
        MessageUtils.showPlainToast(this.activity._this, message);
    }

    @Override
    public void onSuccess(String result)
    {
        this.activity.goIncomeAutograph();
    }
}
