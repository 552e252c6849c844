/*
 * Top-bar handler for PostInputActivity; neither the left nor the right handler has any
 * statements, so both actions are ignored.
 */
package com.ixdevo.mach.android.openpos.post;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

class PostInputTopBarListener implements TopBarActionListener {
    final PostInputActivity activity;

    PostInputTopBarListener(PostInputActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
    }
}
