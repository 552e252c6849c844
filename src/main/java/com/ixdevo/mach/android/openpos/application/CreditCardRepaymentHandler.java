/*
 * Handles messages for InputCreditCardRepaymentInfoActivity on its handler's thread. what 1 closes
 * the progress dialog, copies the device's pay amount into the application's pay info, sets
 * BaseActivity.USAGE_TYPE to 4 and opens ReadCardAndPasswordActivity. what 3 shows a fixed message
 * and leaves the dialog open. Any other value only closes the dialog.
 */
package com.ixdevo.mach.android.openpos.application;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.common.ReadCardAndPasswordActivity;
import com.ixdevo.mach.android.util.DialogUtil;

class CreditCardRepaymentHandler extends Handler
{

    final InputCreditCardRepaymentInfoActivity activity;

    CreditCardRepaymentHandler(InputCreditCardRepaymentInfoActivity hostActivity)
    {
        activity = hostActivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        if(message.what == 1)
        {
            // The null check allows for a dialog that was never shown or is already closed.
            // Clearing the field stops a later message from dismissing it again.
            if(activity.progressDialog != null)
            {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
            // The amount and usage type are set before the next activity is started.
            activity.myApplication.getPayInfo().setPayAmount(activity.device.getPayAmount());
            BaseActivity.USAGE_TYPE = 4;
            activity.startActivity(ReadCardAndPasswordActivity.class);
            return;
        }
        if(message.what == 3)
        {
            DialogUtil.showMessage(activity._this, "\u8BF7\u5148\u6838\u5BF9\u4EE5\u4E0A\u4FE1\u606F\u51C6\u786E\u65E0\u8BEF!");
            return;
        }
        if(activity.progressDialog != null)
        {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        
    }

}
