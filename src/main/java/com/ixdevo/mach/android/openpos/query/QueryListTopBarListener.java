/*
 * Top-bar handler for QueryResultListActivity: the left action finishes the list activity through
 * _this, and the right action does nothing.
 */
package com.ixdevo.mach.android.openpos.query;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

class QueryListTopBarListener implements TopBarActionListener {
    final QueryResultListActivity activity;

    QueryListTopBarListener(QueryResultListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity._this.finish();
    }

    @Override
    public void onRightClick() {

    }
}
