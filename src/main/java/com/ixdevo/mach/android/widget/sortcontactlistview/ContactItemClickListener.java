/*
 * Forwards a tap on a row to the activity's adapter, which flips that contact's check in the full
 * list and redraws.
 */
package com.ixdevo.mach.android.widget.sortcontactlistview;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点一行切换该联系人的勾选
 */
class ContactItemClickListener implements AdapterView.OnItemClickListener {

    final SortListViewMainActivity activity;

    ContactItemClickListener(SortListViewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is in the currently shown, possibly filtered, list; toggle maps it back itself.
        activity.adapter.toggle(position);
    }
}
