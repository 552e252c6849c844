/*
 * Debounced click handler attached by the problem list view binding to the online service row;
 * each accepted tap calls gotoOnlineService on the activity.
 */
package com.ixdevo.mach.android.openpos.help;

import android.view.View;

class ProblemOnlineServiceClickListener extends butterknife.internal.DebouncingOnClickListener {
    final ProblemListActivity_ViewBinding binding;
    final ProblemListActivity activity;

    ProblemOnlineServiceClickListener(ProblemListActivity_ViewBinding binding, ProblemListActivity activity) {
        super();
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.gotoOnlineService();
    }
}
