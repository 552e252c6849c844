/*
 * On any message, checks the static payment type. If it equals 7, it is reset to 99, the message
 * status is set to -1 and QuickenLoansApplicationResultMessageActivity opens. Any other value
 * calls finishWithT0Flag. Because of the reset, a second message would take the finish path.
 */
package com.ixdevo.mach.android.openpos.income;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.mach.quickenloans.QuickenLoansApplicationResultMessageActivity;

class QuickenLoansResultHandler extends Handler {
    final ConfirmAutographActivity activity;

    QuickenLoansResultHandler(ConfirmAutographActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (BaseActivity.USAGE_TYPE_REALNAME_PAYMENT_TYPE == 7) {
            BaseActivity.USAGE_TYPE_REALNAME_PAYMENT_TYPE = 99;
            activity.myApplication.getMessageState().setMsgStatus(-1);
            activity.startActivity(QuickenLoansApplicationResultMessageActivity.class);
        } else {
            activity.finishWithT0Flag();
        }
    }
}
