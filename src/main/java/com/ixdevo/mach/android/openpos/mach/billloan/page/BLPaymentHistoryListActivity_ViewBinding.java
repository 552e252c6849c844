/*
 * Binds the payment-history activity's top bar and list view from the root view, and nulls both on
 * unbind. findRequiredViewAsType throws if an id is missing or has the wrong view type.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class BLPaymentHistoryListActivity_ViewBinding implements Unbinder
{
    private BLPaymentHistoryListActivity target;

    public BLPaymentHistoryListActivity_ViewBinding(BLPaymentHistoryListActivity target, View source)
    {
        this.target = target;

        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", TopBar.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    }

    @Override
    public void unbind()
    {
        BLPaymentHistoryListActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.listView = null;
    }
}
