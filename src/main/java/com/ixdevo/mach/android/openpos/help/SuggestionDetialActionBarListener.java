/*
 * Left action-bar button handler for the suggestion detail screen; after the base class's
 * left-click handling runs, it closes the activity through its _this reference.
 */
package com.ixdevo.mach.android.openpos.help;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class SuggestionDetialActionBarListener extends CommonActionBar.ActionBarLeftClickListener {
    final SuggestionDetialActivity activity;

    SuggestionDetialActionBarListener(SuggestionDetialActivity suggestionDetialActivity) {
        super();
        activity = suggestionDetialActivity;
    }

    @Override
    public void onLeftClick(View view) {
        super.onLeftClick(view);
        activity._this.finish();
    }
}
