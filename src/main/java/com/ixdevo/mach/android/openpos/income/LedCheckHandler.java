/*
 * On any message, first dismisses and clears a pending updateDialog, then shows the same message
 * dialog in both branches. When ledCheckState is 1, it starts a DataSyncUtil sync of type 3 with
 * commHandler. Otherwise it sets fromPublishAd and starts a ReflectInvokeThread. That thread is
 * given the device, commHandler, the name "ledCheckOpen" and the merchant id. Both paths therefore
 * report back through the same commHandler.
 */
package com.ixdevo.mach.android.openpos.income;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.DataSyncUtil;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;

class LedCheckHandler extends Handler {
    final ShangHuiBaoActivity activity;

    LedCheckHandler(ShangHuiBaoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.updateDialog != null) {
            activity.updateDialog.dismiss();
            // Nulling the field after dismissing means a later message skips the dismiss instead
            // of acting on a dialog that is already closed.
            activity.updateDialog = null;
        }

        if (activity.ledCheckState == 1) {
            // This dialog is shown before the sync starts, in the same way as in the other branch.
            DialogUtil.showMessageDialog(activity.context,
                    activity.getString(R.string.deal_with_title),
                    activity.getString(R.string.deal_with_content));

            DataSyncUtil.syncData(activity.myApplication, activity._this, activity.commHandler, 3);
        } else {
            activity.fromPublishAd = true;
            DialogUtil.showMessageDialog(activity.context,
                    activity.getString(R.string.deal_with_title),
                    activity.getString(R.string.deal_with_content));
            new ReflectInvokeThread(
                    activity.device,
                    activity.commHandler,
                    "ledCheckOpen",
                    activity.myApplication.getUserInfo().getMerchantId()
            ).start();
        }
    }
}
