package com.ixdevo.mach.android.openpos.account;

import android.content.DialogInterface;

import com.ixdevo.mach.android.util.CommandTask;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.SessionInfo;

/**
 * The delete dialog's negative button is labelled "OK": it asks the server to remove the shown
 * operator, sending the manager's session credentials as registerUser does; the reply arrives in
 * AccountDetailActivity.handleCommand as unregisterUser.
 */
class AccountDetailNegativeListener implements DialogInterface.OnClickListener {

    final AccountDetailActivity activity;

    AccountDetailNegativeListener(AccountDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        SessionInfo sessionInfo = activity.myApplication.getSessionInfo();
        String operatorName = activity.operatorData.getString("query_operator_name");

        DialogUtil.showProgressDialog(activity._this);
        new CommandTask(activity.device, activity.commHandler, "unregisterUser",
                sessionInfo.getMachId(), sessionInfo.getTerminalId(),
                sessionInfo.getOperatorName(), sessionInfo.getOperatorPassword(),
                operatorName).start();
    }

}
