/*
 * Debounced click handler that forwards each accepted tap on its bound view to the feedback center
 * activity's goBack method; the view binding constructs it with both references.
 */
package com.ixdevo.mach.android.openpos.help;

import android.view.View;

class FeedBackBackClickListener extends butterknife.internal.DebouncingOnClickListener {
    final FeedBackCenterActivity_ViewBinding binding;
    final FeedBackCenterActivity activity;

    FeedBackBackClickListener(FeedBackCenterActivity_ViewBinding binding, FeedBackCenterActivity feedBackCenterActivity) {
        super();
        this.binding = binding;
        activity = feedBackCenterActivity;
    }

    @Override
    public void doClick(View view) {
        activity.goBack();
    }
}
