package com.ixdevo.mach.android.openpos.account;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped transaction row asks for that transaction; the reply opens
 * AccountTransactionDetailActivity. The list has a footer only, so position indexes the rows.
 */
class AccountTransactionItemClickListener implements AdapterView.OnItemClickListener {

    final AccountTransactionListActivity activity;

    AccountTransactionItemClickListener(AccountTransactionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.transactionList == null || position < 0 || position >= activity.transactionList.size())
            return;
        String transactionId = (String) activity.transactionList.get(position).get("transaction_id");
        AccountTransactionListActivity.queryTransactionById(activity, transactionId);
    }

}
