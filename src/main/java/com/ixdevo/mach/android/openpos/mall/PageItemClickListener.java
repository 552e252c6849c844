package com.ixdevo.mach.android.openpos.mall;

import android.view.View;
import android.widget.AdapterView;

import com.ixdevo.mach.android.openpos.bean.IbeaconH5Page;

/**
 * A tapped page row flips its check and resyncs the all-select icon. The header row (and
 * anything else that is not a page) is ignored.
 */
class PageItemClickListener implements AdapterView.OnItemClickListener {

    final PageListActivity activity;

    PageItemClickListener(PageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof IbeaconH5Page))
            return;
        IbeaconH5Page page = (IbeaconH5Page) item;
        page.isChecked = !page.isChecked;
        activity.pageAdapter.notifyDataSetChanged();
        activity.syncAllSelected();
    }
}
