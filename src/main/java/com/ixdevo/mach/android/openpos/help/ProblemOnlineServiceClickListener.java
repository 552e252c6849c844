package com.ixdevo.mach.android.openpos.help;

import android.view.View;

/**
 * Forwards the online-service row click to gotoOnlineService. Rapid repeat taps are dropped by
 * DebouncingOnClickListener.
 */
class ProblemOnlineServiceClickListener extends butterknife.internal.DebouncingOnClickListener {
    final ProblemListActivity_ViewBinding binding;
    final ProblemListActivity activity;

    ProblemOnlineServiceClickListener(ProblemListActivity_ViewBinding binding, ProblemListActivity problemlistactivity) {
        super();
        this.binding = binding;
        activity = problemlistactivity;
    }

    @Override
    public void doClick(View view) {
        activity.gotoOnlineService();
    }
}
