/*
 * Shows one transaction for a manager by reusing QueryResultDetailActivity's screen and changing
 * only the top bar title and the left button text.
 */
package com.ixdevo.mach.android.openpos.account;

import android.os.Bundle;

import com.ixdevo.mach.android.openpos.query.QueryResultDetailActivity;
import com.ixdevo.mach.android.util.SessionInfo;

public class AccountTransactionDetailActivity extends QueryResultDetailActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SessionInfo sessionInfo = myApplication.getSessionInfo();
        if(!sessionInfo.isManager())
            return;

        // Runs after the parent's onCreate, so the inherited topBar is in place by then.
        // Non-managers keep the parent's titles.
        topBar.setTitleText("交易详情");
        topBar.setLeftButtonText("返回");
    }

}
