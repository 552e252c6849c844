/*
 * Debounced click handler built by the feedback center view binding; each accepted tap calls
 * switchToLeft on the activity it was given.
 */
package com.ixdevo.mach.android.openpos.help;

import android.view.View;

class FeedBackLeftClickListener extends butterknife.internal.DebouncingOnClickListener {
    final FeedBackCenterActivity_ViewBinding binding;
    final FeedBackCenterActivity activity;

    FeedBackLeftClickListener(FeedBackCenterActivity_ViewBinding binding, FeedBackCenterActivity activity) {
        super();
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.switchToLeft();
    }
}
