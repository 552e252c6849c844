/*
 * When the positive button is pressed, builds the O2O order-list address from the signed-in user's
 * merchant id, username and session id, and opens it in MachInfoWebViewActivity. Any other button
 * only closes the dialog.
 */
package com.ixdevo.mach.android.openpos.mach;

import android.content.DialogInterface;

import java.net.URLEncoder;

/**
 * Push message dialog of the publish screen: "确定" opens the O2O order list, "取消" only closes
 * the dialog.
 */
class PushMessageDialogListener implements DialogInterface.OnClickListener {
    final MachPublishInfoActivity activity;

    PushMessageDialogListener(MachPublishInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closed first, so the dialog is gone whichever button was pressed.
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Each value is URL-encoded so characters such as '&' or spaces cannot break the query
            // string. The static url must be set before startActivity, because the web screen
            // reads it on launch.
            MachInfoWebViewActivity.url = MachInfoWebViewActivity.LEPOS_O2O_HOME_URL
                    + "?merchant_id=" + URLEncoder.encode(activity.myApplication.getUserInfo().getMerchantId())
                    + "&username=" + URLEncoder.encode(activity.myApplication.getUserInfo().getUserName())
                    + "&session_id=" + URLEncoder.encode(activity.myApplication.getUserInfo().getSessionId())
                    + "&url=deal_list";
            activity.startActivity(MachInfoWebViewActivity.class);
        }
    }
}
