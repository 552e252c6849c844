/*
 * Passes the tapped row's position straight back as INDEX. No header is added to the list, so the
 * position equals the index into dataArray.
 */
package com.ixdevo.mach.android.openpos.application;

import android.view.View;
import android.widget.AdapterView;

class SelectChooseItemClickListener implements AdapterView.OnItemClickListener {

    final SelectChooseItemActivity activity;

    SelectChooseItemClickListener(SelectChooseItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.returnIndex(position);
    }
}
