/*
 * Top-bar handler for QueryResultDetailActivity: the left action finishes the activity through its
 * inherited _this reference, and the right action does nothing.
 */
package com.ixdevo.mach.android.openpos.query;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

class QueryDetailTopBarListener implements TopBarActionListener {
    final QueryResultDetailActivity activity;

    QueryDetailTopBarListener(QueryResultDetailActivity activity){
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
