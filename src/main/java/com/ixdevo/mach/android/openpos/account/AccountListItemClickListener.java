/*
 * Turns a tap on an operator row into a detail request: it reads the row's operator_name and
 * passes it to AccountListActivity.queryOperatorDetail, whose reply opens the detail screen.
 */
package com.ixdevo.mach.android.openpos.account;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped operator row asks for that operator's detail; the reply opens AccountDetailActivity.
 */
class AccountListItemClickListener implements AdapterView.OnItemClickListener {

    final AccountListActivity activity;

    AccountListItemClickListener(AccountListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps outside the range of operatorList are ignored.
        if (position < 0 || position >= activity.operatorList.size())
            return;
        String operatorName = (String) activity.operatorList.get(position).get("operator_name");
        AccountListActivity.queryOperatorDetail(activity, operatorName);
    }

}
