/*
 * Debounced click handler that the problem list view binding attaches to the customer service
 * number view; each accepted tap calls gotoCall on the activity.
 */
package com.ixdevo.mach.android.openpos.help;

import android.view.View;

class ProblemCallClickListener extends butterknife.internal.DebouncingOnClickListener {
    final ProblemListActivity_ViewBinding binding;
    final ProblemListActivity activity;

    ProblemCallClickListener(ProblemListActivity_ViewBinding binding, ProblemListActivity activity) {
        super();
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.gotoCall();
    }
}
