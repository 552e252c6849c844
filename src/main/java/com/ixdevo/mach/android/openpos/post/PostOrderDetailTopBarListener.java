/*
 * Top-bar handler for PostOrderDetailActivity: the left action returns to PostInputActivity and
 * the right action does nothing.
 */
package com.ixdevo.mach.android.openpos.post;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

class PostOrderDetailTopBarListener implements TopBarActionListener {
    final PostOrderDetailActivity activity;

    PostOrderDetailTopBarListener(PostOrderDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.startActivity(PostInputActivity.class);
    }

    @Override
    public void onRightClick() {

    }
}
