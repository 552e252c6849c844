/*
 * Binds the top bar and list view of the loan history screen to the activity's fields, throwing
 * when either id is missing from the layout. unbind clears both fields and the target, and any
 * later call returns at once.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.widget.topBar.TopBar;

/**
 * 通过-》贷款流水记录找到绑定辅助类。
 */
public class BLLoanHistoryRecordListActivity_ViewBinding implements Unbinder {
    private BLLoanHistoryRecordListActivity target;

    public BLLoanHistoryRecordListActivity_ViewBinding(BLLoanHistoryRecordListActivity target, View source) {
        this.target = target;

        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", TopBar.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    }

    @Override
    public void unbind() {
        if (target == null) {
            return;
        }
        target.topBar = null;
        target.listView = null;
        target = null;
    }
}
