/*
 * Top-bar handler for PostReadCardActivity. The left action sets the activity's inherited
 * cancelled flag first and then opens PostOrderDetailActivity; the right action does nothing.
 */
package com.ixdevo.mach.android.openpos.post;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

class PostReadCardTopBarListener implements TopBarActionListener {
    final PostReadCardActivity activity;

    PostReadCardTopBarListener(PostReadCardActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.cancelled = true;
        activity.startActivity(PostOrderDetailActivity.class);
    }

    @Override
    public void onRightClick() {

    }
}
