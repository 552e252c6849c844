/*
 * Opens the state page of a tapped loan order. It looks up the row position in the activity's
 * orders list and passes that order to BillLoanHelper.openOrderState.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.view.View;
import android.widget.AdapterView;

import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLOrderInfo;
import com.ixdevo.mach.android.openpos.mach.billloan.util.BillLoanHelper;

class LoanHistoryItemClickListener
        implements AdapterView.OnItemClickListener {
    final BLLoanHistoryRecordListActivity activity;

    LoanHistoryItemClickListener(BLLoanHistoryRecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent,
                            View view,
                            int position,
                            long id) {
        // Relies on orders matching the adapter's rows, since LoanHistoryCallback sets both from
        // the same list.
        BLOrderInfo order = activity.orders.get(
                position
        );
        BillLoanHelper.openOrderState(
                activity.context,
                order
        );
    }
}
