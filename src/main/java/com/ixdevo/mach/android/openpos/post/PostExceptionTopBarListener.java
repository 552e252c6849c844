/*
 * Top-bar handler for PostExceptionActivity: the left action opens PostOrderDetailActivity and the
 * right action does nothing.
 */
package com.ixdevo.mach.android.openpos.post;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

class PostExceptionTopBarListener implements TopBarActionListener {
    final PostExceptionActivity activity;

    PostExceptionTopBarListener(PostExceptionActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.startActivity(PostOrderDetailActivity.class);
    }

    @Override
    public void onRightClick() {

    }
}
