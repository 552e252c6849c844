/*
 * Left action-bar button handler for the help and feedback screen: it runs the base class's
 * left-click handling, then finishes the activity through its _this reference.
 */
package com.ixdevo.mach.android.openpos.help;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class HelpFeedBackActionBarListener extends CommonActionBar.ActionBarLeftClickListener {
    final HelpFeedBackActivity activity;

    HelpFeedBackActionBarListener(HelpFeedBackActivity helpFeedBackActivity) {
        super();
        activity = helpFeedBackActivity;
    }

    @Override
    public void onLeftClick(View view) {
        super.onLeftClick(view);
        activity._this.finish();
    }
}
