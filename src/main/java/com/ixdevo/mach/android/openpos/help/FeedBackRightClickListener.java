/*
 * Debounced click handler created by the feedback center view binding; each accepted tap calls the
 * activity's switchToRiht method, mirroring the listener that calls switchToLeft.
 */
package com.ixdevo.mach.android.openpos.help;

import android.view.View;

class FeedBackRightClickListener extends butterknife.internal.DebouncingOnClickListener {
    final FeedBackCenterActivity_ViewBinding binding;
    final FeedBackCenterActivity activity;

    FeedBackRightClickListener(FeedBackCenterActivity_ViewBinding binding, FeedBackCenterActivity feedBackCenterActivity) {
        super();
        this.binding = binding;
        activity = feedBackCenterActivity;
    }

    @Override
    public void doClick(View view) {
        activity.switchToRiht();
    }
}
