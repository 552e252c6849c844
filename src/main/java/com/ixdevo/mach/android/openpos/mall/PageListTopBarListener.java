package com.ixdevo.mach.android.openpos.mall;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of PageListActivity: left closes it without a result.
 */
class PageListTopBarListener implements TopBarActionListener {

    final PageListActivity activity;

    PageListTopBarListener(PageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.finish();
    }

    @Override
    public void onRightClick() {
    }
}
