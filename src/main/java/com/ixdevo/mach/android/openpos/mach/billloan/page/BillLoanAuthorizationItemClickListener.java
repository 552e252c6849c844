/*
 * Item-click listener bound to the authorization activity; onItemClick has an empty body, so taps
 * on list items have no effect.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.view.View;
import android.widget.AdapterView;

class BillLoanAuthorizationItemClickListener implements AdapterView.OnItemClickListener {
    final BillLoanAuthorizationActivity activity;

    BillLoanAuthorizationItemClickListener(BillLoanAuthorizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
